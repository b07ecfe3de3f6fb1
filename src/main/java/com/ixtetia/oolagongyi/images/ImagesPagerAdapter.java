/*
 * Builds one zoomable page per image URL for a ViewPager, loading each image while a progress bar
 * shows and passing taps to the listener held by the base CommonPagerAdapter. The base adapter
 * keeps the URL list and asks createItemView for each page's view.
 */
package com.ixtetia.oolagongyi.images;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.adapters.CommonPagerAdapter;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;

import java.util.List;

public class ImagesPagerAdapter extends CommonPagerAdapter<String> {

  private LayoutInflater inflater;

  public ImagesPagerAdapter(Context context, List<String> imageUrls, ViewPager viewPager) {
    super(context, imageUrls, viewPager);
    // The inflater is created once from the constructor's context and reused for every page.
    inflater = LayoutInflater.from(context);
  }

  @Override
  protected View createItemView(String item, int position) {
    // Inflated with a null parent, so the view comes back unattached and attaching it is left to
    // the caller.
    View rootView = inflater.inflate(R.layout.item_show_big_image, null);
    final ProgressBar progressBar = rootView.findViewById(R.id.id_progressbar);
    final PhotoView imageView = rootView.findViewById(R.id.iv_big);
    ImageLoader.loadWithProgress(imageView, item, R.mipmap.loading_failure_517_270, progressBar,
        null);
    // A tap on the image reports this page's position through the inherited listener; with no
    // listener set, the tap does nothing.
    imageView.setOnClickListener(v -> {
      if (listener != null) {
        listener.onPageStateChanged(position);
      }
    });
    return rootView;
  }

}
