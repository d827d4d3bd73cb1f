package com.rallalia.healthcare.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * Holds no state; HomeFragment obtains it but stores nothing in it.
 */
public class HomeViewModel extends ViewModel {
}
