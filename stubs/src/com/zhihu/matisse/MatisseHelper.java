// Stand-in for the app's helper around Matisse (com.zhihu.matisse.MatisseHelper): opens the image
// picker for a result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.ui.MatisseActivity;

/**
 * Starts MatisseActivity for at most maxSelectable images; the picked paths come back in
 * onActivityResult(requestCode, RESULT_OK, data), read with Matisse.obtainPathResult(data).
 */
public final class MatisseHelper {
    private MatisseHelper() {
    }

    public static void chooseImage(Activity activity, int maxSelectable, int requestCode) {
        activity.startActivityForResult(intent(activity, maxSelectable), requestCode);
    }

    /** The result goes to the fragment's onActivityResult. */
    public static void chooseImage(Fragment fragment, int maxSelectable, int requestCode) {
        fragment.startActivityForResult(intent(fragment.requireContext(), maxSelectable), requestCode);
    }

    /** The result goes to the activity behind context; nothing happens without one. */
    public static void chooseImage(Context context, int maxSelectable, int requestCode) {
        chooseImage(context, false, maxSelectable, requestCode);
    }

    /**
     * As chooseImage(Context, int, int). capture would add a camera entry to the picker; the app
     * only passes false, and this picker offers none.
     */
    public static void chooseImage(Context context, boolean capture, int maxSelectable, int requestCode) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            chooseImage((Activity) context, maxSelectable, requestCode);
        }
    }

    private static Intent intent(Context context, int maxSelectable) {
        return new Intent(context, MatisseActivity.class).putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, maxSelectable);
    }
}
