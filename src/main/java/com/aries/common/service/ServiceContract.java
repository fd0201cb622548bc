package com.aries.common.service;

import com.aries.common.bean.CompanyLogo;
import com.aries.common.bean.LoginResult;
import com.aries.common.bean.ShareRecommendationBean;
import com.aries.common.bean.recommd.UserJobsBean;
import com.lantalio.net.netr.bean.BaseEntity;

/**
 * Account-level requests shared by several screens. Each answer reaches its IView method on the
 * main thread as (envelope, "") or, when no answer came, (null, error message).
 */
public interface ServiceContract {
    interface IPresenter {
        void onAutoLogin(String uid);

        void getUserInfo(String uid);

        void getRecommendation(String uid, String type);

        void getUserWorkAndJob(String uid);

        void notifyUserExitAction(String uid, String deviceId, String type);

        void queryCompanyLogoByCompanyId(String companyId);

        /** Drops the requests still running. */
        void clear();
    }

    interface IView {
        void onAutoLogin(BaseEntity<LoginResult> loginResult, String emsg);

        void onGetUserInfo(BaseEntity<LoginResult> loginResult, String emsg);

        void GetRecommendation(BaseEntity<ShareRecommendationBean> entity, String error);

        void GetUserWork(BaseEntity<UserJobsBean> entity, String error);

        void onNotifyUserExieActiono(BaseEntity<LoginResult> entity, String errorMsg);

        void onCompanyLogo(BaseEntity<CompanyLogo> companyLogo, String emsg);
    }
}
