/*
 * Declares the local store of groups and their members. A group is added, listed, looked up or
 * deleted by group id; members are added as a list and removed singly by group id and account, or
 * all at once. Every call returns an RxJava Observable.
 */
package com.huawei.hwmbiz.contact.db;

import com.huawei.hwmbiz.contact.cache.model.GroupInfoDaoModel;
import com.huawei.hwmbiz.contact.cache.model.GroupMemberDaoModel;
import io.reactivex.Observable;
import java.util.List;

/**
 * Groups and their members kept in the private database.
 */
public interface GroupInfoDB {
    Observable<Boolean> addGroupInfo(GroupInfoDaoModel groupInfoDaoModel);

    Observable<List<GroupInfoDaoModel>> queryAllGroupInfo();

    Observable<List<GroupInfoDaoModel>> queryGroupInfo(String groupId);

    Observable<Boolean> deleteGroupInfo(String groupId);

    Observable<Boolean> addGroupMemberList(List<GroupMemberDaoModel> groupMemberDaoModelList);

    Observable<Boolean> deleteGroupMember(String groupId, String account);

    Observable<Boolean> deleteAllGroupMember(String groupId);

    Observable<List<GroupMemberDaoModel>> queryGroupMember(String groupId);
}
