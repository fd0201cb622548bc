/*
 * Gates start-up on a privacy consent. ensureShow reads a stored flag through PreferenceHelper and
 * either reports agreement at once or shows this dialog under TAG. The agree and refuse handlers
 * set up in onCreateView dismiss the dialog and call back through the listener field. That field
 * is not saved with the fragment, so a dialog the system recreates has no listener until
 * ensureShow finds it by TAG and rebinds it, which is why both handlers check for null.
 */
package com.cyvano.aries.module.fragment.main;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyvano.aries.R;
import com.lantalio.common.util.cache.PreferenceHelper;

/**
 * Privacy consent shown at start. Once agreed, the answer is kept and ensureShow reports the
 * agreement at once without a dialog. A refusal is not kept, so the dialog comes back next time.
 */
public class PrivacyPolicyDialogFragment extends DialogFragment {

    /**
     * Only true is ever written to this key, and only by the agree button.
     */
    private static final String KEY_AGREED = "privacy_policy_agreed";
    /**
     * Used both to show the dialog and to look it up, so a later ensureShow finds the dialog an
     * earlier call added.
     */
    private static final String TAG = "PrivacyPolicyDialogFragment";

    private OnAgreeClickListener listener;

    public static PrivacyPolicyDialogFragment newInstance() {
        return new PrivacyPolicyDialogFragment();
    }

    /**
     * Called on every resume of the host: an already shown dialog is not added a second time.
     */
    public void ensureShow(FragmentActivity activity, OnAgreeClickListener listener) {
        if (PreferenceHelper.getBoolean(KEY_AGREED, false)) {
            listener.agreeClick();
            return;
        }
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        // Hands the newest caller's listener to the dialog already on screen instead of adding a
        // second one.
        if (shown instanceof PrivacyPolicyDialogFragment) {
            ((PrivacyPolicyDialogFragment) shown).listener = listener;
            return;
        }
        this.listener = listener;
        // Blocks the back key; touches outside are blocked separately in onCreateDialog.
        setCancelable(false);
        show(activity.getSupportFragmentManager(), TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy_policy, container, false);
        view.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the callback runs, so an ensureShow made from agreeClick already
                // sees the agreement.
                PreferenceHelper.setBoolean(KEY_AGREED, true);
                // Allowing state loss lets a tap that lands after the host saved its state still
                // close the dialog instead of throwing.
                dismissAllowingStateLoss();
                if (listener != null) listener.agreeClick();
            }
        });
        view.findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) listener.refuseClick();
            }
        });
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public interface OnAgreeClickListener {
        void agreeClick();

        void refuseClick();
    }
}
