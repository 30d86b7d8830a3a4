/*
 * Defines what a search screen provides on top of ChooseEnv: result fragments keyed by integer,
 * the current keyword (which may be null), whether results can be selected, and which tab the
 * search applies to. The static call helper gathers a contact's numbers from three sources: the
 * mobile number, the "short_phone" field of the contact-extras JSON, and the telephone number. It
 * formats each one, offers them in an action sheet and dials the entry tapped. When no number is
 * found, it shows a tip instead of the sheet.
 */
package com.drarezo.search;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.drarezo.base.BaseFragment;
import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.search.fragment.SearchResultFragment;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.connect.R;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.AppUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@NBSInstrumented
public interface SearchEnv extends ChooseEnv {
    ArrayMap<Integer, SearchResultFragment> getFragmentArrayMap();

    @Nullable
    String getKeyword();

    boolean selectable();

    /**
     * 设置当前Tab 用于检索的时候是哪一个Tab
     */
    void setCurrentTab(int currentTab);

    /**
     * 拨打电话。需要显示弹框让用户操作。
     */
    static void call(BaseFragment fragment, OrganizationUser data) {
        // Entries are added in a fixed order (mobile, short number, telephone), and that is the
        // order they appear in the sheet.
        List<String> ret = new ArrayList<>();
        if (!TextUtils.isEmpty(data.getMobile())) {
            ret.add(fragment.getString(R.string.p_search_mobile_format, data.getMobile()));
        }
        if (!TextUtils.isEmpty(data.getContactExtras())) {
            try {
                // Malformed extras JSON is caught and printed, so only the short number is skipped
                // and the other numbers are still offered.
                String shortPhone = NBSJSONObjectInstrumentation.init(data.getContactExtras()).optString("short_phone");
                if (!TextUtils.isEmpty(shortPhone)) {
                    ret.add(fragment.getString(R.string.p_search_phone_no_format, shortPhone));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(data.getTelephonenumber())) {
            ret.add(fragment.getString(R.string.p_search_tel_format, data.getTelephonenumber()));
        }

        // An empty list means none of the three sources had a value.
        if (ret.isEmpty()) {
            fragment.showTips(4, fragment.getString(R.string.p_search_no_contact_number));
        } else {
            String[] nums = ret.toArray(new String[]{});
            McActionSheet.ListAdapter adapter = new McActionSheet.ListAdapter<>(nums);
            adapter.setOnItemClickListener((McActionSheet.OnItemClickListener<String>) (dialog, viewHolder, item) -> {
                // The number to dial is taken as the second space-separated word of the formatted
                // entry, so the format strings must place it there. For example, "Tel 12345" dials
                // "12345"; a number that contains a space would be cut short.
                AppUtil.doCallAction(item.split(" ")[1], fragment.getContext());
            });
            new McActionSheet.Builder().setAdapter(adapter).build().show(fragment.getFragmentManager());
        }
    }
}
