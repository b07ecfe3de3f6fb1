/*
 * Bottom sheet listing tasks in a vertical RecyclerView. showTaskList serializes the list into the
 * arguments. setupData copies it into taskList, creates the adapter once over that same list and
 * attaches it. setupViews wires the close view and the item child clicks, which pass the task at
 * the clicked position to OnTaskClickListener. Those clicks are only wired if the adapter already
 * exists when setupViews runs. updateTasks replaces the shown tasks in place and closes the sheet
 * once none remain.
 */
package com.ixtetia.oolagongyi.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.adapter.OolaBaseTaskAdapter;
import com.ixtetia.oolagongyi.comm.beans.OolaTask;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.view.DebouncedItemClickListener;
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OolaBaseTaskListDialogFragment extends BaseBottomSheetDialogFragment {


    private RecyclerView recyclerView;
    private ImageView topBgImage;

    private OolaBaseTaskAdapter adapter;
    /**
     * The adapter is built over this very instance, so the code changes it only through clear and
     * addAll and never reassigns it.
     */
    private List<OolaTask> taskList = new ArrayList<>();
    /**
     * Bundle key shared by showTaskList and setupData.
     */
    public final String taskListKey = "KEY_TASK_LIST";

    private OnTaskClickListener taskClickListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_oola_base_bottom;
    }

    @Override
    protected void bindViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, ResourceUtils.dpToPx(10.0F), true));
        topBgImage = rootView.findViewById(R.id.iv_top_bg);

        // Header height keeps a 228:1125 proportion of the screen width; e.g. 1080 px gives
        // 218.88, truncated to 218 px.
        topBgImage.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth() * 228f/1125f);
    }

    @Override
    protected void setupViews() {
        // The v_delete view acts as the close button.
        rootView.findViewById(R.id.v_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        if(null != adapter) {
           adapter.setOnItemChildClickListener(new DebouncedItemClickListener() {
               @Override
               protected void onDebouncedItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                   // The position indexes taskList, the same list the adapter displays.
                   if(null != taskClickListener)
                       taskClickListener.onTaskClick(taskList.get(position));
               }
           });
        }
    }

    @Override
    protected void setupData() {
        List<OolaTask> oolaTasks = null;
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable(taskListKey);
            // The stored value is cast unchecked to a task list; when it is absent, the sheet
            // starts empty.
            oolaTasks = (List<OolaTask>) serializable;
        }

        taskList.clear();
        if (null != oolaTasks) {
            taskList.addAll(oolaTasks);
        }
        // The adapter is created once and reused, so later calls only refill the shared list.
        if (adapter == null) {
            adapter = new OolaBaseTaskAdapter(getContext(), taskList);
        }

        recyclerView.setAdapter(adapter);
    }

    public void updateTasks(List<OolaTask> tasks) {
        // Updates are ignored while the fragment is hidden.
        if (isHidden()) return;
        taskList.clear();

        // Null tasks leave the list empty, which leads to the dismiss below.
        if (null != tasks) {
            taskList.addAll(tasks);
            if (null != adapter) adapter.notifyDataSetChanged();
        }

        // An empty result closes the sheet instead of showing an empty list.
        if(taskList.isEmpty()) {
            dismiss();
        }
    }

    public void showTaskList(AppCompatActivity activity, List<OolaTask> taskList) {
        Bundle bundle = new Bundle();
        // The cast requires a Serializable list such as ArrayList; any other List type fails here
        // with a ClassCastException.
        bundle.putSerializable(taskListKey, (Serializable) taskList);
        setArguments(bundle);
        showSafely(activity, "OolaBaseTaskListDialogFragment");
    }

    public void setOnOolaTaskListClickListener(OnTaskClickListener l) {
        this.taskClickListener = l;
    }

    public interface OnTaskClickListener{

        void onTaskClick(OolaTask task);
    }
}
