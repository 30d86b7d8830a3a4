/*
 * Adapts a list of countries grouped by sort letters to a list view. Each row shows the country's
 * name and dialling code, and a section header appears only on the first row of a run of equal
 * sort letters, so the list must be sorted by those letters. getPositionForSection maps a letter
 * to the first row of its section, and updateListView swaps the whole list and redraws.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.model.CountrySortModel;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the dialling-code list: a section title above the first country of each section, then
 * the country's name and code.
 */
public class CountrySortAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<CountrySortModel> list;

    public CountrySortAdapter(Context context, List<CountrySortModel> list) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so the count starts at zero.
        this.list = list == null ? new ArrayList<>() : list;
    }

    public void updateListView(List<CountrySortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Position of the first country whose section starts with the letter, -1 when none does.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            String letters = list.get(i).getSortLetters();
            // section is a character code compared with the upper-cased first letter, so sort
            // letters "b" and "B" both match section 'B' (66). The scan is linear and stops at the
            // first match.
            if (letters != null && !letters.isEmpty() && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the previous row's header visibility, so visibility is set
        // on every bind below.
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.conf_country_sort_item, parent, false);
        CountrySortModel model = list.get(position);
        TextView letter = view.findViewById(R.id.conf_country_letter);
        // With letters A, A, B, rows 0 and 2 show the header and row 1 hides it.
        boolean first = position == 0 || !model.getSortLetters().equals(list.get(position - 1).getSortLetters());
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(model.getSortLetters());
        ((TextView) view.findViewById(R.id.conf_country_name)).setText(model.getName());
        ((TextView) view.findViewById(R.id.conf_country_number)).setText(model.countryNumber);
        return view;
    }
}
