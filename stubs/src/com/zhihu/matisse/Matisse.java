// Stand-in for Matisse (com.zhihu.matisse.Matisse): reading the result of the image picker.
package com.zhihu.matisse;

import android.content.Intent;

import java.util.List;

public final class Matisse {
    /** The picked files' paths, an ArrayList of String in the result intent. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private Matisse() {
    }

    /** The paths of the files picked, from the picker's result intent (an ArrayList). */
    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }
}
