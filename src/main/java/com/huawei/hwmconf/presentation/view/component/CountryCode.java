/*
 * A country-code picker view that shows countries in a sectioned list with a letter side bar and
 * reports the dialing code of a tapped row to a Listener. The caller must call getCountryList to
 * fill the list, which starts empty. That method parses "name*number" resource strings and adds a
 * fixed group of common countries. It sorts the entries and pushes them to the adapter. The
 * adapter and the item-click handler share mAllCountryList, so a row's position indexes straight
 * into that list. setListener also wires the side bar, so both the callback and the letter jump
 * exist only after it is called.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmcommonui.ui.view.ComponentHelper;
import com.huawei.hwmconf.presentation.adapter.CountrySortAdapter;
import com.huawei.hwmconf.presentation.model.CountrySortModel;
import com.huawei.hwmconf.presentation.util.CountryComparator;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryCode extends FrameLayout {
    private static final String TAG = "CountryCode";

    private ComponentHelper componentHelper = new ActualHelper(this);
    
    private ListView mCountryListView;
    private SideBar mSideBar;

    /**
     * Called from the item click handler with no null check, so it must be set before rows can be
     * tapped.
     */
    private Listener mListener;

    /**
     * The same list instance is handed to the adapter and is filled in place by getCountryList.
     */
    private List<CountrySortModel> mAllCountryList;

    private CountryComparator pinyinComparator;

    private CountrySortAdapter countrySortAdapter;

    public CountryCode(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public CountryCode(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CountryCode(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountryCode(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init (Context context){
        addView(LayoutInflater.from(context).inflate(R.layout.conf_country_code_layout, this, false));
        mCountryListView = findViewById(R.id.conf_country_list);
        mSideBar = findViewById(R.id.conf_country_sidebar);
        mAllCountryList = new ArrayList<>();
        pinyinComparator = new CountryComparator();
        countrySortAdapter = new CountrySortAdapter(context, mAllCountryList);
        mCountryListView.setAdapter(countrySortAdapter);
        mCountryListView.setDivider(null);
        // The position is looked up in mAllCountryList, which matches the shown rows only because
        // the adapter is refreshed from this same list after sorting.
        mCountryListView.setOnItemClickListener((parent,view,position,id)-> {
            VdsAgent.lambdaOnItemClick(parent, view, position, id);
            String countryNumber = mAllCountryList.get(position).countryNumber;
            mListener.onSelectCountryCode(countryNumber);
        });
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
        mSideBar.setOnTouchingLetterChangedListener(s -> {
            // Only the first character of the touched letter is used to find the first row of that
            // section.
            int position = countrySortAdapter.getPositionForSection(s.charAt(0));
            // -1 means the adapter reports no row for that letter, so the list stays where it is.
            if (position != -1) {
                mCountryListView.setSelection(position);
            }
        });
    }


    /**
     * Entries are appended, so each call adds another full copy of every country to the list.
     */
    public void getCountryList() {
        String[] countryCodes = getResources().getStringArray(R.array.country_code_list);
        for (String str : countryCodes) {
            // split takes a regex, so the asterisk is escaped to split on a literal "*"; for
            // "name*+86" this gives ["name", "+86"].
            String[] splitStr = str.split("\\*");

            String name = splitStr[0];
            String number = splitStr[1];
            // The section key is the first letter of the pinyin of the name's first character; if
            // that pinyin is "ZHONG", the key is "Z".
            CountrySortModel model = new CountrySortModel(Pinyin.toPinyin(name.charAt(0)).substring(0, 1), name, number);
            mAllCountryList.add(model);
        }

        // These four countries are added again under the common-use section label. They appear
        // twice, once in their letter section and once in that group.
        String[] recentCountryCodes = {
            getResources().getString(com.huawei.cloudlink.permission.R.string.hwmconf_china) + "*+86",
            getResources().getString(com.huawei.cloudlink.permission.R.string.hwmconf_hongkong) + "*+852",
            getResources().getString(com.huawei.cloudlink.permission.R.string.hwmconf_taiwan) + "*+886",
            getResources().getString(com.huawei.cloudlink.permission.R.string.hwmconf_america) + "*+1"
        };

        for (String str : recentCountryCodes) {
            String[] splitStr = str.split("\\*");

            String name = splitStr[0];
            String number = splitStr[1];

            CountrySortModel model = new CountrySortModel(getResources().getString(
                com.huawei.cloudlink.permission.R.string.hwmconf_common_use_country), name, number);
            mAllCountryList.add(model);
        }

        // The order of sections and rows comes from CountryComparator.
        Collections.sort(mAllCountryList, pinyinComparator);
        countrySortAdapter.updateListView(mAllCountryList);
    }

    public interface Listener {
        void onSelectCountryCode(String code);
    }

    class ActualHelper extends ComponentHelper {
        public ActualHelper(@NonNull View view) {
            super(view);
        }

        @Override
        public String getTitle() {
            return CountryCode.this.getContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_select_country_code);
        }
    }

    public ComponentHelper getComponentHelper() {
        return componentHelper;
    }
}
