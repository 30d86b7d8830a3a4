/*
 * Drives a feedback form screen. Creation runs through an around hook whose closure calls the
 * static body, which inflates the layout, binds views, sizes the image tiles and wires the
 * listeners. Typed text updates a colored character counter. Up to three picked images are shown
 * as removable tiles and tracked in images, and server templates become radio buttons that set
 * selectedTemplate. Submitting sends the trimmed text, or the selected template's summary when the
 * text is empty, together with the image paths, and closes the screen on success.
 */
package com.drarezo.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.dev.uikit.bean.DevFeedbackHepler;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.mam.model.Template;
import com.drarezo.me.bean.PhotoPickerHelper;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.util.ScreenUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class FeedbackActivity extends McBaseActivity  {

    /**
     * Cap on picked images. Reaching it hides the add tile, and dropping below it shows the tile
     * again.
     */
    private static final int MAX_IMAGE_LENGTH = 3;
    /**
     * Static part describing onCreate execution. The static initializer fills it through
     * ajc$preClinit, so it is set before any onCreate builds a join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public NBSTraceUnit _nbs_trace;
    private PhotoPickerHelper photoPickerHelper = PhotoPickerHelper.newInstance(false);
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.word_count)
    TextView wordCount;
    @BindView(R.id.input_feedback)
    EditText inputFeedback;
    @BindView(R.id.add_layout)
    RelativeLayout addLayout;
    @BindView(R.id.image_layout)
    LinearLayout imageLayout;
    @BindView(R.id.add_bg)
    AppCompatImageView addBg;
    /**
     * Side in pixels of each square image tile and of the add tile. The creation body sets it
     * before afterViews reads it through createImageParams.
     */
    private int imageWidth;
    /**
     * Template whose radio button was checked most recently. It is null until one is checked and
     * serves as fallback text on submit.
     */
    private Template selectedTemplate;
    /**
     * Paths of the picked images in display order. Its size is the insert index for new tiles and
     * is compared against MAX_IMAGE_LENGTH.
     */
    private List<String> images = new ArrayList<>();

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FeedbackActivity.java", FeedbackActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.me.activity.FeedbackActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 78);
    }

    /**
     * Real creation body. The layout must be set before ButterKnife.bind looks up views, and
     * imageWidth must be set before afterViews sizes the add tile.
     */
    static final void onCreate_aroundBody0(FeedbackActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_feedback);
        ButterKnife.bind(activity);
        // A quarter of the screen width less 30dp, plus 10dp. For example, a 1080px screen with
        // dp2px giving 90 and 30 yields (1080 - 90) / 4 + 30 = 247 + 30 = 277, since integer
        // division drops the .5.
        activity.imageWidth = (ScreenUtils.getScreenWidth(activity) - SizeUtils.dp2px(activity, 30)) / 4 + SizeUtils.dp2px(activity, 10);
        activity.afterViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            // The page-open hook runs the real onCreate body through the closure
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            // The order must match the casts in the closure's run: activity, then bundle, then
            // join point.
            Object[] args = {this, savedInstanceState, point};
            hook.aroundJoinPageOpenPoint(new FeedbackActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable undeclared$) {
            // Any throwable, checked or not, leaves unchanged through rethrow$ instead of being
            // wrapped.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Runs once the views are bound. It sets the title, shows 0/500, sizes the add tile, keeps the
     * counter in step with typing, and starts loading the templates.
     */
    private void afterViews() {
        setToolbarTitle(R.string.setting_about_feedback);
        wordCount.setText(getCountBuilder(""));
        addLayout.setLayoutParams(createImageParams());
        // throttleFirst drops further taps within one second, so a double tap opens the picker
        // only once.
        RxView.clicks(addLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> clickAdd());
        inputFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounted from the full text after each edit, so pasted or deleted runs are
                // counted too.
                wordCount.setText(getCountBuilder(s.toString()));
            }
        });

        DevFeedbackHepler.newInstance().bindListener(this, getToolbar().findViewById(android.R.id.text1));
        updateQuickFeedbackSelected();
    }

    /**
     * Builds "n/500", where n is the character count of input. For example, "hello" gives "5/500"
     * with color A06 on [0,1) and M08 on [2,5). Null or empty input counts as 0. The 500 is shown
     * only, and the length is not limited here.
     */
    private SpannableStringBuilder getCountBuilder(String input) {
        input = TextUtils.isEmpty(input) ? "" : input;
        int length = 0;

        SpannableStringBuilder spanString = new SpannableStringBuilder("");
        spanString.insert(length, String.valueOf(input.length()));

        //设置字符变色功能
        ForegroundColorSpan span_count = new ForegroundColorSpan(ContextCompat.getColor(this, com.branoro.news.R.color.A06));
        spanString.setSpan(span_count, length, String.valueOf(input.length()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spanString.append("/500");
        ForegroundColorSpan span_all = new ForegroundColorSpan(ContextCompat.getColor(this, com.branoro.news.R.color.M08));
        // The second span starts one past the digits and runs to the end.
        spanString.setSpan(span_all, String.valueOf(input.length()).length() + 1, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    @OnClick(R.id.commit)
    public void clickSubmit(View view) {
        // Checks run in order. Without a uid it returns silently. Empty trimmed text falls back to
        // the selected template's summary. If the text is still empty, the input hint is shown as
        // a toast and nothing is sent.
        String summary = inputFeedback.getEditableText().toString().trim();
        if (TextUtils.isEmpty(MucSdk.uid())) return;
        if (TextUtils.isEmpty(summary) && selectedTemplate != null) {
            summary = selectedTemplate.getSummary();
        }
        if (TextUtils.isEmpty(summary)) {
            ToastUtils.showShort(getContext(), inputFeedback.getHint());
            return;
        }

        // The request runs on the io scheduler, with loading shown on subscribe and the dialog
        // hidden in doFinally after success, error or disposal. bindToLifecycle ties it to the
        // screen, and results arrive on the main thread: success toasts and finishes, while
        // failure logs and toasts the message.
        MamSdk.addFeedback(summary, images)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doFinally(this::hideTipsDialog)
                .compose(new Retry<>())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    ToastUtils.showLong(getContext(), R.string.p_me_feedback_success);
                    finish();
                }, throwable -> {
                    MLog.e(throwable);
                    ToastUtils.showShort(getContext(), throwable.getLocalizedMessage());
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picked path is handled on the main thread. A tile of imageWidth square is inflated,
        // the file is decoded into the image and then loaded through GlideUtil, and a throttled
        // delete button removes both the tile and its path.
        photoPickerHelper.onActivityResult(this, requestCode, resultCode, data, path ->
                Observable.just(path)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(path2 -> {
                            LayoutInflater inflater = LayoutInflater.from(getContext());
                            View imageView = inflater.inflate(R.layout.p_me_feedback_image, null);
                            imageView.setLayoutParams(createImageParams());

                            AppCompatImageView image = imageView.findViewById(R.id.image);
                            image.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeFile(path2));
                            GlideUtil.loadFromPath(image, path2);
                            RxView.clicks(imageView.findViewById(R.id.delete)).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                                imageLayout.removeView(imageView);
                                images.remove(path2);
                                // Deleting below the cap brings the add tile back.
                                if (images.size() < MAX_IMAGE_LENGTH) {
                                    addLayout.setVisibility(View.VISIBLE);
                                    VdsAgent.onSetViewVisibility(addLayout, View.VISIBLE);
                                }
                            });

                            // The tile is inserted at the old count before its path is added, so
                            // its index matches its position in images. For example, with two
                            // images the third tile goes to index 2.
                            imageLayout.addView(imageView, images.size());
                            images.add(path2);
                            // Hiding the add tile at exactly three stops further picks through it.
                            if (images.size() == MAX_IMAGE_LENGTH) {
                                addLayout.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(addLayout, View.GONE);
                            }
                        },MLog::e)
        );
    }

    private void clickAdd() {
        photoPickerHelper.showPicker(this);
    }


    /**
     * Loads the feedback templates and unwraps the result data. Null or empty lists are filtered
     * out, so nothing is added to the radio group for them, and errors are only logged.
     */
    private void updateQuickFeedbackSelected() {
        MamSdk.restClient().getFeedbackTemplate()
                .compose(new Retry<>())
                .map(Result::getData)
                .filter(templates -> templates != null && !templates.isEmpty())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshCheckBoxView, MLog::e);
    }

    /**
     * Adds one 35dp-high radio button per non-null template, using the list index as its view id,
     * so skipped nulls leave gaps in the ids. Checking a button stores its template. Unchecking
     * leaves selectedTemplate as it is, and the group's next check overwrites it.
     */
    private void refreshCheckBoxView(List<Template> templates) {
        for (int i = 0; i < templates.size(); i++) {
            Template template = templates.get(i);
            if (template == null) continue;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    SizeUtils.dp2px(getContext(), 35));
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.p_me_feedback_radio_button, null);
            radioButton.setText(template.getSummary());
            radioButton.setId(i);
            radioGroup.addView(radioButton, params);

            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                VdsAgent.lambdaOnCheckedChangedCompoundButton(buttonView, isChecked);
                if (isChecked) {
                    selectedTemplate = template;
                }
            });
        }
    }

    /**
     * Returns new square params of imageWidth on each call. They are used for the add tile and for
     * every image tile.
     */
    private LinearLayout.LayoutParams createImageParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        return params;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, resume and start wrap the superclass call in tracing begin and end calls, while
        // stop reports before its superclass call.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Throws thrown unchanged while declaring only a generic T. Because T is erased, checked
     * exceptions pass out of onCreate without a throws clause, and the RuntimeException return
     * type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static creation body reach the superclass onCreate, which only an instance method
     * can call through super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
