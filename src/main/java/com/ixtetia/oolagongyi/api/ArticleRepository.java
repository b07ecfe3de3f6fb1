/*
 * Reads articles as observables: a paged list and single articles by id. All three methods use one
 * ArticleApi built in the constructor and wrap its call with ResultTransformer.transform.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.comm.beans.ArticleDetail;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.ArticleApi;

import io.reactivex.Observable;

public class ArticleRepository {

    private ArticleApi articleApi;

    public ArticleRepository() {
        articleApi = ApiClient.getInstance().createApiService(ArticleApi.class);
    }

    public Observable<ResultList<ArticleDetail>> getArticles(int page, int size) {
        // The explicit type witness fixes transform's result to ResultList<ArticleDetail> for the
        // paged call.
        return ResultTransformer.<ResultList<ArticleDetail>>transform(
                articleApi.getArticleList(page, size));
    }

    /**
     * This method and getArticle take the same kind of id and return ArticleDetail, but they call
     * different endpoints: getCommonwealProgressDetail here and getArticleDetail below.
     */
    public Observable<ArticleDetail> getArticleById(int id) {
        return ResultTransformer.transform(articleApi.getCommonwealProgressDetail(id));
    }

    public Observable<ArticleDetail> getArticle(int id) {
        return ResultTransformer.transform(articleApi.getArticleDetail(id));
    }
}
