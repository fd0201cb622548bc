/*
 * Gives ServicePresenter a view whose six callbacks all do nothing, so a screen extends it and
 * overrides only the callbacks of the requests it sends; an answer to any other request is dropped
 * without effect.
 */
package com.aries.common.service;

import com.aries.common.bean.CompanyLogo;
import com.aries.common.bean.LoginResult;
import com.aries.common.bean.ShareRecommendationBean;
import com.aries.common.bean.recommd.UserJobsBean;
import com.lantalio.net.netr.bean.BaseEntity;

/**
 * An IView that ignores every answer, so a screen overrides only the ones it asks for.
 */
public abstract class AbstractServiceContract implements ServiceContract.IView {
    @Override
    public void onAutoLogin(BaseEntity<LoginResult> loginResult, String emsg) {
    }

    @Override
    public void onGetUserInfo(BaseEntity<LoginResult> loginResult, String emsg) {
    }

    @Override
    public void GetRecommendation(BaseEntity<ShareRecommendationBean> entity, String error) {
    }

    @Override
    public void GetUserWork(BaseEntity<UserJobsBean> entity, String error) {
    }

    /**
     * An override must keep this name exactly as it stands, because ServicePresenter's logout
     * request answers through it.
     */
    @Override
    public void onNotifyUserExieActiono(BaseEntity<LoginResult> entity, String errorMsg) {
    }

    @Override
    public void onCompanyLogo(BaseEntity<CompanyLogo> companyLogo, String emsg) {
    }
}
