package com.huawei.hwmbiz.contact.api;

import com.huawei.hwmbiz.contact.CorporateContactSearchConstant;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoSearchResultModel;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONException;

/**
 * 企业通讯录相关操作
 *
 */

public interface CorporateContactInfoApi {

    /**
     * 根据手机号查询用户信息
     * @param mobile 查询的手机号
     * @return 用户信息
     */
    Observable<CorporateContactInfoModel> queryUserDetailByNumber(String mobile);

    /**
     * 根据手机号(支持单个/多个手机号)查询用户信息(精确匹配)
     *
     * @param mobile 查询的手机号
     * @return 用户信息可能有多条
     */
    Observable<List<CorporateContactInfoModel>> queryUserDetailsByNumber(String mobile);

    /**
     * 根据关键字及分页参数查询企业联系人
     * @param offset 对应HTTP请求参数offset
     * @param limit 对应HTTP请求参数limit
     * @param keyword 关键字
     * @return 租户下用户信息
     */
    Observable<CorporateContactInfoSearchResultModel> queryUserDetail(int offset, int limit, String keyword);

    /**
     * 根据关键字及分页参数查询企业联系人
     *
     * @param offset    对应HTTP请求参数offset
     * @param limit     对应HTTP请求参数limit
     * @param keyword   关键字
     * @param source    对应HTTP请求参数source
     * @param isPrecise 对应HTTP请求参数isPrecise
     * @param scope     搜索范围
     * @return 租户下用户信息
     */
    Observable<CorporateContactInfoSearchResultModel> queryUserDetail(int offset, int limit, String keyword, String source, boolean isPrecise, CorporateContactSearchConstant.CorporateContactSearchScope scope);

    /**
     * 根据关键字查询企业联系人
     *
     * @param keyword 关键字
     * @return 租户下用户信息
     */
    Observable<CorporateContactInfoSearchResultModel> queryUserDetail(String keyword);

    /**
     * 获取当前用户信息(个人信息：自己,个人头像：自己)
     * @return 当前用户信息
     */
    Observable<CorporateContactInfoModel> downloadMyInfo();

    /**
     * 同步个人名片信息
     * @param nameInfo 姓名
     * @return 成功与否
     */
    Observable<Boolean> uploadName(String nameInfo);

    /**
     * 同步个人名片信息
     * @param mobileInfo 移动电话
     * @return 结果
     */
    Observable<Boolean> uploadMobile(String mobileInfo);

    /**
     * 同步个人名片信息
     * @param signatureInfo 签名
     * @return 结果
     */
    Observable<Boolean> uploadSignature(String signatureInfo);

    /**
     * 分享名片时(如：会控中)根据第三方账号获取用户信息
     * @param thirdAccount 第三方账号
     * @return 第三方信息
     */
    Observable<CorporateContactInfoModel> queryUserDetailByThirdAccount(String thirdAccount);

    /**
     * 根据一个或多个userId来获取用户信息
     *
     * @param userId userId数组
     * @return 多个用户信息
     */
    Observable<List<CorporateContactInfoModel>> downloadUserDetailList(List<String> userId) throws JSONException;

    /**
     * 根据单个userId来获取用户信息
     *
     * @param userId userId
     * @return 单个用户信息
     */
    Observable<CorporateContactInfoModel> downloadUserDetail(String userId);

}
