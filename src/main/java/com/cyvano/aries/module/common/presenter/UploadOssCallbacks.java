package com.cyvano.aries.module.common.presenter;

import java.util.List;

/**
 * The callbacks of {@link CommonUploadOssPresenter.OnUploadOssListener}. They are declared in Java
 * so that the app's listeners, written with List or MutableList and String or String?, all
 * implement them.
 */
public interface UploadOssCallbacks {
    /** Every file is uploaded; the list is the presenter's, with ossUrl and id filled in. */
    void onSuccess(List<CommonUploadOssPresenter.UpLoadFileInfo> list);

    void onError(String mes);
}
