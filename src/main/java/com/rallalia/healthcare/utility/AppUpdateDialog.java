/*
 * The constructor only stores the two strings and the cancel setting. onCreate runs when the
 * dialog is first shown, fills the layout from those strings and wires the button to
 * openStorePage. openStorePage builds both store addresses from the running app's package name, so
 * no URL is passed in.
 */
package com.rallalia.healthcare.utility;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rallalia.healthcare.R;

/**
 * Dialog announcing a newer app version (title and text from remote config); its button opens
 * the app's store page.
 */
public class AppUpdateDialog extends Dialog {
    /**
     * Held until onCreate, because the text views exist only after setContentView.
     */
    private final String title;
    private final String description;

    public AppUpdateDialog(Context context, String title, String description, boolean cancellable) {
        super(context, R.style.Theme_Dialog);
        this.title = title;
        this.description = description;
        // With false, neither the back key nor a tap outside closes the dialog, so the button is
        // what the user is left with.
        setCancelable(cancellable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_update);
        ((TextView) findViewById(R.id.txt_update_title)).setText(title);
        ((TextView) findViewById(R.id.txt_update_desc)).setText(description);
        Button btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so it is still showing when the user comes
                // back from the store.
                openStorePage();
            }
        });
    }

    /**
     * The store app's page when one handles market://, else the web page.
     */
    private void openStorePage() {
        String packageName = getContext().getPackageName();
        try {
            // Throws ActivityNotFoundException when no installed app handles the market scheme,
            // which sends control to the catch below.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
