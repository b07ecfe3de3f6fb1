package com.ixtetia.oolagongyi.dynamic.detail.comment.more;

public final class CommentMoreListener extends DynamicCommentMoreContract.ActivityPresenter {
    @Override
    public void setLoadingState(boolean needLoading, int status) {
        hideLoading();
    }
}
