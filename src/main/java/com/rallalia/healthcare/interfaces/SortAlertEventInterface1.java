package com.rallalia.healthcare.interfaces;

/**
 * Result of Utility.dialogFilter1: the chosen sort label and Constant.ASC or Constant.DESC.
 */
public interface SortAlertEventInterface1 {
    void OnCheckEdSortListner(String type, String orderby);
}
