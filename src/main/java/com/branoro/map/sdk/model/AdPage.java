package com.branoro.map.sdk.model;

import java.util.List;

/**
 * The banner page of the workbench: advertisements, each with its pictures or videos.
 */
public class AdPage {
    private List<Advertisement> adList;

    public List<Advertisement> getAdList() {
        return adList;
    }

    public static class Advertisement {
        private String title;
        private String url;
        private List<Media> medias;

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
        private String type;

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }
    }
}
