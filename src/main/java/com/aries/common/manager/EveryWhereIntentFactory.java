package com.aries.common.manager;

import android.content.Context;
import android.content.Intent;

/** Builds the Intent a push message leads to. */
public class EveryWhereIntentFactory {

    /** type 1: start intent as an activity; type 2: send it as a broadcast. */
    public static class IntentTypeWrapper {
        public int type;
        public Intent intent;

        public IntentTypeWrapper(int type, Intent intent) {
            this.type = type;
            this.intent = intent;
        }
    }

    /** Opens the main screen with the push's module and JSON content as extras. */
    public static IntentTypeWrapper createPushIntent(Context context, String module, String jsonContent) {
        Intent intent = new Intent();
        intent.setClassName(context, AManager.mainClassName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("module", module);
        intent.putExtra("jsonContent", jsonContent);
        return new IntentTypeWrapper(1, intent);
    }
}
