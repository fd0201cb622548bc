/*
 * Shows the uploading layout as a dialog that neither the back key nor an outside touch can
 * dismiss, so only code holding the fragment can close it.
 */
package com.aries.common.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.aries.common.R;

/** Non-cancelable "uploading video" dialog shown while an upload runs. */
public class UploadingVideoDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setCancelable(false);
        return inflater.inflate(R.layout.dialog_uploading_video, container, false);
    }
}
