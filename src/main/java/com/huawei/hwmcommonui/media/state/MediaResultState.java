package com.huawei.hwmcommonui.media.state;

import com.huawei.hwmcommonui.media.model.MediaRetriever;

import java.util.List;

/**
 * EventBus event with the media the user chose in the picker.
 */
public class MediaResultState {
    private final List<MediaRetriever.Item> medias;

    public MediaResultState(List<MediaRetriever.Item> medias) {
        this.medias = medias;
    }

    public List<MediaRetriever.Item> getMedias() {
        return medias;
    }
}
