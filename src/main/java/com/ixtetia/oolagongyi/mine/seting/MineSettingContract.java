/*
 * Contract between the settings presenter and its view. The presenter side starts profile,
 * institution and version requests and updates the profile, and the view side receives each
 * outcome through its own callback. The view also supplies a subscriber container, through
 * HasSubscriber, for the presenter's requests.
 */
package com.ixtetia.oolagongyi.mine.seting;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.beans.Version;

import java.util.List;

public interface MineSettingContract {

    abstract class MineSettingPresenter extends BasePresenter<MineSettingView, Destroyable> {
        /**
         * Nullable boxed parameters. The settings activity always passes all three profile fields
         * and null for the last one.
         */
        abstract void updateUserInfo(String nickName, Integer sex, String birthday, String urlResult);

        abstract void loadInstitutions();

        abstract void checkVersion();

        abstract void loadUserInfo();
    }


    /**
     * The activity meets HasSubscriber by returning its disposables, which ties the requests to
     * its lifetime.
     */
    interface MineSettingView extends HasSubscriber {
        void onInstitutionsLoaded(List<IndexInstitution> data);

        void onLoadError(int errorCode, String message);

        void onUpdateSuccess();

        void onRequestError(int errorCode, String message);

        void onUserInfoLoaded(UserInfo userInfo);

        void onVersionLoaded(Version data);

        void onInstitutionsFailed(int errorCode, String msg);

        void onUpdateError(int errorCode, String message);
    }

}
