/*
 * Edits the user's nickname. The field is prefilled from fetched user info, and on a throttled
 * submit the text must be non-empty and at most 20 characters before it is sent. A success
 * dismisses the progress, notifies listeners on two buses (the default EventBus gets
 * UserInfoChangeEvent, EventBusCompat gets ResetEvent, which BindAccountActivity reacts to by
 * reloading), shows a toast and closes the screen.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.event.UserInfoChangeEvent;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.event.ResetEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.util.TextFormatUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 修改昵称
 */
public class ChangeNickNameActivity extends BaseActivity {

    private EditText nickNameEdit;
    private View submitButton;
    private TitleBar titleBar;
    private View clearButton;

    private void setupListeners() {
        titleBar.setTitleRes(R.string.title_modifyNickName).setBackVisible(true);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nickNameEdit.setText("");
            }
        });
        // The prefill arrives asynchronously; the cursor is moved to the end of the loaded
        // nickname.
        UserHelper.fetchUserInfo(new UserHelper.OnUserInfoListener() {
            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
                nickNameEdit.setText(userInfo.getNickname());
                nickNameEdit.setSelection(nickNameEdit.getText().length());
            }
        }, getDisposables());

        submitButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                // Checks emptiness first so an empty field gets its own message rather than the
                // length error.
                if (TextFormatUtils.isNullOrEmpty(nickNameEdit.getText().toString())) {
                    ToastUtils.showShortToast("昵称不能为空");
                } else if (nickNameEdit.getText().length() > 20) {
                    ToastUtils.showResourceToastShort(R.string.personCenter_nickNameTips_error);
                } else {

                    getLoadingHelper().showProgress("正在提交请求...");

                    // The text is read again here, so what is sent is the field content at the
                    // moment of the click.
                    new UserRepository().modifyNickName(nickNameEdit.getText().toString())
                            .subscribe(new ResultSubscriber<Object>(getDisposables()) {

                                @Override
                                protected void onSuccess(Object result) {
                                    // Progress is dismissed before events are posted and finish()
                                    // runs, so no dialog outlives the activity.
                                    getLoadingHelper().dismissProgress();
                                    EventBus.getDefault().post(new UserInfoChangeEvent());
                                    // Lets BindAccountActivity reload its account rows.
                                    EventBusCompat.post(new ResetEvent());
                                    ToastUtils.showResourceToastShort(R.string.update_success);
                                    finish();
                                }

                                @Override
                                protected void onError(int code, String message) {
                                    // On failure the screen stays open with the entered text so
                                    // the user can retry.
                                    getLoadingHelper().showError(message);
                                }
                            });
                }
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangeNickNameActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        nickNameEdit = findViewById(R.id.tv_userNickName);
        clearButton = findViewById(R.id.ll_clear);
        submitButton = findViewById(R.id.bt_submit);
        titleBar = findViewById(R.id.v_titleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nick_name);
        initView();
        // Listeners and the prefill fetch need the views found by initView first.
        setupListeners();
    }
}
