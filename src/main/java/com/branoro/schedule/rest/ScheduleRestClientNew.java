/*
 * Declares the schedule server's endpoints for Retrofit. The GET methods send their arguments as
 * query parameters, the POST methods send form bodies, and each answer is parsed into one of the
 * result classes. Most methods return an RxJava Flowable that issues the request when subscribed.
 * getUserCalendarList2 returns a Call for the same list request, to be run with execute() or
 * enqueue().
 */
package com.branoro.schedule.rest;

import com.branoro.schedule.rest.result.BaseResult;
import com.branoro.schedule.rest.result.CalendarInfoResult;
import com.branoro.schedule.rest.result.DeleteResult;
import com.branoro.schedule.rest.result.ScheduleResult;
import com.branoro.schedule.rest.result.UserCalendarResult;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The schedule server's REST API. A list covers the entries starting from starttime up to endtime (ms); type 1 asks for them grouped by day ("yyyy-MM-dd"). */
public interface ScheduleRestClientNew {
    @GET("calendar/list")
    Flowable<CalendarInfoResult> getUserCalendarList(@Query("userid") String userId, @Query("starttime") long startTime,
                                                     @Query("endtime") long endTime, @Query("type") int type);

    @GET("calendar/list")
    Call<CalendarInfoResult> getUserCalendarList2(@Query("userid") String userId, @Query("starttime") long startTime,
                                                  @Query("endtime") long endTime, @Query("type") int type);

    /**
     * page and size pick one slice of the user's entries.
     */
    @GET("calendar/all")
    Flowable<ScheduleResult> getUserAllCalendars(@Query("userid") String userId, @Query("page") int page, @Query("size") int size);

    @GET("calendar/get")
    Flowable<UserCalendarResult> getUserCalendar(@Query("ucalendarid") int ucalendarid);

    @FormUrlEncoded
    @POST("calendar/delete")
    Flowable<DeleteResult> deleteUserCalendar(@Field("ucalendarid") int ucalendarid);

    /**
     * Every map entry becomes one form field. Retrofit rejects a null key or value with an
     * exception, so each entry must be filled.
     */
    @FormUrlEncoded
    @POST("calendar/add")
    Flowable<BaseResult> addUserCalendar(@FieldMap Map<String, String> form);

    @FormUrlEncoded
    @POST("calendar/update")
    Flowable<BaseResult> updateUserCalendar(@FieldMap Map<String, String> form);
}
