/*
 * Builds an address field for composing mail from one inflated layout: a title, a token input that
 * turns picked or typed addresses into tokens, and an add-contact icon. Suggestions come from a
 * filtering adapter over DataUtil.getAllAddress. Its keepObject records the typed mask, and
 * getView then uses that mask to colour matching text through setKeywordColor. A sentinel Address
 * whose address is "footer_hint" is the adapter's footer object; it is drawn as an
 * organisation-choice row, and clicking it calls onListFooterClickListener. Focus changes toggle
 * the add-contact icon and are passed on to OnEditFocusChangeListener, and getAddresses reads the
 * current tokens.
 */
package com.drarezo.mail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melletix.k9.mail.Address;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drarezo.mail.DataUtil;
import com.drarezo.mail.R;
import com.drarezo.mail.tokenautocomplete.FilteredArrayAdapter;
import com.drarezo.mail.tokenautocomplete.TokenCompleteTextView;
import com.drarezo.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailComposeAddressInputView extends RelativeLayout implements
		View.OnFocusChangeListener, TokenCompleteTextView.TokenListener<Address> {
	public static String TAG = "MailComposeAddressInputView";
	TextView title;
	MailCompletionView content;
	ImageView add_contact;
	/**
	 * These defaults are read from XML attributes in init. They stay null or false when attrs is
	 * null or reading them throws.
	 */
	String def_title;
	String def_hint;
	boolean def_isShow;

	/**
	 * The getView code and the item-click listener share this adapter; the click listener looks
	 * items up by position to spot the sentinel footer.
	 */
	ArrayAdapter<Address> addressAdapter;
	private OnEditFocusChangeListener mListener;

	private OnAddContactListener onAddContactListener;
    private onListFooterClickListener onListFooterClickListener;

	/**
	 * Required by TokenListener and left empty, so adding or removing a token has no side effect
	 * in this view.
	 */
	@Override
	public void onTokenAdded(Address token) {

	}

	@Override
	public void onTokenRemoved(Address token) {

	}

	public interface OnEditFocusChangeListener {
		@Instrumented
		void onFocusChange(View view, boolean hasFocus);
	}





	public interface OnAddContactListener {
		void onAddContact(View view);
	}

    public interface onListFooterClickListener {
        void onClick();
    }

	public MailComposeAddressInputView(Context context) {
		super(context);
		init(context, null);
	}

	public MailComposeAddressInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MailComposeAddressInputView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		View compose_address_input_view = LayoutInflater.from(context).inflate(R.layout.view_compose_address_input, this);
		title = (TextView) compose_address_input_view.findViewById(R.id.title);
		content = (MailCompletionView) compose_address_input_view.findViewById(R.id.content);
		add_contact = (ImageView) compose_address_input_view.findViewById(R.id.add_contact);
		// Suggestions appear after one typed character, and the input is told not to allow
		// duplicate tokens.
		content.setThreshold(1);
		content.allowDuplicates(false);

        // The sentinel row is recognised only by its address string "footer_hint", which getView
        // and the item-click listener both compare against, so all three places must use the same
        // text.
        final Address footerHint = new Address("footer_hint", "");
		addressAdapter = new FilteredArrayAdapter<Address>(getContext(),
				R.layout.item_compose_search_address,
				DataUtil.getAllAddress(getContext(), null, null)) {
		    // Holds the last mask seen by keepObject, lower-cased, so the highlighting in getView
		    // reflects the most recent filter pass.
		    String keyWords;
			@NonNull
            @Override
			public View getView(final int position, View convertView,
								@NonNull ViewGroup parent) {
                // The parent is cast to ListView so the scroll listener can be attached on every
                // getView call; attaching it again just sets the same listener.
                ListView listView = (ListView)parent;
                listView.setOnScrollListener(onScrollListener);
				// Rows are recycled, and a fresh row is inflated only when none is passed in.
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext())
							.inflate(R.layout.item_compose_search_address,
									parent, false);
				}

				Address item = getItem(position);
				TextView name = (TextView) convertView.findViewById(R.id.name);
				TextView address = (TextView) convertView.findViewById(R.id.address);
                View view_org_choose = convertView.findViewById(R.id.org_choose);
				// Both branches set the visibility of all three views because a recycled row may
				// have shown the other kind of row before.
				if (item != null) {
                    //如果是最后的item，显示为组织选择，否则显示出地址列表
                    if (TextUtils.equals(item.getAddress(), "footer_hint")) {
                        view_org_choose.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(view_org_choose, View.VISIBLE);
                        name.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(name, View.GONE);
                        address.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(address, View.GONE);
                    } else {
                        view_org_choose.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(view_org_choose, View.GONE);
                        name.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(name, View.VISIBLE);
                        address.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(address, View.VISIBLE);
                        // For example, keyWords "ann" on the name "Anna" colours "Ann" in
                        // color_a1, because matching ignores case.
                        name.setText(setKeywordColor(getContext(),item.getPersonal(),keyWords, R.color.color_a1));
                        address.setText(setKeywordColor(getContext(),item.getAddress(),keyWords, R.color.color_a1));
                    }
				}
				return convertView;
			}

            // Any scroll state change on the suggestion list hides the input's soft keyboard.
            AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    KeyboardUtils.hideSoftInput(content);
                }
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
            };
			@Override
			protected boolean keepObject(Address obj, String mask) {
                keyWords = mask.toLowerCase();
				return obj.getPersonal().toLowerCase().contains(keyWords) ||
						obj.getAddress().toLowerCase().contains(keyWords);
			}

            @Override
            protected Address addFooterObject() {
                return footerHint;
            }
        };
		content.setAdapter(addressAdapter);
		content.setTokenListener(this);
		content.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.SelectDeselect);
        // Clicking the sentinel row calls onListFooterClickListener, so that listener has to be
        // set before the list can be used.
        content.setOnItemClickListener((parent, view, position, id) -> {
            VdsAgent.lambdaOnItemClick(parent, view, position, id);
            Address item = addressAdapter.getItem(position);
            if (item != null && TextUtils.equals(item.getAddress(), "footer_hint")) {
                onListFooterClickListener.onClick();
            }

        });

		// With attrs null, as from the one-argument constructor, the lookups return their
		// defaults: the title and hint are null and the icon is hidden. Any exception here is
		// swallowed and leaves those same defaults.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.MailComposeAddressInputView);
		try {
			def_title = typedArray
					.getString(R.styleable.MailComposeAddressInputView_address_title);
			def_isShow = typedArray
					.getBoolean(
							R.styleable.MailComposeAddressInputView_show_add_contact,
							false);
			def_hint = typedArray
					.getString(R.styleable.MailComposeAddressInputView_address_hint);

			typedArray.recycle();
		} catch (Exception ignored) {

		}
		content.setOnFocusChangeListener(this);
		add_contact.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (onAddContactListener != null) {
                onAddContactListener.onAddContact(v);
            }
        });
		// The title's click listener only reports the click to VdsAgent.
		title.setOnClickListener(v -> VdsAgent.lambdaOnClick(v));
		// The XML defaults are applied last, after every view and listener exists.
		content.setHint(def_hint);
		setAddressTitle(def_title);
		setAddIConShow(def_isShow);

	}

	public void setAddressTitle(String title_name) {
		title.setText(title_name);
	}

	public void setAddIConShow(boolean show) {
		add_contact.setVisibility(show ? VISIBLE : GONE);
	}

    @NonNull
    private CharSequence setKeywordColor(@NonNull Context context, @NonNull String str, @NonNull String text,@ColorRes int color){
        if(TextUtils.isEmpty(text)||TextUtils.isEmpty(str)){
            return str;
        }
        SpannableString spannableString = new SpannableString(str);

        Pattern pattern = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()){
            int st = matcher.start();
            int ed = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,color)), st, ed, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

	@Override
	@Instrumented
	public void onFocusChange(View v, boolean hasFocus) {
		VdsAgent.onFocusChange(this, v, hasFocus);
		// The icon follows focus: it is shown while the input is focused and hidden otherwise,
		// which overrides the show_add_contact default after the first focus change.
		setAddIConShow(hasFocus);
		if (mListener != null) {
			mListener.onFocusChange(v, hasFocus);
		}
	}

	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^(\\w+((-\\w+)|(\\.\\w+))*)\\+\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$ ");

	private boolean isEamilAddress(String emailStr) {
		Matcher matcher = EMAIL_PATTERN.matcher(emailStr);
		return matcher.matches();
	}

	/**
	 * Copies the current tokens into a new list, so callers can change that list without touching
	 * the input, though the Address objects themselves are shared.
	 */
	public List<Address> getAddresses() {
		List<Address> rev = new ArrayList<>();
		rev.addAll(content.getObjects());

		return rev;
	}

	public void requestEditFocus() {
		content.requestFocus();
	}

	/**
	 * Adds a token straight to the input without going through the suggestion list.
	 */
	public void addAddress(Address address) {
		content.addObject(address);
	}

	@Override
	public Address convertObject(String contact) {
		return new Address(contact, "");

	}

	public void setOnEditFocusChangeListener(OnEditFocusChangeListener mListener) {
		this.mListener = mListener;
	}

	public void setOnAddContactListener(OnAddContactListener onAddContactListener) {
		this.onAddContactListener = onAddContactListener;
	}

    public void setOnListFooterClickListener(onListFooterClickListener onListFooterClickListener) {
        this.onListFooterClickListener = onListFooterClickListener;
    }
}
