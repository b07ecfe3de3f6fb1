/*
 * Mutable paging record with a page number, a page size, a total page count, a loaded-page count
 * and a has-more flag, each with a getter and a setter. The constructor sets four of these. The
 * loaded-page count starts at zero until setLoadedPages is called.
 */
package com.ixtetia.oolagongyi.event;

public class PageState {
    int totalPages;
    int pageNo;
    int pageSize;
    int loadedPages;
    /**
     * Kept apart from pageNo and totalPages, and no setter derives one value from another. For
     * example, setting pageNo to 5 with totalPages at 5 leaves hasMore unchanged, so callers must
     * keep these values consistent themselves.
     */
    boolean hasMore;
    public final static int STATE_IDLE = 0;
    public final static int STATE_DONE = 1;
    public final static int STATE_LOADING = 2;

    public PageState(int pageNo, int pageSize, int totalPages, boolean hasMore, int loadState) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.totalPages = totalPages;
        this.hasMore = hasMore;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getLoadedPages() {
        return loadedPages;
    }

    public int getPageNo() {
        return pageNo;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLoadedPages(int loadedPages) {
        this.loadedPages = loadedPages;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
