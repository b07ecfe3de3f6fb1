/*
 * Shows the projects an order's recycling beans can be donated to, with a bean-count message above
 * a vertical list. bindProjects sets the message, refills a shared project list and creates the
 * adapter once, later only refreshing it. Item taps and support-button taps go to a registered
 * listener. A support tap also opens a bottom-sheet dialog whose confirmation reports the chosen
 * project back through the same listener.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProject;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration;
import com.ixtetia.oolagongyi.dialogs.SupportProjectNewDialogFragment;
import com.ixtetia.oolagongyi.order.detail.adapter.OrderRecommendProjectAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderRecommendProjectLayout extends ConstraintLayout {

    /**
     * Only this type value makes setSecondMoreTip show the extra-bean line.
     */
    public static final int TYPE_SECOND = 2;

    @BindView(R.id.rv_recommend)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_bean_tip)
    TextView mTvBeanTip;
    @BindView(R.id.tv_bean_num)
    TextView mTvBeanNum;
    @BindView(R.id.tv_bean_exchange_tip)
    TextView mTvBeanExchangeTip;
    @BindView(R.id.second_more)
    TextView secondMore;

    private OrderRecommendProjectAdapter adapter;
    private ProjectListener listener;
    /**
     * Saved on each bind so the support dialog shows the latest count.
     */
    private int beanCount;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place instead of being
     * replaced.
     */
    private List<RecycleSupportProject> projects = new ArrayList<>();
    /**
     * Created on first use and reused for later support taps.
     */
    private SupportProjectNewDialogFragment dialogFragment;

    public OrderRecommendProjectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_order_recommend_project, this);
        ButterKnife.bind(this);
    }

    public void bindProjects(boolean isSuccess, boolean showSupport, int beanCount,
        List<RecycleSupportProject> list) {
        this.beanCount = beanCount;
        // isSuccess takes precedence; showSupport only chooses between the other two messages when
        // isSuccess is false.
        if (isSuccess) {
            mTvBeanTip.setText("已成功");
            mTvBeanNum.setText("将预捐" + beanCount + "噢啦豆到此项目");
        } else if (!showSupport) {
            mTvBeanTip.setText("回收成功后所获的");
            mTvBeanNum.setText(beanCount + "噢啦豆将指定捐赠到此项目");
        } else {
            mTvBeanTip.setText("回收成功后所获的");
            mTvBeanNum.setText(beanCount + "噢啦豆可指定捐赠项目");
        }

        projects.clear();
        // A null list leaves the project list empty.
        if (list != null) {
            projects.addAll(list);
        }

        // Listeners are attached only on the first bind; later binds only change the
        // support-button flag and refresh.
        if (adapter == null) {
            adapter = new OrderRecommendProjectAdapter(getContext(), projects);
            adapter.setShowSupportBtn(showSupport);
            // Projects are read by position at tap time, so the contents from the latest bind are
            // used.
            adapter.setOnItemChildClickListener((view, holder, position) -> {
                if (view.getId() == R.id.tv_support) {
                    showSupportDialog(projects.get(position));
                    if (listener != null) {
                        listener.onSupportClicked();
                    }
                }
            });
            adapter.setOnItemClickListener((view, holder, position) ->{
                RecycleSupportProject project = projects.get(position);
                if (listener != null) {
                    listener.onProjectClick(project);
                }
            });
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setShowSupportBtn(showSupport);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // One-column spacing decoration with a 20 dp gap converted to pixels; onFinishInflate runs
        // once, so the decoration is added only once.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(
            new GridSpacingItemDecoration(1, ResourceUtils.dp2px(20.0F), false));
    }

    public void setOnSupportProjectListener(ProjectListener listener) {
        this.listener = listener;
    }

    private void showSupportDialog(RecycleSupportProject project) {
        if (dialogFragment == null) {
            dialogFragment = (SupportProjectNewDialogFragment) BaseBottomSheetDialogFragment
                    .createFragment(SupportProjectNewDialogFragment.class);
        }
        if (project != null) {
            // The confirmation callback is registered only for a non-null project; it reports that
            // project to the listener if one is set.
            dialogFragment.setOnSupportProjectListener(() -> {
                if (listener != null) {
                    listener.onSupportSelected(project);
                }
            });
        }
        // The view's context must be an AppCompatActivity, or this cast throws.
        dialogFragment.showWithProject((AppCompatActivity) getContext(), "回收成功后所获的",
                beanCount + "噢啦豆将指定捐赠到此项目", project);
    }


    /**
     * Any type other than TYPE_SECOND hides the line; for example type 2 with 30 shows the text
     * with 30 inserted as the bean count.
     */
    public void setSecondMoreTip(int type, int secondMoreTip) {
        if (type == TYPE_SECOND) {
            secondMore.setText("回收物品寄件成功将额外获得" + secondMoreTip + "噢啦豆");
            secondMore.setVisibility(VISIBLE);
        } else {
            secondMore.setVisibility(GONE);
        }
    }

    /**
     * Implemented by the host: onProjectClick for an item tap, onSupportClicked right after a
     * support tap opens the dialog, and onSupportSelected when the dialog confirms a project.
     */
    public interface ProjectListener {

        void onProjectClick(RecycleSupportProject project);

        void onSupportSelected(RecycleSupportProject project);

        void onSupportClicked();
    }
}
