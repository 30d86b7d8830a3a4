/*
 * Binds MainActivity's views once its layout is present: the constructor looks up one button field
 * and nine clickable views in the source view tree. It attaches debounced click listeners that
 * forward to the activity's click methods, each call wrapped in instrumentation enter and exit
 * calls. It also copies two string resources into activity fields. Each clickable view is kept in
 * its own field so that unbind can later remove its listener. unbind can run only once, because it
 * clears target and a second call then throws.
 */
package com.branoro.luckymoney.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.luckymoney.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound fields and click callbacks; unbind sets it to null, and that
   * null is how a repeated unbind is detected.
   */
  private MainActivity target;

  /**
   * Holds the leader button view so unbind can clear its listener; each view field below does the
   * same for its own clickable view.
   */
  private View view2131427501;

  private View view2131427481;

  private View view2131427527;

  private View view2131427502;

  private View view2131427504;

  private View view2131427505;

  private View view2131427542;

  private View view2131427540;

  private View view2131427538;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // One view serves as both the bound button field and the clickLeader trigger, so it is looked
    // up once and cast for the field; the lookup throws with the quoted description if the id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.lm_main_button_leader, "field 'lm_main_button_leader' and method 'clickLeader'");
    target.lm_main_button_leader = Utils.castView(view, R.id.lm_main_button_leader, "field 'lm_main_button_leader'", Button.class);
    view2131427501 = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable task runs on the main
    // thread, so a quick double tap calls clickLeader only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickLeader();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The remaining views are bound only for their click methods, so they are looked up without a
    // cast and no activity field is set.
    view = Utils.findRequiredView(source, R.id.lm_main_back, "method 'clickBack'");
    view2131427481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickBack();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.lm_main_my_luckymoney, "method 'clickMy'");
    view2131427527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickMy();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.lm_main_button_fightluck, "method 'clickFight'");
    view2131427502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickFight();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.lm_main_button_common, "method 'clickCommon'");
    view2131427504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickCommon();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.lm_main_button_directional, "method 'clickDir'");
    view2131427505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickDir();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.lm_main_directional_luckymoney_introduction, "method 'clickDirIntroduction'");
    view2131427542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickDirIntroduction();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.lm_main_my_send_luckymoney, "method 'clickMySend'");
    view2131427540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickMySend();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.lm_main_my_received_luckymoney, "method 'clickMyReceive'");
    view2131427538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickMyReceive();
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    // Strings are read through the source view's context; for the one-argument constructor that is
    // the activity's own window.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.lm_my_send_luckymoney = res.getString(R.string.lm_my_send_luckymoney);
    target.lm_my_received_luckymoney = res.getString(R.string.lm_my_received_luckymoney);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled before the views are released, so a second unbind fails here instead of
    // calling methods on nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the one view field is cleared on the activity; the two string fields stay set.
    target.lm_main_button_leader = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners, which capture the activity.
    view2131427501.setOnClickListener(null);
    view2131427501 = null;
    view2131427481.setOnClickListener(null);
    view2131427481 = null;
    view2131427527.setOnClickListener(null);
    view2131427527 = null;
    view2131427502.setOnClickListener(null);
    view2131427502 = null;
    view2131427504.setOnClickListener(null);
    view2131427504 = null;
    view2131427505.setOnClickListener(null);
    view2131427505 = null;
    view2131427542.setOnClickListener(null);
    view2131427542 = null;
    view2131427540.setOnClickListener(null);
    view2131427540 = null;
    view2131427538.setOnClickListener(null);
    view2131427538 = null;
  }
}
