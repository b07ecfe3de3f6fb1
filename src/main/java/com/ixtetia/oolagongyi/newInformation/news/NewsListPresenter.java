/*
 * Loads pages of articles from ArticleRepository and hands them to the view. Page 1 is also
 * written to a file cache and read back when a first-page request fails. isViewAlive is checked
 * before the request and again in every callback, since results arrive asynchronously and the view
 * may be gone by then. onDataLoaded gets a source flag, 0 for network data and 1 for cached data,
 * and the articles field holds whichever list was delivered last.
 */
package com.ixtetia.oolagongyi.newInformation.news;

import com.ixtetia.oolagongyi.api.ArticleRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.callback.ValueHolder;
import com.ixtetia.oolagongyi.comm.utils.ObjectFileUtils;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.newInformation.activity.ActivityContract;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯-----资讯列表获取数据
 */
public class NewsListPresenter extends ActivityContract.BasePresenter<ArticleDetail> {

    /**
     * Minimum gap between cache writes: 1000 * 60 * 30 = 1,800,000 ms.
     */
    private final long cacheExpireMillis;
    /**
     * Time of the last cache write. Because it starts at 0, the first successful page-1 load
     * always exceeds the gap and is cached.
     */
    private long lastLoadTime;
    List<ArticleDetail> articles;
    List<HotActivityBean> hotActivities;
    /**
     * File key used both to save and to read the cached first page.
     */
    public static final String CACHE_KEY="news_List";


    public NewsListPresenter() {
        this.cacheExpireMillis = 1000 * 60 * 30;//30分钟
    }

    @Override
    public void loadPage(int page, int pageSize) {

        if (isViewAlive()) {
            new ArticleRepository()
                    .getArticles(page,pageSize)
                    .subscribe(new ResultSubscriber<ResultList<ArticleDetail>>(getView().getSubscriber()) {
                        @Override
                        protected void onSuccess(ResultList<ArticleDetail> data) {
                            if (isViewAlive()) {
                                articles = null;
                                // A null result is reported to the view as error code 0 with an
                                // empty message.
                                if (data != null) {

                                    articles = data.getList();
                                    getView().onDataLoaded(articles, 0);
                                    long now = System.currentTimeMillis();
                                    // Caching happens only for page 1 and only once the gap has
                                    // passed. A page-1 load 10 minutes after a write just delivers
                                    // its data, while one 31 minutes after writes again and moves
                                    // lastLoadTime forward.
                                    boolean needCache = (now - lastLoadTime) >= cacheExpireMillis;
                                    if (needCache && page == 1) {
                                        lastLoadTime = now;
                                        saveToCache(needCache, articles, CACHE_KEY);
                                    }

                                } else {
                                    getView().onLoadError(0, "");
                                }
                            }
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            if (isViewAlive()) {
                                if (page == 1) {
                                    // 首页请求失败时读取本地缓存
                                    RxUtils.requestData(new ValueHolder<List<ArticleDetail>>() {
                                        @Override
                                        public void clear() {
                                            if (isViewAlive()) {
                                                getView().onLoadError(code, msg);
                                            }
                                        }

                                        @Override
                                        public List<ArticleDetail> getValue() {
                                            articles =(List<ArticleDetail>) ObjectFileUtils.readObject(CACHE_KEY);
                                            return articles;
                                        }

                                        @Override
                                        public void setValue(List<ArticleDetail> data) {
                                            if (isViewAlive()) {
                                                getView().onDataLoaded(data, 1);
                                            }
                                        }
                                            }, getView().getSubscriber());
                                } else {
                                    // Later pages have no cache, so their failures go straight to
                                    // the view as errors.
                                    getView().onLoadError(code, msg);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onStart() {


    }



    /**
     * The write runs through RxUtils with the view's subscriber. The object must be Serializable
     * or the cast throws ClassCastException.
     */
    private void saveToCache( boolean needCache, Object o, String key) {
        if (needCache) {
            RxUtils.runAction(() -> ObjectFileUtils.saveObject((Serializable) o, key), getView().getSubscriber());
        }
    }

    @Override
    public Destroyable getModel() {
        return null;
    }

    @Override
    public void markRead(int id) {

    }
}
