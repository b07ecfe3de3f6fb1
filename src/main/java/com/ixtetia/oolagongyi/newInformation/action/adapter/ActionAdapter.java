/*
 * Shows a list of ActionBean posts in a RecyclerView, choosing one of four item layouts by how
 * many photos a post has. getItemViewType maps the photo count to a type, onCreateViewHolder
 * inflates the matching layout and holder, and the full bind fills that layout's photo slots
 * before bindPostInfo fills the avatar, name, time, text, link, like and divider parts that every
 * layout shares. A bind with payloads refreshes only the like area. All taps are forwarded to the
 * single OnActionClickListener set through setListener, and taps are ignored while it is null.
 */
package com.ixtetia.oolagongyi.newInformation.action.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ActionBean;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.TagSpan;
import com.ixtetia.oolagongyi.ui.BaseClickListener;
import com.ixtetia.oolagongyi.util.ContextHelper;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 动态列表的适配器
 */
@Deprecated
public class ActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View types: the value equals the number of photo slots in the layout. TYPE_THREE also covers
   * posts with more than three photos.
   */
  public static final int TYPE_NONE = 0;
  public static final int TYPE_ONE = 1;
  public static final int TYPE_TWO = 2;
  public static final int TYPE_THREE = 3;

  List<ActionBean> items;
  LayoutInflater inflater;
  Context context;

  public ContextHelper thumbHelper;
  public ContextHelper photoHelper;
  public ContextHelper likeHelper;

  /**
   * Publish times are parsed with the first pattern and shown with the second, so a dashed date
   * becomes a dotted one with the same time.
   */
  SimpleDateFormat inputTimeFormat;
  SimpleDateFormat outputTimeFormat;

  /**
   * Pixel sizes are measured once in the constructor and used to work out the width that each
   * photo slot requests from ImageUrlUtils.resizeUrl.
   */
  int screenWidth;
  int spacing30;
  int spacing34;

  OnActionClickListener listener;

  public ActionAdapter(List<ActionBean> informations, Context context) {
    items = informations;
    inflater = LayoutInflater.from(context);
    this.context = context;
    this.thumbHelper = new ContextHelper(context);
    this.photoHelper = new ContextHelper(context);
    this.likeHelper = new ContextHelper(context);
    inputTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    outputTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    screenWidth = ResourceUtils.getScreenWidth(context);
    spacing30 = ResourceUtils.dp2px(context, 30.0F);
    spacing34 = ResourceUtils.dp2px(context, 34.0F);
  }

  public void setListener(OnActionClickListener listener) {
    this.listener = listener;
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v;
    switch (viewType) {
      case TYPE_NONE:
        v = inflater.inflate(R.layout.item_infor_none, parent, false);
        return new BaseViewHolder(v);
      case TYPE_ONE:
        v = inflater.inflate(R.layout.item_infor_one, parent, false);
        return new OnePhotoViewHolder(v);
      case TYPE_TWO:
        v = inflater.inflate(R.layout.item_infor_two, parent, false);
        return new TwoPhotoViewHolder(v);
      default:
      case TYPE_THREE:
        v = inflater.inflate(R.layout.item_infor_three, parent, false);
        return new ThreePhotoViewHolder(v);
    }
  }

  /**
   * A non-empty payload list means only the like state changed, so just the like text and its
   * click handler are redone. The holder can be cast straight to BaseViewHolder because every
   * holder type extends it. An empty list falls back to the full bind.
   */
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position,
      @NonNull List<Object> payloads) {
    if (payloads.size() == 0) {
      onBindViewHolder(holder, position);
    } else {
      final ActionBean bean = items.get(position);
      BaseViewHolder baseViewHolder = (BaseViewHolder) holder;

      if (bean.getLikeNum() > 0) {
        baseViewHolder.likeCount.setVisibility(View.VISIBLE);
        baseViewHolder.likeCount.setText(String.valueOf(bean.getLikeNum()));
      } else {
        // The view is shown in both branches, so a count of zero or less displays the "点赞" label
        // instead of a number.
        baseViewHolder.likeCount.setVisibility(View.VISIBLE);
        baseViewHolder.likeCount.setText("点赞");
      }
      baseViewHolder.likeOuter.setOnClickListener(new BaseClickListener() {
        @Override
        public void onViewClick(View v) {
          super.onViewClick(v);
          if (listener != null) {
            listener.onLikeClick(position, bean);
          }
        }
      });
    }
  }

  /**
   * The view type is read again from getItemViewType, so each cast below matches the holder that
   * onCreateViewHolder built for the same photo count.
   */
  @Override
  public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
      final int position) {
    int type = getItemViewType(position);
    final ActionBean bean = items.get(position);
    switch (type) {
      case TYPE_NONE: {
        break;
      }
      case TYPE_ONE: {
        // 动态内容图片
        OnePhotoViewHolder oneViewHolder = (OnePhotoViewHolder) holder;
        final ArrayList<String> photos = bean.getPhoto();
        String p0 = "";
        // If the list is shorter than expected, the exception is printed and the slot keeps the
        // empty string, which is still passed to resizeUrl and the loader.
        try {
          p0 = photos.get(0);
        } catch (Exception e) {
          e.printStackTrace();
        }

        oneViewHolder.photoOne.setOnClickListener(new BaseClickListener() {
          @Override
          public void onViewClick(View v) {
            super.onViewClick(v);
            if (listener != null) {
              // The list index is fixed when the view is bound, but the row position is read from
              // the holder when the tap happens.
              listener.onPhotoClick(photos, 0, holder.getAdapterPosition());
            }
          }
        });
        // Single-photo width is the screen width less 30dp. For example, with a 1080 px screen and
        // 90 px of spacing, the image requests 990 px.
        final String url = ImageUrlUtils.resizeUrl(p0, screenWidth - spacing30);
        ImageLoader.loadImage(oneViewHolder.photoOne, url,
            R.mipmap.loading_failure_517_270);
        break;
      }
      case TYPE_TWO: {
        // 动态内容图片
        TwoPhotoViewHolder twoViewHolder = (TwoPhotoViewHolder) holder;
        final ArrayList<String> photos = bean.getPhoto();
        String p0 = "";
        String p1 = "";

        try {
          p0 = photos.get(0);
          p1 = photos.get(1);
        } catch (Exception e) {
          e.printStackTrace();
        }
        twoViewHolder.photoOne.setOnClickListener(new BaseClickListener() {
          @Override
          public void onViewClick(View v) {
            super.onViewClick(v);
            if (listener != null) {
              listener.onPhotoClick(photos, 0, holder.getAdapterPosition());
            }
          }
        });
        twoViewHolder.photoTwo.setOnClickListener(new BaseClickListener() {
          @Override
          public void onViewClick(View v) {
            super.onViewClick(v);
            if (listener != null) {
              listener.onPhotoClick(photos, 1, holder.getAdapterPosition());
            }
          }
        });
        // Two photos share the row after 34dp of spacing. For example, (1080 − 102) / 2 = 489 px
        // each.
        final String url1 = ImageUrlUtils.resizeUrl(p0, (screenWidth
            - spacing34) / 2);
        final String url2 = ImageUrlUtils.resizeUrl(p1, (screenWidth
            - spacing34) / 2);

        ImageLoader.loadImage(twoViewHolder.photoOne, url1,
            R.mipmap.loading_failure_375_310);
        ImageLoader.loadImage(twoViewHolder.photoTwo, url2,
            R.mipmap.loading_failure_375_310);
        break;
      }
      default:
      case TYPE_THREE: {
        // 动态内容图片
        ThreePhotoViewHolder threeViewHolder = (ThreePhotoViewHolder) holder;
        final ArrayList<String> photos = bean.getPhoto();
        String p0 = "";
        String p1 = "";
        String p2 = "";
        try {
          p0 = photos.get(0);
          p1 = photos.get(1);
          p2 = photos.get(2);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // More than three photos shows an overflow badge over the layout. For example, five photos
        // give "+2". This branch is reached only with three or more photos, so the three lookups
        // above normally succeed.
        if (photos.size() > 3) {
          threeViewHolder.moreOuter.setVisibility(View.VISIBLE);
          threeViewHolder.moreCount.setText("+" + (photos.size() - 3));
        } else {
          threeViewHolder.moreOuter.setVisibility(View.GONE);
        }
        // The big left photo takes 74% and each small one 26% of the width after spacing. For
        // example, with 978 px this gives round(723.72) = 724 and round(254.28) = 254.
        final int smallSize = (int) Math.round((screenWidth - spacing34) * 0.26);
        final String url1 = ImageUrlUtils.resizeUrl(p0, (int) Math.round((screenWidth - spacing34) * 0.74));
        final String url2 = ImageUrlUtils.resizeUrl(p1, smallSize);
        final String url3 = ImageUrlUtils.resizeUrl(p2, smallSize);
        threeViewHolder.photoOne.setOnClickListener(new BaseClickListener() {
          @Override
          public void onViewClick(View v) {
            super.onViewClick(v);
            if (listener != null) {
              listener.onPhotoClick(photos, 0, holder.getAdapterPosition());
            }
          }
        });
        threeViewHolder.photoTwo.setOnClickListener(new BaseClickListener() {
          @Override
          public void onViewClick(View v) {
            super.onViewClick(v);
            if (listener != null) {
              listener.onPhotoClick(photos, 1, holder.getAdapterPosition());
            }
          }
        });
        threeViewHolder.photoThree.setOnClickListener(new BaseClickListener() {
          @Override
          public void onViewClick(View v) {
            super.onViewClick(v);
            if (listener != null) {
              listener.onPhotoClick(photos, 2, holder.getAdapterPosition());
            }
          }
        });
        ImageLoader.loadImage(threeViewHolder.photoOne, url1,
            R.mipmap.loading_failure_517_270);
        ImageLoader.loadImage(threeViewHolder.photoTwo, url2,
            R.mipmap.loading_failure_375_310);
        ImageLoader.loadImage(threeViewHolder.photoThree, url3,
            R.mipmap.loading_failure_375_310);
        break;
      }
    }
    // Runs for every type, including TYPE_NONE, after the photo slots are filled.
    bindPostInfo(holder, bean, position);
  }

  /**
   * 所有类型都要相同的处理方法
   */
  private void bindPostInfo(RecyclerView.ViewHolder holder, final ActionBean bean,
      final int position) {
    BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
    ImageLoader.loadBitmap(baseViewHolder.avatar, bean.getHeadUrl(), R.mipmap.mine_head_big);
    baseViewHolder.nameText.setText(bean.getName());
    String formatted = null;
    try {
      // If the text does not match the input pattern, the ParseException is printed, formatted
      // stays null, and the raw time string is shown instead.
      Date date = inputTimeFormat.parse(bean.getPublicTime());
      formatted = outputTimeFormat.format(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    if (TextUtils.isEmpty(formatted)) {
      formatted = bean.getPublicTime();
    }
    baseViewHolder.timeText.setText(formatted);
    // One listener object is shared by the name, time and avatar views, and it reports the
    // position captured at bind time.
    BaseClickListener clickListener = new BaseClickListener() {
      @Override
      public void onViewClick(View v) {
        super.onViewClick(v);
        if (listener != null) {
          listener.onItemClick(bean, position);
        }
      }
    };
    baseViewHolder.nameText.setOnClickListener(clickListener);
    baseViewHolder.timeText.setOnClickListener(clickListener);
    baseViewHolder.avatar.setOnClickListener(clickListener);

    // 置顶
    if (bean.getIsTop() == 1) {
      // The two-character marker "置顶" is put in front of the text, and the TagSpan covers exactly
      // indices 0 to 2 so only the marker is styled. This happens when getIsTop is 1. Any other
      // value shows the plain text.
      SpannableString ss = new SpannableString("置顶" + bean.getDynamicContent());
      ss.setSpan(new TagSpan(Color.parseColor("#F7B500"),
          Color.parseColor("#FFFFFF")), 0, 2,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      baseViewHolder.contentText.setText(ss);
    } else {
      baseViewHolder.contentText.setText(bean.getDynamicContent());
    }

    // 动态中的链接
    if (bean.getType() == null) {
      baseViewHolder.linkOuter.setVisibility(View.GONE);
    } else {
      baseViewHolder.linkOuter.setVisibility(View.VISIBLE);
      baseViewHolder.showTitleText.setText(bean.getShowTitle());
      baseViewHolder.linkOuter.setOnClickListener(new BaseClickListener() {
        @Override
        public void onViewClick(View v) {
          super.onViewClick(v);
          if (listener != null) {
            listener.onLinkClick(bean, position);
          }
        }
      });
    }

    // like num
    if (bean.getLikeNum() > 0) {
      // Same like rendering as in the payload bind, so a partial refresh and a full bind display
      // identical results.
      baseViewHolder.likeCount.setVisibility(View.VISIBLE);
      baseViewHolder.likeCount.setText(String.valueOf(bean.getLikeNum()));
    } else {
      baseViewHolder.likeCount.setVisibility(View.VISIBLE);
      baseViewHolder.likeCount.setText("点赞");
    }

    baseViewHolder.likeOuter.setOnClickListener(new BaseClickListener() {
      @Override
      public void onViewClick(View v) {
        super.onViewClick(v);
        if (listener != null) {
          listener.onLikeClick(position, bean);
        }
      }
    });

    // Only the row bound at the last index hides its divider. INVISIBLE is used rather than GONE,
    // so the row keeps its height.
    if (position != items.size() - 1) {
      baseViewHolder.dividerLine.setVisibility(View.VISIBLE);
    } else {
      baseViewHolder.dividerLine.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Maps the photo count to a layout: 0 gives NONE, 1 gives ONE, 2 gives TWO, and 3 or more give
   * THREE. getPhoto must return a non-null list here, because the size is read directly.
   */
  @Override
  public int getItemViewType(int position) {
    int size = items.get(position).getPhoto().size();
    switch (size) {
      case 0: {
        return TYPE_NONE;
      }
      case 1: {
        return TYPE_ONE;
      }
      case 2: {
        return TYPE_TWO;
      }
      default: {
        return TYPE_THREE;
      }
    }
  }

  /**
   * Looks up the views that are common to every item layout. Each photo holder extends this one,
   * which lets the shared bind and the payload bind cast any holder to this type.
   */
  static class BaseViewHolder extends RecyclerView.ViewHolder {
    CircleImageView avatar;
    TextView nameText;
    TextView timeText;
    TextView contentText;
    View linkOuter;
    TextView showTitleText;
    View likeOuter;
    TextView likeCount;
    View dividerLine;

    BaseViewHolder(@NonNull View itemView) {
      super(itemView);
      avatar = itemView.findViewById(R.id.icon);
      nameText = itemView.findViewById(R.id.name);
      timeText = itemView.findViewById(R.id.time);
      contentText = itemView.findViewById(R.id.content);
      linkOuter = itemView.findViewById(R.id.link_outer);
      showTitleText = itemView.findViewById(R.id.showTitle);
      likeOuter = itemView.findViewById(R.id.like_outer);
      likeCount = itemView.findViewById(R.id.like_num);
      dividerLine = itemView.findViewById(R.id.line);
    }
  }

  static class OnePhotoViewHolder extends BaseViewHolder {
    ImageView photoOne;

    OnePhotoViewHolder(@NonNull View itemView) {
      super(itemView);
      photoOne = itemView.findViewById(R.id.one);
    }
  }

  /**
   * Also looks up the overflow badge views. Only the three-photo bind reads them, through the
   * subclass.
   */
  static class TwoPhotoViewHolder extends OnePhotoViewHolder {
    ImageView photoTwo;
    View moreOuter;
    TextView moreCount;

    TwoPhotoViewHolder(@NonNull View itemView) {
      super(itemView);
      photoTwo = itemView.findViewById(R.id.two);
      moreOuter = itemView.findViewById(R.id.more_outer);
      moreCount = itemView.findViewById(R.id.more);
    }
  }

  static class ThreePhotoViewHolder extends TwoPhotoViewHolder {
    ImageView photoThree;

    ThreePhotoViewHolder(@NonNull View itemView) {
      super(itemView);
      photoThree = itemView.findViewById(R.id.three);
    }
  }

  /**
   * Receives the taps from every row. The photo callback gets the post's whole photo list, the
   * tapped index, and the row position at tap time.
   */
  public interface OnActionClickListener {

    void onItemClick(ActionBean bean, int position);

    void onLikeClick(int position, ActionBean bean);

    void onLinkClick(ActionBean bean, int position);

    void onPhotoClick(ArrayList<String> photos, int photoIndex, int position);
  }
}
