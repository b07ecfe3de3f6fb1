/*
 * Base class for MVP activities that first offers the back key to BackPressHelper. The standard
 * back behaviour, usually finishing, runs only when the helper reports that it did not consume the
 * press.
 */
package com.ixtetia.oolagongyi.main.recycle.Activity;

import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.main.recycle.helper.BackPressHelper;

public abstract class BackActivity<P extends BasePresenter> extends BaseMvpActivity<P> {

    /**
     * 按返回键后不一定是finish<br>
     * 先交给 {@link BackPressHelper} 处理，未被消费时才走标准的{@link android.app.Activity#onBackPressed()}
     */
    @Override
    public void onBackPressed() {
        if (!BackPressHelper.consumeBackPress(this)) {
            super.onBackPressed();
        }
    }
}
