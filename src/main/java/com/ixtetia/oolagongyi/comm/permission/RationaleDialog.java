/*
 * A Dialog that inflates the permission tip layout, closes on a touch outside it, and by default
 * spans the screen width at the top of the window. setWidth replaces that with the given width and
 * centred gravity, and setTitleAndContent fills the layout's title and content TextViews.
 */
package com.ixtetia.oolagongyi.comm.permission;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

public class RationaleDialog extends Dialog {

    public RationaleDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Base);
        // The layout must be set before setTitleAndContent runs, or its findViewById calls would
        // find no views.
        setContentView(R.layout.include_permission_dialog_tip);
        setCanceledOnTouchOutside(true);
        setupWindow();
    }

    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.TOP;
        window.setAttributes(params);
    }

    public RationaleDialog setWidth(int width) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return this;
    }

    public void setTitleAndContent(String title, String content) {
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvContent = findViewById(R.id.tvContent);
        tvTitle.setText(title);
        tvContent.setText(content);
    }

}
