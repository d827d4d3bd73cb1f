/*
 * Shows the stored traveller details as JSON text, turns that text into a QR code image and writes
 * the image to a JPEG file. When the view is built, the traveller record from
 * SharedPreferenceManager is serialized with Gson into the edit field, where the user may change
 * it. The generate button encodes the trimmed field text into a square bitmap kept in a field. The
 * save button writes that same bitmap under savePath, so generate has to run before save has
 * anything to write. The fragment also swaps in its own options menu.
 */
package com.rallalia.healthcare.ui.help;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;
import androidmads.library.qrgenearator.QRGSaver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.rallalia.healthcare.R;
import com.rallalia.healthcare.model.passenger.TravellerDetails_saveDto;
import com.rallalia.healthcare.utility.SharedPreferenceManager;
import com.google.gson.Gson;

public class HelpFragment extends Fragment {

    private HelpViewModel mViewModel;
    private ImageView qrImage;
    /**
     * Set when the view is created, under the app's private files folder.
     */
    private String savePath;
    /**
     * Code made by the last generate tap and written by the save button; null before the first
     * successful generate and after a failed one.
     */
    private Bitmap bitmap;
    private QRGEncoder qrgEncoder;
    private EditText edtValue;
    /**
     * Trimmed text from the last generate tap; only read inside that click handler.
     */
    private String inputValue;
    private AppCompatActivity activity;
    SharedPreferenceManager sharedPreferenceManager;

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is required, so that the fragment handles the callbacks of the menu items or else activity handles it
        this.setHasOptionsMenu(true);
        // The shared store is read in onCreateView, so it is fetched here, before the view exists.
        sharedPreferenceManager = SharedPreferenceManager.getInstance();
    }

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_fragment, container, false);
        qrImage = (ImageView) view.findViewById(R.id.qr_image);
        edtValue = (EditText) view.findViewById(R.id.edt_value);
        // Kept for the save handler's toast and permission request; the cast assumes the host is
        // an AppCompatActivity.
        activity = (AppCompatActivity) getActivity();
        savePath = activity.getFilesDir().getPath() + "/QRCode/";
        // Pre-fills the field with the whole traveller record as one JSON string, which becomes
        // the QR text unless the user edits it.
        TravellerDetails_saveDto travellerDetails = sharedPreferenceManager.getTravellerDetails();
        Gson gson = new Gson();
        String travellerdetailsjson=gson.toJson(travellerDetails);
        edtValue.setText(travellerdetailsjson);
        view.findViewById(R.id.generate_barcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputValue = edtValue.getText().toString().trim();
                // Text that is blank or only whitespace trims to empty and only sets an error on
                // the field.
                if (inputValue.length() > 0) {
                    WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                    Display display = manager.getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    int width = point.x;
                    int height = point.y;
                    int smallerDimension = width < height ? width : height;
                    // The side length is three quarters of the shorter screen side, multiplied
                    // before dividing to keep integer precision: a 1080 by 1920 screen gives 1080
                    // * 3 / 4 = 810 pixels.
                    smallerDimension = smallerDimension * 3 / 4;

                    // Plain text type, so the string is encoded as it is, with no extra data
                    // bundle.
                    qrgEncoder = new QRGEncoder(
                            inputValue, null,
                            QRGContents.Type.TEXT,
                            smallerDimension);
                    qrgEncoder.setColorBlack(Color.BLACK);
                    qrgEncoder.setColorWhite(Color.WHITE);
                    // If encoding fails, the previous code is dropped and the field shows the error.
                    try {
                        bitmap = qrgEncoder.getBitmap();
                        qrImage.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bitmap = null;
                        qrImage.setImageBitmap(null);
                        edtValue.setError(e.getMessage());
                    }
                } else {
                    edtValue.setError("value required");
                }

            }
        });
        view.findViewById(R.id.save_barcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs only when storage write permission is already held; otherwise this
                // tap asks for it and writes nothing.
                if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    try {
                        boolean save;
                        String result;
                        QRGSaver qrgSaver = new QRGSaver();
                        // Writes the current bitmap as a JPEG into savePath; the returned flag
                        // picks the toast text.
                        save = qrgSaver.save(savePath, "jdoe", bitmap, QRGContents.ImageType.IMAGE_JPEG);
                        result = save ? "Image Saved" : "Image Not Saved";
                        Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
                        // Cleared whether the flag was true or false, so a later generate tap
                        // reports a missing value until new text is entered, while the shown code
                        // stays in place.
                        edtValue.setText(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // This handler ends without saving; a later tap saves once permission is held.
                    ActivityCompat.requestPermissions(
                            activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same instance is returned across configuration changes.
        mViewModel = ViewModelProviders.of(this).get(HelpViewModel.class);
    }

    /**
     * Custom settings menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clear menu items
        menu.clear();
        // After the clear, only scanner_menu items appear while this fragment is shown.
        inflater.inflate(R.menu.scanner_menu, menu);
    }

    /**
     * Menu Selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // No item is handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(menuItem);
    }

}
