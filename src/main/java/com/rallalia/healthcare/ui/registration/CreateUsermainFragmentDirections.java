/*
 * Supplies the navigation step from the registration host screen to the employee search
 * destination, through a factory returning an action object that holds the route's action ID.
 */
package com.rallalia.healthcare.ui.registration;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.rallalia.healthcare.R;

public class CreateUsermainFragmentDirections {
  public static Action_HMIsmainFragment_to_navigation_search_emp3 action_HMIsmainFragment_to_navigation_search_emp3() {
    return new Action_HMIsmainFragment_to_navigation_search_emp3();
  }

  public static class Action_HMIsmainFragment_to_navigation_search_emp3 implements NavDirections {
    @Override
    public Bundle getArguments() {
      // A new empty Bundle each time, so nothing is passed to the search destination.
      return new Bundle();
    }

    @Override
    public int getActionId() {
      return R.id.action_HMIsmainFragment_to_navigation_search_emp3;
    }
  }
}
