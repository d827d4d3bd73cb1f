/*
 * Builds the navigation action that carries a patient string from the team screen to the patient
 * detail screen. The static factory creates the action, and setPatientobj can replace the value in
 * a call chain. The navigation component then reads getActionId and getArguments to navigate.
 */
package com.rallalia.healthcare.ui.myteam;

import android.os.Bundle;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.rallalia.healthcare.R;

public class MyTeamFragmentDirections {
    @NonNull
    @CheckResult
    public static Action_myTeamFragment_to_patientDetailViewFragment action_myTeamFragment_to_patientDetailViewFragment(@NonNull String patientobj) {
        return new Action_myTeamFragment_to_patientDetailViewFragment(patientobj);
    }

    public static class Action_myTeamFragment_to_patientDetailViewFragment implements NavDirections {
        private String patientobj;

        public Action_myTeamFragment_to_patientDetailViewFragment(@NonNull
                String patientobj) {
            this.patientobj = patientobj;
        }

        @NonNull
        public Action_myTeamFragment_to_patientDetailViewFragment setPatientobj(@NonNull String patientobj) {
            this.patientobj = patientobj;

            return this;
        }

        @Override
        @SuppressWarnings(value = "unchecked")
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // The key "patientobj" has to match the argument name the destination reads. A new
            // Bundle is built on each call, so a later setPatientobj shows up in the next read.
            __outBundle.putString("patientobj", this.patientobj);
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_myTeamFragment_to_patientDetailViewFragment;
        }
    }
}
