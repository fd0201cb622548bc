package com.cyvano.aries.module.idea.mvp;

/** Requests of the idea screens; the answers go to AbstractIdeaContract. */
public interface IdeaContract {

    interface IPresenter {
        /** Saves an idea (ideaId "" for a new one) at dotTime seconds; showLimit 1 public, 2 private. */
        void publishIdea(String ideaId, String uid, String content, String courseId, String lessonId, String dotTime,
                         String showLimit, String classId, String recruitId);

        void destroy();
    }
}
