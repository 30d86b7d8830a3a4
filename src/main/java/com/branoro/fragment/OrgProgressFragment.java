/*
 * Dialog fragment that shows organization sync progress: a radial progress ring, a description
 * line and a rotating marquee of tips. It registers on the default EventBus in onCreate and
 * unregisters in the destroy body. While registered, a SyncOrganizationEvent updates the ring and
 * the description on the main thread, and a HideSyncLoadingEvent dismisses the dialog and clears
 * the OrganizationUserDao cache. A successful show also starts a three-second marquee timer that
 * lasts as long as the view. onDestroy goes through the UiHook aspect, which runs
 * onDestroy_aroundBody0.
 */
package com.branoro.fragment;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.R;
import com.drarezo.log.MLog;
import com.branoro.commonui.widget.RadialProgressWidget;
import com.branoro.database.dao.OrganizationUserDao;
import com.branoro.events.HideSyncLoadingEvent;
import com.branoro.events.SyncOrganizationEvent;
import com.branoro.widget.AdvTextSwitcher;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatDialogFragment;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrgProgressFragment extends RxAppCompatDialogFragment {
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	static {
		ajc$preClinit();
	}

	private static final String TAG = OrgProgressFragment.class.getSimpleName();

	/**
	 * These stay null until onCreateDialog inflates the layout. updateProgress, updateDescription
	 * and the marquee tick all check for null, so anything arriving before then is ignored.
	 */
	private RadialProgressWidget progressView;
	private TextView tips;
	private AdvTextSwitcher marquee;
	/**
	 * Holds the running progress animation, so that a new target can cancel it first.
	 */
	private ValueAnimator mAnimator;

	private static void ajc$preClinit() {
		Factory factory = new Factory("OrgProgressFragment.java", OrgProgressFragment.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onDestroy", "com.branoro.fragment.OrgProgressFragment", "", "", "", "void"),
				77);
	}

	public static OrgProgressFragment newInstance() {
		return new OrgProgressFragment();
	}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_progress_dialog, null);
		progressView = (RadialProgressWidget) view.findViewById(R.id.progress);
		tips = (TextView) view.findViewById(R.id.tips);
		marquee = (AdvTextSwitcher) view.findViewById(R.id.marquee);
		marquee.setTexts(getResources().getStringArray(R.array.marquee));
		// The ring starts at 0 and ignores touches, so only updateProgress changes it.
		progressView.setCurrentValue(0);
		progressView.setTouchEnabled(false);
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.org_sync_dialog)
                .setView(view)
                .create();
        // Touches outside do not dismiss it; the shown code closes it on a HideSyncLoadingEvent.
        dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	static final void onDestroy_aroundBody0(OrgProgressFragment fragment, JoinPoint joinPoint) {
		// Unregisters before the base onDestroy runs, so no event reaches the fragment during or
		// after its teardown.
		EventBus.getDefault().unregister(fragment);
		fragment.superOnDestroy();
	}

	@Override
	public void onDestroy() {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
			UiHook.aspectOf().aroundJoinPageClosePoint(new OrgProgressFragment$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public void startMarquee() {
		// Emits every 3 seconds, the first tick 3 seconds after subscribing, and delivers on the
		// main thread. bindUntilEvent ends the stream at DESTROY_VIEW, and only a successful show
		// starts a timer. Errors are only logged.
		Flowable.interval(3, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.compose(this.<Long>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long aLong) throws Exception {
						if (marquee != null) {
							marquee.next();
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						MLog.e(throwable);
					}
				});
	}

	public void updateProgress(int progress) {
		if (progressView != null) {
			if (null != mAnimator) {
				mAnimator.cancel();
			}
			// Animates from the ring's current value rather than the last target, so a canceled
			// animation continues from where it stopped. Example: from 40 to a target of 80 takes
			// 15000 ms because 80 > 75, while a target of 60 takes 3000 ms.
			mAnimator = ValueAnimator.ofInt(progressView.getCurrentValue(), progress);
			mAnimator.setDuration(progress > 75 ? 15000 : 3000);
			mAnimator.setInterpolator(new FastOutLinearInInterpolator());
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int value = (Integer) animation.getAnimatedValue();
					progressView.setCurrentValue(value);
					progressView.invalidate();
				}
			});
			mAnimator.start();
		}
	}

	public void updateDescription(String description) {
		if (null != tips) {
			tips.setText(description);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(HideSyncLoadingEvent event) {
		dismissAllowingStateLoss();
		OrganizationUserDao.getInstance().clearCache();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(SyncOrganizationEvent event) {
		// A progress of 0 or less is ignored, so the description changes only together with a
		// positive progress.
		if (event.getProgress() > 0) {
			updateProgress(event.getProgress());
			updateDescription(event.getDescription());
		}
	}

	public final void show(FragmentManager fm) {
		// Uses the class's simple name as the tag.
		show(fm, TAG);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			// If super.show or startMarquee throws, the exception is printed and the fragment is
			// added by a transaction committed with state loss allowed. That fallback path does
			// not call startMarquee, so the marquee does not rotate.
			super.show(manager, tag);
			VdsAgent.showDialogFragment(this, manager, tag);
			startMarquee();
		} catch (Exception e) {
			e.printStackTrace();
			FragmentTransaction ft = manager.beginTransaction();
			VdsAgent.onFragmentTransactionAdd(ft, this, tag, ft.add(this, tag));
			ft.commitAllowingStateLoss();
		}
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private void superOnDestroy() {
		super.onDestroy();
	}
}
