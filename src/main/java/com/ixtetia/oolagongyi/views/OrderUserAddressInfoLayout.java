/*
 * Shows an order's contact line, address and date, plus an optional modify control. The
 * constructor inflates the layout and lets ButterKnife fill the four bound fields, which every
 * other method relies on. bindLogistics fills contact and address and passes the time to setDate,
 * which displays it and keeps the raw string that getOrderCreateDate reformats. showModifyButton
 * reveals the modify view and routes its clicks to whichever listener is registered when the click
 * happens.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderLogistics;
import com.ixtetia.oolagongyi.comm.utils.DateUtils;

/**
 * 订单显示的个人信息
 * 联系人信息姓名电话，地址
 */

public class OrderUserAddressInfoLayout extends FrameLayout {

    @BindView(R.id.tv_user_info)
    TextView mTvUserInfo;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_order_modify)
    TextView mTvOrderModify;
    /**
     * Null until setOnUserAddressInfoListener is called; clicks on the modify view do nothing
     * while it is null.
     */
    private UserAddressInfoListener listener;

    private String date;

    /**
     * Inflation must come before binding, because the bound views are looked up among the children
     * it adds.
     */
    public OrderUserAddressInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_order_user_address_info, this);
        ButterKnife.bind(this);
    }

    public void setSize(int width, int height) {

    }

    public void setDate(String date) {
        this.date = date;
        mTvDate.setText(date);
    }

    /**
     * Returns the text currently shown, or an empty string once unbinding has cleared the field.
     */
    public String getAddressTxt() {
        if (mTvAddress != null) {
            return mTvAddress.getText().toString();
        }
        return "";
    }

    public String getContactTxt() {
        if (mTvUserInfo != null) {
            return mTvUserInfo.getText().toString();
        }
        return "";
    }

    public String getOrderCreateDate() {
        return DateUtils.stripYearIfCurrent(date);
    }

    public void setOnUserAddressInfoListener(UserAddressInfoListener l){
        this.listener = l;
    }

    /**
     * A null record leaves every view unchanged; otherwise the contact reads person, one space,
     * phone, e.g. "A" and "555" give "A 555".
     */
    public void bindLogistics(RecycleOrderLogistics logistics, String time) {
        if (logistics != null) {
            mTvUserInfo.setText(logistics.getPeople() + " " + logistics.getPhone());
            mTvAddress.setText(logistics.getOnlineAddress());
            setDate(time);
        }
    }

    public void showModifyButton(){
        if(this.mTvOrderModify!=null){
            this.mTvOrderModify.setVisibility(VISIBLE);
        }
        this.mTvOrderModify.setOnClickListener(v -> {
            if(listener!=null){
                listener.onModifyOrderInfoClick(v);
            }
        });
    }

    public interface UserAddressInfoListener{
        void onModifyOrderInfoClick(View view);
    }
}
