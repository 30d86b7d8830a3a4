/*
 * Cuts the participant list into consecutive pages of up to four gallery tiles, keeping the list's
 * order, and numbers each page by its position.
 */
package com.huawei.hwmconf.presentation.mapper;

import com.huawei.hwmconf.presentation.model.ConfAttendeeEntity;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmconf.presentation.model.ParticipantModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the participants into gallery pages of four tiles, numbered from 0.
 */
public class GalleryVideoPagerEntityMapper {
    public static final int PAGE_SIZE = 4;

    /**
     * Null gives null, not an empty list, while an empty list gives no pages.
     */
    public List<GalleryVideoPagerEntity> transform(List<ParticipantModel> participants) {
        if (participants == null) {
            return null;
        }
        List<GalleryVideoPagerEntity> pages = new ArrayList<>();
        // Start indexes step 0, 4, 8 and so on. With 10 participants the pages hold 4, 4 and 2
        // tiles and are numbered 0, 1 and 2.
        for (int start = 0; start < participants.size(); start += PAGE_SIZE) {
            List<ConfAttendeeEntity> tiles = new ArrayList<>();
            // min keeps the last slice inside the list, so the final page may be short.
            for (ParticipantModel participant : participants.subList(start,
                    Math.min(start + PAGE_SIZE, participants.size()))) {
                tiles.add(new ConfAttendeeEntity(participant));
            }
            pages.add(new GalleryVideoPagerEntity(start / PAGE_SIZE, tiles));
        }
        return pages;
    }
}
