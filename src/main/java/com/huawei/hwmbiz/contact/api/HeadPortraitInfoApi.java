package com.huawei.hwmbiz.contact.api;

import com.huawei.hwmbiz.contact.HeadPortraitSize;
import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import io.reactivex.Observable;
import java.util.List;

/**
 * Head portraits of users: downloaded from and uploaded to the directory server, kept as files.
 */
public interface HeadPortraitInfoApi {
    Observable<Integer> uploadHeadPortrait(String path);

    Observable<HeadPortraitInfoModel> downloadHeadPortrait(String uuid);

    Observable<HeadPortraitInfoModel> downloadHeadPortrait(String uuid, HeadPortraitSize size);

    Observable<HeadPortraitInfoModel> getHeadportrait(String uuid);

    Observable<List<HeadPortraitInfoModel>> getAllHeadportrait();

    Observable<String> getAvatarPath(String uuid);
}
