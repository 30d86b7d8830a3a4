/*
 * A horizontal bar of two number fields and a Select button that reports a start and end value to
 * an OnSelectListener. The constructor seeds both fields from an integer resource, wires the focus
 * and click handlers, and splits the width equally. A click passes through VdsAgent and
 * NBSActionInstrumentation notifications and builds an AspectJ join point. That join point goes to
 * UiHook inside a SelectBarClickClosure, whose run calls onClickBody to parse the fields and
 * notify the listener.
 */
package com.lanrobex.office.word.test;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Scanner;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class SelectBar extends LinearLayout implements View.OnClickListener {

	public static interface OnSelectListener {
		public void onSelect(int start, int end);
	}

	/**
	 * Static description of onClick, built once in the static initializer; each click combines it
	 * with the bar and view into a runtime join point.
	 */
	private static JoinPoint.StaticPart sClickJoinPoint = null;

	private EditText mSelStartEdit, mSelEndEdit;
	private Button mSelButton;
	private OnSelectListener mListener;

	static {
		initJoinPoints();
	}

	/**
	 * Builds the join-point metadata for the onClick signature; it must exist before any click,
	 * since onClick reads sClickJoinPoint.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("SelectBar.java", SelectBar.class);
		sClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.lanrobex.office.word.test.SelectBar", "android.view.View",
						"v", "", "void"), 72);
	}

	public SelectBar(Context context, OnSelectListener listener) {
		super(context);

		mListener = listener;
		setOrientation(HORIZONTAL);

		mSelStartEdit = new EditText(context);
		mSelEndEdit = new EditText(context);
		mSelButton = new Button(context);

		// Both fields start at this value. It stays 0 when init.txt is missing beside this class
		// or does not begin with an integer, because every exception is swallowed.
		int init = 0;
		try {
			Scanner s = new Scanner(getClass().getResourceAsStream("init.txt"));
			init = s.nextInt();
		} catch (Exception e) {
		}

		mSelStartEdit.setText(String.valueOf(init));

		// Entering the end field copies the current start text into it, so start and end begin
		// equal.
		mSelEndEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			@Instrumented
			public void onFocusChange(View v, boolean hasFocus) {
				VdsAgent.onFocusChange(this,v,hasFocus);
				if (hasFocus)
					mSelEndEdit.setText(mSelStartEdit.getText());
			}
		});

		mSelEndEdit.setText(String.valueOf(init));
		mSelButton.setText("Select");
		mSelButton.setOnClickListener(this);

		// Width 0 with weight 1 gives the two fields and the button one third of the bar each.
		LayoutParams p = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1);
		addView(mSelStartEdit, p);
		addView(mSelEndEdit, p);
		addView(mSelButton, p);
	}

	/**
	 * Reached through SelectBarClickClosure.run; view and point are unused, and with no listener
	 * it returns quietly. Both fields are trimmed and parsed, so " 12 " yields 12 while "" or
	 * "12a" throws. Any exception here, including one from onSelect, shows a short "bad number"
	 * toast instead of propagating.
	 */
	static final void onClickBody(SelectBar bar, View view, JoinPoint point) {
		if (bar.mListener == null)
			return;
		try {
			int start = Integer
					.parseInt(bar.mSelStartEdit.getText().toString().trim());
			int end = Integer.parseInt(bar.mSelEndEdit.getText().toString().trim());
			bar.mListener.onSelect(start, end);
		} catch (Exception e) {
			Toast toast = Toast.makeText(bar.getContext(), "bad number", Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
		}
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		// Any Throwable from the hooked call is rethrown unchanged through rethrow, so checked
		// exceptions escape without a throws clause.
		try {
			VdsAgent.onClick(this, view);
			NBSActionInstrumentation.onClickEventEnter(view, this);
			JoinPoint point = Factory.makeJP(sClickJoinPoint, this, this, view);
			// the UI hook runs the click body through the closure
			UiHook.aspectOf().aroundJoinClickPoint(
					new SelectBarClickClosure(new Object[] { this, view, point }).linkClosureAndJoinPoint(69648));
			NBSActionInstrumentation.onClickEventExit();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Casting to the inferred type parameter lets a checked Throwable be thrown unchecked; no
	 * value is ever returned, and callers write throw rethrow(t) only to satisfy flow analysis.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
