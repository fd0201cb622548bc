package com.cyvano.aries.utils;

import com.cyvano.aries.R;
import com.lantalio.common.util.utils.GlobalContext;

/** Checks text against the sensitive-word list (string-array sensitive_words) before it is published. */
public class SensitiveWordUtil {

    /** Tells listener true when text contains any word of the list. */
    public static void matchSensitive(String text, CheckSensitiveListener listener) {
        boolean found = false;
        if (text != null) {
            for (String word : GlobalContext.getAppContext().getResources().getStringArray(R.array.sensitive_words)) {
                if (!word.isEmpty() && text.contains(word)) {
                    found = true;
                    break;
                }
            }
        }
        listener.onCheckResult(found);
    }

    public interface CheckSensitiveListener {
        void onCheckResult(boolean check);
    }
}
