package com.branoro.news.adapter;

import android.content.Context;

import com.drarezo.util.StringUtils;
import com.branoro.news.R;
import com.branoro.news.rest.result.NewsListResult;

/** News found by a search, the keyword marked in their titles; type is the tab searched in. */
public class SearchAdapter extends NewsListAdapter {
    private String keywords;
    private String type;

    public SearchAdapter(Context context) {
        super(context);
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected CharSequence title(NewsListResult.NewsData.NewsEntity item) {
        return StringUtils.setKeywordColor(context, item.getFdTitle(), keywords, R.color.blue);
    }
}
