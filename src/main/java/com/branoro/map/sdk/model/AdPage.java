package com.branoro.map.sdk.model;

import java.util.List;

/**
 * The banner page of the workbench: whether banners show at all (null: unsaid), the advertisements,
 * each with its pictures or videos and the time it runs.
 */
public class AdPage {
    private Boolean adDisplay;
    private List<Advertisement> adList;

    public Boolean isAdDisplay() {
        return adDisplay;
    }

    public List<Advertisement> getAdList() {
        return adList;
    }

    public static class Advertisement {
        private String title;
        private String url;
        private List<Media> medias;
        /** Epoch milliseconds, as text. */
        private String startTime;
        private String endTime;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public List<Media> getMedias() {
            return medias;
        }
    }

    public static class Media {
        private String url;
        /** The page a tap on the media opens. */
        private String link;
        private int type;

        public String getLink() {
            return link;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }
    }
}
