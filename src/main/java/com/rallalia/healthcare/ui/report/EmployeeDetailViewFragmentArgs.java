/*
 * Holds one string argument named patientobj and converts it to and from a Bundle. fromBundle
 * requires the key to be present and throws IllegalArgumentException otherwise. The Builder starts
 * from a value or from an existing instance and can change it before build().
 */
package com.rallalia.healthcare.ui.report;

import android.os.Bundle;

public class EmployeeDetailViewFragmentArgs {
    private String patientobj;

    /**
     * Private, so instances come only from fromBundle or Builder.build().
     */
    private EmployeeDetailViewFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public static EmployeeDetailViewFragmentArgs fromBundle(Bundle bundle) {
        EmployeeDetailViewFragmentArgs __result = new EmployeeDetailViewFragmentArgs();
        // The key's presence is checked rather than its value, so a key that holds null is
        // accepted and stored as null.
        if (bundle.containsKey("patientobj")) {
            String patientobj = bundle.getString("patientobj");
            __result.patientobj = patientobj;
        } else {
            throw new IllegalArgumentException("Required argument \"patientobj\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public String getPatientobj() {
        return patientobj;
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // The key is always written, even when its value is null, so passing this bundle to
        // fromBundle never throws.
        __result.putString("patientobj", patientobj);
        return __result;
    }

    public static class Builder {
        private String patientobj;

        /**
         * Copies the value of original, so build() returns an independent instance with the same
         * value.
         */
        public Builder(EmployeeDetailViewFragmentArgs original) {
            this.patientobj = original.patientobj;
        }

        public Builder(String patientobj) {
            this.patientobj = patientobj;
        }

        public EmployeeDetailViewFragmentArgs build() {
            EmployeeDetailViewFragmentArgs __result = new EmployeeDetailViewFragmentArgs();
            __result.patientobj = patientobj;
            return __result;
        }

        public Builder setPatientobj(String patientobj) {
            this.patientobj = patientobj;
            return this;
        }

        public String getPatientobj() {
            return patientobj;
        }
    }
}
