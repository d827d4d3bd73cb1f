/*
 * Robolectric tests drive the safety tab and the tracking map through the app's real screens, each
 * starting from an inherited login helper. The QR tests write traveller JSON into shared
 * preferences before the safety tab opens. They decode the generated bitmap with the ZXing reader
 * and then decode the saved JPEG the same way. The map tests seed the Firebase database, open the
 * map tile and poll with waitFor until the list, the markers or the result label show the data.
 * Helpers read private fields such as mMap and taskmasterdatas by reflection, so renaming those
 * fields breaks these tests.
 */
package com.rallalia.healthcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.real_time_database.UserLocationData;
import com.rallalia.healthcare.ui.firebaseupdatelivedata.FirebaseRealTimeFragment;
import com.rallalia.healthcare.ui.help.HelpFragment;
import com.rallalia.healthcare.ui.home.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

/** Safety tab (QR of the traveller data, saved as JPEG) and tracking map (live users, sort, traveller filter). */
public class SafetyAndMapTest extends AppTestBase {

    /**
     * The safety tab must show this JSON verbatim in edt_value, and the QR round trip must return
     * the identical string, so any replacement must be a string that survives both unchanged.
     */
    private static final String TRAVELLER = "{\"travellerName\":\"Asha Nair\",\"pnrNumber\":\"PNR7QX21\",\"travellerBodyTemp\":99}";
    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000; being long, products such as 3 * DAY
     * = 259,200,000 stay in long arithmetic when subtracted from currentTimeMillis.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void qrOfTheStoredTravellerDecodesBackAndIsSavedAsJpeg() throws Exception {
        // openSafetyTab commits the preference before the tab is selected, so the tab reads this
        // value when it builds its view.
        Main2Activity main = openSafetyTab(TRAVELLER);
        assertEquals(TRAVELLER, text(main, R.id.edt_value));
        click(main.findViewById(R.id.generate_barcode));
        // The code is read back from the ImageView's drawable, so after the click qr_image must
        // hold a BitmapDrawable or this cast fails.
        Bitmap code = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // getPixels copies packed ARGB ints row by row with stride equal to the width, which is
        // the layout RGBLuminanceSource expects.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals(TRAVELLER, decode(code.getWidth(), code.getHeight(), pixels));

        // Granting storage permission first makes the save act at once instead of requesting
        // permission, as the next test shows it does otherwise.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main.findViewById(R.id.save_barcode));
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // The JPEG is decoded again rather than compared by bytes, so lossy compression is fine as
        // long as the code stays readable.
        BufferedImage jpeg = ImageIO.read(new File(main.getFilesDir(), "QRCode/jdoe.jpg"));
        int w = jpeg.getWidth();
        // getRGB with offset 0 and scansize w returns the same row-major packed ARGB layout as
        // getPixels above.
        assertEquals(TRAVELLER, decode(w, jpeg.getHeight(), jpeg.getRGB(0, 0, w, jpeg.getHeight(), null, 0, w)));
    }

    @Test
    public void unsetDataShowsNullAndSaveAsksPermissionThenFailsWithoutACode() {
        // A null preference is shown as the literal text "null".
        Main2Activity main = openSafetyTab(null);
        assertEquals("null", text(main, R.id.edt_value));
        click(main.findViewById(R.id.save_barcode));
        // Without the permission, the first save only requests WRITE_EXTERNAL_STORAGE and shows no
        // toast.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowToast.getLatestToast());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main.findViewById(R.id.save_barcode));
        // With permission but no code generated yet, the save reports failure and leaves no file
        // behind.
        assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(main.getFilesDir(), "QRCode/jdoe.jpg").exists());
    }

    @Test
    public void databaseUsersShowInTheListAndAsMarkersLiveAndSort() {
        // Clearing the root first keeps users written by earlier tests out of the counts below.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        DatabaseReference users = FirebaseDatabase.getInstance().getReference("PatientRegistration/users");
        long now = System.currentTimeMillis();
        // The timestamps are three days old for u1 and one day old for u2; u3 below is two days
        // old, and these ages decide the date sort.
        users.child("u1").setValue(new UserLocationData("John Dsouza", 19.07, 72.87, now - 3 * DAY));
        users.child("u2").setValue(new UserLocationData("Anil Kumar", 12.97, 77.59, now - DAY));
        Main2Activity main = openMap();
        assertEquals(Constant.TITLE_PATIENT_TRACKING_MAP, main.getSupportActionBar().getTitle());
        RecyclerView list = main.findViewById(R.id.recycleviewsearch);
        // The database listener delivers rows asynchronously, so the test polls until both users
        // are in the adapter.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        click(main.findViewById(R.id.btnCancel));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_list).getVisibility());
        // containsAll is used because markerTitles lists every visible marker, not only these two.
        assertTrue(markerTitles(main).containsAll(Arrays.asList("John Dsouza", "Anil Kumar")));

        // Writing u3 while the screen is open checks that the listener keeps delivering changes.
        users.child("u3").setValue(new UserLocationData("Meera Iyer", 28.61, 77.20, now - 2 * DAY));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(markerTitles(main).contains("Meera Iyer"));
        // After the update the first user still has one marker, so redrawing on each change must
        // not duplicate existing markers.
        assertEquals(1, Collections.frequency(markerTitles(main), "John Dsouza"));
        assertEquals("Total Search Result : 3", text(main, R.id.txtsearchresult_size));

        assertEquals(View.GONE, main.findViewById(R.id.layout_short).getVisibility());
        assertTrue(main.findViewById(R.id.txtsort).isShown());
        // Index 1 sorts by date newest first: one day old, then two days, then three days gives
        // the order below.
        sortBy(main, 1);
        assertEquals(Arrays.asList("Anil Kumar", "Meera Iyer", "John Dsouza"), rowNames(list));
        // Index 0 sorts by name, and the expected order is descending: M, then J, then A.
        sortBy(main, 0);
        assertEquals(Arrays.asList("Meera Iyer", "John Dsouza", "Anil Kumar"), rowNames(list));

        // The fragment is kept before navigating up so its list can still be inspected once it has
        // left the screen.
        Fragment map = currentFragment(main);
        main.onSupportNavigateUp();
        waitFor(() -> currentFragment(main) instanceof HomeFragment);
        // A user added after leaving the map must not reach the old fragment's list, which stays
        // at 3.
        users.child("u4").setValue(new UserLocationData("Ravi Menon", 13.08, 80.27, now));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ReflectionHelpers.<List<?>>getField(map, "taskmasterdatas").size());
    }

    @Test
    public void travellerFilterShowsTheListPanelOrNoDataByItsCount() {
        FirebaseDatabase.getInstance().getReference("").setValue(null); // no user count in txtsearchresult_size
        Main2Activity main = openMap();
        // A body-temperature filter of 101 is expected to match two travellers.
        type(main, R.id.edt_travellerBodyTemp, "101");
        click(main.findViewById(R.id.btnApply));
        waitFor(() -> "Total Search Result : 2".equals(text(main, R.id.txtsearchresult_size)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_list).getVisibility());

        click(main.findViewById(R.id.txtfilter));
        click(main.findViewById(R.id.txt_travellerCountryOfOrgin));
        ((ListView) main.findViewById(R.id.popup_list)).performItemClick(null, 2, 2);
        click(main.findViewById(R.id.confirm));
        assertEquals("ITALY", text(main, R.id.txt_travellerCountryOfOrgin));
        click(main.findViewById(R.id.txt_travellerArrivalDate));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based like the picker's month argument, so it is passed
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        click(main.findViewById(R.id.btnApply));
        waitFor(() -> "Total Search Result : 1".equals(text(main, R.id.txtsearchresult_size)));

        click(main.findViewById(R.id.txtfilter));
        // Raising the threshold to 102 leaves no match, which swaps the list panel for the no-data
        // panel.
        type(main, R.id.edt_travellerBodyTemp, "102");
        click(main.findViewById(R.id.btnApply));
        waitFor(() -> "Total Search Result : 0".equals(text(main, R.id.txtsearchresult_size)));
        assertEquals(View.GONE, main.findViewById(R.id.layout_list).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_nodata_found).getVisibility());

        click(main.findViewById(R.id.txtfilter));
        // A lone "." is not a number, so apply is expected to reject it with the validation toast.
        type(main, R.id.edt_travellerBodyTemp, ".");
        click(main.findViewById(R.id.btnApply));
        waitFor(() -> "travellerArrivalDate must be epoch ms and travellerBodyTemp a number".equals(ShadowToast.getTextOfLatestToast()));

        click(main.findViewById(R.id.txtfilter));
        // txt_clear resets every filter, so the next apply returns the unfiltered six.
        click(main.findViewById(R.id.txt_clear));
        click(main.findViewById(R.id.btnApply));
        waitFor(() -> "Total Search Result : 6".equals(text(main, R.id.txtsearchresult_size)));
    }

    private static Main2Activity openSafetyTab(String traveller) {
        Main2Activity main = login("priya.sharma@rallalia.com", "Priya@123");
        // commit writes synchronously, so the value is stored before the tab is selected.
        main.getSharedPreferences("healthcare_prefs", Context.MODE_PRIVATE).edit().putString("traveller_details", traveller).commit();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.saftyGuidelineFragment);
        // The wait needs both the fragment and its edt_value view, because the fragment can be
        // current before its view exists.
        waitFor(() -> currentFragment(main) instanceof HelpFragment && main.findViewById(R.id.edt_value) != null);
        return main;
    }

    private static String decode(int width, int height, int[] argb) throws Exception {
        // HybridBinarizer turns luminance into black and white; if no code is found, decode throws
        // and the calling test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, argb)))).getText();
    }

    private static Main2Activity openMap() {
        Main2Activity main = login("admin@rallalia.com", "Admin@123");
        openTile(main, "Tracking Map");
        waitFor(() -> currentFragment(main) instanceof FirebaseRealTimeFragment);
        return main;
    }

    private static String text(Main2Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The titles of the markers the map draws. */
    private static List<String> markerTitles(Main2Activity main) {
        // The markers method is called reflectively on the GoogleMap held in mMap, so this depends
        // on the map class used under test having it.
        GoogleMap map = ReflectionHelpers.getField(currentFragment(main), "mMap");
        // Hidden markers are dropped, so a marker hidden by the screen counts as gone.
        return ReflectionHelpers.<List<Marker>>callInstanceMethod(map, "markers").stream()
                .filter(Marker::isVisible).map(Marker::getTitle).collect(Collectors.toList());
    }

    /** Taps sort, checks the option at index (0 name, 1 date) and OK. */
    private static void sortBy(Main2Activity main, int index) {
        click(main.findViewById(R.id.txtsort));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog view's first child holds the options, and the child at index is the one
        // tapped.
        click(((ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).getChildAt(index));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The names the adapter binds, row by row (the screen shows only the first rows). */
    @SuppressWarnings("unchecked")
    private static List<String> rowNames(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        return IntStream.range(0, adapter.getItemCount()).mapToObj(i -> {
            // A fresh holder is created and bound for each position, so rows that are not laid out
            // on screen are read too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            return ((TextView) row.itemView.findViewById(R.id.txt_name)).getText().toString();
        }).collect(Collectors.toList());
    }
}
