/*
 * RefreshHeader that inflates a loading layout with a progress bar, hides the bar at first, and
 * shows it once the pull state changes or the user releases. createView must run before any other
 * callback, because it is the only place progressBar is assigned; otherwise those callbacks would
 * throw a NullPointerException.
 */
package com.ixtetia.oolagongyi.main.newMine.action.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.ixtetia.oolagongyi.R;

public class LoadingRefreshHeader implements RefreshHeader {

    private final Context context;

    private ProgressBar progressBar;

    private ImageView imageView;

    public LoadingRefreshHeader(Context context) {

        this.context = context;
    }

    @NonNull
    @Override
    public View createView(ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.common_loading_refresh_header, parent, false);
        progressBar = view.findViewById(R.id.progressbar);
        // Starts INVISIBLE rather than GONE, so the bar's space in the header is kept.
        progressBar.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onMove(float height,float percent,View view) {
    }

    @Override
    public void onStateChanged(int state,View view) {

        // Every state value shows the bar; the state argument is not examined.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRelease(View view) {

        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReset(View view) {

    }
}
