/*
 * Connects a MainNewMineFragment to the views of its inflated layout. The constructor looks up
 * each view by id, stores most of them in the fragment's fields, and sends clicks on nine of them
 * to the fragment's single onClick(View); unbind later undoes all of it. The constructor must run
 * before unbind, and unbind clears the stored target, so a second unbind throws
 * IllegalStateException. Views that carry a click listener are also kept in this class's own
 * fields, because three of them have no fragment field through which the listener could later be
 * removed.
 */
package com.ixtetia.oolagongyi.main.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.ui.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainNewMineFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null here means the bindings have already been
     * cleared.
     */
    private MainNewMineFragment target;

    /**
     * Each view that received a click listener, held so unbind can detach it; footprintView,
     * loveRecordView and helpView are bound for clicks only and have no matching fragment field.
     */
    private View headerView;
    private View loveRecordView;
    private View userNameView;
    private View msgCenterView;
    private View olaBaseView;
    private View signInView;
    private View totalNumView;
    private View footprintView;
    private View helpView;

    @UiThread
    public MainNewMineFragment_ViewBinding(final MainNewMineFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id, putting the quoted
        // description in the message, so a layout that drops any of these ids fails here instead
        // of leaving a null field.
        view = Utils.findRequiredView(source, R.id.iv_header, "field 'mIvHeader' and method 'onClick'");
        // The view already found is only cast to the expected type here; the id is passed again
        // just for the error text if the cast fails.
        target.mIvHeader = Utils.findRequiredViewAsType(view, R.id.iv_header, "field 'mIvHeader'", CircleImageView.class);
        headerView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // acts once; every listener here forwards to the same onClick, which has to tell the views
        // apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'mTvUserName' and method 'onClick'");
        target.mTvUserName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'mTvUserName'", TextView.class);
        userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Display-only views are bound straight from source with no listener, so unbind has no
        // listener to remove for them.
        target.mTvTotalBeans = Utils.findRequiredViewAsType(source, R.id.tv_total_beans, "field 'mTvTotalBeans'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_msg_center, "field 'mTvMsgCenter' and method 'onClick'");
        target.mTvMsgCenter = Utils.findRequiredViewAsType(view, R.id.tv_msg_center, "field 'mTvMsgCenter'", TextView.class);
        msgCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvSupportNum = Utils.findRequiredViewAsType(source, R.id.tv_support_num, "field 'mTvSupportNum'", TextView.class);
        target.mTvBindPhoneMsg = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_msg, "field 'mTvBindPhoneMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_ola_base, "field 'mTvOlaBase' and method 'onClick'");
        target.mTvOlaBase = Utils.findRequiredViewAsType(view, R.id.tv_ola_base, "field 'mTvOlaBase'", TextView.class);
        olaBaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'mTvDaySignIn' and method 'onClick'");
        target.mTvDaySignIn = Utils.findRequiredViewAsType(view, R.id.tv_sign_in, "field 'mTvDaySignIn'", TextView.class);
        signInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'version'", TextView.class);
        // The red-dot markers are bound as plain View, so no type check is made on them.
        target.mViewBaseRedPoint = Utils.findRequiredView(source, R.id.v_ola_base_msg, "field 'mViewBaseRedPoint'");
        target.mViewDaySignRedPoint = Utils.findRequiredView(source, R.id.v_ola_day_sign, "field 'mViewDaySignRedPoint'");
        target.mTvMsgRedPoint = Utils.findRequiredViewAsType(source, R.id.tv_red_point, "field 'mTvMsgRedPoint'", TextView.class);
        target.mTvRecycleNum = Utils.findRequiredViewAsType(source, R.id.tv_recycle_num, "field 'mTvRecycleNum'", TextView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_totalnum, "field 'v_totalNum' and method 'onClick'");
        target.v_totalNum = Utils.findRequiredViewAsType(view, R.id.ll_totalnum, "field 'v_totalNum'", LinearLayout.class);
        totalNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound for its click alone: the view goes into footprintView and into no field of the
        // fragment.
        view = Utils.findRequiredView(source, R.id.rl_footprint, "method 'onClick'");
        footprintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_love_record, "method 'onClick'");
        loveRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_help, "method 'onClick'");
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target into a local and nulling the field first makes any repeated call fail at
        // the check below, instead of writing into a fragment whose bindings are already gone.
        MainNewMineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields lets the released view tree be collected while the
        // fragment object lives on.
        target.mIvHeader = null;
        target.mTvUserName = null;
        target.mTvTotalBeans = null;
        target.mTvMsgCenter = null;
        target.mTvSupportNum = null;
        target.mTvBindPhoneMsg = null;
        target.mTvOlaBase = null;
        target.mTvDaySignIn = null;
        target.version = null;
        target.mViewBaseRedPoint = null;
        target.mViewDaySignRedPoint = null;
        target.mTvMsgRedPoint = null;
        target.mTvRecycleNum = null;
        target.mSmartRefreshLayout = null;
        target.v_totalNum = null;

        // Each listener is removed before its reference is dropped, because the anonymous
        // listeners capture target and would otherwise keep the fragment reachable from these
        // views.
        headerView.setOnClickListener(null);
        headerView = null;
        userNameView.setOnClickListener(null);
        userNameView = null;
        msgCenterView.setOnClickListener(null);
        msgCenterView = null;
        olaBaseView.setOnClickListener(null);
        olaBaseView = null;
        signInView.setOnClickListener(null);
        signInView = null;
        totalNumView.setOnClickListener(null);
        totalNumView = null;
        footprintView.setOnClickListener(null);
        footprintView = null;
        loveRecordView.setOnClickListener(null);
        loveRecordView = null;
        helpView.setOnClickListener(null);
        helpView = null;
    }
}
