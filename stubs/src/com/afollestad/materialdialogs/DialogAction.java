// Stand-in for material-dialogs 0.9.x (com.afollestad.materialdialogs.DialogAction).
package com.afollestad.materialdialogs;

/** The button of a MaterialDialog that was pressed. */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
