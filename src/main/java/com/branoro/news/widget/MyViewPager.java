/*
 * Shows a looping image carousel inside a LinearLayout, with one indicator dot per image and a
 * caption line. After construction, setOnImageClickListener must be called: it stores the paths,
 * captions and click callback, builds the dots, attaches a PagerAdapter with Integer.MAX_VALUE
 * pages and starts near the middle so the user can swipe either way. Both instantiateItem and
 * onPageSelected map a virtual page position to a real slot with position % imgCount.
 * onPageSelected moves the enlarged dot and the caption from the slot kept in count to the new
 * one. destory drops the view and data references.
 */
package com.branoro.news.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.branoro.commonui.CommonApplication;
import com.branoro.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MyViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Captions indexed by slot; there must be an entry for every slot, because onPageSelected
     * reads descs.get(slot).
     */
    private List<String> descs = new ArrayList<String>();
    private View view;
    private View v;
    private ViewPager vp;
    private TextView tv;
    private TextView tv_desc;
    private LinearLayout ll;
    private LinearLayout ll_point;
    private LinearLayout.LayoutParams params;
    private MyPagerAdapter adapter;
    private ImageView[] imgs;
    private List<String> imgPaths = new ArrayList<String>();
    /**
     * Slot of the currently enlarged dot; it starts at 0 and is updated at the end of
     * onPageSelected so the next call knows which dot to shrink.
     */
    private int count;

    public MyViewPager(Context context) {
        super(context);
        init(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 单击监听
     */
    ImageCycleViewListener imageOnClickListener;
    int imgCount;

    /**
     * Every constructor inflates the layout once, and later methods depend on vp, tv_desc and
     * ll_point being found here.
     */
    private void init(Context context) {
        view = View.inflate(context, R.layout.item_viewpager, null);
        this.addView(view);
        vp = (ViewPager) view.findViewById(R.id.vp);
        tv = (TextView) view.findViewById(R.id.tv);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        ll_point = (LinearLayout) view.findViewById(R.id.ll_point);
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The very large count lets the pager scroll a long way in either direction from the
            // middle starting item, while the content repeats every imgCount pages.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView that instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view made for this position.
            vp.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With a single image, every page uses slot 0.
            if (imgCount <= 1) {
                return getImageView(imgs[0], imgPaths.get(0), 0);
            }
            // Example: with 5 images, pages 7 and 12 both show slot 2.
            return getImageView(imgs[position % imgCount], imgPaths.get(position % imgCount), position % imgCount);
        }
    }

    /**
     * Creates and loads a view for each page; imgs is left empty, since one view cannot show on
     * two live pages at once. The click listener keeps the slot index, not the virtual position.
     */
    private ImageView getImageView(ImageView imageView, String imgPath, int position) {
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Context context = getContext();
            if (context != null) {
                ((CommonApplication) context.getApplicationContext()).loadUrlImage(imageView, imgPath, R.drawable.viewpager_bg);
            }
            imageView.setOnClickListener(new ImageClickListener(this, position));
        }
        // ViewGroup.addView throws for a child that still has a parent, so the view is detached
        // first.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        vp.addView(imageView);
        return imageView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Example: with 5 images, position 1073741822 becomes slot 2.
        position = position % imgCount;
        // The old dot shrinks to 6x6 pixels and is disabled, then the new dot grows to 10x10 and
        // is enabled; both keep an 8 pixel left margin.
        params = new LayoutParams(6, 6);
        params.setMargins(8, 0, 0, 0);
        ll_point.getChildAt(count).setLayoutParams(params);
        ll_point.getChildAt(count).setEnabled(false);
        params = new LayoutParams(10, 10);
        params.setMargins(8, 0, 0, 0);
        ll_point.getChildAt(position).setLayoutParams(params);
        ll_point.getChildAt(position).setEnabled(true);
        tv_desc.setText(descs.get(position));
        // count must still hold the previous slot while both dots change, so it is updated only
        // here.
        count = position;
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every branch is empty, so each event goes on unchanged to the superclass.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置图片、描述和点击监听
     */
    public void setOnImageClickListener(List<String> imgPaths_, List<String> descs_, ImageCycleViewListener imageOnClickListener_, boolean isNet) {
        imgPaths = imgPaths_;
        descs = descs_;
        imageOnClickListener = imageOnClickListener_;
        imgCount = imgPaths.size();
        if (imgCount > 0) {
            setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this, View.VISIBLE);
            imgs = new ImageView[imgCount];
            for (int i = 0; i < imgs.length; i++) {
                v = new View(getContext());
                v.setBackgroundResource(R.drawable.point_bg);
                params = new LayoutParams(6, 6);
                params.setMargins(8, 0, 0, 0);
                v.setEnabled(false);
                ll_point.addView(v, params);
            }
            // Registered before setCurrentItem so that the initial jump is delivered to
            // onPageSelected like any other page change.
            vp.setOnPageChangeListener(this);
            // count picks the dot and caption shown before any page change; it is 0 on first use
            // but keeps its last slot on later calls.
            ll_point.getChildAt(count).setEnabled(true);
            tv_desc.setText(descs.get(count));
            adapter = new MyPagerAdapter();
            vp.setAdapter(adapter);
            // 从中间开始，并对齐到第一张图片，使左右都能循环滑动
            int currentItem = (Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2) % imgCount;
            vp.setCurrentItem(currentItem);
        } else {
            // INVISIBLE hides the carousel but keeps its layout space.
            setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(this, View.INVISIBLE);
        }
    }

    public void destory() {
        try {
            view = null;
            v = null;
            vp = null;
            tv = null;
            tv_desc = null;
            ll = null;
            ll_point = null;
            adapter = null;
            // clear() empties the very lists passed to setOnImageClickListener, which the caller
            // still holds.
            if (descs != null) {
                descs.clear();
                descs = null;
            }
            if (imgPaths != null) {
                imgPaths.clear();
                imgPaths = null;
            }
            imgs = null;
            params = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义监听器
     */
    public interface ImageCycleViewListener {
        /**
         * 单击图片事件
         *
         * @param position
         * @param imageView
         */
        void onImageClick(int position, View imageView);
    }

    /**
     * Returns null after destory.
     */
    public ViewPager getVp() {
        return vp;
    }
}
