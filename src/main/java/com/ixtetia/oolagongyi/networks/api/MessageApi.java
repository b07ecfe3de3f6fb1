/*
 * Retrofit endpoints for user messages: the category list, all messages in one category, and the
 * same messages fetched page by page.
 */
package com.ixtetia.oolagongyi.networks.api;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.comm.beans.CategoryList;
import com.ixtetia.oolagongyi.comm.beans.Message;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageApi {

  /**
   * POST with no body and no form fields. It is not marked form-encoded, which Retrofit would
   * reject without at least one field.
   */
  @POST("wx/message/categoryList")
  io.reactivex.Observable<ResultData<ArrayList<CategoryList>>> getCategoryList();

  /**
   * 获取某个类型下的消息
   */
  @POST("wx/message/userMessage")
  @FormUrlEncoded
  io.reactivex.Observable<ResultData<ArrayList<Message>>> getUserMessages(@Field("categoryId") @Nullable int category);


  /**
   * Paged counterpart of getUserMessages: the category goes in the query string instead of a form
   * field, and the reply is a ResultList rather than a full list.
   */
  @GET("wx/message/userMessagePagination")
  io.reactivex.Observable<ResultData<ResultList<Message>>> getUserMessagePagination(@Query("categoryId") int category, @Query("pageNum") int currentPage, @Query("pageSize") int size);
}
