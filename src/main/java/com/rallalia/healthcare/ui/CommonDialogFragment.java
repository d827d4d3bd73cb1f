package com.rallalia.healthcare.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Single-button alert whose positive click is handed to a CommonDialogListener.
 */
public class CommonDialogFragment extends DialogFragment {

    private String mTitle;
    private String mMessage;
    private String mActionbtn;

    private CommonDialogListener mListener;

    // Call this at top for make always (alive) your fragment.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the title, message, button text and listener fields across
        // configuration changes. They are not saved in the arguments Bundle.
        setRetainInstance(true);
    }

    /**
     * Values go straight into fields. They live only as long as this instance, and no arguments
     * Bundle is written.
     */
    public static CommonDialogFragment newInstance(String title,
                                                   String message,
                                                   String actionbtn,
                                                   CommonDialogListener listener) {
        CommonDialogFragment frag = new CommonDialogFragment();
        frag.mTitle = title;
        frag.mMessage = message;
        frag.mActionbtn = actionbtn;
        frag.mListener = listener;
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Create an AlertDialog.Builder and set the message, and click listeners

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(mMessage).setTitle(mTitle);

        builder.setPositiveButton(mActionbtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Send the positive button event back to the listener
                if (mListener != null) {
                    // With no listener, the click only dismisses the dialog, which AlertDialog
                    // buttons always do.
                    mListener.onDialogPositive1Click(CommonDialogFragment.this);
                }
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    /* Receives the positive button event.
     * The DialogFragment is passed in case the host needs to query it. */
    public interface CommonDialogListener {
        void onDialogPositive1Click(DialogFragment dialog);

    }


}
