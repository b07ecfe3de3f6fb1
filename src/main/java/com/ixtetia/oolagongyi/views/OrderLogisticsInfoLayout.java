/*
 * Shows an order's logistics progress as a fixed four-step list under a tappable header that
 * collapses and expands the list with a height animation. onFinishInflate seeds the four steps.
 * Each bindLogistics call fills their times from the server entries, replaces the adapter and,
 * after a 300 ms delay, records the list's full height and animates the list shut. Taps on the
 * header text or arrow flip the expanded flag and run the same animation the other way.
 * recyclerHeight, expanded and the step list are shared by these paths, so a height must be
 * captured before any animation or it runs from 0 to 0.
 */
package com.ixtetia.oolagongyi.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LogisticsParent;
import com.ixtetia.oolagongyi.order.detail.adapter.OrderLogisticsInfoAdapter;
import com.ixtetia.oolagongyi.upload.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息
 *
 */
public class OrderLogisticsInfoLayout extends FrameLayout {

    /**
     * Full expanded height of the list in pixels; stays 0 until a positive measured height is
     * captured, and both animation directions use it as their end point.
     */
    private int recyclerHeight;// 获得完整的高度
    /**
     * Starts true because the list is first laid out at full height; each bind sets it false and
     * each header tap flips it.
     */
    private boolean expanded = true;// 是否被展开
    private ValueAnimator animator;
    /**
     * Bound to the looper of the thread that constructs the view, so the delayed measurement runs
     * on that thread.
     */
    private Handler handler = new Handler();// 获取高度
    @BindView(R.id.rv_logistics)
    RecyclerView mRvLogistics;
    @BindView(R.id.tv_logistics)
    TextView mTvLogisticsTop;
    @BindView(R.id.iv_logistics_more)
    ImageView mIvLogisticsTop;
    @BindView(R.id.tv_logistics_number)
    TextView mTvLogisticsNumber;
    /**
     * The four fixed steps, index 0 to 3 for status 1 to 4; entries are updated in place, so times
     * from earlier binds persist unless overwritten.
     */
    private final List<LogisticsParent.LogisticsInfo> logisticsInfos = new ArrayList<>();
    /**
     * Replaced on every bind; updateStatusNames dereferences it, so that method must be called
     * after bindLogistics.
     */
    private OrderLogisticsInfoAdapter adapter;

    public OrderLogisticsInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_order_logistics_info, this);
        ButterKnife.bind(this);
    }

    /**
     * The number line shows a waiting placeholder whenever name is null, otherwise the provider
     * and number read from parent; name is used only for this null check.
     */
    public void bindLogistics(LogisticsParent parent, String name) {
        if (name == null) {
            mTvLogisticsNumber.setText("(等待快递公司反馈)");
        } else {
            mTvLogisticsNumber.setText(parent.getLogisticsProvider() + " " + parent.getLogisticsNo());
        }


        List<LogisticsParent.LogisticsInfo> beans = parent.getLogisticsInfoList();
        if (beans != null) {
            // Compared with the four seeded steps: exactly four entries gives the
            // received-at-service-point header, any other count gives the on-its-way header; a
            // null destination drops the bracketed place name.
            if (beans.size() == logisticsInfos.size()) {
                if (parent.getDestination() == null) {
                    mTvLogisticsTop.setText("回收服务点已收到您的回收物品");
                } else {
                    mTvLogisticsTop.setText("【" + parent.getDestination() + "】回收服务点已收到您的回收物品");
                }
            } else {
                if (parent.getDestination() == null) {
                    mTvLogisticsTop.setText("回收物品将送往回收服务点");
                } else {
                    mTvLogisticsTop.setText("回收物品将送往【" + parent.getDestination() + "】回收服务点");
                }
            }
            // Only reached for a non-null entry list; otherwise the header keeps its earlier
            // visibility, which is invisible until a bind brings entries.
            mTvLogisticsTop.setVisibility(View.VISIBLE);
            for (LogisticsParent.LogisticsInfo bean : beans) {
                // Status 2, 3 and 4 map to indexes 1, 2 and 3; any other status, including 1,
                // falls to index 0. For example an entry with status 3 writes its time into the
                // third step, and if two entries share a status the later one wins.
                int index = 0;
                switch (bean.getStatus()) {
                    case 2:
                        index = 1;
                        break;
                    case 3:
                        index = 2;
                        break;
                    case 4:
                        index = 3;
                        break;
                }
                logisticsInfos.get(index).setTime(bean.getTime());
            }
        }

        // A new adapter over the same step list is set on each bind, so the list redraws with the
        // updated times.
        adapter = new OrderLogisticsInfoAdapter(getContext(), logisticsInfos);
        mRvLogistics.setAdapter(adapter);

        // Delayed 300 ms so the list has been laid out and its measured height is its full height.
        // On a later bind the list may already be collapsed to 0; the earlier full height is then
        // kept. After that the list starts collapsed with the arrow down, animating from that
        // height to 0.
        handler.postDelayed(() -> {
            if (mRvLogistics.getMeasuredHeight() > 0) {
                recyclerHeight = mRvLogistics.getMeasuredHeight();
            }
            expanded = false;
            if (expanded) {
                mIvLogisticsTop.setImageResource(R.mipmap.icon_expand_up);
            } else {
                mIvLogisticsTop.setImageResource(R.mipmap.icon_expand_down);
            }
            animateRecycler(300);
        }, 300);
    }

    /**
     * 纠正快递状态显示
     */
    public void updateStatusNames() {
        // Renames the third and fourth steps in place and redraws; binds never reset names, so the
        // new names persist across later binds.
        logisticsInfos.get(2).setName("上门取件");
        logisticsInfos.get(3).setName("噢啦确认完成收件（完成回收）");
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.tv_logistics, R.id.iv_logistics_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_logistics:
            case R.id.iv_logistics_more:
                // A tap before the delayed measurement has run would otherwise animate to or from
                // 0, so the current measured height is taken here.
                if (recyclerHeight == 0) {
                    recyclerHeight = mRvLogistics.getMeasuredHeight();
                }
                expanded = !expanded;
                if (expanded) {
                    mIvLogisticsTop.setImageResource(R.mipmap.icon_expand_up);
                    // Only an expand is reported to the event tracker; collapses are not.
                    EventTracker.trackEventWithAttrs(getContext(), "page_order_detail", "click", "btn_logistics");
                } else {
                    mIvLogisticsTop.setImageResource(R.mipmap.icon_expand_down);
                }
                animateRecycler(300);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling a running animator also reaches onAnimationEnd, which re-enables the header
        // views.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Drops a pending delayed measurement. The handler stays usable for a later bind.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Kept invisible until a bind supplies entries and picks the header text.
        mTvLogisticsTop.setVisibility(INVISIBLE);
        // The order matters: bindLogistics addresses steps by index 0 to 3 and updateStatusNames
        // by indexes 2 and 3.
        logisticsInfos.add(new LogisticsParent.LogisticsInfo(1, "预约回收"));
        logisticsInfos.add(new LogisticsParent.LogisticsInfo(2, "安排物流"));
        logisticsInfos.add(new LogisticsParent.LogisticsInfo(3, "上门取件(完成回收)"));
        logisticsInfos.add(new LogisticsParent.LogisticsInfo(4, "回收服务点确认签收"));
        mRvLogistics.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    // 动画效果显示隐藏RecyclerView
    private void animateRecycler(int duration) {
        // Direction follows the flag the caller has already set: expanded grows from 0 to
        // recyclerHeight, collapsed shrinks from it to 0.
        if (expanded) {
            animator = ValueAnimator.ofFloat(0, recyclerHeight);
        } else {
            animator = ValueAnimator.ofFloat(recyclerHeight, 0);
        }
        animator.setDuration(duration);
        // Both header views are disabled while the animation runs, so taps during it are ignored
        // and the flag cannot flip mid-animation.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTvLogisticsTop.setEnabled(true);
                mIvLogisticsTop.setEnabled(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mTvLogisticsTop.setEnabled(false);
                mIvLogisticsTop.setEnabled(false);
            }
        });
        animator.addUpdateListener(animation -> {
            // Each frame writes the animated value, truncated to int, as the list's layout height;
            // for example 412.8 becomes 412.
            float value = (Float) animation.getAnimatedValue();
            setViewHeight(mRvLogistics, (int) value);
        });
        animator.start();
    }


    // 设置View的高度
    public static void setViewHeight(View view, int height) {
        // Mutates the existing layout params, so the view must already have them; requestLayout
        // makes the new height apply on the next layout pass.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.requestLayout();
    }
}
