/*
 * Covers two list-and-form screens reached from the home tiles: family members, and skills. Each
 * test logs in as a seeded account, opens a tile, fills the form through set, pickDate and, for
 * skills, a level popup, and then finds list rows by name with row. Results are checked in the
 * list, in field errors and, for some steps, in the server's own records. Both list tests end by
 * resetting the server, so the session is lost, and firing the refresh listener to check the
 * failure toast and the refresh control's state.
 */
package com.rallalia.healthcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallalia.healthcare.ui.family.AddFamilyMemberFragment;
import com.rallalia.healthcare.ui.skills.AddSkillFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Family members (list, add, edit, delete, field rules) and the add-skill screen. */
public class FamilyTest extends AppTestBase {

    @Test
    public void addEditAndDeleteAFamilyMember() {
        // This account starts with two family members, Sunita and Aarav, and both are awaited
        // before anything is added.
        Main2Activity main = login("admin@rallalia.com", "Admin@123");
        openTile(main, "Family Members");
        assertTrue(currentFragment(main) instanceof AddFamilyMemberFragment);
        View screen = currentFragment(main).getView();
        RecyclerView list = screen.findViewById(R.id.recycleviewsearch);
        waitFor(() -> row(list, "Sunita") != null && row(list, "Aarav") != null);

        click(screen.findViewById(R.id.layout_short));
        set(screen, R.id.edt_memberName, "Kavya");
        set(screen, R.id.edt_memberContact, "9876543210");
        set(screen, R.id.edt_relationship, "Daughter");
        // Months are 0-based in the picker, so (2015, 5, 20) is 20 June 2015, which Utility's
        // d/M/yyyy pattern shows as "20/6/2015".
        pickDate(screen, 2015, 5, 20);
        click(screen.findViewById(R.id.btnSavePatientInfo));
        waitFor(() -> row(list, "Kavya") != null);
        assertEquals("20/6/2015", text(row(list, "Kavya"), R.id.txt_accountLocked));
        // The two seeded members plus Kavya.
        assertEquals(3, list.getAdapter().getItemCount());

        // Edit loads the row back into the form, as the relationship check below shows.
        click(row(list, "Kavya").findViewById(R.id.txt_Edit));
        assertEquals("Daughter", ((EditText) screen.findViewById(R.id.edt_relationship)).getText().toString());
        set(screen, R.id.edt_memberContact, "9123456780");
        click(screen.findViewById(R.id.btnSavePatientInfo));
        // Waits for the new contact value too, because the row may be redrawn with the old data
        // before the reply arrives.
        waitFor(() -> row(list, "Kavya") != null && "9123456780".equals(text(row(list, "Kavya"), R.id.txt_enabled)));
        // Still 3, so saving an edited member replaces the row rather than adding a new one.
        assertEquals(3, list.getAdapter().getItemCount());

        click(row(list, "Kavya").findViewById(R.id.txt_delete));
        // Delete asks first. Pressing the positive button of the latest dialog confirms it.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> list.getAdapter().getItemCount() == 2 && row(list, "Sunita") != null);
        assertNull(row(list, "Kavya"));
        // Checks the server's own record as well as the list, so a row hidden only on the screen
        // would not pass.
        assertTrue(!server.family().toString().contains("Kavya"));

        // After reset the server no longer knows the token from this login, so the next request is
        // refused.
        server.reset(); // the server forgets the session: the refresh fails
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayout);
        // Calls the private mListener of SwipeRefreshLayout directly, as a pull gesture would.
        org.robolectric.util.ReflectionHelpers.<androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> "Invalid token".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the spinner must be stopped and pull to refresh must still be
        // enabled.
        assertTrue(!refresh.isRefreshing() && refresh.isEnabled());
    }

    @Test
    public void emptyListSaysSoAndEachFieldRuleStopsTheAdd() {
        Main2Activity main = login("rahul.verma@rallalia.com", "Rahul@123");
        openTile(main, "Family Members");
        // This account has no family members, so opening the screen shows the empty-list toast.
        waitFor(() -> "No Family Member Added!".equals(ShadowToast.getTextOfLatestToast()));
        View screen = currentFragment(main).getView();
        click(screen.findViewById(R.id.layout_short));
        View save = screen.findViewById(R.id.btnSavePatientInfo);
        // Each save reports one failing field. Fixing them in turn shows the order: name, contact,
        // relationship, date of birth.
        click(save);
        assertError(screen, R.id.edt_memberName, R.string.error_membername);
        set(screen, R.id.edt_memberName, "Lata");
        set(screen, R.id.edt_memberContact, "12345");
        click(save);
        assertError(screen, R.id.edt_memberContact, R.string.error_memberContact);
        set(screen, R.id.edt_memberContact, "9876543210");
        click(save);
        assertError(screen, R.id.edt_relationship, R.string.error_memberrelationship);
        set(screen, R.id.edt_relationship, "Mother");
        click(save);
        assertError(screen, R.id.edt_dob, R.string.error_dob);

        // Month 0 is January, so this is 1 January 1960, and the save now goes through.
        pickDate(screen, 1960, 0, 1);
        click(save);
        RecyclerView list = screen.findViewById(R.id.recycleviewsearch);
        waitFor(() -> row(list, "Lata") != null);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void addASkillAndSeeItListedAlsoAfterAnEdit() {
        Main2Activity main = login("priya.sharma@rallalia.com", "Priya@123");
        RecyclerView tiles = main.findViewById(R.id.recycleviewsearch);
        // This account has 7 tiles. Add Skill is the last one, and openTile only searches tiles
        // that are laid out, so the list is scrolled to position 6 first.
        waitFor(() -> tiles.getAdapter().getItemCount() == 7);
        tiles.scrollToPosition(6);
        openTile(main, "Add Skill");
        assertTrue(currentFragment(main) instanceof AddSkillFragment);
        View screen = currentFragment(main).getView();
        RecyclerView list = screen.findViewById(R.id.recycleviewsearch);
        addSkill(screen, "Welding", "Fitter");
        waitFor(() -> row(list, "Welding") != null);
        assertEquals("Fitter", text(row(list, "Welding"), R.id.txt_active));
        assertEquals("Welding on site", text(row(list, "Welding"), R.id.txt_enabled));
        // From pickDate(2019, 0, 15) in addSkill, with month 0 being January.
        assertEquals("15/1/2019", text(row(list, "Welding"), R.id.txt_accountLocked));
        // Level index 1 in the popup is stored by the server as Semi-Skilled.
        assertTrue(server.family().toString().contains("\"skilltype\":\"Semi-Skilled\""));

        click(row(list, "Welding").findViewById(R.id.txt_Edit));
        set(screen, R.id.edt_skillTitle, "Arc Welding");
        click(screen.findViewById(R.id.btnSavePatientInfo));
        waitFor(() -> row(list, "Arc Welding") != null);

        addSkill(screen, "Plumbing", "Plumber");
        waitFor(() -> row(list, "Plumbing") != null);
        assertNotNull(row(list, "Arc Welding"));
        // Arc Welding and Plumbing, plus one skill the account already had.
        assertEquals(3, list.getAdapter().getItemCount());

        server.reset(); // the server forgets the session, so a pull to refresh fails
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayout);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> "Invalid token".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(refresh.isEnabled() && !refresh.isRefreshing());
    }

    private static void addSkill(View screen, String title, String previousJob) {
        click(screen.findViewById(R.id.txt_add_member));
        set(screen, R.id.edt_skillTitle, title);
        set(screen, R.id.edt_PreviousJobHeld, previousJob);
        set(screen, R.id.edt_skill_desdcription, title + " on site");
        pickDate(screen, 2019, 0, 15);
        // The skill field reacts to a touch-up, so a single ACTION_UP at (0, 0) opens the level
        // popup.
        screen.findViewById(R.id.edt_skill).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ListView levels = screen.findViewById(R.id.popup_list);
        // Picks position 1, passing 1 as both the position and the id.
        levels.performItemClick(levels.getAdapter().getView(1, null, levels), 1, 1);
        // The level choice takes effect only after confirm, and is then saved together with the
        // other fields.
        click(screen.findViewById(R.id.confirm));
        click(screen.findViewById(R.id.btnSavePatientInfo));
    }

    private static void set(View screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static void assertError(View screen, int id, int message) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        // A missing error becomes null, so the comparison fails with both texts in the message.
        assertEquals(screen.getContext().getString(message), error == null ? null : error.toString());
    }

    private static void pickDate(View screen, int year, int month, int day) {
        // Touching the date field opens a DatePickerDialog, which the next line takes as the
        // latest dialog.
        screen.findViewById(R.id.edt_dob).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is 0-based, as DatePickerDialog expects.
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, String name) {
        // rows below the window are laid out only once scrolled to; Add Skill sets its adapter
        // only when the first answer arrives
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Scrolling and then idling the looper lays the row out, so
            // findViewHolderForAdapterPosition can return its holder.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && name.equals(text(holder.itemView, R.id.txt_username))) {
                return holder.itemView;
            }
        }
        return null;
    }
}
