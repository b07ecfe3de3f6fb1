/*
 * Holds one page of a list response: the items, the total count, the page count and an extra
 * string from the server. Nothing here checks that list agrees with total or pages, and list stays
 * null until setList is called.
 */
package com.ixtetia.oolagongyi.networks;

import java.util.List;

/**
 * A page of a list, as the server puts it in ResultData's info:
 * {"list":[…],"total":N,"pages":N,"param":"…"}.
 */
public class ResultList<T> {

    private List<T> list;
    private int total;
    private int pages;
    private String param;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
