package com.huawei.hwmbiz.contact.db;

import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import io.reactivex.Observable;
import java.util.List;

/**
 * Where the head portrait files of users are, kept in the private database.
 */
public interface HeadPortraitInfoDB {
    Observable<Boolean> saveHeadPortraitInfo(HeadPortraitInfoModel headPortraitInfoModel);

    Observable<Integer> deleteHeadPortraitInfo(String account);

    Observable<Integer> deleteAllHeadPortraitInfo();

    Observable<HeadPortraitInfoModel> queryHeadPortraitInfo(String account);

    Observable<List<HeadPortraitInfoModel>> queryAllHeadPortraitInfo();
}
