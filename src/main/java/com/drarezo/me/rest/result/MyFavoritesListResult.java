package com.drarezo.me.rest.result;

import com.branoro.map.sdk.model.MyFavoriteInfo;

import java.util.List;

/** A page of the user's favourites, as the favourites server sends it. */
public class MyFavoritesListResult {
    private List<FavEntity> list;
    private boolean hasNextPage;

    public List<FavEntity> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /** One favourite: the message (JSON) it keeps, who sent it, from where and when it was kept. */
    public static class FavEntity {
        private String id;
        private String content;
        private MyFavoriteInfo contentInfo;
        private String sourceName;
        private String mip;
        private String favoriteTime;

        public String getId() {
            return id;
        }

        /** The favoured message as JSON. */
        public String getContent() {
            return content;
        }

        public MyFavoriteInfo getContentInfo() {
            return contentInfo;
        }

        /** The chat (group) the message came from. */
        public String getSourceName() {
            return sourceName;
        }

        /** The uid of the message's sender. */
        public String getMip() {
            return mip;
        }

        public String getFavoriteTime() {
            return favoriteTime;
        }
    }
}
