/*
 * Holds no state or behavior; HelpFragment obtains one scoped to itself.
 */
package com.rallalia.healthcare.ui.help;

import androidx.lifecycle.ViewModel;

public class HelpViewModel extends ViewModel {
}
