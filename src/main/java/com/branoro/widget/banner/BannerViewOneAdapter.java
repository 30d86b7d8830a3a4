package com.branoro.widget.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branoro.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a BannerViewOne: one picture a banner item (its address, else its resource), the
 * item as the page's tag, a tap on it told to the banner's click listener.
 */
public class BannerViewOneAdapter extends PagerAdapter {

    /** One banner: a picture and where a tap leads (type 2 opens a module, else a web page). */
    public static class BannerItem {
        public String imageUrl;
        public int backResId;
        public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        public String linkUrl;
        public int type;
        public String title;
        public String extra;
    }

    private final List<BannerItem> items = new ArrayList<>();
    private BannerViewOne banner;

    public BannerViewOneAdapter(Context context) {
    }

    public void setDataList(List<BannerItem> list) {
        items.clear();
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
        if (banner != null) banner.onDataChanged();
    }

    public BannerItem getItem(int position) {
        return items.get(position);
    }

    /** Shows these banners in the banner view. */
    public void attach(BannerViewOne banner) {
        this.banner = banner;
        banner.setAdapter(this);
        banner.onDataChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BannerItem item = items.get(position);
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(item.scaleType);
        image.setTag(item);
        if (banner != null) image.setOnClickListener(banner::performItemClick);
        if (item.imageUrl != null) {
            GlideApp.with(image).load(item.imageUrl).placeholder(item.backResId).into(image);
        } else if (item.backResId != 0) {
            image.setImageResource(item.backResId);
        }
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
