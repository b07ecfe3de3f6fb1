/*
 * Builds a bottom-anchored sheet for one recycle category that holds a flex row of subtype tags,
 * attribute tag groups for the chosen subtype, a quantity row and an estimated price. The
 * constructor binds subtype index 0, and each later subtype pick rebinds through bindSubtype. A
 * rebind rebuilds the attribute groups, resets the quantity to the subtype's minimum weight and
 * requests a quote. Changing an attribute or confirming a new quantity requests another quote
 * through fetchQuote. Each quote result stores the offer and product token, then posts the price
 * to CategoryHandler, which updates the price views. Confirming passes offer, subtype, quantity,
 * attribute ids and token to SelectionListener; any other dismiss reports onCancel.
 */
package com.ixtetia.oolagongyi.recyclerCore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.adapter.TagAdapter;
import com.ixtetia.oolagongyi.adapter.TagSelectListener;
import com.ixtetia.oolagongyi.api.RecycleService;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.dialogs.LoadingDialog;
import com.ixtetia.oolagongyi.core.EventTracker;
import com.ixtetia.oolagongyi.dialogs.AddReduceDialogFragment;
import com.ixtetia.oolagongyi.frame.EventParam;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.ui.BaseLoadingDialog;
import com.ixtetia.oolagongyi.util.TipDialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The type Category dialog.
 * <p>
 * 底部弹出dialog
 */
public class CategoryDialog implements View.OnClickListener, AddReduceDialogFragment.OnValueConfirmListener {

    LayoutInflater inflater;
    /**
     * 分类推荐
     */
    RecycleProductCat category;
    ArrayList<RecycleCategorySubType> subTypes;
    private LoadingDialog loadingDialog;
    /**
     * Lower and upper bounds of the current subtype, refreshed on every bind and passed as the
     * allowed range to the quantity picker.
     */
    int minWeight;
    int maxWeight;
    String minWeightText;
    String maxWeightText;
    private TextView numberText;
    private LinearLayout minusButton;
    private LinearLayout addButton;
    /**
     * Quantity of the most recent successful quote, or the subtype minimum right after a bind;
     * onValueConfirmed compares against it to skip re-quoting an unchanged value.
     */
    public int currentNumber;
    public ImageView benefitIcon;
    public TextView youCanGetView;
    public ImageView catIcon;
    /**
     * 已选择的属性Id，逗号分隔
     */
    String selectedAttrIds = "";

    /**
     * 数量
     */
    int count = 0;

    /**
     * 商品类型
     */
    int subTypeId = 0;
    public TextView titleView;
    /**
     * Set only by the confirm button, before it dismisses, so the dismiss listener can tell a
     * confirm from a cancel.
     */
    private boolean confirmed = false;
    private Context context;
    private final Dialog dialog;
    private View dialogView;
    private RecycleProcessingData processingData;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * productToken , 确定物品并提交
     */
    private String productToken;
    /**
     * Offer and token from the last quote response; fetchQuote overwrites or clears both, and
     * confirm hands them to the listener as they stand.
     */
    RecycleOrderEasyQuotedPriceResp.UsableOffer usableOffer;
    private io.reactivex.disposables.CompositeDisposable disposables;
    public CategoryHandler handler;
    public static final int TOAST_INTERVAL_MS = 3000;//for toast的间隔时间
    public static final int TYPE_MIN = 0;
    public static final int TYPE_MAX = 1;
    private long lastMinToastTime;//最小值提示显示的时间
    private long lastMaxToastTime;//最大值提醒显示的时间
    private SelectionListener listener;
    private AppCompatActivity activity;
    private AddReduceDialogFragment addReduceDialog;
    private ArrayList<String> selectedTags = new ArrayList<>();
    /**
     * Index into subTypes of the bound subtype; the confirm button and the description tip both
     * read it.
     */
    private int selectedIndex = 0;

    public static final int MSG_PRICE = 2;
    public static final int TYPE_OTHER = 3;


    /**
     * 选择后的回调接口
     */
    public interface SelectionListener {

        /**
         * 选择完成后确认按钮回调
         *
         * @param usableOffer
         * @param subType
         * @param weight
         * @param orderIds     已选属性Id，逗号分隔
         * @param productToken
         */
        void onConfirm(RecycleOrderEasyQuotedPriceResp.UsableOffer usableOffer, RecycleCategorySubType subType, int weight, String orderIds,
                       String productToken);

        /**
         * 选择取消
         */
        void onCancel();
    }

    /**
     * Instantiates a new Category dialog.
     *
     * @param context    the context
     * @param categories the categories
     * @param listener   the listener
     */
    public CategoryDialog(Context context, RecycleProductCat categories,
                          RecycleProcessingData processingData,
                          ArrayList<RecycleCategorySubType> subTypes,
                          io.reactivex.disposables.CompositeDisposable disposables,
                          SelectionListener listener) {
        this.context = context;
        this.processingData = processingData;
        this.subTypes = subTypes;
        this.category = categories;
        this.disposables = disposables;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        // The dialog is created once per CategoryDialog and reused for every show, so its views
        // keep the last bound subtype between shows.
        this.dialog = new Dialog(context, R.style.bottomSheetDialog);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_cat_show_all, null, false);
        handler = new CategoryHandler(this);
        // The quantity row is inflated once and moved between rebinds: bindSubtype detaches it
        // with removeAllViews and appends it again last, because a view that still has a parent
        // cannot be added again.
        View bottomView = LayoutInflater.from(context).inflate(R.layout.include_cat_bottom, null, false);
        titleView = dialogView.findViewById(R.id.all_title);
        titleView.setText(categories.getName());
        View subtitlesView = dialogView.findViewById(R.id.subtitles);
        RecyclerView recyleview = subtitlesView.findViewById(R.id.recyleview);
        recyleview.setNestedScrollingEnabled(false);
        TextView title = subtitlesView.findViewById(R.id.title);
        title.setText("物品");
        //填入内容,默认状态选择索引为0
        benefitIcon = dialogView.findViewById(R.id.benifit_icon);
        youCanGetView = dialogView.findViewById(R.id.you_can_get);
        catIcon = dialogView.findViewById(R.id.cat_icon);

        Glide.with(context).load(category.getSelectedImg()).into(catIcon);
        TagAdapter tagAdapter = new TagAdapter(context, subTypes);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        recyleview.setLayoutManager(layoutManager);
        recyleview.setAdapter(tagAdapter);
        // The groupId reported by the adapter is used as the subtype index for the rebind.
        tagAdapter.setListener(new TagSelectListener<RecycleCategorySubType>() {
            @Override
            public void onTagSelected(RecycleCategorySubType oldSelect, RecycleCategorySubType newSelect, int index, int groupId) {
                bindSubtype(groupId, dialogView, bottomView);
            }
        });
        dialog.setContentView(dialogView);
        // Anchors the window to the bottom at full width, keeps the keyboard hidden at open and
        // resizes the content when it appears.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setAttributes(attributes);
        // The initial bind selects index 0 and already issues the first quote request.
        bindSubtype(selectedIndex, dialogView, bottomView);
        dialogView.findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 确认
        Button btn_sure = (Button) dialogView.findViewById(R.id.sure_btn);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before dismiss(), because dismissing runs the dismiss listener
                // synchronously with this flag deciding whether onCancel fires.
                confirmed = true;
                // The attribute ids are stored on the shared processing data before the listener
                // runs, so the listener sees them already recorded.
                processingData.setOrderIds(selectedAttrIds);
                if (listener != null) {
                    listener.onConfirm(usableOffer, subTypes.get(selectedIndex), count, selectedAttrIds, productToken);
                }
                dialog.dismiss();

            }
        });
        // Runs on every dismiss route, including the close button, confirm, back and outside
        // touches. Cancel is reported first, then the optional external listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    if (!confirmed) {
                        listener.onCancel();
                    }
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Minus, plus and the number text all open the same range picker; no control changes the
        // quantity by one step directly.
        int i = v.getId();
        if (i == R.id.cat_add_btn
                || i == R.id.cat_minus_btn
                || i == R.id.tv_recycle_number) {
            showAddReduceDialog();
        }

    }

    /**
     * The picker fragment is reused across openings. It can only be shown when the context is an
     * AppCompatActivity; otherwise taps do nothing. This sheet registers as the value listener on
     * each open.
     */
    private void showAddReduceDialog() {
        if (addReduceDialog == null) {
            addReduceDialog = new AddReduceDialogFragment();
        }
        if (activity == null) {
            if (context instanceof AppCompatActivity) {
                activity = (AppCompatActivity) context;
            }
        }
        if (activity != null) {
            addReduceDialog.showWithRange(activity, minWeight, maxWeight, count);
            addReduceDialog.setOnAddReduceDialogListener(this);
        }
    }

    private void showTipDialog() {
        // The tracked event name depends on whether the flow runs in app_home mode; the category
        // id is sent and the goods id is left empty.
        if (processingData.getMode() == RecyclerOderCoreView.MODE.app_home) {
            EventTracker.trackEventWithParams(context, "Click_oolaapp_category_recyclItem_ins",
                    new EventParam[]{
                            new EventParam("categoryIdI", category.getId()),
                            new EventParam("goodsId", "")
                    }
            );
        } else {
            EventTracker.trackEventWithParams(context, "Click_Oolarecycling_category_recyclItem_ins",
                    new EventParam[]{
                            new EventParam("categoryIdI", category.getId()),
                            new EventParam("goodsId", "")
                    }
            );
        }
        TipDialogUtils tipDialogUtils = new TipDialogUtils(context);
        tipDialogUtils.showCategorySubTypeDescription(subTypes.get(selectedIndex));
    }


    /**
     * 更新金钱信息
     *
     * @param price
     */
    public void updatePriceText(int price) {
        // Any negative value hides both price views; fetchQuote sends -1 for a missing offer or a
        // failure. Zero is still shown, as the text "0".
        if (price >= 0) {
            youCanGetView.setVisibility(View.VISIBLE);
            benefitIcon.setVisibility(View.VISIBLE);
            youCanGetView.setText(String.valueOf(price));
        } else {
            youCanGetView.setVisibility(View.GONE);
            benefitIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定tag标签的相关数据
     *
     * @param subTypeIndex
     * @param customContent
     * @param bottomContent
     */
    private void bindSubtype(int subTypeIndex, View customContent, View bottomContent) {
        // The attribute id list is cleared and then rebuilt below from each tag group's default
        // selection, in group order.
        selectedIndex = subTypeIndex;
        selectedAttrIds = "";
        TextView noticeTitle = (TextView) customContent.findViewById(R.id.notice_title);
        TextView noticeLink = (TextView) customContent.findViewById(R.id.notice_link);
        noticeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog();
            }
        });
        LinearLayout bodyContent = (LinearLayout) customContent.findViewById(R.id.content);
        // Clearing the container also detaches the shared bottomContent from a previous bind.
        if (bodyContent.getChildCount() > 0) {
            bodyContent.removeAllViews();
        }
        RecycleCategorySubType sub = subTypes.get(subTypeIndex);

        if (sub != null) {
            //重新获取min weight，max weight
            minWeight = sub.getMinWeight();
            maxWeight = sub.getMaxWeight();
            currentNumber = minWeight;
            subTypeId = sub.getId();
            minWeightText = String.valueOf(currentNumber);
            maxWeightText = String.valueOf(maxWeight);

            minusButton = (LinearLayout) bottomContent.findViewById(R.id.cat_minus_btn);
            addButton = (LinearLayout) bottomContent.findViewById(R.id.cat_add_btn);
            numberText = (TextView) bottomContent.findViewById(R.id.tv_recycle_number);
            minusButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
            numberText.setOnClickListener(this);
            numberText.setText(minWeightText);
            ((EditText) bottomContent.findViewById(R.id.count_edit)).setText(minWeightText);
            // Quantity restarts at the subtype minimum; for a subtype with minimum 5, both number
            // fields show "5" and the next quote is for 5.
            count = minWeight;
            TextView unit = (TextView) bottomContent.findViewById(R.id.unit);
            TextView catTypeName = bottomContent.findViewById(R.id.cat_type_name);
            catTypeName.setText(String.format(context.getResources().getString(R.string.string_recycle_unit), sub.getTypeName()));

            unit.setText(sub.getUnitCn());
            if (!TextUtils.isEmpty(sub.getContent())) {

                noticeTitle.setText(sub.getContent());
            } else {
                noticeTitle.setText("");
            }
            if (!TextUtils.isEmpty(sub.getLinkText())) {

                noticeLink.setText(String.format(context.getResources().getString(R.string.recy_title_link), sub.getLinkText()));
            } else {
                noticeLink.setText("");
            }

            // One titled tag group is inflated per tag entry. A subtype without tags gets only the
            // quantity row and is quoted with an empty attribute list.
            List<RecycleCategorySubType.TagsEntity> tags = sub.getTags();
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    RecycleCategorySubType.TagsEntity subType = tags.get(i);

                    String title = subType.getName();
                    List<RecycleCategorySubType.TagsEntity.AttrsEntity> attrs = subType.getAttrs();

                    View includeTags = inflater.inflate(R.layout.include_type, null, false);
                    TextView tagTitle = (TextView) includeTags.findViewById(R.id.title);
                    tagTitle.setText(title);

                    RecyclerView tagRecyleview = (RecyclerView) includeTags.findViewById(R.id.recyleview);
                    TagAdapter tagAdapter = new TagAdapter(context, attrs);
                    tagAdapter.setListener(new TagSelectListener<RecycleCategorySubType.TagsEntity.AttrsEntity>() {
                        @Override
                        public void onTagSelected(RecycleCategorySubType.TagsEntity.AttrsEntity oldSelect, RecycleCategorySubType.TagsEntity.AttrsEntity newSelect, int index, int groupId) {
                            // The old id is swapped in place inside the comma list. Wrapping both
                            // sides in commas keeps id 3 from matching inside 34. For example,
                            // with "12,34,56", old 34 and new 35, the wrapped ",12,34,56," becomes
                            // ",12,35,56,", which is trimmed to "12,35,56" and re-quoted at the
                            // current count. If the old id is absent, nothing changes and no
                            // request is made.
                            String oldTagId = "," + oldSelect.getId() + ",";
                            String wrappedIds = "," + selectedAttrIds + ",";
                            if (wrappedIds.contains(oldTagId)) {
                                String newTagIdString = String.valueOf(newSelect.getId());
                                wrappedIds = wrappedIds.replace(oldTagId, "," + newTagIdString + ",");
                                selectedAttrIds = wrappedIds.substring(1, wrappedIds.length() - 1);
                                fetchQuote(count, selectedAttrIds);
                            }
                        }
                    });
                    // Each group's default selection is appended in order; defaults 12 and then 34
                    // give "12,34".
                    String selectedId = tagAdapter.getSelectedId();
                    if (TextUtils.isEmpty(selectedAttrIds)) {
                        selectedAttrIds += selectedId;
                    } else {
                        selectedAttrIds = selectedAttrIds + "," + selectedId;
                    }
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
                    tagRecyleview.setLayoutManager(layoutManager);
                    tagRecyleview.setAdapter(tagAdapter);
                    bodyContent.addView(includeTags);

                }

            }
        }
        // The quantity row is always placed after the tag groups, even when the subtype is null.
        bodyContent.addView(bottomContent);
        // Quotes the freshly bound defaults with the reset quantity.
        fetchQuote(count, selectedAttrIds);
    }

    /**
     * 当dialog show的时候可以安全执行的方法，show的同时获取费用估值
     */
    public void showSafely() {
        // Used when an existing sheet is reopened: it re-quotes with the kept quantity and
        // attributes before showing. Any exception from either step is printed and not rethrown.
        try {
            //得到费用估值
            this.fetchQuote(count, selectedAttrIds);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 发送消息，更新费用显示
     *
     * @param number
     */
    private void sendPriceMessage(int number) {
        // The price travels through the handler as a boxed Integer in msg.obj, which the handler
        // unboxes.
        Message message = handler.obtainMessage(MSG_PRICE);
        message.obj = number;
        handler.sendMessage(message);
    }

    @Override
    public void onValueConfirmed(int value) {
        // count is updated even when the value is unchanged. Only a different value updates the
        // text, shows the loading dialog and re-quotes. For example, if the last quote was for 5,
        // choosing 5 does nothing further, while choosing 8 shows "8" and requests a quote for 8.
        count = value;
        if (value != currentNumber) {
            if (numberText != null) {
                numberText.setText(String.valueOf(value));
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }
            loadingDialog.show();

            fetchQuote(count, selectedAttrIds);

        }
    }

    /**
     * 提示信息弹出, 最大值最小值的时候
     *
     * @param type
     * @param numberEditText
     */
    private void showLimitToast(int type, EditText numberEditText, int minWeight, int maxWeight) {
        if (type == TYPE_MIN) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastMinToastTime > TOAST_INTERVAL_MS) {
                Toast toast = Toast.makeText(context, R.string.number_reach_mini,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                lastMinToastTime = Calendar.getInstance().getTimeInMillis();

            }
            numberEditText.setText(String.valueOf(minWeight));
            numberEditText.setSelection(String.valueOf(minWeight).length());
        } else {
            //Max Time
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastMaxToastTime > TOAST_INTERVAL_MS) {
                Toast toast = Toast.makeText(context, R.string.number_reach_max,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                lastMaxToastTime = Calendar.getInstance().getTimeInMillis();
            }
            numberEditText.setText(String.valueOf(maxWeight));
            numberEditText.setSelection(String.valueOf(maxWeight).length());

        }
    }

    /**
     * 得到估值
     */
    public void fetchQuote(int count, String orderIdsWillUsed) {
        // Without a selected category nothing is requested, and the stored offer, token and price
        // stay as they were.
        if (processingData.getCategorySelected() == null) {
            return;
        }
        // A missing channel detail is sent as an empty code. A missing city is sent as null, and
        // the address id is sent only when it is non-empty and not "-1".
        String channelDetailCode = processingData.getChannelDetail() != null ? processingData.getChannelDetail().getCode() : "";
        RecycleService service = new RecycleService();
        service.queryEasyQuotedPrice(subTypeId, category.getId(),
                processingData.getCitySelected() == null ? null : processingData.getCitySelected().getCode(),
                channelDetailCode,
                (!"-1".equals(processingData.getUserAddressId()) && !TextUtils.isEmpty(processingData.getUserAddressId()))
                        ? processingData.getUserAddressId() : null,
                count,
                orderIdsWillUsed,
                null).subscribe(new ResultSubscriber<RecycleOrderEasyQuotedPriceResp>(disposables) {
            @Override
            protected void onSuccess(RecycleOrderEasyQuotedPriceResp data) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                // Records the quantity this response was for, using the count captured by this
                // request rather than the field.
                currentNumber = count;
                if (data != null && data.getRecycleOffer() != null) {
                    RecycleOrderEasyQuotedPriceResp.UsableOffer offer = data.getRecycleOffer();
                    usableOffer = offer;
                    productToken = data.getProductToken();
                    if (offer != null) {
                        // The quoted price is cast to int before display, so any fractional part
                        // is dropped.
                        sendPriceMessage((int) offer.getQuotedPrice());
                    } else {
                        sendPriceMessage(-1);
                    }
                } else {
                    // A response without an offer clears usableOffer, so a later confirm passes
                    // null to the listener, with this response's token rather than an earlier one.
                    usableOffer = null;
                    productToken = data != null ? data.getProductToken() : null;
                    sendPriceMessage(-1);
                }
                // Also dismisses the loading dialogs of the hosting base activity, if the context
                // is one.
                BaseLoadingDialog.consumeBaseActivity(context, new ViewConsumer<BaseLoadingDialog>() {
                    @Override
                    public void accept(BaseLoadingDialog baseLoadingDialog) {
                        baseLoadingDialog.dismissAll();
                    }
                }, null);
            }

            @Override
            protected void onError(int code, String msg) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                // A failed quote clears both offer and token and hides the price, so a confirm
                // after an error passes nulls to the listener.
                usableOffer = null;
                productToken = null;
                sendPriceMessage(-1);
                BaseLoadingDialog.consumeBaseActivity(context, new ViewConsumer<BaseLoadingDialog>() {
                    @Override
                    public void accept(BaseLoadingDialog baseLoadingDialog) {
                        baseLoadingDialog.dismissAll();
                    }
                }, null);
            }
        });
    }

    /**
     * 处理消息通知
     */
    static class CategoryHandler extends Handler {
        /**
         * The handler holds the sheet only weakly, so queued price messages do not keep it
         * reachable.
         */
        WeakReference<CategoryDialog> activityRef;

        public CategoryHandler(CategoryDialog categoryDialog) {
            activityRef = new WeakReference<CategoryDialog>(categoryDialog);
        }

        @Override
        public void dispatchMessage(Message msg) {
            CategoryDialog dialog = activityRef.get();
            if (dialog == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PRICE:
                    int price = (int) msg.obj;
                    dialog.updatePriceText(price);
                    break;
            }
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public CategoryDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Shows the sheet without re-quoting, unlike showSafely; errors from show are printed and not
     * rethrown.
     */
    public void show() {
        try {
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
