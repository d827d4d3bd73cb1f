/*
 * Drives the change-password screen end to end against the local backend that AppTestBase starts.
 * Each test logs in through the real login form and opens the screen from the main menu with open.
 * It fills the three fields with submit and then checks three things: the started activity, the
 * toasts, and whether a later login with the old or new password succeeds. One test shortens the
 * server's token lifetime to check the path taken after the session expires.
 */
package com.rallalia.healthcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.ui.login.LoginNewActivity;
import com.rallalia.healthcare.utility.SharedPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Change password, opened from the main menu. */
public class ChangePasswordTest extends AppTestBase {

    /**
     * A seeded account whose starting password is Rahul@123. server.reset() before each test
     * restores it.
     */
    private static final String RAHUL = "rahul.verma@rallalia.com";

    private static ChangePasswordActivity open(Main2Activity main) {
        // Clears earlier starts, so getNextStartedActivity returns the one caused by the menu
        // click.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).clickMenuItem(R.id.action_change_password);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    }

    /**
     * The new text replaces the old, so the same screen can be submitted again. The return value
     * is the error shown on errorField after the click, or null.
     */
    private static CharSequence submit(ChangePasswordActivity a, String old, String pass, String confirm, int errorField) {
        type(a, R.id.edt_old_password, old);
        type(a, R.id.edt_new_password, pass);
        type(a, R.id.edt_confirm_password, confirm);
        click(a.findViewById(R.id.btnChangePassword));
        return ((EditText) a.findViewById(errorField)).getError();
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneIsRefused() {
        Main2Activity main = login(RAHUL, "Rahul@123");
        ChangePasswordActivity change = open(main);
        submit(change, "Rahul@123", "Rahul@456", "Rahul@456", R.id.edt_confirm_password);
        // The reply arrives on Volley threads, so this waits until the screen starts its next
        // activity.
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(LoginNewActivity.class.getName(),
                shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The default "x" comes back only if the key is absent. Getting "" therefore shows the
        // token was overwritten with an empty string.
        assertEquals("", SharedPreferenceManager.getInstance().getStringValue(Constant.USERTOKEN, "x"));

        LoginNewActivity form = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        type(form, R.id.edt_username, RAHUL);
        type(form, R.id.edt_password, "Rahul@123");
        click(form.findViewById(R.id.btnLogin));
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());
        // login waits up to 15 s for the next activity and throws an AssertionError if the login
        // is refused.
        login(RAHUL, "Rahul@456"); // fails unless the new password logs in
    }

    @Test
    public void emptyOrMismatchedFieldsSendNothingAndAWrongOldPasswordIsShown() throws Exception {
        Main2Activity main = login(RAHUL, "Rahul@123");
        ChangePasswordActivity change = open(main);
        assertNotNull(submit(change, "", "Rahul@456", "Rahul@456", R.id.edt_old_password));
        assertNotNull(submit(change, "Rahul@123", "", "", R.id.edt_new_password));
        assertNotNull(submit(change, "Rahul@123", "Rahul@456", "Rahul@789", R.id.edt_confirm_password));
        // Gives any request that was wrongly sent time to answer. The waitFor with a condition
        // that is already true then runs the main looper once, so a late toast would be posted.
        Thread.sleep(500);
        waitFor(() -> true);
        assertNull(ShadowToast.getLatestToast());

        // The error field passed in is not checked here, because the wrong old password is
        // reported by a toast.
        submit(change, "Wrong@1", "Rahul@456", "Rahul@456", R.id.edt_old_password);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Old password is incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(change).getNextStartedActivity());
        assertFalse(main.isFinishing());
        login(RAHUL, "Rahul@123"); // the old password still holds
    }

    @Test
    public void anExpiredTokenLeadsBackToTheLoginForm() throws Exception {
        // Tokens issued after this expire after 2 s. The sleep of 2100 ms lets the one from this
        // login lapse before submitting.
        server.setTokenLifetimeMillis(2000);
        Main2Activity main = login(RAHUL, "Rahul@123");
        ChangePasswordActivity change = open(main);
        Thread.sleep(2100);
        assertFalse(main.isFinishing());
        submit(change, "Rahul@123", "Rahul@456", "Rahul@456", R.id.edt_confirm_password);
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(LoginNewActivity.class.getName(),
                shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertTrue(change.isFinishing());
        assertTrue(main.isFinishing());
        String toast = ShadowToast.getTextOfLatestToast();
        // The message carries the expiry time, which changes from run to run, so only its fixed
        // start and end are compared.
        assertTrue(toast, toast.startsWith("JWT expired at") && toast.endsWith("!please Login Again!"));
    }
}
