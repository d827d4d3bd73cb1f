/*
 * Walks the two-page employee registration, basic info then org info, started from the admin home
 * tile and from the login form's register link. It checks what the test server stores and mails.
 * The helpers fill fields by id, open the popup pickers by touching a field until its list shows,
 * and choose rows and dates. They then submit through the preview popup and accept the success
 * dialog. The page helper relies on the child fragment manager listing the two pages in tab order.
 */
package com.rallalia.healthcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.ui.home.HomeFragment;
import com.rallalia.healthcare.ui.login.LoginNewActivity;
import com.rallalia.healthcare.ui.registration.CreateUsermainFragment;
import com.rallalia.healthcare.utility.SharedPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Employee registration: from the home tile, a field rule that stops the page, from the login form. */
public class RegistrationTest extends AppTestBase {

    @Test
    public void registerFromHomeTileThenTheNewUserLogsIn() {
        CreateUsermainFragment.isActivityEdit = true; // what an earlier edit (search, Edit) leaves behind
        Main2Activity main = login("admin@rallalia.com", "Admin@123");
        openTile(main, "Register Employee");
        CreateUsermainFragment reg = (CreateUsermainFragment) currentFragment(main);
        assertEquals("EMPLOYEE REGISTRATION", main.getSupportActionBar().getTitle().toString());
        // The registration screen hides the bottom navigation while it is open.
        assertEquals(View.GONE, main.findViewById(R.id.nav_view).getVisibility());
        TabLayout tabs = reg.getView().findViewById(R.id.tab_layout);
        assertTrue("ORG INFO".contentEquals(tabs.getTabAt(1).getText()) && tabs.getTabAt(1).getIcon() != null);
        View basic = page(reg, 0);
        fillBasicInfo(basic, "neha.gupta@rallalia.com");
        // A valid first page moves the static pager to index 1, the org info page.
        assertEquals(1, CreateUsermainFragment.viewPager.getCurrentItem());
        View org = page(reg, 1);
        fillOrgInfoAndSubmit(org, "EMP100");
        // The state and district chosen on the first page are shown again on the second.
        assertEquals("Karnataka", text(org.findViewById(R.id.txt1_addressState)));
        assertEquals("Bengaluru Urban", text(org.findViewById(R.id.txt1_addressDistrict)));
        confirmSuccess();
        assertTrue(currentFragment(main) instanceof HomeFragment);

        // Six profiles exist before a registration, as the leave test asserts, so index 6 is the
        // one just created.
        JsonObject p = server.profiles().get(6).getAsJsonObject();
        // One joined string checks the email together with the values stored for the chosen state,
        // district, department, manager and first organization.
        assertEquals("neha.gupta@rallalia.com 2 201 Engineering 1 2", p.get("emailId").getAsString() + " " + p.get("state").getAsString()
                + " " + p.get("district").getAsString() + " " + p.get("department").getAsString() + " "
                + p.getAsJsonObject("manager").get("entityId") + " " + p.getAsJsonArray("organizations").get(0).getAsJsonObject().get("entityId"));
        JsonObject mail = server.mails().get(0).getAsJsonObject();
        assertEquals("neha.gupta@rallalia.com", mail.get("to").getAsString());
        // The password is taken from the mail body as the text after "password: ", and it must log
        // the new user in.
        login("neha.gupta@rallalia.com", mail.get("body").getAsString().replaceAll(".*password: ", ""));
        assertEquals("Neha", SharedPreferenceManager.getInstance().getStringValue(Constant.EMPLOYEE_NAME, ""));
    }

    @Test
    public void aForeignEmailStopsThePageATakenEmailIsRefusedAndBackAsksToLeave() {
        Main2Activity main = login("admin@rallalia.com", "Admin@123");
        openTile(main, "Register Employee");
        CreateUsermainFragment reg = (CreateUsermainFragment) currentFragment(main);
        View basic = page(reg, 0);
        fillBasicInfo(basic, "neha@gmail.com");
        // Only addresses in the domain named by the error pass the email rule; any other address
        // stops the page, and the pager stays at 0.
        assertEquals("Enter your rallalia.com email address", ((EditText) basic.findViewById(R.id.edt_emailid)).getError().toString());
        assertEquals(0, CreateUsermainFragment.viewPager.getCurrentItem());

        set(basic, R.id.edt_emailid, "priya.sharma@rallalia.com");
        click(basic.findViewById(R.id.btnSavePatientInfo));
        assertEquals(1, CreateUsermainFragment.viewPager.getCurrentItem());
        // This address passes the form's checks; only the server refuses it as taken, with a
        // toast, and the registration screen stays open.
        fillOrgInfoAndSubmit(page(reg, 1), "EMP300");
        String taken = "A user with email priya.sharma@rallalia.com already exists";
        waitFor(() -> taken.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(currentFragment(main) instanceof CreateUsermainFragment);

        main.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.leave_reg_page_msg), text(leave.findViewById(R.id.alertmsg)));
        // Confirming the leave dialog returns home, and the profile count is still six, so nothing
        // was saved.
        click(leave.findViewById(R.id.btnSubmit));
        waitFor(() -> currentFragment(main) instanceof HomeFragment);
        assertEquals(6, server.profiles().size());
    }

    @Test
    public void registerFromTheLoginFormFinishesAndTheLoginFormShows() {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        click(login.findViewById(R.id.txt_register));
        // The register link starts another LoginNewActivity; building it from the started intent
        // gives it that intent's extras.
        LoginNewActivity regActivity = Robolectric.buildActivity(LoginNewActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CreateUsermainFragment reg = (CreateUsermainFragment) regActivity.getSupportFragmentManager().findFragmentById(R.id.container);
        fillBasicInfo(page(reg, 0), "arjun.mehta@rallalia.com");
        fillOrgInfoAndSubmit(page(reg, 1), "EMP200");
        confirmSuccess();
        // From the login form, success finishes the registration activity, and the first login
        // activity still shows its form.
        assertTrue(regActivity.isFinishing());
        assertEquals("arjun.mehta@rallalia.com", server.profiles().get(6).getAsJsonObject().get("emailId").getAsString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_login).getVisibility());
    }

    @Test
    public void districtsMissedOfflineAreAskedForAgainByThePickedState() {
        Main2Activity main = login("admin@rallalia.com", "Admin@123");
        openTile(main, "Register Employee");
        View basic = page((CreateUsermainFragment) currentFragment(main), 0);
        open(basic, R.id.edt_state); // the states have come
        click(basic.findViewById(R.id.cancel));
        ConnectivityManager network = main.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the device look offline while the state is picked.
        shadowOf(network).setActiveNetworkInfo(null);
        pick(basic, R.id.edt_state, 1); // its districts cannot be asked for
        shadowOf(network).setActiveNetworkInfo(online);
        pick(basic, R.id.edt_gender, 1);
        // Opening the district picker with nothing loaded asks for the list again for the state
        // already picked.
        pick(basic, R.id.edt_district, 0);
        assertEquals("Bengaluru Urban", text(basic.findViewById(R.id.edt_district)));
    }

    private static void fillBasicInfo(View v, String email) {
        set(v, R.id.edt_skillTitle, "Neha", R.id.edt_PreviousJobHeld, "Gupta", R.id.edt_mobileNumber, "9876543210",
                R.id.edt_emailid, email, R.id.edt_skill_desdcription, "9876500000", R.id.edt_emergencyContactPerson, "Ravi Gupta",
                R.id.edt_address, "Park Street", R.id.edt_country, "India");
        pick(v, R.id.edt_gender, 1);
        pick(v, R.id.edt_bloodGroup, 6);
        // DatePicker months count from 0, so 2 here is March and 0 below is January.
        date(v, R.id.edt_dob, 1990, 2, 5);
        pick(v, R.id.edt_state, 1);
        pick(v, R.id.edt_district, 0);
        click(v.findViewById(R.id.btnSavePatientInfo));
    }

    private static void fillOrgInfoAndSubmit(View v, String code) {
        set(v, R.id.edt_designation, "Analyst", R.id.edt_empcode, code);
        date(v, R.id.edt_doj, 2020, 0, 15);
        pick(v, R.id.edt_department, 0);
        pick(v, R.id.edt_manager, 0);
        pick(v, R.id.edt_organization, 1);
        pick(v, R.id.edt_officelocation, 1);
        click(v.findViewById(R.id.btnSavePatientInfo));
        // The first save on the org page opens a preview popup; its own button then sends the
        // form.
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_preview_popup).getVisibility());
        click(v.findViewById(R.id.btnSubmitPatientInfo));
    }

    private static void confirmSuccess() {
        // The success dialog appears only after the server replies, so the test waits for a
        // showing AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(done.findViewById(android.R.id.message)).startsWith("Registration Completed Successfully!"));
        click(done.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** 0 BASIC INFO, 1 ORG INFO. */
    private static View page(CreateUsermainFragment reg, int position) {
        return reg.getChildFragmentManager().getFragments().get(position).getView();
    }

    /** Pairs of view id and text. */
    private static void set(View page, Object... idsAndTexts) {
        // Ids sit at even indexes and their texts at the next odd one; an odd-length list fails
        // with ArrayIndexOutOfBoundsException on its last id.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) page.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void touch(View v) {
        // Only an ACTION_UP at (0, 0) is sent, since that is what the fields open on; idling the
        // looper runs any work the touch posts.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pickers open on ACTION_UP; a list not loaded yet is asked for again, so touch until it opens. */
    private static void pick(View page, int field, int row) {
        ListView list = page.findViewById(R.id.popup_list);
        open(page, field);
        // getView builds a row view for the click even when the list has not laid that row out;
        // row serves as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void open(View page, int field) {
        View popup = page.findViewById(R.id.hidePopup);
        waitFor(() -> {
            // The field is touched again on each check while the popup is hidden, and left alone
            // once it shows.
            if (popup.getVisibility() != View.VISIBLE) {
                touch(page.findViewById(field));
            }
            return popup.getVisibility() == View.VISIBLE;
        });
    }

    private static void date(View page, int field, int year, int month, int day) {
        touch(page.findViewById(field));
        // Touching a date field shows a DatePickerDialog, which is then the latest dialog.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

}
