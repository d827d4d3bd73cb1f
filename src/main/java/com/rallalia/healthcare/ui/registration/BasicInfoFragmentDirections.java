/*
 * Supplies the navigation step from the basic-info screen to the address screen through a factory
 * that returns an action object carrying the route's action ID.
 */
package com.rallalia.healthcare.ui.registration;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.rallalia.healthcare.R;

public class BasicInfoFragmentDirections {
  public static Action_HIMSFragment_to_HIMSFragmentAddress action_HIMSFragment_to_HIMSFragmentAddress() {
    return new Action_HIMSFragment_to_HIMSFragmentAddress();
  }

  public static class Action_HIMSFragment_to_HIMSFragmentAddress implements NavDirections {
    @Override
    public Bundle getArguments() {
      // A fresh empty Bundle on every call, so this navigation passes no arguments.
      return new Bundle();
    }

    @Override
    public int getActionId() {
      return R.id.action_HIMSFragment_to_HIMSFragmentAddress;
    }
  }
}
