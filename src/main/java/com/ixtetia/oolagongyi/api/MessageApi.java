/*
 * Serves message-centre requests as Observables over one MessageApi service proxy created with
 * each instance: the categories, all messages of a type, or one page of them. Each response goes
 * through ResultTransformer.transform.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.comm.beans.CategoryList;
import com.ixtetia.oolagongyi.comm.beans.Message;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultTransformer;

import java.util.ArrayList;

import io.reactivex.Observable;

public class MessageApi {
    private com.ixtetia.oolagongyi.networks.api.MessageApi messageService = ApiClient.getInstance().createApiService(
            com.ixtetia.oolagongyi.networks.api.MessageApi.class);

    public Observable<ArrayList<CategoryList>> fetchCategories() {
        return ResultTransformer.transform(messageService.getCategoryList());
    }

    public Observable<ArrayList<Message>> fetchMessages(int type) {
        return ResultTransformer.transform(messageService.getUserMessages(type));
    }

    public Observable<ResultList<Message>> fetchMessagePage(int pageNum, int pageSize, int type){
        // The page number goes before the page size here, the reverse of the ProjectApi paging
        // calls in IndexApi.
        return ResultTransformer.transform(messageService.getUserMessagePagination(pageNum, pageSize, type));
    }
}
