/*
 * Wraps the single required string argument isActivityEditMode, converting between a Bundle and a
 * typed object, with a Builder for creating or copying one.
 */
package com.rallalia.healthcare.ui.registration;

import android.os.Bundle;

public class CreateUsermainFragmentArgs {
  private String isActivityEditMode;

  private CreateUsermainFragmentArgs() {
  }

  public static CreateUsermainFragmentArgs fromBundle(Bundle bundle) {
    CreateUsermainFragmentArgs __result = new CreateUsermainFragmentArgs();
    // A missing key fails at once with IllegalArgumentException; a key that is present but holds
    // null is accepted and stored as null.
    if (!bundle.containsKey("isActivityEditMode")) {
      throw new IllegalArgumentException("Required argument \"isActivityEditMode\" is missing and does not have an android:defaultValue");
    }
    __result.isActivityEditMode = bundle.getString("isActivityEditMode");
    return __result;
  }

  public String getIsActivityEditMode() {
    return isActivityEditMode;
  }

  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putString("isActivityEditMode", isActivityEditMode);
    return __result;
  }

  /**
   * Starts either from an existing instance or from a value; each build call returns a new object,
   * so later setter calls do not alter objects already built.
   */
  public static class Builder {
    private String isActivityEditMode;

    public Builder(CreateUsermainFragmentArgs original) {
      this.isActivityEditMode = original.isActivityEditMode;
    }

    public Builder(String isActivityEditMode) {
      this.isActivityEditMode = isActivityEditMode;
    }

    public CreateUsermainFragmentArgs build() {
      CreateUsermainFragmentArgs result = new CreateUsermainFragmentArgs();
      result.isActivityEditMode = this.isActivityEditMode;
      return result;
    }

    public Builder setIsActivityEditMode(String isActivityEditMode) {
      this.isActivityEditMode = isActivityEditMode;
      return this;
    }

    public String getIsActivityEditMode() {
      return isActivityEditMode;
    }
  }
}
