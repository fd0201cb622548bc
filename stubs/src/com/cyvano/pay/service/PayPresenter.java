// Stand-in for the app's pay module: the billing presenter. There is no billing here, so a purchase
// query always answers "not bought".
package com.cyvano.pay.service;

import com.lantalio.net.netr.bean.BaseEntity;

public class PayPresenter {
    private final AbstractChatContract listener;

    public PayPresenter(AbstractChatContract listener) {
        this.listener = listener;
    }

    public void hasPurchase(String courseId) {
        BaseEntity<Boolean> entity = new BaseEntity<>();
        entity.rt = false;
        listener.onhasPurchase(entity, null);
    }
}
