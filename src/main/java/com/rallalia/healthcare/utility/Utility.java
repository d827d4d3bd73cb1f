/*
 * Every method is static, and the shared state is small: the typeface cache and the last toast.
 * showToastOverlay records its toast in lastToast, and hideOverlay cancels only that one. The two
 * sort dialogs share newDialogLayout, newRadioGroup and showSortDialog, and differ only in what
 * their OK handler reads and passes to its listener. The date methods all use the same
 * day-month-year pattern, so text written by longToString reads back through stringTolong.
 */
package com.rallalia.healthcare.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.interfaces.SortAlertEventInterface;
import com.rallalia.healthcare.interfaces.SortAlertEventInterface1;
import com.rallalia.healthcare.network.ApiHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers shared by the screens: network check, toast messages, date text conversion,
 * fonts, keyboard, list layout and the sort dialogs.
 */
public class Utility {
    /**
     * No zero padding when formatting, so 20 June 2015 is written "20/6/2015". When parsing, the d
     * field also accepts "05".
     */
    private static final String DATE_FORMAT = "d/M/yyyy";
    /**
     * HH is the 24-hour clock, so 2:30 pm is written "14:30".
     */
    private static final String DATE_TIME_FORMAT = "d/M/yyyy HH:mm";
    /**
     * Static, so it lives as long as the process. Each asset path is read from disk at most once,
     * and later calls reuse the loaded Typeface.
     */
    private static final Map<String, Typeface> typefaceCache = new HashMap<>();
    /**
     * Only the most recent toast is kept. Showing a new one replaces this reference without
     * cancelling the old toast.
     */
    private static Toast lastToast;

    public static boolean isConnectingToInternet(Context context) {
        try {
            // A null context or a missing service throws here and ends in the catch, which reports
            // no connection.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo is null when there is no default network, so that case returns
            // false.
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows msg as a long toast on the application context; a null msg shows nothing. The
     * FragmentManager and icon are not used.
     */
    public static void showToastOverlay(FragmentManager fragmentManager, String msg, int iconRes) {
        if (msg == null) {
            return;
        }
        try {
            // The toast uses the context held by ApiHandler, not the FragmentManager. Any
            // exception while building or showing it is logged and swallowed.
            Context context = ApiHandler.getInstance().getContext();
            lastToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            lastToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the last toast shown by showToastOverlay, if any.
     */
    public static void hideOverlay(FragmentManager fragmentManager) {
        try {
            if (lastToast != null) {
                lastToast.cancel();
            }
            // Cleared, so a second call does nothing.
            lastToast = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "d/M/yyyy" to epoch ms of that local midnight; 0 when the text does not parse.
     */
    public static long stringTolong(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
            // Non-lenient, so "31/2/2020" fails and returns 0 instead of rolling over into March.
            format.setLenient(false);
            // Read in the device's default time zone. DateFormat.parse(String) ignores trailing
            // text, so "20/6/2015 10:30" still gives that day's midnight.
            return format.parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            Log.i("Utility", "date not parsed: " + date);
            return 0;
        }
    }

    public static String longToString(Long date) {
        if (date == null) {
            return "";
        }
        // A fresh formatter on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(new Date(date));
    }

    public static String longToStringWithTime(Long date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH).format(new Date(date));
    }

    public static int dpToPx(int dp, Context context) {
        // For example, 16 dp at density 2.625 gives 42.0, which rounds to 42 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the font at the given asset path; each font is loaded once. A missing asset leaves the
     * view's font as it is.
     */
    public static void setTypeFace(Context context, String fontPath, TextView textView) {
        try {
            Typeface typeface = typefaceCache.get(fontPath);
            if (typeface == null) {
                // On a cache miss, createFromAsset loads the font. The result is stored only if
                // the load did not throw.
                typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
                typefaceCache.put(fontPath, typeface);
            }
            textView.setTypeface(typeface);
        } catch (Exception e) {
            // A missing asset or a null view ends here, and the view keeps its current font.
            Log.e("Utility", "font not set: " + fontPath, e);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Adds an input filter that drops digits, keeping the field's other filters.
     */
    public static void removeNumberTextInput(EditText editText) {
        InputFilter noDigits = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (!Character.isDigit(c)) {
                        kept.append(c);
                    }
                }
                // Returning null accepts the typed text unchanged, spans included. Otherwise the
                // digits are dropped, so pasting "ab12c" inserts "abc".
                return kept.length() == end - start ? null : kept.toString();
            }
        };
        InputFilter[] filters = editText.getFilters();
        // The new filter goes at the end, after the existing ones. Calling this twice adds two
        // filters.
        InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
        newFilters[filters.length] = noDigits;
        editText.setFilters(newFilters);
    }

    /**
     * Fixed size and a divider between rows (added once per list).
     */
    public static void initLayout(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        // Any existing decoration, not only a divider, stops the divider from being added. This
        // keeps repeated calls on the same list from stacking dividers.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        }
    }

    public static String getUniqueTag() {
        // Milliseconds since the epoch as text. Two calls in the same millisecond return the same
        // tag.
        return String.valueOf(new Date().getTime());
    }

    /**
     * Sort dialog: one of labels plus ascending/descending. OK calls back with the chosen label
     * and Constant.ASC or Constant.DESC.
     */
    public static void dialogFilter1(Context context, final String[] labels, final SortAlertEventInterface1 listener) {
        LinearLayout layout = newDialogLayout(context);
        final RadioGroup labelGroup = newRadioGroup(context, labels);
        final RadioGroup orderGroup = newRadioGroup(context, new String[]{"ASCENDING", "DESCENDING"});
        layout.addView(labelGroup);
        layout.addView(orderGroup);
        showSortDialog(context, layout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A button is always checked because newRadioGroup checks the first one. label is
                // null only when labels is empty.
                RadioButton label = labelGroup.findViewById(labelGroup.getCheckedRadioButtonId());
                RadioButton order = orderGroup.findViewById(orderGroup.getCheckedRadioButtonId());
                // The order group is built as ASCENDING then DESCENDING, so child 0 maps to
                // Constant.ASC and anything else to Constant.DESC.
                String orderby = orderGroup.indexOfChild(order) == 0 ? Constant.ASC : Constant.DESC;
                dialog.dismiss();
                // The dialog is dismissed before the listener runs, so the listener sees the
                // screen without it.
                listener.OnCheckEdSortListner(label.getText().toString(), orderby);
            }
        });
    }

    /**
     * Sort dialog with only the labels. OK calls back with the checked RadioButton.
     */
    public static void dialogFilter(Context context, String[] labels, final SortAlertEventInterface listener) {
        LinearLayout layout = newDialogLayout(context);
        final RadioGroup labelGroup = newRadioGroup(context, labels);
        layout.addView(labelGroup);
        showSortDialog(context, layout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RadioButton label = labelGroup.findViewById(labelGroup.getCheckedRadioButtonId());
                dialog.dismiss();
                // Unlike dialogFilter1, this passes the RadioButton itself, so the listener can
                // read its text or its id.
                listener.OnCheckEdSortListner(label);
            }
        });
    }

    private static LinearLayout newDialogLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(16, context);
        // No bottom padding, because the dialog's buttons follow directly below.
        layout.setPadding(padding, padding, padding, 0);
        return layout;
    }

    /**
     * One RadioButton per text, the first one checked.
     */
    private static RadioGroup newRadioGroup(Context context, String[] texts) {
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(RadioGroup.VERTICAL);
        for (String text : texts) {
            RadioButton button = new RadioButton(context);
            // RadioGroup tracks its checked button by id, so each button needs its own id for
            // check() and getCheckedRadioButtonId to work.
            button.setId(View.generateViewId());
            button.setText(text);
            group.addView(button);
        }
        if (group.getChildCount() > 0) {
            // Checking the first button means OK never fires with nothing selected, unless texts
            // was empty.
            group.check(group.getChildAt(0).getId());
        }
        return group;
    }

    /**
     * The Cancel button has no listener, so it only dismisses the dialog and the caller's listener
     * is never called.
     */
    private static void showSortDialog(Context context, View view, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context)
                .setTitle("Sort By")
                .setView(view)
                .setPositiveButton("OK", onOk)
                .setNegativeButton("Cancel", null)
                .show();
    }
}
