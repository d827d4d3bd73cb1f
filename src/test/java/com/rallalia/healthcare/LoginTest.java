/*
 * Runs the login screen end to end. A valid login stores the session and opens the home screen
 * with its tiles and greeting. Empty fields are caught on the form, and a rejected password keeps
 * the user there with the server's message.
 */
package com.rallalia.healthcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.ui.login.LoginNewActivity;
import com.rallalia.healthcare.utility.SharedPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Login and home. */
public class LoginTest extends AppTestBase {

    @Test
    public void loginStoresTheUserAndHomeShowsTheTiles() {
        Main2Activity main = login("admin@rallalia.com", "Admin@123");
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        // The login writes the token and employee name to shared preferences; the empty default
        // makes a missing token show as length 0.
        assertTrue(prefs.getStringValue(Constant.USERTOKEN, "").length() > 0);
        assertEquals("Vikram", prefs.getStringValue(Constant.EMPLOYEE_NAME, ""));
        RecyclerView tiles = main.findViewById(R.id.recycleviewsearch);
        // The adapter may only be set once the menu request returns, so it is null-checked before
        // its count is read.
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 8);
        TextView welcome = main.findViewById(R.id.txt_loginuser);
        assertTrue(welcome.getText().toString().toUpperCase().contains("WELCOME VIKRAM"));
    }

    @Test
    public void emptyFieldsSendNothingAndAWrongPasswordShowsTheServerMessage() {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        click(login.findViewById(R.id.btnLogin));
        assertEquals("Please enter user name", ((EditText) login.findViewById(R.id.edt_username)).getError().toString());
        type(login, R.id.edt_username, "admin@rallalia.com");
        click(login.findViewById(R.id.btnLogin));
        assertEquals("Please enter password", ((EditText) login.findViewById(R.id.edt_password)).getError().toString());
        // No toast yet means neither click reached the server, because the field errors stop the
        // login before any request.
        assertNull(ShadowToast.getLatestToast());

        type(login, R.id.edt_password, "wrong");
        click(login.findViewById(R.id.btnLogin));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // A failed login starts no activity, so the user stays on the form.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
