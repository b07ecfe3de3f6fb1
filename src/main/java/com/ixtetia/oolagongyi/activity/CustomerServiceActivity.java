/*
 * Hosts the Unicorn customer service chat fragment. Before the fragment is added, ensureUserInfo
 * decides which user info goes to CustomerServiceHelper: none when not logged in, the cached
 * UserManager copy if present, otherwise a fetched copy. start can first require the user to
 * accept an agreement dialog before the activity opens.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.R;

import com.ixtetia.oolagongyi.UserManager;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.core.CustomerServiceHelper;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

/**
 * 在线客服
 */
public class CustomerServiceActivity extends BaseActivity {

    /**
     * Container handed to Unicorn.newServiceFragment for its icons.
     */
    private LinearLayout iconContainer;

    /**
     * Stays null for a logged-out user; showServiceFragment passes it to CustomerServiceHelper as
     * is.
     */
    private UserInfo userInfo;

    private void ensureUserInfo() {
        // A logged-out user gets the chat straight away without any user info.
        if (!UserHelper.isLoggedIn()) {
            showServiceFragment();
            return;
        }
        userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            // The fragment is shown only once the fetch delivers user info, after storing it in
            // the field.
            UserHelper.fetchUserInfo(userInfo -> {
                this.userInfo = userInfo;
                showServiceFragment();
            }, getDisposables());
        } else {
            showServiceFragment();
        }
    }

    private void showServiceFragment() {
        try {
            CustomerServiceHelper.setUserInfo(userInfo);
            // The consult source is built with all null arguments.
            ServiceMessageFragment fragment = Unicorn.newServiceFragment(null, new ConsultSource(null, null, null), iconContainer);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, fragment);
            // Allows the replace to go through even after state is saved; such a commit can be
            // lost if the activity is restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Any exception from the SDK setup is printed and the activity stays open with an
            // empty container.
            e.printStackTrace();
        }
    }

    public static void start(final Context context) {
        // When the agreement check applies, the activity opens only from onAccepted; refusing
        // leaves the caller where it is.
        if (UserAgreementHelper.hasInstitution()) {
            UserAgreementHelper.showAgreementDialog(context, new UserAgreementHelper.AgreementCallback() {
                @Override
                public void onAccepted() {
                    Intent intent = new Intent(context, CustomerServiceActivity.class);
                    context.startActivity(intent);
                }

                @Override
                public void onRefused() {

                }
            });
        } else {
            Intent intent = new Intent(context, CustomerServiceActivity.class);
            context.startActivity(intent);
        }
    }

    private void initView() {
        iconContainer = findViewById(com.ixtetia.oolagongyi.R.id.sdkIconContainer);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixtetia.oolagongyi.R.layout.activity_customer_service);
        initView();
        ensureUserInfo();
    }
}
