package com.cyvano.aries.module.common.contract;

import com.aries.common.bean.LoginResult;
import com.cyvano.aries.module.common.bean.ReadBean;
import com.cyvano.aries.module.common.bean.UserAction;
import com.cyvano.aries.module.common.bean.VideoLine;
import com.lantalio.net.netr.bean.BaseEntity;

/**
 * Replies of CommonPresenter; each does nothing unless overridden. A failed request gives a null
 * response and the error message; a reply comes with an empty message.
 */
public abstract class AbstractCommonTract {

    public void onDiscoveryUserAction(BaseEntity<UserAction> response, String emsg) {
    }

    public void onSetRead(BaseEntity<ReadBean> response, String emsg) {
    }

    public void onCollectLoginInfo(Object object) {
    }

    public void onUpdateUserInfo(BaseEntity<LoginResult> response, String emsg) {
    }

    public void onVideoLine(BaseEntity<VideoLine> response, String emsg) {
    }

    /** An image upload's answer: the UploadImage, or the error message as a String. */
    public void onUpLoadImageFile(Object object) {
    }
}
