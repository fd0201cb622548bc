// Stand-in for the app's pay module: the callbacks of PayPresenter; callers override what they need.
package com.cyvano.pay.service;

import com.lantalio.net.netr.bean.BaseEntity;

public abstract class AbstractChatContract {
    /** Purchase state of a course: entity.rt is true when bought; errorMsg is set on failure. */
    public void onhasPurchase(BaseEntity<Boolean> entity, String errorMsg) {
    }
}
