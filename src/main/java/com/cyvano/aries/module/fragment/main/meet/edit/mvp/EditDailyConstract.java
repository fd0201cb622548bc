package com.cyvano.aries.module.fragment.main.meet.edit.mvp;

/** Publishing a shared article to the circle. */
public interface EditDailyConstract {

    interface IView {
        /** The PublishDailyShow answer, or the error message as a String. */
        void onPulishDailyShow(Object object);
    }

    interface IPresenter {
        /** jurisdiction: 1 everyone, 2 only me, 3 my company. */
        void saveArticleDynamic(String uid, String content, String title, String pic, String url, int jurisdiction,
                                int userType, String companyId);
    }
}
