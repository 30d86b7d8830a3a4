package com.branoro.news.rest.result;

import java.util.List;

/** A page of news: recommended ones, or of a kind (internal "IC", external "EN"), or found by a keyword. */
public class NewsListResult {
    private boolean success;
    private String msg;
    private NewsData data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public NewsData getData() {
        return data;
    }

    public static class NewsData {
        private List<NewsEntity> list;

        public List<NewsEntity> getList() {
            return list;
        }

            /** One item of the list: ids of the news and of its comments, title, summary, cover, language, time. */
        public static class NewsEntity {
            private String fdRelId;
            private String fdRelNews;
            private String fdTitle;
            private String fdSummary;
            private String fdCoverPath;
            private String fdLangType;
            private long fdPublishTime;

            public String getFdRelId() {
                return fdRelId;
            }

            public String getFdRelNews() {
                return fdRelNews;
            }

            public String getFdTitle() {
                return fdTitle;
            }

            public String getFdSummary() {
                return fdSummary;
            }

            public String getFdCoverPath() {
                return fdCoverPath;
            }

            public String getFdLangType() {
                return fdLangType;
            }

            public long getFdPublishTime() {
                return fdPublishTime;
            }
        }
    }
}
