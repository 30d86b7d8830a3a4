/*
 * Abstract scrolling view that owns zoom controls for subclasses that implement zoomIn and
 * zoomOut. getZoomControls lazily builds hidden controls, the hide runnable and both click
 * listeners. After that, a touch down shows the controls, and each show or zoom click restarts a
 * hide. The hide is delayed by the platform zoom-controls timeout through the shared handler.
 * Until getZoomControls has been called, touches show nothing, because zoomControls and the
 * runnable are still null.
 */
package com.lanrobex.sdk.view.excel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ZoomControls;

import com.growingio.android.sdk.autoburry.VdsAgent;

public abstract class ZoomView extends ScrollView {
	ZoomControls zoomControls;
	/**
	 * Ignores messages; it only runs the delayed hide runnable.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	Runnable dismissOnScreenControlsRunnable;

	public ZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	final void scheduleDismissOnScreenControls() {
		// Removing first keeps a single pending hide, so repeated calls push the deadline back
		// instead of stacking hides.
		handler.removeCallbacks(this.dismissOnScreenControlsRunnable);
		handler.postDelayed(dismissOnScreenControlsRunnable,ViewConfiguration.getZoomControlsTimeout());
	}

	public abstract void zoomIn();

	public abstract void zoomOut();

	public View getZoomControls() {
		if(zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setVisibility(GONE);
			VdsAgent.onSetViewVisibility(zoomControls, GONE);
			zoomControls.setZoomSpeed(0);

			dismissOnScreenControlsRunnable = new Runnable() {
				public void run() {
					zoomControls.hide();
				}
			};

			zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
			zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
		}
		return zoomControls;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN)
		{
			showOnScreenControls();
		}

		return super.onTouchEvent(event);
	}

	protected void showOnScreenControls()
	{
		if(zoomControls != null)
		{
			if(zoomControls.getVisibility() == View.GONE)
			{
				zoomControls.show();
				zoomControls.requestFocus();
			}
			//reset the timer
			scheduleDismissOnScreenControls();
		}
	}


}
