/*
 * Opens the profile screen from its home tile and checks it against the test server. The fields
 * load read-only, the edit menu item enables them, and a valid save writes the new mobile number
 * and reloads the form. Invalid input stops the save with a field error. The profile image takes a
 * photo from the camera or the gallery, for which the helpers write JPEG files and compare the
 * shown bitmap with the file it was decoded from.
 */
package com.rallalia.healthcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallalia.healthcare.ui.report.ProfileViewFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

/** My profile: load with pickers, edit mode, save and reload, save rules, photo from the camera and the gallery. */
public class ProfileTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String hint(Activity a, int id) {
        // String.valueOf turns a missing hint into "null", so the concatenation in openProfile
        // cannot match until every hint has been set.
        return String.valueOf(((TextView) a.findViewById(id)).getHint());
    }

    private static String storedMobile() {
        // Reads the mobile number of the second stored profile straight from the test server; it
        // is the profile these tests edit.
        return server.profiles().get(1).getAsJsonObject().get("mobileNumber").getAsString();
    }

    /** Opens Priya's profile from the tile and waits until the profile and every picker list have loaded. */
    private static Main2Activity openProfile() {
        Main2Activity main = login("priya.sharma@rallalia.com", "Priya@123");
        openTile(main, "My Profile");
        // The state, district and four picker hints fill in from separate requests, so all must be
        // in place before a test touches the form.
        waitFor(() -> "Karnataka".equals(text(main, R.id.txt1_addressState))
                && "Bengaluru Urban".equals(text(main, R.id.txt1_addressDistrict))
                && (hint(main, R.id.txt1_manager) + hint(main, R.id.txt1_organizations)
                + hint(main, R.id.txt1_department) + hint(main, R.id.txt1_officelocation)).equals("1122"));
        return main;
    }

    @Test
    public void editAndSaveSendsTheProfileAndReloadsIt() {
        Main2Activity main = openProfile();
        assertTrue(currentFragment(main) instanceof ProfileViewFragment);
        assertEquals("Priya", text(main, R.id.txt1_firstName));
        assertEquals("Rallalia Healthcare Pvt Ltd", text(main, R.id.txt1_organizations));
        EditText mobile = main.findViewById(R.id.txt1_mobileNumber);
        assertEquals("9845000002", mobile.getText().toString());
        assertFalse(mobile.isEnabled());

        shadowOf(main).clickMenuItem(R.id.action_edit);
        assertTrue(mobile.isEnabled());
        mobile.setText("9845099999");
        click(main.findViewById(R.id.btnSubmitPatientInfo));
        waitFor(() -> !mobile.isEnabled()); // only the reload disables it again
        assertEquals("9845099999", storedMobile());
        // Any dialog shown so far may hold the success message, so each one's standard message
        // view is checked.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(android.R.id.message) != null
                && "User Profile Updated Successfully!".contentEquals(((TextView) d.findViewById(android.R.id.message)).getText())));
    }

    @Test
    public void saveRulesShowTheirErrorAndSendNothing() throws Exception {
        Main2Activity main = openProfile();
        shadowOf(main).clickMenuItem(R.id.action_edit);
        // Five digits fails the contact number rule, so the save stops with that field's error.
        type(main, R.id.txt1_mobileNumber, "98450");
        click(main.findViewById(R.id.btnSubmitPatientInfo));
        assertEquals(main.getString(R.string.error__contact_number),
                ((EditText) main.findViewById(R.id.txt1_mobileNumber)).getError().toString());
        type(main, R.id.txt1_mobileNumber, "9845011111");
        type(main, R.id.txt1_designation, "");
        click(main.findViewById(R.id.btnSubmitPatientInfo));
        assertEquals(main.getString(R.string.error_designation),
                ((EditText) main.findViewById(R.id.txt1_designation)).getError().toString());
        // The pause and the extra wait give any request that may have gone out time to reach the
        // server before the stored number is checked as unchanged.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals("9845000002", storedMobile());
    }

    private static String jpeg(File file) throws Exception {
        // ImageIO.write does not create folders, so the parent is made first.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    private static boolean shows(ImageView image, String path) {
        return image.getDrawable() instanceof BitmapDrawable
                && path.equals(shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath());
    }

    @Test
    public void aPhotoFromTheCameraOrTheGalleryShowsInTheProfileImage() throws Exception {
        Main2Activity main = openProfile();
        ImageView image = main.findViewById(R.id.profile_image);
        click(image);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Take Photo: permissions asked first
        // The camera choice asks for three permissions first; a last request with three entries
        // shows the prompt has happened.
        waitFor(() -> shadowOf(main).getLastRequestedPermission().requestedPermissions.length == 3);
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(ask.requestedPermissions);
        // A new int[3] is all zeros, and 0 is PERMISSION_GRANTED, so each permission reads as
        // granted.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[3]);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The JPEG is written under the file name the app passed in EXTRA_OUTPUT, where a camera
        // would have saved its shot.
        String shot = jpeg(new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(() -> shows(image, shot));

        Uri picked = Uri.parse("content://gallery.test/images/7");
        String path = jpeg(new File(main.getCacheDir(), "picked.jpg"));
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        // The cursor answers the app's query for the DATA column of the picked URI with the file's
        // path, so the gallery result resolves to a real file.
        row.setResults(new Object[][]{{path}});
        shadowOf(main.getContentResolver()).setCursor(picked, row);
        click(image);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> shows(image, path));
    }
}
