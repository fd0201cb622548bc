package com.cyvano.aries.module.idea.mvp;

/** Answers of IdeaPresenter; each does nothing unless overridden. */
public abstract class AbstractIdeaContract {

    /** The PublishIdea answer, or the error message as a String. */
    public void onPublishIdea(Object o) {
    }
}
