/*
 * Wires CreateActivity to its layout. The constructor fills the activity's view fields by id and
 * copies string arrays and strings from resources. It also attaches debounced click handlers that
 * call clickType1, clickType2, clickType3, clickSummit and clickChoose. The five clicked views are
 * held in view0 to view4, so unbind can detach their listeners after nulling the activity's view
 * fields. Binding must happen after the layout is set, and unbind must run exactly once.
 */
package com.branoro.luckymoney.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.branoro.connect.R;

/**
 * Finds the views of CreateActivity by id, hooks up its click handlers and clears them again on unbind.
 */
public class CreateActivity_ViewBinding implements Unbinder {
  /**
   * This stays non-null from construction until unbind, and null marks the binding as already
   * cleared.
   */
  private CreateActivity target;

  /**
   * The clicked views are kept only to clear their listeners. view3 holds the clickChoose view and
   * view4 the submit button, though view3 is bound after view4.
   */
  private View view0;

  private View view1;

  private View view2;

  private View view3;

  private View view4;

  @UiThread
  public CreateActivity_ViewBinding(CreateActivity target) {
    // Ids are looked up from the window's decor view, so the activity's content view has to be in
    // place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateActivity_ViewBinding(final CreateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method, when the id is
    // not in the layout. castView throws when the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.type1_tv, "field 'type1_tv' and method 'clickType1'");
    target.type1_tv = Utils.castView(view, R.id.type1_tv, "field 'type1_tv'", TextView.class);
    view0 = view;
    // Each click runs the activity's handler between the instrumentation's enter and exit calls.
    // The debouncing parent drops a tap that arrives before clicks are re-enabled on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickType1();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.type2_tv, "field 'type2_tv' and method 'clickType2'");
    target.type2_tv = Utils.castView(view, R.id.type2_tv, "field 'type2_tv'", TextView.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickType2();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.type3_tv, "field 'type3_tv' and method 'clickType3'");
    target.type3_tv = Utils.castView(view, R.id.type3_tv, "field 'type3_tv'", TextView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickType3();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // These plain view fields are looked up and typed but get no listener, so unbind only nulls
    // them.
    target.lm_create_ge_tv = Utils.findRequiredViewAsType(source, R.id.lm_create_ge_tv, "field 'lm_create_ge_tv'", TextView.class);
    target.lm_create_yuan_tv = Utils.findRequiredViewAsType(source, R.id.lm_create_yuan_tv, "field 'lm_create_yuan_tv'", TextView.class);
    target.lm_create_sv = Utils.findRequiredViewAsType(source, R.id.lm_create_sv, "field 'lm_create_sv'", ScrollView.class);
    // Found without a cast, so the field holds the view as a plain View.
    target.quantity_layout = Utils.findRequiredView(source, R.id.quantity_layout, "field 'quantity_layout'");
    target.quantity_tv = Utils.findRequiredViewAsType(source, R.id.quantity_tv, "field 'quantity_tv'", TextView.class);
    target.quantity_et = Utils.findRequiredViewAsType(source, R.id.quantity_et, "field 'quantity_et'", EditText.class);
    target.quantity_tips_tv = Utils.findRequiredViewAsType(source, R.id.quantity_tips_tv, "field 'quantity_tips_tv'", TextView.class);
    target.total_tv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'total_tv'", TextView.class);
    target.total_iv = Utils.findRequiredViewAsType(source, R.id.total_iv, "field 'total_iv'", ImageView.class);
    target.total_et = Utils.findRequiredViewAsType(source, R.id.total_et, "field 'total_et'", EditText.class);
    target.total_tips_tv = Utils.findRequiredViewAsType(source, R.id.total_tips_tv, "field 'total_tips_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.summit_btn, "field 'summit_btn' and method 'clickSummit'");
    target.summit_btn = Utils.castView(view, R.id.summit_btn, "field 'summit_btn'", Button.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickSummit();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.sum_tv = Utils.findRequiredViewAsType(source, R.id.sum_tv, "field 'sum_tv'", TextView.class);
    target.greeting_et = Utils.findRequiredViewAsType(source, R.id.greeting_et, "field 'greeting_et'", EditText.class);
    target.error_tv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'error_tv'", TextView.class);
    target.change_layout = Utils.findRequiredView(source, R.id.change_layout, "field 'change_layout'");
    // This view has no field on the activity, and only its listener is kept, through view3. It is
    // found by a numeric id rather than an R constant.
    view = Utils.findRequiredView(source, 2131427463, "method 'clickChoose'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickChoose();
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Arrays and strings are read once at bind time from the source view's resources. unbind
    // leaves them set because they hold no view.
    target.lm_greeting_arr = res.getStringArray(R.array.lm_greeting_arr);
    target.lm_greeting_type_arr = res.getStringArray(R.array.lm_greeting_type_arr);
    target.lm_total_money = res.getString(R.string.lm_total_money);
    target.lm_individual_amount = res.getString(R.string.lm_individual_amount);
    target.lm_luckymoney = res.getString(R.string.lm_luckymoney);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateActivity target = this.target;
    // Calling unbind twice throws. target is cleared before the fields, so the check holds even if
    // a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its views, and any use of them after unbind meets
    // null.
    target.type1_tv = null;
    target.type2_tv = null;
    target.type3_tv = null;
    target.lm_create_ge_tv = null;
    target.lm_create_yuan_tv = null;
    target.lm_create_sv = null;
    target.quantity_layout = null;
    target.quantity_tv = null;
    target.quantity_et = null;
    target.quantity_tips_tv = null;
    target.total_tv = null;
    target.total_iv = null;
    target.total_et = null;
    target.total_tips_tv = null;
    target.summit_btn = null;
    target.sum_tv = null;
    target.greeting_et = null;
    target.error_tv = null;
    target.change_layout = null;

    // Every viewN was set in the constructor, so none is null here. Removing the listeners ends
    // the handlers' hold on the activity.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
