package com.cyvano.aries.module.login.bean;

import java.io.Serializable;

/**
 * A user as the app's own replies describe it (the coach of a classroom, the user shown in the
 * lab drawer).
 */
public class LoginResult implements Serializable {

    public User user;

    public static class User implements Serializable {
        public String uid;
        public String name;
        public String avatar;
    }
}
