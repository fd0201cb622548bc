package com.cyvano.aries.module.common.bean;

/**
 * Reply of a user-action upload; status is true when the server stored it.
 */
public class UserAction {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
