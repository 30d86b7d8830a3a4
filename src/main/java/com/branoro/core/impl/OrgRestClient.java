/*
 * Declares the contacts server's endpoints for Retrofit, each answering with an RxJava Observable
 * of the server's Result wrapper. Organization builds the implementation against the server URL
 * and adds the sign-in headers to every request. Methods that take a @HeaderMap carry the caller's
 * field selection, and the others send only query or form fields. Children, DetailAccess and
 * PhoneArea are the shapes the JSON replies are parsed into.
 */
package com.branoro.core.impl;

import com.drarezo.http.result.Result;
import com.branoro.model.ContactGroup;
import com.branoro.model.EmpExtInfo;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationUser;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The contacts (organisation) server's REST API. The "fields" header (OrgRequestHeaderBuilder)
 * says which fields of a person to send.
 */
public interface OrgRestClient {
    @GET("v5/user")
    Observable<Result<OrganizationUser>> getUser(@HeaderMap Map<String, String> fields, @Query("uid") String uid,
                                                 @Query("appkey") String appkey, @Query("deptId") String deptId);

    /**
     * The same reply as getUser, but keyed by employee id instead of uid.
     */
    @GET("v5/user/byEmpId")
    Observable<Result<OrganizationUser>> getUserByEmpId(@HeaderMap Map<String, String> fields, @Query("empId") String empId,
                                                        @Query("appkey") String appkey, @Query("deptId") String deptId);

    /**
     * Retrofit writes each array element as its own uids form field, so one request carries any
     * number of people.
     */
    @FormUrlEncoded
    @POST("v5/users")
    Observable<Result<List<OrganizationUser>>> getUsers(@HeaderMap Map<String, String> fields, @Field("uids") String[] uids);

    /**
     * limit and offset page the hits: limit 20 with offset 40 asks for the third page of twenty.
     */
    @GET("v5/user/search")
    Observable<Result<List<OrganizationUser>>> searchUser(@HeaderMap Map<String, String> fields, @Query("keyword") String keyword,
                                                          @Query("uid") String uid, @Query("limit") long limit, @Query("offset") long offset);

    /**
     * Unlike searchUser, this takes no fields header map.
     */
    @GET("v5/dept/search")
    Observable<Result<List<OrganizationDepart>>> searchDept(@Query("keyword") String keyword, @Query("limit") long limit,
                                                            @Query("offset") long offset);

    /** The departments from the root down to the department. */
    @GET("v5/dept/path")
    Observable<Result<List<OrganizationDepart>>> getDeptPath(@Query("deptId") String deptId);

    /** The sub-departments and (unless onlyDept) the people of the department; the root when no id. */
    @GET("v5/dept/children")
    Observable<Result<Children>> getChildren(@HeaderMap Map<String, String> fields, @Query("deptId") String deptId,
                                             @Query("onlyDept") boolean onlyDept);

    /**
     * The fields header map picks which details of the group members are sent.
     */
    @GET("v5/contacts/groups")
    Observable<Result<List<ContactGroup>>> listContactsGroup(@HeaderMap Map<String, String> fields);

    /**
     * Same path as listContactsGroup, but sent without a fields header map.
     */
    @GET("v5/contacts/groups")
    Observable<Result<List<ContactGroup>>> getListContactsGroupByEmpId();

    /**
     * The reply is a raw Result with no typed data, so callers can only check whether it
     * succeeded.
     */
    @FormUrlEncoded
    @POST("v5/contacts/group/add")
    Observable<Result> addGroup(@Field("appKey") String appKey, @Field("uid") String uid, @Field("name") String name);

    /**
     * groupId is boxed, and Retrofit leaves a null out of the form.
     */
    @FormUrlEncoded
    @POST("v5/contacts/group/remove")
    Observable<Result> removeGroup(@Field("appKey") String appKey, @Field("groupId") Integer groupId);

    /**
     * A contact is named by uid plus app key and placed in the group groupId.
     */
    @FormUrlEncoded
    @POST("v5/contacts/add")
    Observable<Result> addContact(@Field("appKey") String appKey, @Field("uid") String uid, @Field("contactUid") String contactUid,
                                  @Field("contactAppKey") String contactAppKey, @Field("groupId") Integer groupId);

    /**
     * No group is sent: the contact is removed by its uid and app key alone.
     */
    @FormUrlEncoded
    @POST("v5/contacts/remove")
    Observable<Result> removeContact(@Field("appKey") String appKey, @Field("uid") String uid, @Field("contactUid") String contactUid,
                                     @Field("contactAppKey") String contactAppKey);

    /**
     * Uses the field name appKey, unlike the lowercase appkey of getUser.
     */
    @GET("v5/user/ext")
    Observable<Result<EmpExtInfo>> getPersonalExtInfoObservable(@Query("appKey") String appKey, @Query("uid") String uid);

    /**
     * Sets the signature of the person named by appKey and uid.
     */
    @FormUrlEncoded
    @POST("v5/user/ext/sign")
    Observable<Result> updateSign(@Field("appKey") String appKey, @Field("uid") String uid, @Field("sign") String sign);

    /** Whose details the user may see (the list is kept as JSON by the app). */
    @GET("v5/access/list")
    Observable<Result<List<String>>> getUserAccessList();

    /**
     * locale and empId go as query fields; the reply says what the user may see of that person.
     */
    @GET("v5/access/detail")
    Observable<Result<DetailAccess>> checkUserDetailAccess(@Query("locale") String locale, @Query("empId") String empId);

    /** What a department holds. */
    class Children {
        /**
         * Either list may be null in a reply, so Organization checks both before use.
         */
        public List<OrganizationDepart> depts;
        public List<OrganizationUser> users;
    }

    /** What the user may see of a person's details. */
    class DetailAccess {
        /**
         * Only parsing the reply fills this, since there is no setter, and it is null when the
         * reply lacks it.
         */
        private PhoneArea phoneArea;

        public PhoneArea getPhoneArea() {
            return phoneArea;
        }
    }

    /** Where a mobile number is registered. */
    class PhoneArea {
        /**
         * Either one is null when the reply leaves it out.
         */
        private String province;
        private String city;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
}
