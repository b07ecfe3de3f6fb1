package com.ixtetia.oolagongyi.dynamic.detail.comment.more;

public final class CommentMoreListener extends DynamicCommentMoreContract.ActivityPresenter {
    @Override
    public void setLoadingState(boolean needLoading, int status) {
        // Forwards the state to the screen while it is still attached.
        if (hasReference()) {
            getReference().setLoadingState(needLoading, status);
        }
    }
}
