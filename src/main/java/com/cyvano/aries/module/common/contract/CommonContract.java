package com.cyvano.aries.module.common.contract;

import okhttp3.MultipartBody;

/** The requests of CommonPresenter that screens hold through an interface. */
public interface CommonContract {

    interface IPresenter {
        /** Uploads one image part; the answer goes to AbstractCommonTract.onUpLoadImageFile. */
        void uploadImage(MultipartBody.Part image);
    }
}
