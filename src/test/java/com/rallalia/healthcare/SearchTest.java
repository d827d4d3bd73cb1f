/*
 * Robolectric tests of the employee search and team members screens and their view and edit flows;
 * each test logs in, opens a tile and waits for the result label. Views are looked up inside the
 * current fragment's view through at, so the main field set by open must be assigned before at is
 * used. column lays the RecyclerView out in a 20000-pixel square so that every row becomes a
 * child, and tapRow relies on that layout to find a row by first name. Results are checked against
 * the label "Total Search Result : n" and against the server's stored profiles.
 */
package com.rallalia.healthcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.rallalia.healthcare.model.spinnerDto;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search employees (filter, no match, sort, view, edit), employee detail, team members. */
public class SearchTest extends AppTestBase {
    /**
     * This field is null until open assigns it, and every helper that calls at depends on it.
     */
    private Main2Activity main;

    private View at(int id) {
        // The search is limited to the current fragment's view, so an id reused on another screen
        // resolves to the visible one.
        return currentFragment(main).getView().findViewById(id);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * For a count of 0, the wait also needs the no-data panel shown, so it ends only when the
     * empty result has switched panels.
     */
    private void open(String user, String pass, String tile, int count) {
        main = login(user, pass);
        openTile(main, tile);
        waitFor(() -> text(at(R.id.txtsearchresult_size)).equals("Total Search Result : " + count)
                && (count > 0 || at(R.id.layout_nodata_found).getVisibility() == View.VISIBLE));
    }

    /** A column of all rows, top to bottom (laid out tall enough for all). */
    private List<String> column(int id) {
        RecyclerView rows = (RecyclerView) at(R.id.recycleviewsearch);
        // EXACTLY 20000 px in both directions makes the view create every row as a child; a
        // smaller size would drop later rows from getChildCount.
        int tall = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY);
        rows.measure(tall, tall);
        rows.layout(0, 0, 20000, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(text(rows.getChildAt(i).findViewById(id)));
        }
        return out;
    }

    /** Taps txt_delete (VIEW) or txt_Edit (EDIT) on the row of that first name. */
    private void tapRow(String firstName, int button) {
        // indexOf gives -1 for an absent name, so getChildAt returns null and the click fails with
        // a NullPointerException.
        int i = column(R.id.txt_username).indexOf(firstName);
        click(((RecyclerView) at(R.id.recycleviewsearch)).getChildAt(i).findViewById(button));
    }

    /** by: 0 first name, 1 designation, 2 department; order: 0 ascending, 1 descending. */
    private void sort(int by, int order) {
        // The sort dialog's view holds two groups: child 0 is the field and child 1 is the
        // direction.
        click(at(R.id.layout_short));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup groups = (ViewGroup) shadowOf(dialog).getView();
        click(((ViewGroup) groups.getChildAt(0)).getChildAt(by));
        click(((ViewGroup) groups.getChildAt(1)).getChildAt(order));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private void openSearch() {
        open("admin@rallalia.com", "Admin@123", "Search Employee", 5);
        // This is the order in which the five rows first arrive, and other tests rely on it.
        assertEquals(Arrays.asList("Vikram", "Priya", "Rahul", "Anil", "Meera"), column(R.id.txt_username));
    }

    @Test
    public void filterByDesignationAndPickedDepartment() {
        openSearch();
        click(at(R.id.layout_filter));
        type(main, R.id.edt_designation, "manager");
        // The department popup may not open until its list has loaded, so the click is repeated on
        // each poll until hidePopup is visible.
        waitFor(() -> {
            click(at(R.id.txt_dept));
            return at(R.id.hidePopup).getVisibility() == View.VISIBLE;
        });
        ListAdapter departments = ((ListView) at(R.id.popup_list)).getAdapter();
        int all = departments.getCount();
        ((Filterable) departments).getFilter().filter("fin");
        waitFor(() -> departments.getCount() == 1);
        assertEquals("Finance", ((spinnerDto) departments.getItem(0)).getShowText());
        ((Filterable) departments).getFilter().filter("");
        waitFor(() -> departments.getCount() == all);
        ((ListView) at(R.id.popup_list)).performItemClick(null, 1, 1);
        assertEquals("Human Resources", text(at(R.id.txt_dept)));
        click(at(R.id.btnApply));
        waitFor(() -> text(at(R.id.txtsearchresult_size)).equals("Total Search Result : 1"));
        assertEquals(Arrays.asList("Sharma"), column(R.id.txt_enabled));
    }

    @Test
    public void noMatchShowsNoDataAndNoRadioFindsUnconfirmed() {
        openSearch();
        click(at(R.id.layout_filter));
        type(main, R.id.edt_firstname, "zzz");
        click(at(R.id.btnApply));
        waitFor(() -> at(R.id.layout_nodata_found).getVisibility() == View.VISIBLE);
        assertEquals("Total Search Result : 0", text(at(R.id.txtsearchresult_size)));
        assertEquals(View.GONE, at(R.id.layout_list).getVisibility());

        click(at(R.id.layout_filter));
        click(at(R.id.txt_clear));
        // After clearing, selecting radio_month on its own narrows the result to a single row.
        click(at(R.id.radio_month));
        click(at(R.id.btnApply));
        waitFor(() -> text(at(R.id.txtsearchresult_size)).equals("Total Search Result : 1"));
        assertEquals(Arrays.asList("John"), column(R.id.txt_username));
        assertEquals(View.GONE, at(R.id.layout_nodata_found).getVisibility());
    }

    @Test
    public void sortByFieldAndDirection() {
        openSearch();
        // Field 0 with direction 1 sorts first names descending: V, R, P, M, A.
        sort(0, 1);
        assertEquals(Arrays.asList("Vikram", "Rahul", "Priya", "Meera", "Anil"), column(R.id.txt_username));
        // Designations are sorted ascending and read from the txt_active column.
        sort(1, 0);
        assertEquals(Arrays.asList("Administrator", "Finance Manager", "HR Executive", "HR Manager", "Software Engineer"),
                column(R.id.txt_active));
        // Sorting by department descending yields this row order by first name.
        sort(2, 1);
        assertEquals(Arrays.asList("Vikram", "Meera", "Priya", "Rahul", "Anil"), column(R.id.txt_username));
    }

    @Test
    public void viewShowsEveryFieldOfTheRow() {
        openSearch();
        tapRow("Priya", R.id.txt_delete);
        int[] ids = {R.id.txt1_firstName, R.id.txt1_lastname, R.id.txt1_Gender, R.id.txt1_mobileNumber, R.id.txt1_bloodgroup,
                R.id.txt1_dob, R.id.txt1_emailid, R.id.txt1_emergencyContactperson, R.id.txt1_emergencyContactMobile,
                R.id.txt1_address, R.id.txt1_country, R.id.txt1_username, R.id.txt1_confirmed, R.id.txt1_department,
                R.id.txt1_designation, R.id.txt1_doj, R.id.txt1_addressState, R.id.txt1_addressDistrict, R.id.txt1_employeeCode,
                R.id.txt1_manager, R.id.txt1_organizations, R.id.txt1_roles, R.id.txt1_office_location};
        // want pairs with ids by index; dates are compared in day/month/year form without zero
        // padding.
        String[] want = {"Priya", "Sharma", "Female", "9845000002", "O+", "23/7/1986", "priya.sharma@rallalia.com",
                "Ramesh Sharma", "9845033333", "45 MG Road, Bengaluru", "India", "priya.sharma@rallalia.com", "YES",
                "Human Resources", "HR Manager", "15/3/2014", "2", "201", "EMP002", "Vikram Rao",
                "Rallalia Healthcare Pvt Ltd", "ROLE_USER", "Bengaluru"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(want[i], text(at(ids[i])));
        }
    }

    @Test
    public void editSubmitUpdatesTheProfile() {
        openSearch();
        tapRow("Rahul", R.id.txt_Edit);
        assertEquals("UPDATE EMPLOYEE DATA", main.getSupportActionBar().getTitle().toString());
        // Child 0 of the pager is the basic-details page, pre-filled from the tapped row.
        View basic = ((ViewGroup) at(R.id.pager)).getChildAt(0);
        assertEquals("Rahul", text(basic.findViewById(R.id.edt_skillTitle)));
        // The district is filled asynchronously, so the page is not ready until it has text.
        waitFor(() -> text(basic.findViewById(R.id.edt_district)).length() > 0);
        type(main, R.id.edt_address, "Park Street, Kolkata");
        click(basic.findViewById(R.id.btnSavePatientInfo));

        // Child 1 is the organisation page, reached after saving the first page.
        View org = ((ViewGroup) at(R.id.pager)).getChildAt(1);
        int[] filled = {R.id.edt_manager, R.id.edt_organization, R.id.edt_officelocation};
        // The organisation fields load asynchronously; the wait also checks that the department
        // shows Finance.
        waitFor(() -> Arrays.stream(filled).allMatch(id -> text(org.findViewById(id)).length() > 0)
                && text(org.findViewById(R.id.edt_department)).equals("Finance"));
        type(main, R.id.edt_designation, "Finance Head");
        click(org.findViewById(R.id.btnSavePatientInfo));
        click(org.findViewById(R.id.btnSubmitPatientInfo));
        // Submit ends with an appcompat AlertDialog, which is waited for because it appears after
        // the server answers.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("User date Updated successfully!", text(done.findViewById(android.R.id.message)));
        // Index 2 is the third stored profile, matching the edited row's position in the initial
        // order.
        JsonObject rahul = server.profiles().get(2).getAsJsonObject();
        assertEquals("Finance Head", rahul.get("designation").getAsString());
        assertEquals("Park Street, Kolkata", rahul.get("address").getAsString());
        assertEquals("Finance", rahul.get("department").getAsString());
    }

    @Test
    public void teamShowsDirectReportsSortsViewsRefusesEdit() {
        // Team Members for this manager account lists exactly two direct reports.
        open("priya.sharma@rallalia.com", "Priya@123", "Team Members", 2);
        assertEquals(Arrays.asList("Anil", "Meera"), column(R.id.txt_username));
        sort(0, 1);
        assertEquals(Arrays.asList("Meera", "Anil"), column(R.id.txt_username));
        tapRow("Anil", R.id.txt_Edit);
        // Edit is refused in team mode with a toast, while view still works.
        assertEquals("Edit mode is Disable", ShadowToast.getTextOfLatestToast());
        tapRow("Anil", R.id.txt_delete);
        assertEquals("Priya Sharma", text(at(R.id.txt1_manager)));
    }

    @Test
    public void pullToRefreshStopsOnTheAnswerAndOnAnError() {
        openSearch();
        pull();
        waitFor(() -> !refresh().isRefreshing() && refresh().isEnabled());
        // The refresh reloads the same five rows.
        assertEquals(5, column(R.id.txt_username).size());

        open("priya.sharma@rallalia.com", "Priya@123", "Team Members", 2);
        server.reset(); // the server forgets the session: the refresh fails
        pull();
        waitFor(() -> "Invalid token".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!refresh().isRefreshing() && refresh().isEnabled());
    }

    private SwipeRefreshLayout refresh() {
        return (SwipeRefreshLayout) at(R.id.swipeRefreshLayout);
    }

    private void pull() {
        // The listener stored in the private mListener field is called directly, which acts like a
        // finished pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh(), "mListener").onRefresh();
    }

    @Test
    public void noReportsShowsNoData() {
        // This account has no reports, so the wait relies on the no-data branch of open.
        open("anil.kumar@rallalia.com", "Pass@123", "Team Members", 0);
        assertEquals(View.GONE, at(R.id.layout_list).getVisibility());
    }
}
