package com.rallalia.healthcare.interfaces;

/**
 * Row tap callback of the list adapters; the argument is the row's model object.
 */
public interface ItemClickListener {
    void itemClicked(Object object);
}
