/*
 * Declares Retrofit endpoints that load an ArticleDetail for an article or a commonweal progress
 * entry, and that page through articles, each as an Observable that sends its request on
 * subscription.
 */
package com.ixtetia.oolagongyi.networks.api;

import androidx.annotation.NonNull;

import com.ixtetia.oolagongyi.comm.beans.ArticleDetail;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Primitive ints are always encoded, so getArticleList with page 1 and size 10 posts
 * pageNum=1&pageSize=10, and getArticleDetail posts id as a form field.
 */
public interface ArticleApi {

    /**
     * 获取文章详情
     *
     * @param articleId
     * @return
     */
    @FormUrlEncoded
    @POST("wx/article/detail")
    Observable<ResultData<ArticleDetail>> getArticleDetail(@Field("id") @NonNull int articleId);

    /**
     * The id fills the {id} path segment instead of a form field, so id 42 requests
     * wx/commonweal/progress/detail/42.
     */
    @GET("wx/commonweal/progress/detail/{id}")
    Observable<ResultData<ArticleDetail>> getCommonwealProgressDetail(@Path("id") @NonNull int id);

    /**
     * 分页获取文章列表
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("wx/article/list")
    Observable<ResultData<ResultList<ArticleDetail>>> getArticleList(@Field("pageNum") @NonNull int pageNum, @Field("pageSize") @NonNull int pageSize);

}
