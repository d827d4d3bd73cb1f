/*
 * Provides the single navigation action from the questionnaire screen to the home destination, as
 * a NavDirections object that carries no arguments.
 */
package com.rallalia.healthcare.ui.questionnaire;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.rallalia.healthcare.R;

public class QiestionnairePageFragmentDirections {
    public static Action_qiestionnairePageFragment_to_navigation_home action_qiestionnairePageFragment_to_navigation_home(
            ) {
        return new Action_qiestionnairePageFragment_to_navigation_home();
    }

    /**
     * NavController reads getActionId to pick the action and getArguments for its inputs.
     */
    public static class Action_qiestionnairePageFragment_to_navigation_home implements NavDirections {
        public Action_qiestionnairePageFragment_to_navigation_home() {
        }


        @Override
        public Bundle getArguments() {
            // The action takes no inputs, so a new empty bundle is returned each time.
            Bundle __result = new Bundle();

            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_qiestionnairePageFragment_to_navigation_home;
        }
    }
}
