/*
 * Bottom dialog listing photo folders, each row with a cover, name and count, and a mark on the
 * selected row. The constructor shapes the window and builds a RecyclerView adapter over the given
 * folder list. It then attaches the item click handler, which needs that adapter to exist. A click
 * moves the selection mark and reports the folder and its position to the registered listener.
 */
package com.ixtetia.oolagongyi.pictures.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.view.DebouncedItemActionListener;
import com.ixtetia.oolagongyi.pictures.R;
import com.ixtetia.oolagongyi.pictures.photos.PhotoFolder;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class DirectoryDialog extends Dialog {

    private RecyclerView dirList;
    private OnImageDirSelectedListener listener;
    private List<PhotoFolder> dirs;
    private CommonAdapter adapter;
    /**
     * Index into dirs whose row shows the selected mark; it is only compared, so an out-of-range
     * value marks no row.
     */
    private int selectedIndex;

    public DirectoryDialog(Context context, List<PhotoFolder> dirs, int selectedIndex) {
        super(context, R.style.Dialog_From_Bottom);
        setContentView(R.layout.layout_dialog_listview_dir);
        // dirs must be set before initDirList, which hands it to the adapter.
        this.dirs = dirs;
        this.selectedIndex = selectedIndex;
        initWindow();
        initDirList();
        initItemClick();
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    /**
     * Optional; with no listener set, a click still moves the mark.
     */
    public void setOnImageDirSelectedListener(OnImageDirSelectedListener listener) {
        this.listener = listener;
    }

    private void initDirList() {
        dirList = findViewById(R.id.id_rv_dir);
        dirList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new CommonAdapter<PhotoFolder>(getContext(), R.layout.layout_dialog_listview_dir_item, dirs) {
            @Override
            protected void convert(ViewHolder holder, PhotoFolder photoFolder, int position) {
                holder.setText(R.id.id_dir_item_name, photoFolder.getName());
                ImageLoader.loadFileImage((ImageView) holder.getView(R.id.id_dir_item_image), photoFolder.getCover(), R.drawable.shape_picture_bg);
                // The shown count is one less than getImageCount, e.g. 10 becomes "9张".
                holder.setText(R.id.id_dir_item_count, photoFolder.getImageCount() - 1 + "张");
                View actionView = holder.getView(R.id.id_img_selected);
                if (position == selectedIndex) {
                    actionView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the mark's space, so the row layout does not shift.
                    actionView.setVisibility(View.INVISIBLE);
                }
            }
        };
        dirList.setAdapter(adapter);


    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        lp.width = width;
        // The dialog takes the full screen width and 70% of the screen height, e.g. 1920 pixels
        // tall gives 1344.
        lp.height = (int) (height * 0.7);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void initItemClick() {
        adapter.setOnItemClickListener(new DebouncedItemActionListener() {
            @Override
            protected void onDebouncedItemAction(View view, RecyclerView.ViewHolder holder, int position) {
                // Records the new selection and redraws every row, so the mark moves from the old
                // row to the clicked one before the listener hears of it.
                selectedIndex = position;
                adapter.notifyDataSetChanged();
                if (listener != null)
                    listener.onDirSelected(dirs.get(position), position);
            }
        });

    }

    public interface OnImageDirSelectedListener {
        /**
         * 选择item的事件
         *
         * @param directory 当前图片目录
         * @param position  当前目标位置
         */
        void onDirSelected(PhotoFolder directory, int position);
    }


}
