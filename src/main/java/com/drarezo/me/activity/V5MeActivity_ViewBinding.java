/*
 * Connects V5MeActivity's annotated fields and click handlers to views found by ID under a source
 * view. The constructor fills each field, throwing if a required view is absent. It also installs
 * debounced listeners on the header, state and QR-code views that forward to clickHead, clickState
 * and clickQrcode between instrumentation enter and exit calls. unbind undoes this once: it nulls
 * the fields, detaches the listeners and clears its own references.
 */
package com.drarezo.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.connect.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class V5MeActivity_ViewBinding implements Unbinder {
  private V5MeActivity target;

  /**
   * These view references are kept only so that unbind can detach the listeners set on them.
   */
  private View headerView;

  private View stateView;

  private View qrcodeView;

  @UiThread
  public V5MeActivity_ViewBinding(V5MeActivity target) {
    // Without an explicit source, lookups search the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public V5MeActivity_ViewBinding(final V5MeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException when the ID is missing or the view has another
    // type; the description string names the field in the message.
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.my_info_name, "field 'nameTV'", AppCompatTextView.class);
    target.headIV = Utils.findRequiredViewAsType(source, R.id.my_info_head, "field 'headIV'", AppCompatImageView.class);
    target.stateTV = Utils.findRequiredViewAsType(source, R.id.my_info_state, "field 'stateTV'", AppCompatTextView.class);
    target.sexTV = Utils.findRequiredViewAsType(source, R.id.my_info_sex, "field 'sexTV'", AppCompatTextView.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.my_info_phone, "field 'phoneTV'", AppCompatTextView.class);
    target.mailTV = Utils.findRequiredViewAsType(source, R.id.my_info_mail, "field 'mailTV'", AppCompatTextView.class);
    target.employeeTV = Utils.findRequiredViewAsType(source, R.id.my_info_employee, "field 'employeeTV'", AppCompatTextView.class);
    target.accountTV = Utils.findRequiredViewAsType(source, R.id.my_info_account, "field 'accountTV'", AppCompatTextView.class);
    target.empStatusTV = Utils.findRequiredViewAsType(source, R.id.my_info_emp_status, "field 'empStatusTV'", AppCompatTextView.class);
    target.positionList = Utils.findRequiredViewAsType(source, R.id.position_list, "field 'positionList'", RecyclerView.class);
    target.telLayout = Utils.findRequiredView(source, R.id.tel_layout, "field 'telLayout'");
    target.clAccountLayout = Utils.findRequiredView(source, R.id.clAccountLayout, "field 'clAccountLayout'");
    // The header ID comes from the com.branoro.wrap R class, unlike the other IDs here.
    view = Utils.findRequiredView(source, com.branoro.wrap.R.id.header, "method 'clickHead'");
    headerView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a quick double tap opens
    // the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The enter and exit calls bracket the handler call, including when clickHead returns
        // early.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickHead(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.state, "method 'clickState'");
    stateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickState(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.qrcode, "method 'clickQrcode'");
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickQrcode(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    V5MeActivity target = this.target;
    // A second unbind throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTV = null;
    target.headIV = null;
    target.stateTV = null;
    target.sexTV = null;
    target.phoneTV = null;
    target.mailTV = null;
    target.employeeTV = null;
    target.accountTV = null;
    target.empStatusTV = null;
    target.positionList = null;
    target.telLayout = null;
    target.clAccountLayout = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    headerView.setOnClickListener(null);
    headerView = null;
    stateView.setOnClickListener(null);
    stateView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
  }
}
