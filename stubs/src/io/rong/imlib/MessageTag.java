// Stand-in for RongCloud IMLib's io.rong.imlib.MessageTag: names a MessageContent class's object name
// (e.g. "RC:TxtMsg"), which Message.obtain reads into Message.getObjectName().
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 3;

    String value();

    int flag() default NONE;
}
