/*
 * A horizontal strip of WordToolItem entries drawn over a WordView and placed in its content
 * coordinates. setMenuItems builds the items, and offset places the strip just above a given
 * bottom edge and centers the items across the view's layout width. onDraw then paints a rounded
 * background behind them. Touches are shifted by the WordView's scroll, and a press and release on
 * the same item form a click. That click goes through an AspectJ join point to UiHook, with a
 * closure that calls onItemClickBody to notify the listener.
 */
package com.lanrobex.office.word.ui.contextmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.lanrobex.office.word.ui.contextmenu.ToolItem.WordToolItem;
import com.lanrobex.office.word.view.WordView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WordContextMenu extends View {
	/**
	 * Corner radius and outward padding, in pixels, of the rounded background drawn in onDraw.
	 */
	private static final int MENU_R = 5;
	private static final int MENU_PADDING = 3;
	public static final String MENU_TAG = "WordContextMenu";

	public static interface OnWordContextMenuItemClickListener {
		void onItemClick(ToolItem menuItem, int index);
	}

	/**
	 * Join-point metadata for onItemClick, built once in the static initializer.
	 */
	private static JoinPoint.StaticPart sItemClickJoinPoint = null;

	private List<WordToolItem> childs = new ArrayList<WordToolItem>();
	private Paint mPaint = new Paint();
	/**
	 * Height of the strip; offset places its top this far plus 10 above the given bottom.
	 */
	private int mLayoutHeight = 60;
	private int mViewWidth = 0;
	private int mTop = 0;
	/**
	 * Bounds of the centered strip in WordView content coordinates, used both for hit testing and
	 * as the background area.
	 */
	private Rect mDrawRect = new Rect();

	/**
	 * Items under the last press and the last release. A click fires only when both are the same
	 * item, and both are cleared after every release handled inside the strip.
	 */
	private WordToolItem mSelectedMenuItemDown = null;
	private WordToolItem mSelectedMenuItemUp = null;

	/**
	 * 外部view
	 */
	private WordView mWordView;
	
	public OnWordContextMenuItemClickListener mWordContextMenuItemClickListener;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("WordContextMenu.java", WordContextMenu.class);
		sItemClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "onItemClick", "com.lanrobex.office.word.ui.contextmenu.WordContextMenu",
						"com.lanrobex.office.word.ui.contextmenu.ToolItem$WordToolItem", "menuItem", "", "void"), 159);
	}
	
	public WordContextMenu(Context context, WordView wordView) {
		super(context);
		mWordView = wordView;

		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setColor(0xFF2E2F34);
		mPaint.setAntiAlias(true);
	}

	/**
	 * Replaces all items, one WordToolItem per string; only the final entry is flagged as last,
	 * and nothing is flagged when items is empty.
	 */
	public void setMenuItems(String[] items) {
		childs.clear();
		for (String item : items) {
			new WordToolItem(item).addToList(childs);
		}
		if (!childs.isEmpty()) {
			childs.get(childs.size() - 1).setLast(true);
		}
	}

	/**
	 * Example: bottom 500 gives mTop 500-60-10 = 430 and a strip from 430 to 490. This rect spans
	 * the whole width; onLayout then narrows it to the centered items when the width is positive.
	 */
	public void offset(int bottom) {
		mTop = bottom - mLayoutHeight -10;
		mViewWidth = mWordView.getLayoutWidth(false);
		mDrawRect = new Rect(0, mTop, 0 + mViewWidth, mTop + mLayoutHeight);
		onLayout(true, 0, mTop, 0 + mViewWidth, mTop + mLayoutHeight);
	}

	public Rect getDrawRect() {
		return mDrawRect;
	}

	public boolean visible() {
		return getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int menuTop = mTop;
		int menuBottom = menuTop + mLayoutHeight;

		int width = right - left;
		// A zero or negative width leaves the items and mDrawRect as they were.
		if (width <= 0) {
			return;
		}

		// The first pass lays items side by side from x 0 to get their total width, and the second
		// shifts all of them equally to center them. Example: width 720 and items 100+120+80 = 300
		// give startX 210, so the strip covers 210 to 510.
		int totalWidth = 0;
		for (WordToolItem item : childs) {
			item.onLayout(changed, totalWidth, menuTop, right, menuBottom);
			totalWidth += item.getWidth();
		}

		int startX = (width - totalWidth) / 2;
		for (WordToolItem item : childs) {
			item.offset(startX, 0);
		}
		mDrawRect.set(startX, mTop, startX + totalWidth, mTop + mLayoutHeight);
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!visible()) {
			return false;
		}

		// Adding the WordView scroll converts view coordinates to the content coordinates of
		// mDrawRect; touches outside the strip return false and are left to other handlers.
		int x = (int) (event.getX() + mWordView.getScrollX());
		int y = (int) (event.getY() + mWordView.getScrollY());
		if (!mDrawRect.contains(x, y)) {
			return false;
		}

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			return onItemDown(x, y);
		// Moves inside the strip are consumed without changing the pressed item.
		case MotionEvent.ACTION_MOVE:
			return true;
		case MotionEvent.ACTION_UP:
			return onItemUp(x, y);
		}

		return false;
	}

	/**
	 * If several items report a hit, the last in list order wins. The WordView is redrawn so
	 * released items can repaint, and the method returns true only when a click fired.
	 */
	private boolean onItemUp(int x, int y) {
		boolean eatTouch = false;
		for (WordToolItem item : childs) {
			WordToolItem upItem = item.onItemUp(x, y);
			if (upItem != null)
				mSelectedMenuItemUp = upItem;
		}
		if (mSelectedMenuItemUp != null) {
			mWordView.invalidate();
		}
		if (mSelectedMenuItemUp != null 
				&& mSelectedMenuItemUp == mSelectedMenuItemDown) {
			eatTouch = true;
			onItemClick(mSelectedMenuItemUp);
		}
		mSelectedMenuItemDown = null;
		mSelectedMenuItemUp = null;
		return eatTouch;
	}

	private void onItemClick(WordToolItem menuItem) {
		try {
			JoinPoint point = Factory.makeJP(sItemClickJoinPoint, this, this, menuItem);
			// the UI hook runs the click body through the closure
			UiHook.aspectOf().aroundJoinClickPoint(
					new WordContextMenuItemClickClosure(new Object[] { this, menuItem, point }).linkClosureAndJoinPoint(69648));
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Reached through WordContextMenuItemClickClosure.run, with point unused. It reports the item
	 * with its own index; without a listener the click is dropped.
	 */
	static final void onItemClickBody(WordContextMenu menu, WordToolItem menuItem, JoinPoint point) {
		int index = menuItem.getIndex();
		OnWordContextMenuItemClickListener listener = menu.mWordContextMenuItemClickListener;
		if (listener != null) {
			listener.onItemClick(menuItem, index);
		}	
	}

	/**
	 * Records the pressed item, the last hit winning. It consumes the press and redraws the
	 * WordView only when some item was hit.
	 */
	private boolean onItemDown(int x, int y) {
		boolean eatTouch = false;
		for (WordToolItem item : childs) {
			WordToolItem downItem = item.onItemDown(x, y);
			if (downItem != null)
				mSelectedMenuItemDown = downItem;
		}
		if (mSelectedMenuItemDown != null) {
			eatTouch = true;
			mWordView.invalidate();
		}

		return eatTouch;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The background is the strip grown by MENU_PADDING on each side, so 210..510 becomes
		// 207..513. It is drawn before the items so they sit on top.
		if (mDrawRect != null && !mDrawRect.isEmpty()) {
			Rect r = new Rect(mDrawRect);
			r.left -= MENU_PADDING;
			r.top -= MENU_PADDING;
			r.right += MENU_PADDING;
			r.bottom += MENU_PADDING;
			canvas.drawRoundRect(new RectF(r), MENU_R, MENU_R, mPaint);
		}
		for (WordToolItem item : childs) {
			item.draw(canvas);
		}
		super.onDraw(canvas);
	}

	public boolean empty() {
		return childs.isEmpty();
	}
	
	public void setOnWordContextMenuItemClickListener(OnWordContextMenuItemClickListener wWordContextMenuItemClickListener) {
		mWordContextMenuItemClickListener = wWordContextMenuItemClickListener;
	}

	/**
	 * Rethrows any Throwable unchecked through the generic cast; onItemClick writes throw
	 * rethrow(t) only to satisfy flow analysis.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
