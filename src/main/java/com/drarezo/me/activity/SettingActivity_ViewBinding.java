/*
 * Binds SettingActivity's views and click handlers. The constructor looks up each required view in
 * the given source and stores four of them in the activity's fields. It attaches a debouncing
 * click listener to nine views, and each listener forwards the click to the matching click method
 * on the activity. Each clicked view is also kept in a field of this binder so that unbind can
 * detach its listener. Every forwarded click is wrapped in paired NBSActionInstrumentation enter
 * and exit calls.
 */
package com.drarezo.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarezo.widget.McButton;
import com.branoro.connect.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, which is how a second unbind is detected.
   */
  private SettingActivity target;

  /**
   * These views are kept only so that unbind can remove their click listeners. Each one is set
   * once in the constructor.
   */
  private View viewMailConfig;

  private View viewClearCache;

  private View viewClearAllMessage;

  private View viewAccount;

  private View viewNewMessage;

  private View viewAbout;

  private View viewLanguage;

  private View viewFeedback;

  private View viewLogout;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The window's decor view is the search root, so the activity's content must already be set,
    // or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException naming the quoted field or method when
    // the id is missing. The AsType and castView variants also throw when the view has the wrong
    // class, so a layout change fails here rather than later.
    target.languageTV = Utils.findRequiredViewAsType(source, R.id.language_tv, "field 'languageTV'", AppCompatTextView.class);
    target.cacheTV = Utils.findRequiredViewAsType(source, R.id.cache_tv, "field 'cacheTV'", AppCompatTextView.class);
    target.newBtn = Utils.findRequiredViewAsType(source, R.id.new_btn, "field 'newBtn'", McButton.class);
    // main_config backs both a field and a click method. It is looked up once as a plain View and
    // then cast, so the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.main_config, "field 'mailConfigTV' and method 'clickMailConfig'");
    target.mailConfigTV = Utils.castView(view, R.id.main_config, "field 'mailConfigTV'", AppCompatTextView.class);
    viewMailConfig = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // There is no finally, so if the click method throws, the exit call is skipped.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickMailConfig(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The remaining eight views are bound only for clicks and are not stored on the activity. Each
    // repeats the same lookup, store and listen steps.
    view = Utils.findRequiredView(source, R.id.clear_cache, "method 'clickClearCache'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickClearCache(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_all_message, "method 'clickClearAllMessage'");
    viewClearAllMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickClearAllMessage(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.account, "method 'clickAccount'");
    viewAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickAccount(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_message, "method 'clickNewMessage'");
    viewNewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickNewMessage(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'clickAbout'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickAbout(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.language, "method 'clickLanguage'");
    viewLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickLanguage(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_feedback, "method 'clickFeedback'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickFeedback(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'clickLogout'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickLogout(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field cleared first, so a second unbind throws at the check
    // instead of clearing views twice.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageTV = null;
    target.cacheTV = null;
    target.newBtn = null;
    target.mailConfigTV = null;

    // Each listener is removed before its field is nulled, because the field is the only handle
    // left to the view. The listeners capture target, so leaving them attached would keep the
    // activity reachable from the views.
    viewMailConfig.setOnClickListener(null);
    viewMailConfig = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewClearAllMessage.setOnClickListener(null);
    viewClearAllMessage = null;
    viewAccount.setOnClickListener(null);
    viewAccount = null;
    viewNewMessage.setOnClickListener(null);
    viewNewMessage = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewLanguage.setOnClickListener(null);
    viewLanguage = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
