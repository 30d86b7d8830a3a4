/*
 * Wires the activity's view fields, click handler and string fields from a source view; unbind
 * later clears the view fields and the click listener. The one-argument constructor uses the
 * window's decor view as the source.
 */
package com.branoro.assistant.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.branoro.assistant.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class GroupMessageAssistantActivity_ViewBinding implements Unbinder {
  private GroupMessageAssistantActivity target;

  private View createGroupMessageView;

  @UiThread
  public GroupMessageAssistantActivity_ViewBinding(GroupMessageAssistantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMessageAssistantActivity_ViewBinding(final GroupMessageAssistantActivity target,
                                                   View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing, so a layout without
    // create_group_message fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.create_group_message, "field 'create_group_message' and method 'clickCreateGroupMessage'");
    target.create_group_message = view;
    createGroupMessageView = view;
    // The debouncing listener wraps clickCreateGroupMessage in NBS click enter and exit markers;
    // the view is kept in createGroupMessageView so unbind can detach the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView,this);
        target.clickCreateGroupMessage();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.pull_to_refresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pull_to_refresh'", PullToRefreshListView.class);
    target.layout_assistant_container = Utils.findRequiredView(source, R.id.layout_assistant_container, "field 'layout_assistant_container'");
    // The strings are resolved once from the source view's context resources, and unbind leaves
    // them in place.
    Resources res = source.getContext().getResources();
    target.group_send_assistant = res.getString(R.string.group_send_assistant);
    target.group_assistant_no_more_data = res.getString(R.string.group_assistant_no_more_data);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMessageAssistantActivity target = this.target;
    // A second unbind throws, because target is nulled first; clearing it before the fields also
    // stops this binding from touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.create_group_message = null;
    target.pull_to_refresh = null;
    target.layout_assistant_container = null;

    createGroupMessageView.setOnClickListener(null);
    createGroupMessageView = null;
  }
}
