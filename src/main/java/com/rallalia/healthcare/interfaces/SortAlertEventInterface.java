package com.rallalia.healthcare.interfaces;

import android.widget.RadioButton;

/**
 * Result of Utility.dialogFilter: the checked RadioButton, whose text is one of the labels.
 */
public interface SortAlertEventInterface {
    void OnCheckEdSortListner(RadioButton radioButton);
}
