/*
 * Shows a draggable floating contact card over other apps when the service is started with a phone
 * number. onStartCommand reads the number and looks up the matching OrganizationUser on an IO
 * thread. Back on the main thread it builds the card through initFloatWindow and
 * renderContactCard, but only if no card is showing. cardLayout is the shared state: it is set
 * when the card is added, cleared by the close listener and removed in onDestroy. FloatingListener
 * moves the window by changing layoutParams during drags.
 */
package com.branoro.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.log.MLog;
import com.branoro.connect.R;
import com.branoro.database.dao.OrganizationUserDao;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class ContactCardService extends Service {
    public static final String EXTRA_PHONE_NUMBER = "phone";

    /**
     * Package-visible so CardCloseClickListener can remove the card through it; set in
     * initFloatWindow.
     */
    WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Root of the shown card, or null when none is showing; a non-null value stops a second card
     * being added.
     */
    View cardLayout;
    private String phoneNumber;
    private Disposable disposable;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new ContactCardBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        if (disposable == null) {
            // A null intent is treated like a missing number, which the filter below then drops.
            phoneNumber = intent != null ? intent.getStringExtra(EXTRA_PHONE_NUMBER) : null;
            // Emits whether a number is present; false is filtered out, so no query runs and
            // nothing is shown.
            Observable.just(!TextUtils.isEmpty(phoneNumber))
                    .filter(new Predicate<Boolean>() {
                        @Override
                        public boolean test(Boolean aBoolean) throws Exception {
                            return aBoolean;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .map(new Function<Boolean, OrganizationUser>() {
                        @Override
                        public OrganizationUser apply(Boolean aBoolean) throws Exception {
                            // Runs on an IO thread because of subscribeOn. RxJava 2 does not allow
                            // a null result here, so a null from the query reaches the error
                            // consumer instead of the card.
                            return OrganizationUserDao.getInstance().queryForPhoneNumber(phoneNumber);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<OrganizationUser>() {
                        @Override
                        public void accept(OrganizationUser contactInformation) throws Exception {
                            // Checked on the main thread, so repeated starts while a card is shown
                            // do not stack windows.
                            if (cardLayout == null) {
                                initFloatWindow(contactInformation);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MLog.e(throwable);
                        }
                    });
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The close listener nulls cardLayout after its own removal, so a card closed by the user
        // is not removed again here.
        if (windowManager != null) {
            if (cardLayout != null) {
                windowManager.removeView(cardLayout);
            }
        }
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    private void initFloatWindow(OrganizationUser contactInformation) {
        MLog.i("init float window");
        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT draws the card above other apps. The flags keep it from taking input
        // focus and let touches outside it go to the windows below.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // x and y start at 0 and are the offsets FloatingListener later changes.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.x = 0;
        layoutParams.y = 0;
        //设置悬浮窗口的触摸监听,使之可以随手势移动位置
        cardLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_contact_card, null);
        cardLayout.setOnTouchListener(new FloatingListener());
        renderContactCard(contactInformation);
        windowManager.addView(cardLayout, layoutParams);

    }

    private void renderContactCard(OrganizationUser contactInformation) {
        ImageView contactIconView = (ImageView) cardLayout.findViewById(R.id.profile_head);
        TextView contactNameView = (TextView) cardLayout.findViewById(R.id.profile_name);
        TextView contactPositionView = (TextView) cardLayout.findViewById(R.id.profile_position);
        View cardCloseView = cardLayout.findViewById(R.id.action_close);
        GlideUtil.createContactHead(contactIconView, contactInformation.getUid(), contactInformation.getAppkey());
        contactNameView.setText(contactInformation.getName());
        // Joins the two fields with a hyphen, e.g. department Sales and position Manager show as
        // Sales-Manager.
        contactPositionView.setText(contactInformation.getDepartmentname() + "-" + contactInformation.getPositionname());
        // The listener keeps this service so it can reach windowManager and cardLayout.
        cardCloseView.setOnClickListener(new CardCloseClickListener(ContactCardService.this));
    }


    //悬浮窗口触摸拖动效果的监听器
    private class FloatingListener implements View.OnTouchListener {
        /**
         * Raw screen coordinates of the last handled touch, used to turn each move into a window
         * offset.
         */
        private int mTouchStartX;
        private int mTouchStartY;
        private int mTouchCurrentX;
        private int mTouchCurrentY;
        /**
         * Coordinates inside the view at down and up, compared to tell a drag from a tap.
         */
        private int mStartX;
        private int mStartY;
        private int mStopX;
        private int mStopY;
        private boolean isMove;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    mStartX = (int) event.getX();
                    mStartY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();
                    // Adds only the change since the last event, e.g. raw x 300 then 310 moves the
                    // window 10 pixels right; the new point then becomes the base.
                    layoutParams.x += mTouchCurrentX - mTouchStartX;
                    layoutParams.y += mTouchCurrentY - mTouchStartY;
                    windowManager.updateViewLayout(v, layoutParams);
                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    break;
                case MotionEvent.ACTION_UP:
                    mStopX = (int) event.getX();
                    mStopY = (int) event.getY();
                    // A shift of at least 2 pixels on either axis counts as a drag, and the up
                    // event is then reported as handled.
                    if (Math.abs(mStartX - mStopX) >= 2 || Math.abs(mStartY - mStopY) >= 2) {
                        isMove = true;
                    }
                    break;
            }
            return isMove;

        }

    }

    /**
     * Lets a bound client in the same process call getService to reach this instance.
     */
    public class ContactCardBinder extends Binder {
        public ContactCardService getService() {
            return ContactCardService.this;
        }
    }
}
