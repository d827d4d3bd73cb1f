/*
 * Builds navigation requests for actions that leave the home destination. Each static factory
 * returns a small NavDirections object that pairs one action id from R.id with a Bundle of
 * arguments, ready to pass to NavController.navigate. Only the HMIsmain action carries an
 * argument, the string isActivityEditMode; each of the other classes returns an empty Bundle.
 */
package com.rallalia.healthcare.ui.home;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.rallalia.healthcare.R;

public class HomeFragmentDirections {

  /**
   * Each factory creates a new object per call, so changing one request never affects another.
   */
  @NonNull
  public static Action_navigation_home_to_HIMSFragment action_navigation_home_to_HIMSFragment(
      ) {
    return new Action_navigation_home_to_HIMSFragment();
  }

  @NonNull
  public static Action_navigation_home_to_HMIsmainFragment action_navigation_home_to_HMIsmainFragment(
      @NonNull String isActivityEditMode) {
    return new Action_navigation_home_to_HMIsmainFragment(isActivityEditMode);
  }

  @NonNull
  public static Action_navigation_home_to_navigation_pnr_history action_navigation_home_to_navigation_pnr_history(
      ) {
    return new Action_navigation_home_to_navigation_pnr_history();
  }

  @NonNull
  public static Action_navigation_home_to_firebaseRealTimeFragment action_navigation_home_to_firebaseRealTimeFragment(
      ) {
    return new Action_navigation_home_to_firebaseRealTimeFragment();
  }

  @NonNull
  public static Action_navigation_home_to_graphFragment2 action_navigation_home_to_graphFragment2(
      ) {
    return new Action_navigation_home_to_graphFragment2();
  }

  @NonNull
  public static Action_navigation_home_to_profileViewFragment action_navigation_home_to_profileViewFragment(
      ) {
    return new Action_navigation_home_to_profileViewFragment();
  }

  @NonNull
  public static Action_navigation_home_to_addFamilyMemberFragment action_navigation_home_to_addFamilyMemberFragment(
      ) {
    return new Action_navigation_home_to_addFamilyMemberFragment();
  }

  @NonNull
  public static Action_navigation_home_to_myTeamFragment action_navigation_home_to_myTeamFragment(
      ) {
    return new Action_navigation_home_to_myTeamFragment();
  }

  /**
   * No arguments: getArguments gives a new empty Bundle on every call, and only the action id
   * tells this class apart.
   */
  public static class Action_navigation_home_to_HIMSFragment implements NavDirections {

    @Override
    public int getActionId() {
      return R.id.action_navigation_home_to_HIMSFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      return __outBundle;
    }
  }

  public static class Action_navigation_home_to_HMIsmainFragment implements NavDirections {
    /**
     * The only argument among these actions; it is read when getArguments builds the Bundle.
     */
    private String isActivityEditMode;

    public Action_navigation_home_to_HMIsmainFragment(@NonNull String isActivityEditMode) {
      this.isActivityEditMode = isActivityEditMode;
    }

    @NonNull
    public Action_navigation_home_to_HMIsmainFragment setIsActivityEditMode(
        @NonNull String isActivityEditMode) {
      // Returns this, so a caller can change the value and pass the same object straight to
      // navigate.
      this.isActivityEditMode = isActivityEditMode;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_navigation_home_to_HMIsmainFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // The key must match the argument name the destination reads; the value is whatever was last
      // set.
      __outBundle.putString("isActivityEditMode", this.isActivityEditMode);
      return __outBundle;
    }
  }

  /**
   * Carries no arguments, like the HIMS action; it differs only by action id.
   */
  public static class Action_navigation_home_to_navigation_pnr_history implements NavDirections {

    @Override
    public int getActionId() {
      return R.id.action_navigation_home_to_navigation_pnr_history;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      return __outBundle;
    }
  }

  public static class Action_navigation_home_to_firebaseRealTimeFragment implements NavDirections {

    @Override
    public int getActionId() {
      return R.id.action_navigation_home_to_firebaseRealTimeFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      return __outBundle;
    }
  }

  /**
   * Empty arguments as well; only the graphFragment2 action id distinguishes it.
   */
  public static class Action_navigation_home_to_graphFragment2 implements NavDirections {

    @Override
    public int getActionId() {
      return R.id.action_navigation_home_to_graphFragment2;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      return __outBundle;
    }
  }

  /**
   * The profile, family member and team classes below follow the same pattern, each with an empty
   * Bundle.
   */
  public static class Action_navigation_home_to_profileViewFragment implements NavDirections {

    @Override
    public int getActionId() {
      return R.id.action_navigation_home_to_profileViewFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      return __outBundle;
    }
  }

  public static class Action_navigation_home_to_addFamilyMemberFragment implements NavDirections {

    @Override
    public int getActionId() {
      return R.id.action_navigation_home_to_addFamilyMemberFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      return __outBundle;
    }
  }

  public static class Action_navigation_home_to_myTeamFragment implements NavDirections {

    @Override
    public int getActionId() {
      return R.id.action_navigation_home_to_myTeamFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      return __outBundle;
    }
  }
}
