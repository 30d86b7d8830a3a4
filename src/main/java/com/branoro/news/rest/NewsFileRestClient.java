package com.branoro.news.rest;

import com.branoro.news.rest.result.TransFileResult;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The file service (news_file_trans_url) that turns an attachment into page pictures. */
public interface NewsFileRestClient {
    @GET("mas-api/restful/fileTrans")
    Observable<TransFileResult> getFileTransUrl(@Query("accessToken") String accessToken, @Query("fileName") String fileName, @Query("fileId") String fileId);
}
