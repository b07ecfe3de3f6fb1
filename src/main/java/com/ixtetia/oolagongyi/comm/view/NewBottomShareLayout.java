/*
 * Shows a bottom share panel with two RecyclerViews side by side: a left grid, and a right list
 * sized to the screen width. setShareType fills the list for the chosen type, binds a ShareAdapter
 * and builds one staggered bounce animation per item, which startItemAnimations then plays.
 * Clicking the seventh left item slides both lists one screen to the left to show the save grid,
 * and the sixth save item slides them back. Other clicks go to the ItemActionCallback or the
 * OnShareUrlChannelListener, depending on type and position. Item animations are cancelled when
 * the view is detached.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ShareBean;
import com.ixtetia.oolagongyi.comm.callback.ItemActionCallback;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.MultiItemTypeAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewBottomShareLayout extends LinearLayout implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Type codes for setShareType. DEFAULT and SAVE use the fixed seven-item grids, while any
     * other value, POSTER and CHANNEL included, takes the overridable single-row path.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_POSTER = 1;
    public static final int TYPE_CHANNEL = 2;
    public static final int TYPE_SAVE = 4;

    private static final int ANIMATION_DURATION_MS = 500;

    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;

    private int shareType;
    private List<ShareBean> leftShareBeans;
    private List<ShareBean> rightShareBeans;

    private ItemActionCallback shareListener;
    protected OnShareUrlChannelListener urlChannelListener;
    private OnShareHeightChangeListener heightChangeListener;

    /**
     * Index i holds the animation for child view i of the matching RecyclerView.
     * prepareItemAnimations fills these lists and startItemAnimations reads them.
     */
    private List<Animation> leftAnimations;
    private List<Animation> rightAnimations;
    private ShareAdapter leftAdapter;
    private ShareAdapter rightAdapter;

    public NewBottomShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout must provide rv_left and rv_right, which onFinishInflate looks up
        // and then sizes.
        LayoutInflater.from(context).inflate(getBaseLayoutId(), this);
    }

    private void cancelAnimations() {
        if (leftAnimations != null) {
            for (Animation animation : leftAnimations) {
                if (animation != null) {
                    animation.cancel();
                }
            }
        }
        if (rightAnimations != null) {
            for (Animation animation : rightAnimations) {
                if (animation != null) {
                    animation.cancel();
                }
            }
        }
    }

    /**
     * Builds one animation per bean, staggered by 200 ms per index, so item 3 starts after 600 ms.
     * DEFAULT fills the left list, and any other type fills the right list. getChildAt returns
     * null for an index that has no child yet, and the listener in createItemAnimation checks for
     * a null view.
     */
    private void prepareItemAnimations() {
        Animation animation;
        if (shareType == TYPE_DEFAULT) {
            if (leftAnimations == null) {
                leftAnimations = new ArrayList<>();
            } else {
                leftAnimations.clear();
            }
            int size = leftShareBeans.size();
            for (int i = 0; i < size; i++) {
                View itemView = leftRecyclerView.getChildAt(i);
                animation = createItemAnimation(itemView, 200 * i);
                leftAnimations.add(animation);
            }
        } else {
            if (rightAnimations == null) {
                rightAnimations = new ArrayList<>();
            } else {
                rightAnimations.clear();
            }
            int size = rightShareBeans.size();
            for (int i = 0; i < size; i++) {
                View itemView = rightRecyclerView.getChildAt(i);
                animation = createItemAnimation(itemView, 200 * i);
                rightAnimations.add(animation);
            }
        }
    }

    private void slideInLists() {
        // Moves both lists from one screen width to the left back to 0 over 500 ms, which brings
        // the left grid back into view.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-ScreenUtils.getScreenWidth(), 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // If the left beans were never built, setShareType(TYPE_DEFAULT) builds them when
                // the slide starts and their items bounce in.
                if (leftShareBeans == null || leftShareBeans.size() == 0) {
                    setShareType(TYPE_DEFAULT);
                    startItemAnimations();
                }
            }
        });
        valueAnimator.addUpdateListener(animation -> {
            float fl = (float) animation.getAnimatedValue();
            leftRecyclerView.setTranslationX(fl);
            rightRecyclerView.setTranslationX(fl);
        });
        valueAnimator.setDuration(ANIMATION_DURATION_MS).start();
    }

    private void slideOutLists() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, ScreenUtils.getScreenWidth());
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Switching to TYPE_SAVE when the slide starts rebuilds the right grid and its
                // animations, so the save items animate while both lists move one screen to the
                // left.
                setShareType(TYPE_SAVE);
                startItemAnimations();
            }
        });
        valueAnimator.addUpdateListener(animation -> {
            float fl = (float) animation.getAnimatedValue();
            leftRecyclerView.setTranslationX(-fl);
            rightRecyclerView.setTranslationX(-fl);
        });
        valueAnimator.setDuration(ANIMATION_DURATION_MS).start();
    }

    /**
     * Uses each child's index to look up its animation, so each laid-out child index is expected
     * to have a prepared entry. With DEFAULT the left list plays; with any other type the right
     * list plays.
     */
    public void startItemAnimations() {
        int childCount;
        if (shareType == TYPE_DEFAULT) {
            childCount = leftRecyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = leftRecyclerView.getChildAt(i);
                if (itemView != null) {
                    itemView.startAnimation(leftAnimations.get(i));
                }
            }
        } else {
            childCount = rightRecyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = rightRecyclerView.getChildAt(i);
                if (itemView != null) {
                    itemView.startAnimation(rightAnimations.get(i));
                }
            }
        }
    }

    /**
     * A subclass may return another layout, which must still hold both RecyclerView ids.
     */
    protected int getBaseLayoutId() {
        return R.layout.layout_bottom_share_new;
    }

    public ShareAdapter getRightShareAdapter() {
        return rightAdapter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftRecyclerView = findViewById(R.id.rv_left);
        rightRecyclerView = findViewById(R.id.rv_right);
        // Making the right list one screen wide means a translation of one screen width moves it
        // fully into or out of view.
        rightRecyclerView.getLayoutParams().width = ScreenUtils.getScreenWidth();
    }

    public void setOnNewBottomShareListener(ItemActionCallback listener) {
        this.shareListener = listener;
    }

    public void setOnShareBottomHeightChangeListener(OnShareHeightChangeListener heightChangeListener) {
        this.heightChangeListener = heightChangeListener;
    }

    public void setOnShareUrlChannelListener(OnShareUrlChannelListener listener) {
        this.urlChannelListener = listener;
    }

    /**
     * For DEFAULT or SAVE, the right list's width is the screen width minus dp_8, with dp_4
     * margins on each side. SAVE also starts both lists one screen to the left, so the save grid
     * shows at once without a slide.
     */
    public void setOneShareType(int type) {
        if ((type == TYPE_SAVE || type == TYPE_DEFAULT)) {
            int screenWidth = ScreenUtils.getScreenWidth();
            LinearLayout.LayoutParams params = (LayoutParams) rightRecyclerView.getLayoutParams();
            params.leftMargin = params.rightMargin = ResourceUtils.getDimensionPx(R.dimen.dp_4);
            params.width = screenWidth - ResourceUtils.getDimensionPx(R.dimen.dp_8);
            if (type == TYPE_SAVE) {
                leftRecyclerView.setTranslationX(-screenWidth);
                rightRecyclerView.setTranslationX(-screenWidth);
            }

        }
        setShareType(type);
    }

    public void setShareType(int type) {
        // The type must be stored before any adapter is created, because the ShareAdapter
        // constructor reads shareType to choose its sizing.
        shareType = type;
        if (type == TYPE_DEFAULT) {
            if (leftShareBeans == null) {
                leftShareBeans = new ArrayList<>();
            } else {
                leftShareBeans.clear();
            }

            ShareBean shareWX = new ShareBean("微信", R.mipmap.share_wechat);
            leftShareBeans.add(shareWX);
            ShareBean shareWXCircle = new ShareBean("朋友圈", R.mipmap.share_friend);
            leftShareBeans.add(shareWXCircle);
            ShareBean shareQQ = new ShareBean("QQ好友", R.mipmap.share_qq);
            leftShareBeans.add(shareQQ);
            ShareBean shareSpace = new ShareBean("QQ空间", R.mipmap.share_space);
            leftShareBeans.add(shareSpace);
            ShareBean shareWB = new ShareBean("微博", R.mipmap.share_weibo);
            leftShareBeans.add(shareWB);
            ShareBean shareCopy = new ShareBean("复制链接", R.mipmap.share_copy_url);
            leftShareBeans.add(shareCopy);
            ShareBean shareSavePoster = new ShareBean("生成海报", R.mipmap.share_create_poster);
            leftShareBeans.add(shareSavePoster);
            // Five columns lay out the seven items as one row of five and one row of two.
            leftRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            leftRecyclerView.setAdapter(leftAdapter = new ShareAdapter(getContext(), leftShareBeans));
            leftAdapter.setOnItemClickListener(this);
        } else if (type == TYPE_SAVE) {
            if (rightShareBeans == null) {
                rightShareBeans = new ArrayList<>();
            } else {
                rightShareBeans.clear();
            }

            ShareBean shareWX = new ShareBean("微信", R.mipmap.share_wechat);
            rightShareBeans.add(shareWX);
            ShareBean shareWXCircle = new ShareBean("朋友圈", R.mipmap.share_friend);
            rightShareBeans.add(shareWXCircle);
            ShareBean shareQQ = new ShareBean("QQ好友", R.mipmap.share_qq);
            rightShareBeans.add(shareQQ);
            ShareBean shareSpace = new ShareBean("QQ空间", R.mipmap.share_space);
            rightShareBeans.add(shareSpace);
            ShareBean shareWB = new ShareBean("微博", R.mipmap.share_weibo);
            rightShareBeans.add(shareWB);
            ShareBean shareCopy = new ShareBean("分享链接", R.mipmap.share_copy_url);
            rightShareBeans.add(shareCopy);
            ShareBean shareSavePoster = new ShareBean("保存本地", R.mipmap.share_save_poster);
            rightShareBeans.add(shareSavePoster);
            rightRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            rightRecyclerView.setAdapter(rightAdapter = new ShareAdapter(getContext(), rightShareBeans));
            rightAdapter.setOnItemClickListener(this);
        } else {
            // Every other type hides the left grid and builds the right list through the protected
            // factory methods, so a subclass can change the items, the layout manager and the
            // click handling.
            leftRecyclerView.setVisibility(GONE);
            if (rightShareBeans == null) {
                rightShareBeans = new ArrayList<>();
            } else {
                rightShareBeans.clear();
            }
            rightShareBeans.addAll(createShareBeans(type));
            rightRecyclerView.setLayoutManager(createLayoutManager());
            rightRecyclerView.setAdapter(rightAdapter = createAdapter(rightShareBeans));
            rightAdapter.setOnItemClickListener(getItemClickListener());
        }
        prepareItemAnimations();
    }

    @SuppressWarnings("WeakerAccess")
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
    }

    @SuppressWarnings("WeakerAccess")
    protected List<ShareBean> createShareBeans(int type) {
        List<ShareBean> list = new ArrayList<>();
        ShareBean shareWX = new ShareBean("微信", R.mipmap.share_wechat);
        list.add(shareWX);
        ShareBean shareWXCircle = new ShareBean("朋友圈", R.mipmap.share_friend);
        list.add(shareWXCircle);
        ShareBean shareQQ = new ShareBean("QQ好友", R.mipmap.share_qq);
        list.add(shareQQ);
        ShareBean shareSpace = new ShareBean("QQ空间", R.mipmap.share_space);
        list.add(shareSpace);
        ShareBean shareWB = new ShareBean("微博", R.mipmap.share_weibo);
        list.add(shareWB);
        // POSTER ends with the save entry, and any other type ends with the link entry, so this
        // list always has six items.
        if (type == TYPE_POSTER) {
            ShareBean shareSavePoster = new ShareBean("保存本地", R.mipmap.share_save_poster);
            list.add(shareSavePoster);
        } else {
            ShareBean shareCopy = new ShareBean("复制链接", R.mipmap.share_copy_url);
            list.add(shareCopy);
        }

        return list;
    }

    @SuppressWarnings("WeakerAccess")
    protected ShareAdapter createAdapter(List<ShareBean> rightShareBeans) {
        return new ShareAdapter(getContext(), rightShareBeans);
    }

    public interface OnShareUrlChannelListener {
        void onUrlChannelSelected(int channelId);
    }

    public class ShareAdapter extends CommonAdapter<ShareBean> {

        /**
         * Size in sp passed to setTextSize, applied only for types other than DEFAULT and SAVE.
         */
        private int textSize = 11;
        private int iconSize;
        private int sideMargin;
        private int itemWidth;
        private int itemCount;

        public ShareAdapter(Context context, List<ShareBean> datas) {
            super(context, R.layout.item_bottom_share_new_channel, datas);
            // For single-row types the items share the display width minus two side margins, but
            // are never narrower than the icon plus 20 dp. At 3 px per dp the base width is 165
            // px, and a 1080 px display with 5 items gives (1080 - 90) / 5 = 198 px. With zero
            // items the float division yields Infinity, which the int cast turns into
            // Integer.MAX_VALUE.
            if (shareType != TYPE_DEFAULT && shareType != TYPE_SAVE) {
                iconSize = ResourceUtils.dpToPx(35.0f);
                sideMargin = ResourceUtils.dpToPx(15.0f);
                itemWidth = ResourceUtils.dpToPx(20.0f) + iconSize;
                itemCount = datas.size();
                int width = (int) ((ResourceUtils.getDisplayWidth() - 2 * sideMargin) * 1.0f / itemCount);
                if (width > itemWidth) {
                    itemWidth = width;
                }
            }
        }

        @Override
        protected void convert(ViewHolder holder, ShareBean bean, int position) {
            ImageView ivChannelIc = holder.getView(R.id.iv_channel_ic);
            TextView tvChannelName = holder.getView(R.id.tv_channel_name);
            if (shareType != TYPE_DEFAULT && shareType != TYPE_SAVE) {
                // Only the first item gets the left side margin and only the last gets the right
                // one. Margins are reset on every bind because holders are recycled across
                // positions.
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                params.width = itemWidth;
                if (position == 0) {
                    params.leftMargin = sideMargin;
                    params.rightMargin = 0;
                } else if (position == itemCount - 1) {
                    params.leftMargin = 0;
                    params.rightMargin = sideMargin;
                } else {
                    params.rightMargin = params.leftMargin = 0;
                }

                ViewGroup.LayoutParams iconParams = ivChannelIc.getLayoutParams();
                iconParams.width = iconParams.height = iconSize;
                tvChannelName.setTextSize(textSize);
            }
            ivChannelIc.setImageResource(bean.getResId());
            tvChannelName.setText(bean.getName());
        }


    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Clicks are routed by which RecyclerView holds the clicked item view.
        if ((View) view.getParent() == rightRecyclerView) {
            if (shareType == TYPE_SAVE) {
                // In the save grid, index 5 (the sixth entry) slides back to the left grid, index
                // 6 (the seventh) is passed on as a view click, and the other indexes are reported
                // as positions.
                if (position == 5) {
                    slideInLists();
                } else if (shareListener != null) {
                    if (position == 6) {
                        shareListener.onViewClick(view);
                    } else {
                        shareListener.onPositionSelect(position);
                    }
                }
            } else if (shareType == TYPE_POSTER) {
                if (shareListener != null) {
                    // In the poster list, index 5 is the last entry, the save one, and it is
                    // passed on as a view click.
                    if (position == 5) {
                        shareListener.onViewClick(view);
                    } else {
                        shareListener.onPositionSelect(position);
                    }
                }
            } else {
                // Any other right-list type reports the index as a channel id.
                if (urlChannelListener != null) {
                    urlChannelListener.onUrlChannelSelected(position);
                }
            }
        } else {
            // In the left grid, index 6 (the seventh entry) slides to the save grid, and the rest
            // are reported as channel ids.
            if (position == 6) {
                slideOutLists();
            } else {
                if (urlChannelListener != null) {
                    urlChannelListener.onUrlChannelSelected(position);
                }
            }
        }
    }

    /**
     * A subclass can override this to handle clicks for the single-row list itself.
     */
    protected MultiItemTypeAdapter.OnItemClickListener getItemClickListener() {
        return this;
    }

    /**
     * Each item plays item_translate_2 for 1000 ms after its stagger offset. The item is disabled
     * while the animation runs, so it cannot be clicked mid-animation.
     */
    private Animation createItemAnimation(final View itemView, long startOffset) {
        Animation itemAnim = AnimationUtils.loadAnimation(getContext(), R.anim.item_translate_2);
        itemAnim.setDuration(1000);
        itemAnim.setStartOffset(startOffset);
        itemAnim.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                float f = 2.0f;
                float d = 1.0f;
                // A decaying sine that overshoots and settles at 1: input 0 gives about 0.134,
                // input 0.58 about 1.018, and input 1 about 0.999.
                return (float) (d + Math.pow(f, -10.0f * input) * Math.sin((input - 0.33333334f) * (2.0f * Math.PI) / d));
            }
        });
        itemAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (itemView != null) {
                    itemView.setVisibility(View.VISIBLE);
                    itemView.setEnabled(false);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (itemView != null) {
                    itemView.setEnabled(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return itemAnim;
    }

    public interface OnShareHeightChangeListener {
        void onHeightChanged(float startValue, float endValue);
    }
}
