/*
 * Vertical list of email addresses, one single-line row per address styled as "name (address)",
 * capped at a visible count, with one extra row added when more addresses exist. The constructor
 * reads colors, sizes, the cap and an optional preset entry from XML attributes. setData rebuilds
 * the rows and tags each with its Address. Every row sends its clicks to onClick, which reports to
 * VdsAgent and NBSActionInstrumentation and then goes through the UiHook aspect; onClickBody then
 * passes the view id and tag to the registered OnItemClickListener.
 */
package com.drarezo.mail.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melletix.k9.mail.Address;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.mail.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class MultiAddressLayout extends LinearLayoutCompat implements View.OnClickListener {

    /**
     * Static join point description built once in the static initializer; onClick combines it with
     * the runtime receiver and argument on every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    /**
     * Single theme attribute resolved by getItemSelectBackground to give each row its touch
     * feedback background.
     */
    private static final int[] ITEM_SELECT_BACKGROUND = new int[]{android.R.attr.selectableItemBackground};

    static {
        // Runs after the null field initializer above, so onClickJoinPoint holds the built value
        // before any instance can be clicked.
        initJoinPoints();
    }

    /**
     * Pixels, used both for the name span and as the text size of the extra row.
     */
    private int mNameTextSize;
    private int mNameTextColor;
    private int mAddressTextSize;
    private int mAddressTextColor;
    private int mDisplayTextColor;
    /**
     * Number of address rows shown before the extra row appears; 3 unless max_visible_count is
     * set.
     */
    private int mMaxVisibleItemCount;

    /**
     * Only the default color of each state list is used, through the int color fields; rows never
     * receive the state list itself.
     */
    private ColorStateList mNameTextColorStateList;
    private ColorStateList mAddressTextColorStateList;
    private ColorStateList mDisplayTextColorStateList;

    /**
     * Last array passed to setData, including addresses beyond the visible cap; null until setData
     * is called.
     */
    private Address[] addresses;

    private static final int DEFAULT_MAX_VISIBLE_ITEM_COUNT = 3;

    private OnItemClickListener mOnItemClickListener;

    /**
     * actionId is the clicked view's id, action_more for the extra row; item is the row's Address
     * tag, or null for the extra row and the XML preset row.
     */
    public interface OnItemClickListener {
        void onClick(int actionId, Address item);
    }

    // Describes the onClick execution join point handed to the UI hook aspect.
    private static void initJoinPoints() {
        Factory factory = new Factory("MultiAddressLayout.java", MultiAddressLayout.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.drarezo.mail.view.MultiAddressLayout", "android.view.View",
                        "v", "", "void"), 146);
    }

    public MultiAddressLayout(Context context) {
        this(context, null);
    }

    public MultiAddressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiAddressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MultiAddressLayout);
        mNameTextColorStateList = array.getColorStateList(R.styleable.MultiAddressLayout_name_text_color);
        // A color attribute is tried first as a state list; without one, a plain color or the
        // fallback (black, gray, blue) is used.
        if (mNameTextColorStateList == null) {
            mNameTextColor = array.getColor(R.styleable.MultiAddressLayout_name_text_color, Color.BLACK);
        } else {
            mNameTextColor = mNameTextColorStateList.getDefaultColor();
        }
        mAddressTextColorStateList = array.getColorStateList(R.styleable.MultiAddressLayout_address_text_color);
        if (mAddressTextColorStateList == null) {
            mAddressTextColor = array.getColor(R.styleable.MultiAddressLayout_address_text_color, Color.GRAY);
        } else {
            mAddressTextColor = mAddressTextColorStateList.getDefaultColor();
        }
        mDisplayTextColorStateList = array.getColorStateList(R.styleable.MultiAddressLayout_display_text_color);
        if (mDisplayTextColorStateList == null) {
            mDisplayTextColor = array.getColor(R.styleable.MultiAddressLayout_display_text_color, Color.BLUE);
        } else {
            mDisplayTextColor = mDisplayTextColorStateList.getDefaultColor();
        }
        // getDimension returns pixels, truncated to int here; the fallbacks 36 and 32 are raw
        // pixels, not dp or sp.
        mNameTextSize = (int) array.getDimension(R.styleable.MultiAddressLayout_name_text_size, 36);
        mAddressTextSize = (int) array.getDimension(R.styleable.MultiAddressLayout_address_text_size, 32);
        mMaxVisibleItemCount = array.getInt(R.styleable.MultiAddressLayout_max_visible_count, DEFAULT_MAX_VISIBLE_ITEM_COUNT);

        String entryName = array.getString(R.styleable.MultiAddressLayout_entry_name);
        String entryAddress = array.getString(R.styleable.MultiAddressLayout_entry_address);

        array.recycle();

        setOrientation(VERTICAL);

        // The preset row appears only when both entry_name and entry_address are non-empty; it has
        // no tag, and the first setData call removes it.
        if (!TextUtils.isEmpty(entryName) && !TextUtils.isEmpty(entryAddress)) {
            TextView view = createItem(entryName, entryAddress);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(view, lp);
        }
    }

    /**
     * Replaces all rows. With a cap of 3, five addresses give three rows plus the extra row, two
     * give two rows and nothing else, and an empty array leaves the layout empty.
     */
    public void setData(@NonNull Address... addresses) {
        this.addresses = addresses;
        removeAllViews();
        int itemCount = Math.min(mMaxVisibleItemCount, addresses.length);
        for (int i = 0; i < itemCount; i++) {
            Address address = addresses[i];
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            TextView item = createItem(TextUtils.isEmpty(address.getPersonal()) ? address.getAddress() : address.getPersonal(), address.getAddress());
            // onClickBody casts this tag back to Address when the row is clicked.
            item.setTag(address);
            addView(item, lp);
        }

        if (addresses.length > mMaxVisibleItemCount) {
            TextView textView = new AppCompatTextView(getContext());
            textView.setText(R.string.mail_display_all_address);
            textView.setTextColor(mDisplayTextColor);
            // COMPLEX_UNIT_PX because mNameTextSize already holds pixels from getDimension.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNameTextSize);
            textView.setSingleLine();
            textView.setBackgroundDrawable(getItemSelectBackground());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // This id is what lets the listener tell the extra row apart from address rows.
            textView.setId(R.id.action_more);
            textView.setOnClickListener(this);
            addView(textView, lp);
        }
    }

    private TextView createItem(String name, String address) {
        TextView textView = new AppCompatTextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        SpannableString spannableString = new SpannableString(String.format("%s (%s)", name, address));
        spannableString.setSpan(new ForegroundColorSpan(mNameTextColor), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(mNameTextSize), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mAddressTextColor), name.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(mAddressTextSize), name.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackgroundDrawable(getItemSelectBackground());
        textView.setOnClickListener(this);
        return textView;
    }

    /**
     * Resolves the theme's selectableItemBackground; recycle releases the TypedArray once the
     * drawable has been taken.
     */
    private Drawable getItemSelectBackground() {
        TypedArray a = getContext().obtainStyledAttributes(ITEM_SELECT_BACKGROUND);
        Drawable selectBackground = a.getDrawable(0);
        a.recycle();
        return selectBackground;
    }

    /**
     * Returns the stored array itself, not a copy, or null before the first setData call.
     */
    @Nullable
    public Address[] getAddresses() {
        return addresses;
    }

    /**
     * Click logic run by the closure. It does nothing without a listener and forwards a null item
     * for views that carry no tag.
     */
    static final void onClickBody(MultiAddressLayout layout, View v, JoinPoint joinPoint) {
        if (layout.mOnItemClickListener != null) {
            Address item = v.getTag() == null ? null : (Address) v.getTag();
            layout.mOnItemClickListener.onClick(v.getId(), item);
        }
    }

    // Click handling is reported to the analytics agents and routed through the UI hook aspect.
    @Override
    @Instrumented
    public void onClick(View v) {
        // Order matters: the agents are entered first, and the state array must stay in the order
        // the closure reads it (layout, view, join point). The aspect decides whether onClickBody
        // runs, and onClickEventExit is reached only when no throwable escapes.
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new MultiAddressLayout$OnClickClosure(state).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // Passes any throwable, checked or not, out unchanged instead of wrapping it.
            throw rethrow(throwable);
        }
    }

    /**
     * Passing null clears the listener, and clicks are then ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The cast to T is erased at run time, so the original throwable is thrown as is; the
     * RuntimeException return type only lets callers write "throw rethrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
