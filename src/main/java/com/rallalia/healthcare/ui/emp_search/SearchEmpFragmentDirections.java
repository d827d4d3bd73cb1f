/*
 * Navigation directions out of the employee search screen. Each of the two static factories
 * returns a NavDirections object that pairs a navigation action id with one string argument. A
 * caller creates one, can change the argument through its chained setter, and passes it to
 * navigation. Navigation then reads getActionId to pick the route and getArguments for the Bundle
 * the destination receives.
 */
package com.rallalia.healthcare.ui.emp_search;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.rallalia.healthcare.R;

public class SearchEmpFragmentDirections {
  @NonNull
  public static Action_navigation_pnr_history_to_patientDetailViewFragment action_navigation_pnr_history_to_patientDetailViewFragment(
      @Nullable String patientobj) {
    return new Action_navigation_pnr_history_to_patientDetailViewFragment(patientobj);
  }

  @NonNull
  public static Action_navigation_search_emp_to_HMIsmainFragment2 action_navigation_search_emp_to_HMIsmainFragment2(
      String isActivityEditMode) {
    return new Action_navigation_search_emp_to_HMIsmainFragment2(isActivityEditMode);
  }

  /**
   * Its patientobj argument is nullable, and the constructor, the setter and the factory all
   * accept null.
   */
  public static class Action_navigation_pnr_history_to_patientDetailViewFragment implements NavDirections {
    private String patientobj;

    public Action_navigation_pnr_history_to_patientDetailViewFragment(@Nullable String patientobj) {
      this.patientobj = patientobj;
    }

    @NonNull
    public Action_navigation_pnr_history_to_patientDetailViewFragment setPatientobj(
        @Nullable String patientobj) {
      this.patientobj = patientobj;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The key is always written, even when the value is null, so the destination always finds a
      // "patientobj" entry under this exact name.
      __result.putString("patientobj", this.patientobj);
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_navigation_pnr_history_to_patientDetailViewFragment;
    }
  }

  public static class Action_navigation_search_emp_to_HMIsmainFragment2 implements NavDirections {
    private String isActivityEditMode;

    public Action_navigation_search_emp_to_HMIsmainFragment2(String isActivityEditMode) {
      this.isActivityEditMode = isActivityEditMode;
    }

    @NonNull
    public Action_navigation_search_emp_to_HMIsmainFragment2 setIsActivityEditMode(
        String isActivityEditMode) {
      this.isActivityEditMode = isActivityEditMode;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so changing one returned Bundle does not affect later
      // calls.
      Bundle __result = new Bundle();
      __result.putString("isActivityEditMode", this.isActivityEditMode);
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_navigation_search_emp_to_HMIsmainFragment2;
    }
  }
}
