/*
 * Shows one bottom banner tip at a time, with an icon, text and an optional action button, and
 * chooses which tip wins by a numeric level. checkBottomTipsParams is the gate. It accepts a tip
 * only if its level is at least the current one, sets the icon and click state for that level, and
 * stores the text and level, or clears them when the text is empty. showAnimation fades the banner
 * in, and levels 5 and 6 schedule hideAnimation two seconds later. hideAnimation either replays a
 * hand-up tip that was remembered earlier or fades the banner out and resets the level. Clicks go
 * to the Listener, and the button click carries the current level.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class BottomTips extends LinearLayout implements View.OnClickListener {
    String TAG = BottomTips.class.getSimpleName();
    private LinearLayout mBottomTipsLayout;

    private View mBottomTipsView;

    private ImageView mBottomTipsImg;

    private TextView mBottomTipsTv;

    private TextView mBottomTipsButtonTextView;

    private CallApi mCallApi;

    private Listener mTipsListener;

    /**
     * Priority of the tip on screen, 0 when none. A new tip must have a level at least this high
     * to replace it. The fade-out end, an empty accepted tip and updateBottomTipsLayout with no
     * text all reset it to 0.
     */
    private int bottomTipsCurrentLevel = 0;

    /**
     * These three fields remember the latest non-empty hand-up (level 3) tip and its width, so
     * hideAnimation can show it again after a level 5 tip. An empty level 3 call clears the flag.
     */
    private boolean isHandUp = false;

    private String handUpTips = "";

    private int handUpMaxWidth;

    /**
     * Text of the last accepted tip, set to empty when a tip is cleared. updateBottomTipsLayout
     * uses it to decide whether a tip is showing.
     */
    private String bottomTipsString;

    public BottomTips(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BottomTips(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomTips(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BottomTips(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.conf_tips_layout, this, false);
        addView(rootView);

        mBottomTipsLayout = findViewById(R.id.conf_tips_wrapper);
        mBottomTipsView = findViewById(R.id.conf_tips_view);
        mBottomTipsImg = mBottomTipsLayout.findViewById(R.id.conf_tips_img);
        mBottomTipsTv = mBottomTipsLayout.findViewById(R.id.conf_tips_text);
        mBottomTipsButtonTextView = mBottomTipsLayout.findViewById(R.id.conf_tips_button);
        if (mBottomTipsButtonTextView != null) {
            mBottomTipsButtonTextView.setOnClickListener(this);
        }
        if (mBottomTipsView != null) {
            mBottomTipsView.setOnClickListener(this);
        }
    }

    public void setListener(Listener listener) {
        mTipsListener = listener;
    }

    private void setBottomTipsClickable(boolean isclickable) {
        if (mBottomTipsView != null) {
            mBottomTipsView.setClickable(isclickable);
        }
    }

    private void setBottomButtonClickable(boolean isclickable) {
        if (mBottomTipsButtonTextView != null) {
            mBottomTipsButtonTextView.setClickable(isclickable);
        }
    }

    /**
     * This always hides the action button. A caller that needs the button must call
     * setBottomTipsButtonParams after this one, as the level 2 branch does.
     */
    public void setBottomTipsParam(int maxLines, boolean isclickable, Drawable drawable) {
        setMaxLines(maxLines);
        setBottomTipsClickable(isclickable);
        setLeftDrawable(drawable);
        setBottomButtonVisibility(false);
    }

    public void setBottomTipsButtonParams(int maxLines, boolean isclickable, String string) {
        setBottomButtonClickable(isclickable);
        setBottomButtonText(string);
        setBottomButtonVisibility(true);
    }

    private void setBottomButtonVisibility(boolean isVisibility) {
        if (isVisibility) {
            mBottomTipsButtonTextView.setVisibility(VISIBLE);
        } else {
            mBottomTipsButtonTextView.setVisibility(GONE);
        }
    }

    // Levels: 1 speaker, 2 howling, 3 hand up, 5 broadcast, 6 broadcast cancelled; 0 means no tips
    public boolean checkBottomTipsParams(String bottomTipsString, int bottomTipsLevel, int maxWidth) {
        // The hand-up text is recorded before the priority test, so it is kept even when a higher
        // tip is showing and this call is rejected.
        if (bottomTipsLevel == 3 && !TextUtils.isEmpty(bottomTipsString)) {
            this.isHandUp = true;
            this.handUpTips = bottomTipsString;
            this.handUpMaxWidth = maxWidth;
        } else if (bottomTipsLevel == 3) {
            this.isHandUp = false;
        }
        // A tip passes if its level is not below the current one and it either has text or repeats
        // the current level; an empty repeat is how a tip is cleared. Example: while level 5
        // shows, a level 1 tip with text returns false, and an empty level 3 call also returns
        // false but still clears isHandUp.
        if ((!TextUtils.isEmpty(bottomTipsString) || bottomTipsLevel == this.bottomTipsCurrentLevel) && bottomTipsLevel >= this.bottomTipsCurrentLevel) {
            if (bottomTipsLevel == 3) {
                mBottomTipsImg.setImageResource(R.drawable.conf_tips_hand_up);
                mBottomTipsImg.setVisibility(VISIBLE);
                // Level 3 is the only level that leaves the tip area clickable, so
                // onClickBottomTips can only fire for a hand-up tip.
                setBottomTipsParam(1, true, null);
            } else if (bottomTipsLevel == 2) {
                mBottomTipsImg.setVisibility(GONE);
                setBottomTipsParam(1, false, null);
                // The button is configured after setBottomTipsParam because that call hides it.
                setBottomTipsButtonParams(1, true, getResources().getString(com.huawei.cloudlink.permission.R.string.hwmconf_howling_unmute));
            } else if (bottomTipsLevel == 1) {
                mBottomTipsImg.setImageResource(R.drawable.conf_tips_speaker);
                mBottomTipsImg.setVisibility(VISIBLE);
                setBottomTipsParam(1, false, null);
            } else if (bottomTipsLevel == 4) {
                mBottomTipsImg.setVisibility(GONE);
                setBottomTipsParam(1, false, null);
            } else if (bottomTipsLevel == 5) {
                mBottomTipsImg.setImageResource(R.drawable.conf_tips_broadcast);
                mBottomTipsImg.setVisibility(VISIBLE);
                setBottomTipsParam(1, false, null);
            } else if (bottomTipsLevel == 6) {
                mBottomTipsImg.setImageResource(R.drawable.conf_tips_broadcast_cancel);
                mBottomTipsImg.setVisibility(VISIBLE);
                setBottomTipsParam(1, false, null);
            }
            // Empty text drops the priority to 0 and forgets the text but does not hide the view.
            // Non-empty text raises the priority to this level and shows the text.
            if (TextUtils.isEmpty(bottomTipsString)) {
                this.bottomTipsString = "";
                this.bottomTipsCurrentLevel = 0;
            } else {
                this.bottomTipsString = bottomTipsString;
                this.bottomTipsCurrentLevel = bottomTipsLevel;
                setBottomTipsText(bottomTipsString, maxWidth);
            }
            return true;
        }
        return false;
    }

    /**
     * Fades the whole view in over 250 ms and keeps full alpha afterwards. Visibility is switched
     * on first so that the fade is drawn.
     */
    public void showAnimation(final int tipsLevel) {
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(250);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setFillEnabled(true);
        BottomTips.this.setVisibility(VISIBLE);
        BottomTips.this.setAnimation(alphaAnimation);
        BottomTips.this.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // broadcast tips hide themselves after two seconds
                if (tipsLevel == 5 || tipsLevel == 6) {
                    // delay runs on a computation scheduler by default, so the result is moved back
                    // to the main thread before hideAnimation runs.
                    Observable.just(1)
                            .delay(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) throws Exception {
                                    // Passes on the level that was shown, which lets a level 5 tip
                                    // hand back to a pending hand-up tip.
                                    hideAnimation(tipsLevel);
                                }
                            }, e -> HCLog.e(TAG, "" + e.toString()));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * For level 5 with a pending hand-up, the priority is dropped to 0 so that the replayed level
     * 3 tip passes the check, and the view stays visible without a fade. The replay is posted to
     * the main thread, so it runs after this call has returned.
     */
    public void hideAnimation(final int tipsLevel) {
        if (tipsLevel == 5 && isHandUp) {//条件为 取消广播取消以后，还有手举tips需要显示
            this.bottomTipsCurrentLevel = 0;
            Observable.just(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            checkBottomTipsParams(handUpTips, 3, handUpMaxWidth);
                        }
                    }, e -> HCLog.e(TAG, "" + e.toString()));
            return;
        }
        // In every other case the view fades out over 200 ms. The level, the hand-up flag and
        // visibility are reset only when the fade ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setFillEnabled(true);
        BottomTips.this.setAnimation(alphaAnimation);
        BottomTips.this.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                BottomTips.this.bottomTipsCurrentLevel = 0;
                BottomTips.this.isHandUp = false;
                BottomTips.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Fixes the text height to one dp_24 row per line, so 1 line gives a single dp_24 height. The
     * cast needs LinearLayout params from the text view's parent.
     */
    private void setMaxLines(int maxlines) {
        if (mBottomTipsTv != null) {
            mBottomTipsTv.setMaxLines(maxlines);
            LinearLayout.LayoutParams layoutparams = (LayoutParams) mBottomTipsTv.getLayoutParams();
            layoutparams.height = maxlines * getResources().getDimensionPixelSize(R.dimen.dp_24);
            mBottomTipsTv.setLayoutParams(layoutparams);
        }
    }

    private void setLeftDrawable(Drawable drawable) {
        if (mBottomTipsTv != null) {
            mBottomTipsTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * A maxWidth of 0 or less removes the limit by using Integer.MAX_VALUE. The text is set first
     * and then passed to TextViewUtil.ellipsizeEmoji.
     */
    public void setBottomTipsText(String tips, int maxWidth) {
        if (mBottomTipsTv != null) {
            if (maxWidth > 0) {
                mBottomTipsTv.setMaxWidth(maxWidth);
            } else {
                mBottomTipsTv.setMaxWidth(Integer.MAX_VALUE);
            }
            mBottomTipsTv.setText(tips);
            TextViewUtil.ellipsizeEmoji(mBottomTipsTv, tips);
        }
    }

    public void setBottomButtonText(String string) {
        if (mBottomTipsButtonTextView != null) {
            mBottomTipsButtonTextView.setText(string);
        }
    }


    /**
     * With no stored text, the priority drops to 0 and the margin is left as it is. Otherwise the
     * bottom margin becomes conf_dp_77 when isShow is true, and conf_dp_28 when it is false.
     */
    public void updateBottomTipsLayout(boolean isShow) {
        if (TextUtils.isEmpty(bottomTipsString)) {
            this.bottomTipsCurrentLevel = 0;
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LayoutParams) mBottomTipsLayout.getLayoutParams();
        layoutParams.bottomMargin = isShow ? getResources().getDimensionPixelSize(R.dimen.conf_dp_77) :
                getResources().getDimensionPixelSize(R.dimen.conf_dp_28);
        mBottomTipsLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (mTipsListener == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.conf_tips_view) {
            mTipsListener.onClickBottomTips();
        } else if (viewId == R.id.conf_tips_button) {
            // Reports the level that owns the button, for example 2 while the unmute button of the
            // howling tip is shown.
            mTipsListener.onClickBottomButton(bottomTipsCurrentLevel);
        }
    }

    /**
     * Fetched from the SDK singleton on the first call and cached for later calls.
     */
    public CallApi getCallApi(){
        if(mCallApi == null){
            mCallApi = HWMConf.getInstance().getConfSdkApi().getCallApi();
        }
        return mCallApi;
    }

    public interface Listener {
        void onClickBottomTips();
        void onClickBottomButton(int state);
    }
}
