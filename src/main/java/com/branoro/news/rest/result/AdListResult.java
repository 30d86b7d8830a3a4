package com.branoro.news.rest.result;

import java.util.List;

/** The banner of the news home: pictures, each leading to a news item. */
public class AdListResult {
    private boolean success;
    private AdData data;

    public boolean isSuccess() {
        return success;
    }

    public AdData getData() {
        return data;
    }

    public static class AdData {
        private List<AdEntity> list;

        public List<AdEntity> getList() {
            return list;
        }

        /** A banner picture (path) with its title and the news it opens. */
        public static class AdEntity {
            private String path;
            private String fdTitle;
            private String fdRelId;
            private String fdRelNews;
            private String fdLangType;

            public String getPath() {
                return path;
            }

            public String getFdTitle() {
                return fdTitle;
            }

            public String getFdRelId() {
                return fdRelId;
            }

            public String getFdRelNews() {
                return fdRelNews;
            }

            public String getFdLangType() {
                return fdLangType;
            }
        }
    }
}
