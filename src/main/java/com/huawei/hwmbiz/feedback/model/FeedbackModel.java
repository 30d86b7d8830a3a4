/*
 * Carries one feedback from the screen to the sender. The fields start as empty strings, and the
 * opt getters turn a null description or image list into an empty one so callers need no null
 * checks.
 */
package com.huawei.hwmbiz.feedback.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A feedback to send: keyword (its scene), the user's description and the full text, images,
 * phone, whether logs go with it and whether it is anonymous.
 */
public class FeedbackModel {
    private String keyword = "";

    private String userDesc = "";

    private String feedbackDesc = "";

    private List<String> imagesPath;

    private String phone = "";

    private boolean needUploadLog;

    private boolean anonymous;

    /**
     * Keyword and both descriptions stay empty; only the log flag is chosen.
     */
    public FeedbackModel(boolean needUploadLog) {
        this.needUploadLog = needUploadLog;
    }

    public FeedbackModel(String keyword, String userDesc, boolean needUploadLog) {
        this.keyword = keyword;
        this.userDesc = userDesc;
        // The full text starts equal to the user's own description; setFeedbackDesc can replace it
        // later while optUserDesc still returns the original.
        this.feedbackDesc = userDesc;
        this.needUploadLog = needUploadLog;
    }

    public String getKeyword() {
        return keyword;
    }

    public String optUserDesc() {
        return userDesc == null ? "" : userDesc;
    }

    public String getFeedbackDesc() {
        return feedbackDesc;
    }

    public void setFeedbackDesc(String feedbackDesc) {
        this.feedbackDesc = feedbackDesc;
    }

    public List<String> optImagesPath() {
        // On null, each call returns a new empty list, so adding to that list does not store
        // images in the model.
        return imagesPath == null ? new ArrayList<>() : imagesPath;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isNeedUploadLog() {
        return needUploadLog;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    @Override
    public String toString() {
        // Logs only the number of images, not their paths, and leaves out the descriptions and the
        // phone.
        return "FeedbackModel{keyword=" + keyword + ", images=" + optImagesPath().size() + ", needUploadLog="
                + needUploadLog + ", anonymous=" + anonymous + "}";
    }
}
