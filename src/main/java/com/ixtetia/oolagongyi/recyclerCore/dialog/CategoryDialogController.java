/*
 * Lets a caller pick a recycle category and get back a quoted selection through QuoteCallback.
 * Choosing a category whose id differs from the remembered one loads its subtypes, builds a fresh
 * CategoryDialog and shows it. Choosing the same id again reopens the existing sheet with its
 * previous choices and refreshes the quote. On confirm a summary tip text is built and forwarded
 * with the selection, while dismissing without confirm or failing to load is reported as onCancel.
 * reset() forgets the remembered id so the next selection reloads.
 */
package com.ixtetia.oolagongyi.recyclerCore.dialog;

import android.content.Context;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.RecycleService;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.dialogs.LoadingDialog;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.recyclerCore.listener.QuoteCallback;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.ui.BaseLoadingDialog;

import java.util.ArrayList;

/**
 * 分类选择面板的控制类
 */
public class CategoryDialogController {


    private CategoryDialog dialog;
    private LoadingDialog loadingDialog;
    private RecycleProcessingData processingData;
    /**
     * Id of the category whose subtypes and sheet are currently held; -1 means none, which forces
     * a load.
     */
    private int selectedCategoryId = -1;
    String tipText = "";
    ArrayList<RecycleCategorySubType> subTypes;
    private io.reactivex.disposables.CompositeDisposable disposables;

    public CategoryDialogController(io.reactivex.disposables.CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    /**
     * 选择分类后选择子类型
     *
     * @param context
     * @param category            分类
     * @param recycleProcessingData
     * @param quoteCallback       事件回调
     */
    public void selectCategory(Context context, RecycleProductCat category, RecycleProcessingData recycleProcessingData, QuoteCallback quoteCallback) {

        this.processingData = recycleProcessingData;
        // Only an id match decides reuse. The processing data is replaced on every call, although
        // a reused sheet keeps the one it was built with.
        if (selectedCategoryId != category.getId()) {
            loadSubTypes(context, category, quoteCallback);
        } else {
            showCategoryDialog(false, context, category, quoteCallback);
        }
    }

    /**
     * 加载分类二级菜单
     *
     * @param context
     * @param category            分类
     * @param quoteCallback       事件回调
     */
    private void loadSubTypes(Context context, RecycleProductCat category, QuoteCallback quoteCallback) {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        RecycleService service = new RecycleService();

        service.queryRecycleCategorySubTypes(category.getId(),
                "18_2", null
        ).subscribe(new ResultSubscriber<ArrayList<RecycleCategorySubType>>(disposables) {
            @Override
            protected void onSuccess(ArrayList<RecycleCategorySubType> data) {
                // The loading dialog is cancelled on both outcomes before anything else happens.
                loadingDialog.cancel();
                if (data == null) {
                    // No sheet is built from the previous category's subtypes; like a failed
                    // load, this is reported as a cancel and the id is not recorded.
                    quoteCallback.onCancel();
                    return;
                }
                // The id is recorded only after a successful load, so a failed or empty load is
                // retried on the next selection.
                selectedCategoryId = category.getId();
                // The sheet receives this copy, so later changes to the response list do not
                // affect it.
                subTypes = new ArrayList<>(data);
                showCategoryDialog(true, context, category, quoteCallback);
            }

            @Override
            protected void onError(int code, String msg) {
                loadingDialog.cancel();
                ToastUtils.showLongToast(msg);
                quoteCallback.onCancel();
                BaseLoadingDialog.consumeBaseActivity(context, new ViewConsumer<BaseLoadingDialog>() {
                    @Override
                    public void accept(BaseLoadingDialog baseActivity) {
                        baseActivity.dismissAll();
                    }
                }, null);
            }
        });
    }

    /**
     * 显示分类面板
     *
     * @param allowToCreate 是否允许创建
     * @param context
     * @param category            分类
     * @param callback            事件回调
     */
    private void showCategoryDialog(boolean allowToCreate,Context context, RecycleProductCat category, QuoteCallback callback) {

        // Only a fresh load builds a new sheet; a reuse keeps the previous sheet with its subtype,
        // attributes and quantity.
        if (allowToCreate) {
            dialog = new CategoryDialog(context, category, processingData, subTypes, disposables, new CategoryDialog.SelectionListener() {
                @Override
                public void onConfirm(RecycleOrderEasyQuotedPriceResp.UsableOffer usableOffer, RecycleCategorySubType subType, int count, String orderIds, String productToken) {
                    // The tip joins subtype name, quantity and unit with no spaces, then adds a
                    // comma and a fixed string; a subtype named Paper with count 5 and unit kg
                    // gives "Paper5kg," followed by that string.
                    tipText = subType.getName() + count + subType.getUnitCn() + "," + context.getString(R.string.recycler_order_cate_tip12);
                    if (callback != null) {
                        callback.onQuoteSelected(usableOffer, subType, count, orderIds, tipText);
                        callback.onQuoteError(productToken);
                    }
                }

                @Override
                public void onCancel() {
                    // Reached on any dismiss of the sheet that did not go through its confirm
                    // button.
                    callback.onCancel();
                }
            });
        }
        if (allowToCreate) {


            if (dialog != null) {
                dialog.show();
            }
        } else {
            if (dialog != null) {
                dialog.showSafely();
            }
        }
    }

    /**
     * Call this when the next selection must reload subtypes even for the same category.
     */
    public void reset() {
        selectedCategoryId = -1;
    }
}
