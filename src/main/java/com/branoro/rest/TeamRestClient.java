package com.branoro.rest;

import com.branoro.rest.result.CreateTeamResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The team-work (task tracking) server. */
public interface TeamRestClient {
    /** Opens team work for a group: the board's info and its members as JSON. */
    @FormUrlEncoded
    @POST("v5/team/create")
    Call<CreateTeamResult> createTeam(@Field("taskmngInfo") String taskmngInfo, @Field("usersInfo") String usersInfo,
                                      @Field("sid") String sid, @Field("accessToken") String accessToken);
}
