/*
 * Shows the signed-in user's profile as read-only fields, lets the user switch on an edit mode
 * from the options menu, and sends the edited profile back with a PUT request. Loading starts with
 * the profile request in onCreateView; its handler in onFragmentCommunicator fills the fields and
 * then requests the department, organization, manager, office location, state and district lists.
 * Each list handler matches the profile's stored value, writes the display text into the field and
 * keeps the id in the field's hint. Tapping a picker field sets one is* mode flag and slides up a
 * shared list panel, and the item click handler reads those flags to route the choice. A photo can
 * be taken or picked, then decoded and Base64-encoded on a background thread before a main-looper
 * Handler shows it.
 */
package com.rallalia.healthcare.ui.report;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.android.volley.Request;
import com.rallalia.healthcare.ChangePasswordActivity;
import com.rallalia.healthcare.Main2Activity;
import com.rallalia.healthcare.R;
import com.rallalia.healthcare.adapter.SpinnerAdapter1;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.interfaces.OnFragmentCommunicator;
import com.rallalia.healthcare.model.emp_user_request.Manager;
import com.rallalia.healthcare.model.emp_user_request.Organization;
import com.rallalia.healthcare.model.spinnerDto;
import com.rallalia.healthcare.model.state.StateDto;
import com.rallalia.healthcare.model.userprofile.GetProfileResponse;
import com.rallalia.healthcare.network.ApiRequestReferralCode;
import com.rallalia.healthcare.network.RestApiJsonArrayCall;
import com.rallalia.healthcare.network.RestApiJsonCall;
import com.rallalia.healthcare.permission.DangerousPermResponseCallBack;
import com.rallalia.healthcare.permission.DangerousPermissionResponse;
import com.rallalia.healthcare.permission.DangerousPermissionUtils;
import com.rallalia.healthcare.ui.login.LoginNewActivity;
import com.rallalia.healthcare.util.CameraUtils;
import com.rallalia.healthcare.util.FontSelect;
import com.rallalia.healthcare.util.Validation;
import com.rallalia.healthcare.utility.SharedPreferenceManager;
import com.rallalia.healthcare.utility.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, touch and focus listener, so onClick, onTouch and onFocusChange
 * each switch on the view id to tell the registered views apart. Views not matched there fall
 * through with no effect.
 */
public class ProfileViewFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener {

    /**
     * Holds the last profile parsed from the GETMYPROFIEL response. The list handlers compare
     * against it to preselect entries, and the submit path copies its entityId and roles into the
     * request. Until the first response arrives it is null, so those reads throw and their
     * surrounding catch blocks absorb the failure.
     */
    GetProfileResponse profileResponse;


    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Only onButtonPressed reads this listener, and it does so only when the listener is not null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * For the picker fields (state, district, gender, blood group, department, organization,
     * manager, office location) the visible text is the display name and the hint carries the
     * selected id. The submit path reads the ids for state, district, manager and organization
     * back out of getHint(), so the hint must stay in step with the text.
     */
    private EditText txt1_firstName,txt1_Gender,txt1_lastname,txt1_bloodgroup,txt1_mobileNumber,txt1_dob,txt1_emailid,txt1_emergencyContactMobile,txt1_emergencyContactperson,
            txt1_address,txt1_country,txt1_username,txt1_roles,txt1_department, txt1_designation,txt1_doj, txt1_addressState, txt1_addressDistrict,
            txt1_employeeCode, txt1_manager, txt1_organizations, txt1_officelocation;

    /**
     * cancel closes the list panel without choosing anything. confirm also gets the fragment as
     * its click listener, but onClick returns for any id other than the submit button and only
     * acts on cancel. profileImage opens the photo chooser.
     */
    private ImageView cancel, confirm,profileImage;

    private Button btnApply,btnSubmitPatientInfo;
    /**
     * The panel that slides up to show the shared popup ListView. It is made visible by
     * setPopupListAdapterProject and hidden again after an item click or a cancel.
     */
    private LinearLayout hidePopup;
    private ListView listView;
    private TextView popup_header;

    private TextView txt1_confirmed;

    /**
     * Mode flags for the shared popup list. Each onTouch case sets exactly one of the eight flags
     * to true and the rest to false before filling the list, and the item click handler tests them
     * to decide which field receives the chosen entry. While all of them are false, as at start, a
     * list click only closes the panel.
     */
    private boolean isState;
    private boolean isGender;
    private boolean isbloodGroup;

    private boolean isDepartment;
    private boolean isOrganization;
    private boolean isManager;
    private boolean isOffceLocation;
    private boolean isDistrict;

    /**
     * The entry last picked from the popup list. setPopupListAdapterProject and the cancel button
     * reset it to null.
     */
    private spinnerDto selectedListItem1;

    /**
     * The slide-down animation is loaded once in previewpopupsetWidget and shared by every path
     * that hides the popup panel.
     */
    private Animation bottomDown = null;

    private NavController navController;

    private Main2Activity context;

    private Main2Activity mContext;

    /**
     * The entries shown in the popup right now. Each onTouch case replaces the reference with a
     * new list, and the item click handler indexes it by the clicked position. It must therefore
     * be the list that was handed to the adapter.
     */
    private ArrayList<spinnerDto> spinnerList=new ArrayList<>();
    /**
     * Cache of the state list from GETALL_STATE. While it is empty, tapping the state field shows
     * a toast and requests the list again instead of opening the popup.
     */
    private List<StateDto> stateResultDtos = new ArrayList<>();

    /**
     * Cache of the districts for the current state. It is replaced on every GETALLDISTRICT
     * response, both on profile load and after a new state is picked.
     */
    private List<StateDto> districtResultDto = new ArrayList<>();

    /**
     * Department list from GETDEPARTMENT. Its entries, like those in the other lookup lists, are
     * StateDto objects with a selection id and a selection value.
     */
    private List<StateDto> DeptList = new ArrayList<>();

    private List<StateDto> orgList = new ArrayList<>();

    private List<StateDto> mngrList= new ArrayList<>();

    /**
     * Office locations. This list is parsed in one Gson call over the whole array, whereas the
     * other lists are parsed item by item.
     */
    List<StateDto> officeLocationList = new ArrayList<>();

    /**
     * The logout confirmation dialog. The cancel and cross buttons need this field to dismiss it.
     */
    Dialog dialog;

    /**
     * Request code passed to the permission helper. The callback in selectImage acts only when the
     * response carries this same code back.
     */
    private static int CAMERA_REQUES_CODE = 101;

    /**
     * Path of the image to preview. It is set by captureImage before the camera starts, or from
     * the MediaStore query after a gallery pick, and read on the background thread in
     * previewCapturedImage. Because it is static it is shared by every instance of the fragment.
     */
    private static String imageStoragePath;

    private String userChoosenTask;

    /**
     * Built on the main looper in previewpopupsetWidget, so the decoding thread can post the
     * bitmap back to the UI thread.
     */
    private Handler handler;

    /**
     * Base64 text of the last processed photo, with a generated file name and a flag.
     * previewCapturedImage sets all three once encoding gives a result.
     */
    private String uploadedFile = "";
    private String uploadedFilename = "";
    boolean uploadedFlag = false;

    /**
     * Set by validatePatientData to the first failing field it finds. savePatient moves focus to
     * it when validation fails.
     */
    View focusView = null;
    /**
     * Edit mode state. onPrepareOptionsMenu mirrors it onto the edit menu item, and the EDITUSER
     * success handler clears it.
     */
    private boolean isChecked = false;

    private ProgressBar progressBar,progress;

    /**
     * Set in onViewCreated. The logout dialog uses it to blank the stored user token.
     */
    private SharedPreferenceManager sharedPreferenceManager;

    public ProfileViewFragment() {

        // Required empty public constructor
    }


    /**
     * Packs the two strings into the argument bundle so they survive fragment re-creation.
     * onCreate reads them back into mParam1 and mParam2.
     */
    public static ProfileViewFragment newInstance(String param1, String param2) {
        ProfileViewFragment fragment = new ProfileViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the system would not route onCreateOptionsMenu, onPrepareOptionsMenu
        // or onOptionsItemSelected to this fragment, and the edit, password and logout actions
        // would be missing.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile_view, container, false);
        JSONObject emptyBody = new JSONObject();
        // The profile GET starts here, before onViewCreated has bound the EditText fields, and its
        // handler writes into those fields. The body is an empty JSON object because the request
        // carries no data.
        RestApiJsonCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETMYPROFIEL, emptyBody, onFragmentCommunicator, getFragmentManager());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host activity to be a Main2Activity, otherwise it throws
        // ClassCastException. mContext is later used for dialogs, toasts, the activity result
        // helpers and finish() on logout.
        mContext = (Main2Activity) getActivity();
        sharedPreferenceManager = SharedPreferenceManager.getInstance();
        // Navigation.findNavController looks up the NavController from the view hierarchy and
        // throws if the view is not inside a navigation host.
        navController = Navigation.findNavController(view);
        // Every field and listener is wired here, after the view exists and mContext is set. The
        // item click listener and the font call inside depend on both.
        previewpopupsetWidget(view);
    }

    /**
     * Requests the five lookup lists at once. Each response lands in its own case of
     * onFragmentCommunicator, which rebuilds the cached list and preselects the profile's entry.
     * It is called from the GETMYPROFIEL handler so that profileResponse is already set when the
     * matching starts.
     */
    private void callRequiredAPI() {
        // Array GETs pass an empty path value and no body. Only the district request passes an id,
        // the state id, to select which districts come back.
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,getActivity(), ApiRequestReferralCode.GETDEPARTMENT, "", null,onFragmentCommunicator,getFragmentManager());

        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,getActivity(), ApiRequestReferralCode.GETORGANIZATION, "", null,onFragmentCommunicator,getFragmentManager());

        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,getActivity(), ApiRequestReferralCode.GETMANAGER, "", null,onFragmentCommunicator,getFragmentManager());

        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,getActivity(), ApiRequestReferralCode.OFFICELOCATION, "", null,onFragmentCommunicator,getFragmentManager());


        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,getActivity(), ApiRequestReferralCode.GETALL_STATE, "", null,onFragmentCommunicator,getFragmentManager());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds every view, sets the default avatar, hides the submit button, registers touch and
     * focus listeners on the picker fields, installs the popup item handler and the text watchers,
     * and creates the main-looper handler.
     */
    private void previewpopupsetWidget(View view) {
        txt1_firstName = (EditText) view.findViewById(R.id.txt1_firstName);
        txt1_Gender = (EditText) view.findViewById(R.id.txt1_Gender);
        txt1_lastname = (EditText) view.findViewById(R.id.txt1_lastname);
        txt1_bloodgroup = (EditText) view.findViewById(R.id.txt1_bloodgroup);
        txt1_mobileNumber = (EditText) view.findViewById(R.id.txt1_mobileNumber);
        txt1_dob = (EditText) view.findViewById(R.id.txt1_dob);
        txt1_emailid = (EditText) view.findViewById(R.id.txt1_emailid);
        txt1_emergencyContactMobile = (EditText) view.findViewById(R.id.txt1_emergencyContactMobile);
        txt1_emergencyContactperson = (EditText) view.findViewById(R.id.txt1_emergencyContactperson);
        txt1_address = (EditText) view.findViewById(R.id.txt1_address);
        txt1_country = (EditText) view.findViewById(R.id.txt1_country);
        txt1_username = (EditText) view.findViewById(R.id.txt1_username);
        txt1_confirmed = (TextView) view.findViewById(R.id.txt1_confirmed);
        txt1_department =  (EditText) view.findViewById(R.id.txt1_department);
        txt1_designation = (EditText) view.findViewById(R.id.txt1_designation);
        txt1_doj = (EditText) view.findViewById(R.id.txt1_doj);
        txt1_addressDistrict = (EditText) view.findViewById(R.id.txt1_addressDistrict);
        txt1_addressState = (EditText) view.findViewById(R.id.txt1_addressState);
        txt1_employeeCode = (EditText) view.findViewById(R.id.txt1_employeeCode);
        txt1_manager = (EditText) view.findViewById(R.id.txt1_manager);
        txt1_organizations = (EditText) view.findViewById(R.id.txt1_organizations);
        txt1_officelocation = (EditText) view.findViewById(R.id.txt1_officelocation);
        txt1_roles = (EditText) view.findViewById(R.id.txt1_roles);
        profileImage = (ImageView) view.findViewById(R.id.profile_image);



        // Default avatar until a photo is captured or picked. No image is loaded from the profile
        // response here.
        profileImage.setImageResource(R.drawable.ic_account_profile_36dp);



        bottomDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);

        btnSubmitPatientInfo = (Button) view.findViewById(R.id.btnSubmitPatientInfo);
        btnSubmitPatientInfo.setOnClickListener(this);
        // The submit button stays hidden until the edit menu item turns edit mode on.
        btnSubmitPatientInfo.setVisibility(View.GONE);

        cancel = (ImageView) view.findViewById(R.id.cancel);
        confirm = (ImageView) view.findViewById(R.id.confirm);
        listView = (ListView) view.findViewById(R.id.popup_list);
        hidePopup = (LinearLayout) view.findViewById(R.id.hidePopup);
        popup_header = (TextView) view.findViewById(R.id.popup_header);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        // Picker fields react to touch rather than typing. onTouch opens a popup or a date picker
        // on ACTION_UP and returns true to consume the gesture.
        txt1_doj.setOnTouchListener(this);
        txt1_department.setOnTouchListener(this);
        txt1_manager.setOnTouchListener(this);
        txt1_organizations.setOnTouchListener(this);
        txt1_officelocation.setOnTouchListener(this);

        txt1_doj.setOnFocusChangeListener(this);
        txt1_department.setOnFocusChangeListener(this);
        txt1_manager.setOnFocusChangeListener(this);
        txt1_organizations.setOnFocusChangeListener(this);
        txt1_officelocation.setOnFocusChangeListener(this);

        // Applied to the three name fields, first name, last name and emergency contact person.
        Utility.removeNumberTextInput(txt1_firstName);
        Utility.removeNumberTextInput(txt1_lastname);
        Utility.removeNumberTextInput(txt1_emergencyContactperson);

        txt1_bloodgroup.setOnTouchListener(this);
        txt1_dob.setOnTouchListener(this);
        txt1_addressState.setOnTouchListener(this);
        txt1_addressDistrict.setOnTouchListener(this);

        // Focus changes on several picker fields route to onFocusChange, which hides the soft
        // keyboard for the ids it lists.
        txt1_addressState.setOnFocusChangeListener(this);
        txt1_addressDistrict.setOnFocusChangeListener(this);
        txt1_dob.setOnFocusChangeListener(this);
        txt1_bloodgroup.setOnFocusChangeListener(this);


        // Applies the tapped popup entry to whichever field the mode flags name. The state,
        // district, gender and blood group chain and the department, organization, manager and
        // office chain are separate if/else blocks; because onTouch sets only one flag, at most
        // one branch across both runs.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes spinnerList, the same list handed to the adapter by
                // setPopupListAdapterProject.
                selectedListItem1 = spinnerList.get(position);
                if (selectedListItem1 != null) {
                    // Picking a state invalidates the current district. The district text is
                    // cleared and its hint reset to the literal "District", then the districts for
                    // the new state id (the entry's pass text) are requested. Until a district is
                    // picked the district hint is not a district id.
                    if (isState) {
                        txt1_addressState.setText(selectedListItem1.getShowText().toString());
                        txt1_addressState.setHint(selectedListItem1.getPassText());
                        txt1_addressDistrict.setText("");
                        txt1_addressDistrict.setHint("District");
                        // The district request passes null as the fragment manager, while the
                        // other list requests here pass getFragmentManager().
                        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,getActivity(), ApiRequestReferralCode.GETALLDISTRICT,selectedListItem1.getPassText(), null,onFragmentCommunicator,null);
                        // setNext re-runs validation so error marks update at once. The text
                        // watchers on the same fields also call it when setText changes the text.
                        setNext();
                    } else if (isDistrict) {
                        txt1_addressDistrict.setText(selectedListItem1.getShowText().toString());
                        txt1_addressDistrict.setHint(selectedListItem1.getPassText());
                        setNext();
                    } else if (isGender) {
                        // Gender and blood group store the same pass text in the hint, but the
                        // submit path reads their visible text, not the hint.
                        txt1_Gender.setText(selectedListItem1.getShowText());
                        txt1_Gender.setHint(selectedListItem1.getPassText());
                    } else if (isbloodGroup) {
                        txt1_bloodgroup.setText(selectedListItem1.getShowText());
                        txt1_bloodgroup.setHint(selectedListItem1.getPassText());
                    }

                    // Department, organization, manager and office location write the selected id
                    // into the hint. For manager and organization the submit path parses that hint
                    // as a number.
                    if(isDepartment){
                        txt1_department.setText(selectedListItem1.getShowText().toString());
                        txt1_department.setHint(selectedListItem1.getPassText());
                        setNext();
                    }

                    else if(isOrganization){
                        txt1_organizations.setText(selectedListItem1.getShowText().toString());
                        txt1_organizations.setHint(selectedListItem1.getPassText());
                        setNext();
                    }
                    else if(isManager){
                        txt1_manager.setText(selectedListItem1.getShowText().toString());
                        txt1_manager.setHint(selectedListItem1.getPassText());
                        setNext();
                    }
                    else if(isOffceLocation){
                        txt1_officelocation.setText(selectedListItem1.getShowText().toString());
                        txt1_officelocation.setHint(selectedListItem1.getPassText());
                        setNext();
                    }
                }
                // The panel is hidden after any click, including one where no entry was applied
                // because no mode flag was set.
                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
            }
        });

        Utility.setTypeFace(mContext, FontSelect.openSans_Bold, popup_header);
        txt1_Gender.setOnTouchListener(this);
        txt1_Gender.setOnFocusChangeListener(this);
        // Attaches the text watchers only after the popup handler is in place, so later setText
        // calls from the response handlers trigger validation.
        checkNextBtnVisibility();

        // The handler uses the application context's main looper, not the fragment's lifecycle, so
        // posted work still reaches the UI thread from the decoding thread.
        handler = new Handler(mContext.getApplicationContext().getMainLooper());

        // A tap on the avatar opens the take, pick or cancel chooser.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
    }


    // Returns true when a field is invalid; focusView then points at it.
    private boolean validatePatientData() {
        // dataFlag starts as invalid and is cleared only when the first chain of checks passes
        // every test.
        boolean dataFlag = true;
        // Old error marks are cleared first, so only the field that fails this run shows an error.
        txt1_firstName.setError(null);
        txt1_lastname.setError(null);
        txt1_Gender.setError(null);
        txt1_bloodgroup.setError(null);
        txt1_dob.setError(null);
        txt1_emailid.setError(null);
        txt1_emergencyContactMobile.setError(null);
        txt1_emergencyContactperson.setError(null);
        txt1_address.setError(null);
        txt1_addressDistrict.setError(null);
        txt1_addressState.setError(null);
        txt1_country.setError(null);
        txt1_mobileNumber.setError(null);
        txt1_designation.setError(null);
        txt1_doj.setError(null);
        txt1_employeeCode.setError(null);
        txt1_department.setError(null);
        txt1_manager.setError(null);
        txt1_organizations.setError(null);
        txt1_officelocation.setError(null);


        String desgn = txt1_designation.getText().toString();
        String depart = txt1_department.getText().toString();
        String officeloc = txt1_officelocation.getText().toString();


        String firstName = txt1_firstName.getText().toString();
        String lastName = txt1_lastname.getText().toString();
        String Gender = txt1_Gender.getText().toString();
        String DOB = txt1_dob.getText().toString();
        String emergencyContactPerson = txt1_emergencyContactperson.getText().toString();
        String addressDistrict= txt1_addressDistrict.getText().toString();
        String addressState= txt1_addressState.getText().toString();

        // The first chain stops at the first failure in this order: first name, last name, mobile,
        // gender, date of birth, email, emergency mobile, emergency contact name, state, district.
        // If any check throws, the method returns false right away and the later checks are
        // skipped.
        try {
            if (TextUtils.isEmpty(firstName)) {
                txt1_firstName.setError(getString(R.string.error_fistname));
                focusView = txt1_firstName;
            } else if (TextUtils.isEmpty(lastName)) {
                txt1_lastname.setError(getString(R.string.error_lastname));
                focusView = txt1_lastname;
            } else if (!Validation.isValidPhoneNumber(txt1_mobileNumber, getString(R.string.error__contact_number))) {
                focusView = txt1_mobileNumber;
            } else if (TextUtils.isEmpty(Gender)) {
                txt1_Gender.setError(getString(R.string.error_gender));
                focusView = txt1_Gender;
            } else if (TextUtils.isEmpty(DOB)) {
                txt1_dob.setError(getString(R.string.error_dob));
                focusView = txt1_dob;
            } else if (!Validation.isEmailAddress(txt1_emailid, true)) {
                focusView = txt1_emailid;
            } else if (!Validation.isValidPhoneNumber(txt1_emergencyContactMobile, getString(R.string.error_emergency_number))) {
                focusView = txt1_emergencyContactMobile;
            } else if (TextUtils.isEmpty(emergencyContactPerson)) {
                txt1_emergencyContactperson.setError(getString(R.string.error_emergency_contact_name));
                focusView = txt1_emergencyContactperson;
            }
            else if (TextUtils.isEmpty(addressState)) {
                txt1_addressState.setError("Select State");
                focusView = txt1_addressState;
            }
            else if (TextUtils.isEmpty(addressDistrict)) {
                txt1_addressDistrict.setError("Select District");
                focusView = txt1_addressDistrict;
            }

            else{
                dataFlag = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // This block runs whatever the first chain found, and returns true on the first empty
        // field among designation, department and office location. Example: with first name and
        // designation both empty, the first chain sets focusView to first name, then this block
        // moves focusView to designation and returns true.
        try {
            if(TextUtils.isEmpty(desgn)){
                txt1_designation.setError(getString(R.string.error_designation));
                focusView = txt1_designation;
                return true;
            }else if(TextUtils.isEmpty(depart)){
                txt1_department.setError(getString(R.string.error_dept));
                focusView = txt1_department;
                return true;
            }else if(TextUtils.isEmpty(officeloc)){
                txt1_officelocation.setError(getString(R.string.error_officelocation));
                focusView = txt1_officelocation;
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Reached only when designation, department and office location are all filled. The result
        // is then whatever the first chain decided.
        return dataFlag;
    }

    /**
     * Registers one watcher per field. Most call setNext in afterTextChanged, which re-validates
     * the whole form and refreshes the error marks on each keystroke or programmatic setText. The
     * mobile number field has no watcher here.
     */
    private void checkNextBtnVisibility() {
        txt1_firstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        txt1_lastname.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        txt1_Gender.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The gender watcher also logs the text before and after each change under the tag
                // "foucus".
                Log.v("foucus","gender");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.v("foucus","gender "+charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }
        });

        txt1_bloodgroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The blood group watcher reacts in onTextChanged rather than afterTextChanged.
                // Both callbacks fire once per text change, so validation still runs each time.
                setNext();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        txt1_dob.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        txt1_emailid.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });


        txt1_emergencyContactMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });


        txt1_emergencyContactperson.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });


        txt1_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });


        txt1_addressDistrict.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });


        txt1_addressState.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        txt1_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        txt1_designation.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        txt1_doj.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        txt1_employeeCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        txt1_department.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
        txt1_manager.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
        txt1_organizations.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        txt1_officelocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });




    }

    /**
     * Only runs validation. The boolean result is dropped, so the effect is just the error marks
     * set on the fields and the focusView it leaves behind.
     */
    private void setNext() {
        validatePatientData();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing the menu first drops items added by the host activity, so only the profile
        // menu's items appear.
        menu.clear();
        inflater.inflate(R.menu.menu_profile, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Keeps the edit check mark matching isChecked whenever the menu is rebuilt. For example,
        // after invalidateOptionsMenu in the EDITUSER handler the mark goes off.
        menu.findItem(R.id.action_edit).setChecked(isChecked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            case android.R.id.home:
                // The home arrow is handled by the host activity's back behaviour.
                mContext.onBackPressed();
                return true;
            case R.id.action_change_password:

                startActivity(new Intent(mContext, ChangePasswordActivity.class));

                return true;
            case R.id.action_edit:

                // The new state is the inverse of the item's current check mark, and it is stored
                // so onPrepareOptionsMenu can restore it.
                isChecked = !item.isChecked();
                item.setChecked(isChecked);

                // Edit mode unlocks 11 fields: blood group, mobile, both emergency contacts,
                // address, country, department, designation, office location, district and state.
                // Names, gender, date of birth, email, joining date, employee code, manager and
                // organization stay disabled.
                if (isChecked) {
                    btnSubmitPatientInfo.setVisibility(View.VISIBLE);
                    txt1_bloodgroup.setEnabled(true);
                    txt1_mobileNumber.setEnabled(true);
                    txt1_emergencyContactMobile.setEnabled(true);
                    txt1_emergencyContactperson.setEnabled(true);
                    txt1_address.setEnabled(true);
                    txt1_country.setEnabled(true);
                    txt1_department.setEnabled(true);
                    txt1_designation.setEnabled(true);
                    txt1_officelocation.setEnabled(true);

                    txt1_addressDistrict.setEnabled(true);
                    txt1_addressState.setEnabled(true);


                } else {
                    // Leaving edit mode wipes every error mark left by the live validation, then
                    // relocks the same 11 fields that were unlocked.
                    txt1_firstName.setError(null);
                    txt1_lastname.setError(null);
                    txt1_Gender.setError(null);
                    txt1_bloodgroup.setError(null);
                    txt1_dob.setError(null);
                    txt1_emailid.setError(null);
                    txt1_emergencyContactMobile.setError(null);
                    txt1_emergencyContactperson.setError(null);
                    txt1_address.setError(null);
                    txt1_addressDistrict.setError(null);
                    txt1_addressState.setError(null);
                    txt1_country.setError(null);
                    txt1_mobileNumber.setError(null);
                    txt1_designation.setError(null);
                    txt1_doj.setError(null);
                    txt1_employeeCode.setError(null);
                    txt1_department.setError(null);
                    txt1_manager.setError(null);
                    txt1_organizations.setError(null);
                    txt1_officelocation.setError(null);


                    btnSubmitPatientInfo.setVisibility(View.GONE);
                    txt1_bloodgroup.setEnabled(false);
                    txt1_mobileNumber.setEnabled(false);
                    txt1_emergencyContactMobile.setEnabled(false);
                    txt1_emergencyContactperson.setEnabled(false);
                    txt1_address.setEnabled(false);
                    txt1_country.setEnabled(false);

                    txt1_department.setEnabled(false);
                    txt1_designation.setEnabled(false);

                    txt1_addressDistrict.setEnabled(false);
                    txt1_officelocation.setEnabled(false);
                    txt1_addressState.setEnabled(false);


                }

                return true;

            case R.id.action_logout:
                logoutDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Forwards a Uri to the host only when a listener has been set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * The single callback that a host implementing this interface receives.
         */
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Validates once more before sending. Only when validatePatientData returns false does the PUT
     * go out, and the EDITUSER case handles the reply. Otherwise focus moves to the field
     * validation picked.
     */
    private void savePatient(JSONObject requestObject) {
        // The negation is needed because validatePatientData returns true for invalid data.
        if (!validatePatientData()) {

            RestApiJsonCall.getInstance().postServerJsonResponse(Request.Method.PUT, getActivity(), ApiRequestReferralCode.EDITUSER, requestObject, onFragmentCommunicator, getFragmentManager());


        } else
            focusView.requestFocus();
    }
    /**
     * Handles the submit button and the popup cancel. Other clicks, such as the confirm icon,
     * return without doing anything.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btnSubmitPatientInfo){
            if (id == R.id.cancel) {
                // Cancel drops any pending selection before hiding the panel, so nothing is
                // applied.
                selectedListItem1 = null;
                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
            }
            return;
        }

        try {

            //From UI
            String desgn = txt1_designation.getText().toString();
            String doj = txt1_doj.getText().toString();
            String empcode = txt1_employeeCode.getText().toString();

            String firstName = txt1_firstName.getText().toString();
            String lastName = txt1_lastname.getText().toString();
            String Gender = txt1_Gender.getText().toString();
            String bloodYype = txt1_bloodgroup.getText().toString();
            String DOB = txt1_dob.getText().toString();
            String emailID = txt1_emailid.getText().toString();
            String emergencyContactMobile = txt1_emergencyContactMobile.getText().toString();
            String emergencyContactPerson = txt1_emergencyContactperson.getText().toString();
            String address = txt1_address.getText().toString();
            // State and district ids come from the hints that the list handlers and popup set. The
            // "" + concatenation turns a missing hint into the text "null" rather than a null
            // reference.
            String addressDistrict = "" + txt1_addressDistrict.getHint();
            String addressState= "" + txt1_addressState.getHint();
            String country= txt1_country.getText().toString();
            String mobileNumber= txt1_mobileNumber.getText().toString();

            // The manager and organization ids are also taken from the hints, and their names from
            // the visible text.
            String managerId= "" + txt1_manager.getHint();
            String managerName=txt1_manager.getText().toString();

            String orgId= "" + txt1_organizations.getHint();
            String orgName=txt1_organizations.getText().toString();

            String officeLoc=txt1_officelocation.getText().toString();

            String deptvalue=txt1_department.getText().toString();


            //Request Body
            GetProfileResponse rb=new GetProfileResponse();
            rb.setFirstName(firstName);
            rb.setLastName(lastName);
            rb.setMobileNumber(mobileNumber);
            rb.setGender(Gender);
            rb.setBloodGroup(bloodYype);
            // Utility.stringTolong turns the date text shown in the field back into the long the
            // profile model stores. The same goes for the joining date below.
            rb.setDob(Utility.stringTolong(DOB));
            rb.setEmailId(emailID);
            rb.setEmergencyContactMobile(emergencyContactMobile);
            rb.setEmergencyContactPerson(emergencyContactPerson);
            rb.setAddress(address);
            rb.setDistrict(addressDistrict);
            rb.setState(addressState);
            rb.setCountry(country);
            // The user name sent is the email address, not the read-only user name field.
            rb.setUserName(emailID);

            try{
                // The confirmed flag is rebuilt from the label the profile handler wrote: "YES" in
                // any letter case gives true, anything else false. It falls back to true if
                // reading the label throws.
                if(txt1_confirmed.getText().toString().equalsIgnoreCase("YES")){
                    rb.setConfirmed(true);

                }else{
                    rb.setConfirmed(false);
                }
            }catch(Exception e){
                rb.setConfirmed(true);
            }


            rb.setDesignation(desgn);
            rb.setDoj(Utility.stringTolong(doj));
            rb.setEmployeeCode(empcode);
            rb.setDepartment(deptvalue);
            rb.setOfficelocation(officeLoc);
            Manager m=new Manager();
            // Long.parseLong throws NumberFormatException when the hint is not a number, for
            // example "null" when no hint is set. The outer catch then absorbs it and no request
            // is sent.
            m.setEntityId(Long.parseLong(managerId));
            // The manager object carries the id and puts the manager text shown in the field into
            // its email property.
            m.setEmailId(managerName);

            rb.setManager(m);

            Organization o=new Organization();
            o.setEntityId(Long.parseLong(orgId));
            o.setOrgName(orgName);
            // The request always carries a one-element organization list built from the single
            // selected organization.
            ArrayList<Organization> list=new ArrayList<>();
            list.add(o);
            rb.setOrganizations(list);
            // entityId and roles cannot be edited here, so they are copied from the loaded
            // profile. If no profile has loaded, these calls throw and the outer catch ends the
            // submit.
            rb.setEntityId(profileResponse.getEntityId());
            rb.setRoles(profileResponse.getRoles());


            // The model is serialized with Gson and re-parsed into a JSONObject because the REST
            // helper takes a JSONObject body.
            String body = new Gson().toJson(rb);
            try {
                savePatient(new JSONObject(body));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int id = view.getId();
        switch (id) {
            case R.id.txt1_Gender:
                // Acting only on ACTION_UP makes one tap open the popup once rather than on every
                // motion event.
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    isDistrict = false;
                    isState = false;
                    isGender = true;
                    isbloodGroup = false;

                    isManager=false;
                    isOffceLocation=false;
                    isDepartment=false;
                    isOrganization=false;

                    // The flags are set before the popup opens, so the item click handler routes
                    // the choice to gender.
                    spinnerList = new ArrayList<>();
                    popup_header.setText("SELECT GENDER");
                    spinnerList = new ArrayList<>();

                    // Gender options are fixed in code. The passed value equals the shown text.
                    try {
                        spinnerDto data1 = new spinnerDto();
                        data1.setShowText("Male");
                        data1.setPassText("Male");
                        spinnerList.add(data1);
                        spinnerDto data2 = new spinnerDto();
                        data2.setShowText("Female");
                        data2.setPassText("Female");
                        spinnerList.add(data2);
                        spinnerDto data3 = new spinnerDto();
                        data3.setShowText("Trans Gender");
                        data3.setPassText("Trans Gender");
                        spinnerList.add(data3);
                        setPopupListAdapterProject(spinnerList);

                    } catch (Exception e1) {
                    }
                }
                break;


            case R.id.txt1_addressState:


                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    try {
                        // An empty cache means the state list has not arrived or failed. A toast
                        // is shown and the list is re-requested, and the user must tap again once
                        // it loads.
                        if (stateResultDtos.size() > 0) {
                            isDistrict = false;
                            isState = true;
                            isGender = false;
                            isbloodGroup = false;

                            isManager=false;
                            isOffceLocation=false;
                            isDepartment=false;
                            isOrganization=false;

                            txt1_addressState.setError(null);
                            spinnerList = new ArrayList<>();
                            popup_header.setText("SELECT STATE");
                            spinnerList = new ArrayList<>();

                            // Each cached entry becomes a popup item that shows the selection
                            // value and passes the selection id. The item handler later writes
                            // that id into the hint.
                            for (int position = 0; position < stateResultDtos.size(); position++) {
                                spinnerDto data1 = new spinnerDto();
                                data1.setShowText(stateResultDtos.get(position).getSelectionvalue());
                                data1.setPassText(stateResultDtos.get(position).getSelectionid());
                                spinnerList.add(data1);

                            }

                            setPopupListAdapterProject(spinnerList);
                        } else {
                            Toast.makeText(mContext, getString(R.string.get_data_msg), Toast.LENGTH_SHORT).show();
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,getActivity(), ApiRequestReferralCode.GETALL_STATE, "", null,onFragmentCommunicator,getFragmentManager());

                        }

                    } catch (Exception ex) {
                    }
                }
                break;


            case R.id.txt1_addressDistrict:


                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    // A district needs a state first. The error is put on the state field and the
                    // method returns false without opening anything.
                    if (TextUtils.isEmpty(txt1_addressState.getText().toString())) {
                        txt1_addressState.setError("Select State First!");
                        txt1_addressState.requestFocus();
                        return false;
                    }

                    try {
                        if (districtResultDto.size() > 0) {
                            txt1_addressState.setError(null);
                            isDistrict = true;
                            isState = false;
                            isGender = false;
                            isbloodGroup = false;

                            isManager=false;
                            isOffceLocation=false;
                            isDepartment=false;
                            isOrganization=false;
                            spinnerList = new ArrayList<>();
                            popup_header.setText("SELECT DISTRICT");
                            spinnerList = new ArrayList<>();

                            for (int position = 0; position < districtResultDto.size(); position++) {
                                spinnerDto data1 = new spinnerDto();
                                data1.setShowText(districtResultDto.get(position).getSelectionvalue());
                                data1.setPassText(districtResultDto.get(position).getSelectionid());
                                spinnerList.add(data1);

                            }

                            setPopupListAdapterProject(spinnerList);
                        } else {
                            Toast.makeText(mContext, getString(R.string.get_data_msg), Toast.LENGTH_SHORT).show();
                            // On an empty district cache the districts are re-fetched using the
                            // state id kept in the state hint.
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,getActivity(), ApiRequestReferralCode.GETALLDISTRICT, "" + txt1_addressState.getHint(), null,onFragmentCommunicator,null);
                        }

                    } catch (Exception ex) {
                    }
                }
                break;


            case R.id.txt1_bloodgroup:
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    isDistrict = false;
                    isState = false;
                    isGender = false;
                    isbloodGroup = true;

                    isManager=false;
                    isOffceLocation=false;
                    isDepartment=false;
                    isOrganization=false;
                    // This case clears the state field's error mark, not the blood group's.
                    txt1_addressState.setError(null);
                    spinnerList = new ArrayList<>();
                    popup_header.setText("Select Blood Group");
                    spinnerList = new ArrayList<>();
                    // Blood group options are fixed in code. Each entry shows one text and passes
                    // the text set next to it.
                    spinnerDto data = new spinnerDto();
                    data.setShowText("A");
                    data.setPassText("A");
                    spinnerList.add(data);
                    spinnerDto data1 = new spinnerDto();
                    data1.setShowText("A+");
                    data1.setPassText("A+");
                    spinnerList.add(data1);
                    spinnerDto data3 = new spinnerDto();
                    data3.setShowText("B");
                    data3.setPassText("B");
                    spinnerList.add(data3);
                    spinnerDto data4 = new spinnerDto();
                    data4.setShowText("AB");
                    data4.setPassText("AB+");
                    spinnerList.add(data4);
                    spinnerDto data5 = new spinnerDto();
                    data5.setShowText("O");
                    data5.setPassText("O");
                    spinnerList.add(data5);
                    setPopupListAdapterProject(spinnerList);
                }
                break;

            case R.id.txt1_dob:
                // The date picker starts from the field's current date, or from today when the
                // field is empty.
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    Utility.hideSoftKeyboard(getActivity());
                    Calendar mCalendar = Calendar.getInstance();
                    int year = 0;
                    int month = 0;
                    int day = 0;
                    if (TextUtils.isEmpty(txt1_dob.getText().toString())) {
                        year = mCalendar.get(Calendar.YEAR);
                        month = mCalendar.get(Calendar.MONTH);
                        day = mCalendar.get(Calendar.DAY_OF_MONTH);
                    } else {
                        // Expects day/month/year separated by slashes. For example, "5/3/1990"
                        // gives day 5, month index 2 and year 1990, because Calendar and
                        // DatePicker count months from 0.
                        String[] temp = txt1_dob.getText().toString().split("/");
                        day = Integer.parseInt(temp[0]);
                        month = Integer.parseInt(temp[1]) - 1;
                        year = Integer.parseInt(temp[2]);
                    }
                    final DatePickerDialog datepicker = new DatePickerDialog(getActivity(), R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int seletedDay) {
                            // The month is shifted back to 1-based and no leading zeros are added.
                            // Picking 5 March 1990 writes "5/3/1990", which the parse above reads
                            // back the same way.
                            String date = seletedDay + "/" + (selectedMonth + 1) + "/" + selectedYear;
                            txt1_dob.setText(date);
                            setNext();
                        }

                    }, year, month, day);
                    // The maximum date is now, so no future date can be picked.
                    datepicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                    datepicker.show();
                }
                break;

            case R.id.txt1_department:


                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    try {
                        // The department, manager, office location and organization cases follow
                        // the state pattern: fill the popup from the cached list, or toast and
                        // re-request the list when it is empty.
                        if (DeptList.size() > 0) {
                            isDepartment=true;
                            isOrganization=false;
                            isManager=false;
                            isOffceLocation=false;
                            isDistrict = false;
                            isState = false;
                            isGender = false;
                            isbloodGroup = false;
                            // The department case clears the manager field's error mark, not the
                            // department's.
                            txt1_manager.setError(null);
                            spinnerList = new ArrayList<>();
                            popup_header.setText("Select Department");
                            spinnerList = new ArrayList<>();

                            for (int position = 0; position < DeptList.size(); position++) {
                                spinnerDto data1 = new spinnerDto();
                                data1.setShowText(DeptList.get(position).getSelectionvalue());
                                data1.setPassText(DeptList.get(position).getSelectionid());
                                spinnerList.add(data1);

                            }

                            setPopupListAdapterProject(spinnerList);
                        } else {
                            Toast.makeText(mContext, getString(R.string.get_data_msg), Toast.LENGTH_SHORT).show();
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,getActivity(), ApiRequestReferralCode.GETDEPARTMENT,"", null,onFragmentCommunicator,getFragmentManager());

                        }

                    } catch (Exception ex) {
                    }
                }
                break;
                    case R.id.txt1_manager:


                        if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                            try {
                                if (mngrList.size() > 0) {
                                    isDepartment=false;
                                    isOrganization=false;
                                    isManager=true;
                                    isOffceLocation=false;
                                    isDistrict = false;
                                    isState = false;
                                    isGender = false;
                                    isbloodGroup = false;
                                    txt1_manager.setError(null);
                                    spinnerList = new ArrayList<>();
                                    popup_header.setText("Select Manager");
                                    spinnerList = new ArrayList<>();

                                    for (int position = 0; position < mngrList.size(); position++) {
                                        spinnerDto data1 = new spinnerDto();
                                        data1.setShowText(mngrList.get(position).getSelectionvalue());
                                        data1.setPassText(mngrList.get(position).getSelectionid());
                                        spinnerList.add(data1);

                                    }

                                    setPopupListAdapterProject(spinnerList);
                                } else {
                                    Toast.makeText(mContext, getString(R.string.get_data_msg), Toast.LENGTH_SHORT).show();
                                    RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,getActivity(), ApiRequestReferralCode.GETMANAGER,"", null,onFragmentCommunicator,getFragmentManager());

                                }

                            } catch (Exception ex) {
                            }
                        }
                        break;

            case R.id.txt1_officelocation:
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    // The office location and organization cases set their mode flags and header
                    // before checking the cache. An empty cache leaves the flags set but opens no
                    // panel.
                    isDepartment=false;
                    isOrganization=false;
                    isManager=false;
                    isOffceLocation=true;
                    isDistrict = false;
                    isState = false;
                    isGender = false;
                    isbloodGroup = false;
                    txt1_officelocation.setError(null);
                    spinnerList = new ArrayList<>();
                    popup_header.setText("Select Office Location");
                    spinnerList = new ArrayList<>();
                    try {
                        if(officeLocationList.size() >0) {

                            for (int position = 0; position < officeLocationList.size(); position++) {
                                spinnerDto data1 = new spinnerDto();
                                data1.setShowText(officeLocationList.get(position).getSelectionvalue());
                                data1.setPassText(officeLocationList.get(position).getSelectionid());
                                spinnerList.add(data1);

                            }
                            setPopupListAdapterProject(spinnerList);
                        }else {
                            Toast.makeText(mContext, getString(R.string.get_data_msg), Toast.LENGTH_SHORT).show();
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,getActivity(), ApiRequestReferralCode.OFFICELOCATION,"", null,onFragmentCommunicator,getFragmentManager());

                        }
                    } catch (Exception ex) {
                    }
                }
                break;

            case R.id.txt1_organizations:
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    isDepartment=false;
                    isOrganization=true;
                    isManager=false;
                    isOffceLocation=false;
                    isDistrict = false;
                    isState = false;
                    isGender = false;
                    isbloodGroup = false;
                    txt1_organizations.setError(null);
                    spinnerList = new ArrayList<>();
                    popup_header.setText("Select Organization");
                    spinnerList = new ArrayList<>();
                    try {
                        if(orgList.size() >0) {

                            for (int position = 0; position < orgList.size(); position++) {
                                spinnerDto data1 = new spinnerDto();
                                data1.setShowText(orgList.get(position).getSelectionvalue());
                                data1.setPassText(orgList.get(position).getSelectionid());
                                spinnerList.add(data1);

                            }
                            setPopupListAdapterProject(spinnerList);
                        }else {
                            Toast.makeText(mContext, getString(R.string.get_data_msg), Toast.LENGTH_SHORT).show();
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,getActivity(), ApiRequestReferralCode.GETORGANIZATION,"", null,onFragmentCommunicator,getFragmentManager());

                        }
                    } catch (Exception ex) {
                    }
                }
                break;

            case R.id.txt1_doj:
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    // The joining date picker repeats the date of birth logic: the same parse, the
                    // same format written back, and the same cap at today.
                    Utility.hideSoftKeyboard(getActivity());
                    Calendar mCalendar = Calendar.getInstance();
                    int year = 0;
                    int month = 0;
                    int day = 0;
                    if (TextUtils.isEmpty(txt1_doj.getText().toString())) {
                        year = mCalendar.get(Calendar.YEAR);
                        month = mCalendar.get(Calendar.MONTH);
                        day = mCalendar.get(Calendar.DAY_OF_MONTH);
                    } else {
                        String[] temp = txt1_doj.getText().toString().split("/");
                        day = Integer.parseInt(temp[0]);
                        month = Integer.parseInt(temp[1]) - 1;
                        year = Integer.parseInt(temp[2]);
                    }
                    final DatePickerDialog datepicker = new DatePickerDialog(getActivity(), R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int seletedDay) {
                            String date = seletedDay + "/" + (selectedMonth + 1) + "/" + selectedYear;
                            txt1_doj.setText(date);
                            setNext();
                        }

                    }, year, month, day);
                    datepicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                    datepicker.show();
                }
                break;

            default:
        }
        // Returning true for unmatched ids as well means any other view registered with this
        // listener also has its touches consumed.
        return true;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.txt1_Gender:
                Utility.hideSoftKeyboard(getActivity());
                break;


            case R.id.txt1_addressDistrict:
                Utility.hideSoftKeyboard(getActivity());
                break;

            case R.id.txt1_addressState:
                Utility.hideSoftKeyboard(getActivity());
                break;

                    case R.id.txt1_department:
                        Utility.hideSoftKeyboard(getActivity());
                        break;

                        case R.id.txt1_manager:
                            Utility.hideSoftKeyboard(getActivity());
                            break;

                            case R.id.txt1_organizations:
                                Utility.hideSoftKeyboard(getActivity());
                                break;

            case R.id.txt1_doj:
                Utility.hideSoftKeyboard(getActivity());
                break;


            default:
        }
    }


    /**
     * Builds the logout confirmation dialog from a layout. Submit signs out, while cancel and the
     * cross button only dismiss the dialog.
     */
    private void logoutDialog() {

        dialog = new Dialog(mContext, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_logout, null);
        dialog.setContentView(dialogView);
        final TextView txtcross = (TextView) dialog.findViewById(R.id.txtCross);
        Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signing out writes an empty token over the stored one and opens the login
                // screen. FLAG_ACTIVITY_CLEAR_TOP clears activities above a running login
                // instance, and finishing the host removes this screen.
                sharedPreferenceManager.setStringValue(Constant.USERTOKEN,"");
                Intent	intent=new Intent(mContext, LoginNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                mContext.finish();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtcross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * A simple message box whose OK button only dismisses it. The EDITUSER handler uses it to
     * confirm a saved profile.
     */
    public void open(final String text){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setMessage(text);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog=builder.create();
        dialog.show();
    }


    // image upload

    private void selectImage() {
        // The chooser items are matched back by their text inside the permission callback, so any
        // change to these strings must be made in both places.
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int item) {
                // Every choice, Cancel included, first goes through a permission request for
                // camera and storage. The chosen action runs only in the callback once the
                // response reports granted with the matching request code.
                DangerousPermissionUtils.getPermission(mContext, new String[]{Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUES_CODE)
                        .enqueue(new DangerousPermResponseCallBack() {
                            @Override
                            public void onComplete(DangerousPermissionResponse res) {
                                if (res.isGranted()) {
                                    if (res.getRequestCode() == CAMERA_REQUES_CODE) {
                                        // Returns early only when all three permissions report as
                                        // not granted.
                                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            return;
                                        }
                                        if (items[item].equals("Take Photo")) {
                                            userChoosenTask = "Take Photo";
                                            captureImage();
                                        } else if (items[item].equals("Choose from Library")) {
                                            userChoosenTask = "Choose from Library";
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                // Request code 300 marks a gallery pick, and
                                                // onActivityResult reads the picked image path from
                                                // MediaStore for it.
                                                startActivityForResult(intent, 300);
                                            } catch (Exception e) {}

                                        } else if (items[item].equals("Cancel")) {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            }
                        });
            }
        });
        builder.show();
    }

    /**
     * Creates the output file, records its path in imageStoragePath, and asks the camera app to
     * write the photo to a content Uri for that file. Request code 100 marks the capture in
     * onActivityResult.
     */
    private void captureImage() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = CameraUtils.getOutputMediaFile(CameraUtils.MEDIA_TYPE_IMAGE);
            if (imageFile != null) {
                // The path is stored before the camera starts because the camera result carries no
                // path. previewCapturedImage reads this field afterwards.
                imageStoragePath = imageFile.getAbsolutePath();
            }
            // The Uri is built from the same file object, even when the file could not be created
            // and the path was left unchanged.
            Uri destinationUri = CameraUtils.getOutputMediaFileUri(mContext.getApplicationContext(), imageFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
            Log.i("captureImage method ","captureImage method: "+Thread.currentThread().getId());
            startActivityForResult(takePictureIntent, 100);
        } catch (Exception ex) {
            ex.printStackTrace();
        }



    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is a camera capture. On success the gallery is refreshed for the stored path
        // and the preview is decoded from it.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // successfully captured the image
                // display it in image view
                CameraUtils.refreshGallery(mContext.getApplicationContext(), imageStoragePath);
                Log.i("captureImage method ","onActivityResult  method: "+Thread.currentThread().getId());
                previewCapturedImage();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(mContext.getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext.getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }

        else if(requestCode == 300 ){
            // Code 300 is a gallery pick. The chosen content Uri is resolved to a file path
            // through the MediaStore DATA column, and that path replaces imageStoragePath before
            // the preview is decoded.
            if (resultCode == Activity.RESULT_OK) {
                CameraUtils.refreshGallery(mContext.getApplicationContext(), imageStoragePath);

                try {
                    Uri selectedImage = data.getData();
                    // The projection asks only for the DATA column, so the cursor's first row
                    // holds the file path of the picked image.
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = mContext.getContentResolver().query(selectedImage, filePath, null, null, null);
                    try {
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        imageStoragePath = c.getString(columnIndex);
                    } finally {
                        // The cursor is closed in finally, so it is released even if reading the
                        // column throws.
                        c.close();
                    }
                    previewCapturedImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(mContext.getApplicationContext(), "User cancelled video recording", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext.getApplicationContext(), "Sorry! Failed to record video", Toast.LENGTH_SHORT).show();
            }

        }
        else if (requestCode == 200) {
            // Code 200 is handled for video results. No code in this file starts a request with
            // that code.
            if (resultCode == Activity.RESULT_OK) {
                // video successfully recorded
                CameraUtils.refreshGallery(mContext.getApplicationContext(), imageStoragePath);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // user cancelled recording
                Toast.makeText(mContext.getApplicationContext(), "User cancelled video recording", Toast.LENGTH_SHORT).show();
            } else {
                // failed to record video
                Toast.makeText(mContext.getApplicationContext(), "Sorry! Failed to record video", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shared between the decoding thread, which sets it, and the posted UI runnable, which shows
     * it and then nulls it to drop the reference.
     */
    Bitmap rotatedBitmap=null;
    /**
     * Decodes imageStoragePath off the main thread, corrects its rotation from EXIF, encodes it as
     * JPEG and Base64 into uploadedFile, then posts the bitmap to the avatar through handler.
     */
    private void previewCapturedImage() {



        Thread mythread= new Thread(new Runnable() {
            public void run() {
                Log.i("captureImage method ","previewCapturedImage method: "+Thread.currentThread().getId());
                try{
                    // The EXIF reader is opened on the same path that is decoded. Both steps
                    // depend on imageStoragePath being set by the camera or gallery path first.
                    ExifInterface ei = new ExifInterface(imageStoragePath);

                    Bitmap bitmap =   CameraUtils.optimizeBitmap(8, imageStoragePath);
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED);
                    // The EXIF orientation picks the rotation: the 90, 180 and 270 tags rotate by
                    // that many degrees, and normal or any other value keeps the decoded bitmap as
                    // it is.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotatedBitmap =   CameraUtils.rotateImage(bitmap, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotatedBitmap =   CameraUtils.rotateImage(bitmap, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotatedBitmap =   CameraUtils.rotateImage(bitmap, 270);
                            break;
                        case ExifInterface.ORIENTATION_NORMAL:
                        default:
                            rotatedBitmap = bitmap;

                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality 100 is the highest JPEG quality setting. The bytes then go through
                    // Base64 with the DEFAULT flags, which add line breaks to the output.
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] imageBytes = baos.toByteArray();


                    try {
                        uploadedFile = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                        if (uploadedFile != "" && uploadedFile != null) {
                            uploadedFlag = true;
                            // The upload name is a unique tag from Utility with a .jpg suffix.
                            uploadedFilename = Utility.getUniqueTag() + ".jpg";

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                catch (NullPointerException ex){
                    ex.printStackTrace();
                }
                catch (IOException ex){
                    ex.printStackTrace();
                }
                catch (RuntimeException ex){
                    ex.printStackTrace();
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
                // The UI update is posted even when decoding failed. In that case rotatedBitmap
                // may be null and the avatar is just cleared.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        profileImage.setImageBitmap(null);
                        profileImage.setImageBitmap(rotatedBitmap);
                        rotatedBitmap = null;
                    }
                });

            }
        });
        mythread.start();
    }

    /**
     * Shows the given list in the shared panel. The selection is reset, a fresh adapter is built
     * from the list, and the panel slides up and becomes visible. Callers must also assign the
     * same list to spinnerList, since the click handler reads from that field.
     */
    private void setPopupListAdapterProject(ArrayList<spinnerDto> popupList) {
        selectedListItem1 = null;
        SpinnerAdapter1 adapter = new SpinnerAdapter1(getActivity(), R.layout.textcenter, popupList);
        listView.setAdapter(adapter);

        Animation bottomUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        hidePopup.startAnimation(bottomUp);
        hidePopup.setVisibility(View.VISIBLE);
    }






    /**
     * One callback object receives every response started in this fragment and switches on the
     * request code. Each list case rebuilds its cache and preselects the entry that matches the
     * loaded profile.
     */
    OnFragmentCommunicator onFragmentCommunicator = new OnFragmentCommunicator() {
        @Override
        public void OnCommunicator(ApiRequestReferralCode requestCode, String resp, JSONArray array, JSONObject response) {
            switch (requestCode) {

                case GETMYPROFIEL: {
                    try {
                        // A response that contains entityId counts as a profile. Anything else
                        // leaves the screen unfilled, but the overlay is still hidden in finally.
                        if(response.has("entityId")){
                            Gson gson = new Gson();
                            profileResponse = gson.fromJson(String.valueOf(response), GetProfileResponse.class);


                            // The lookups start only after profileResponse is assigned, because
                            // their handlers compare each entry against it.
                            callRequiredAPI();

                            // The districts are requested using the profile's stored state value,
                            // so the district list is available before the user touches the state
                            // field.
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,
                                    getActivity(), ApiRequestReferralCode.GETALLDISTRICT,
                                    profileResponse.getState(), null,
                                    onFragmentCommunicator, null);

                            // The "" + prefix turns a null property into the text "null". State is
                            // set without the prefix and holds the raw stored value, which the
                            // GETALL_STATE handler replaces with the matching display name and id.
                            txt1_firstName.setText(""+profileResponse.getFirstName());
                            txt1_Gender.setText(""+profileResponse.getGender());
                            txt1_lastname.setText(""+profileResponse.getLastName());
                            txt1_bloodgroup.setText(""+profileResponse.getBloodGroup());
                            txt1_mobileNumber.setText(""+profileResponse.getMobileNumber());
                            txt1_dob.setText(""+ Utility.longToString(profileResponse.getDob()));
                            txt1_emailid.setText(""+profileResponse.getEmailId());
                            txt1_emergencyContactMobile.setText(""+profileResponse.getEmergencyContactMobile());
                            txt1_emergencyContactperson.setText(""+profileResponse.getEmergencyContactPerson());
                            txt1_address.setText(""+profileResponse.getAddress());
                            txt1_country.setText(""+profileResponse.getCountry());
                            txt1_username.setText(""+profileResponse.getUserName());
                            // The confirmed label is written as YES or NO, and the submit path
                            // turns it back into a boolean.
                            txt1_confirmed.setText(profileResponse.getConfirmed()?"YES":"NO");
                            txt1_department.setText(""+profileResponse.getDepartment());
                            txt1_designation.setText(""+profileResponse.getDesignation());
                            // Office location gets an empty string, not "null", when the profile
                            // has none.
                            txt1_officelocation.setText(TextUtils.isEmpty(profileResponse.getOfficelocation())?"":profileResponse.getOfficelocation());
                            txt1_doj.setText(Utility.longToString(profileResponse.getDoj()));
                            txt1_addressDistrict.setText(""+profileResponse.getDistrict());
                            txt1_addressState.setText(profileResponse.getState());
                            txt1_employeeCode.setText(""+profileResponse.getEmployeeCode());


                            // Manager, organization and role are read in their own try, because a
                            // null manager or an empty list throws here. The fields after this
                            // block are still locked even then.
                            try {
                                txt1_manager.setText(profileResponse.getManager().getFirstName()+" "+profileResponse.getManager().getLastName());
                                txt1_organizations.setText(profileResponse.getOrganizations().get(0).getOrgName());
                                txt1_roles.setText("" + profileResponse.getRoles().get(0).getRolename());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // All fields start locked. The edit menu item unlocks a subset, and
                            // each reload after a save locks them again.
                            txt1_firstName.setEnabled(false);
                            txt1_Gender.setEnabled(false);
                            txt1_lastname.setEnabled(false);
                            txt1_bloodgroup.setEnabled(false);
                            txt1_mobileNumber.setEnabled(false);
                            txt1_dob.setEnabled(false);
                            txt1_emailid.setEnabled(false);
                            txt1_emergencyContactMobile.setEnabled(false);
                            txt1_emergencyContactperson.setEnabled(false);
                            txt1_address.setEnabled(false);
                            txt1_country.setEnabled(false);
                            txt1_username.setEnabled(false);
                            txt1_confirmed.setEnabled(false);
                            txt1_department.setEnabled(false);
                            txt1_designation.setEnabled(false);
                            txt1_doj.setEnabled(false);
                            txt1_addressDistrict.setEnabled(false);
                            txt1_addressState.setEnabled(false);
                            txt1_employeeCode.setEnabled(false);
                            txt1_manager.setEnabled(false);
                            txt1_organizations.setEnabled(false);
                            txt1_officelocation.setEnabled(false);
                            txt1_roles.setEnabled(false);
                        }

                    }catch(Exception e){
                        e.printStackTrace();

                    }finally {
                        // getActivity() must still return the host here. If the fragment has
                        // detached before the response arrives, this call throws.
                        Utility.hideOverlay(getActivity().getSupportFragmentManager());
                    }
                    break;
                }

                case GETALL_STATE: {
                    try {
                        // A fresh list is built for each response, so a repeated request replaces
                        // the old states instead of adding to them.
                        stateResultDtos = new ArrayList<>();
                        Gson gson = new Gson();

                        for (int j = 0; j < array.length(); j++) {
                            try {
                                StateDto rb1 = gson.fromJson(String.valueOf(array.getJSONObject(j)), StateDto.class);
                                stateResultDtos.add(rb1);
                                // Each entry is added before the comparison, so the cache fills
                                // even when the match throws because the profile or its state is
                                // null. A match sets the display name and keeps the id in the
                                // hint.
                                if(profileResponse.getState().equalsIgnoreCase(rb1.getSelectionid())){
                                    txt1_addressState.setText(rb1.getSelectionvalue());
                                    txt1_addressState.setHint(rb1.getSelectionid());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (NumberFormatException e) {
                    } catch (JsonIOException e) {
                        Utility.hideOverlay(getFragmentManager());
                    }
                    break;
                }


                case GETALLDISTRICT: {
                    try {
                        // Districts are replaced in the same way, and the match compares the
                        // profile's district against each selection id.
                        districtResultDto = new ArrayList<>();
                        Gson gson = new Gson();

                        for (int j = 0; j < array.length(); j++) {
                            try {
                                StateDto rb1 = gson.fromJson(String.valueOf(array.getJSONObject(j)), StateDto.class);
                                districtResultDto.add(rb1);
                                if(profileResponse.getDistrict().equalsIgnoreCase(rb1.getSelectionid())){
                                    txt1_addressDistrict.setText(rb1.getSelectionvalue());
                                    txt1_addressDistrict.setHint(rb1.getSelectionid());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (NumberFormatException e) {
                    } catch (JsonIOException e) {
                        Utility.hideOverlay(getFragmentManager());
                    }
                    break;
                }
                case GETDEPARTMENT: {
                    try {
                        Gson gson = new Gson();

                        DeptList = new ArrayList<>();


                        for (int j = 0; j < array.length(); j++) {
                            try {
                                StateDto rb1 = gson.fromJson(String.valueOf(array.getJSONObject(j)), StateDto.class);
                                DeptList.add(rb1);
                                // Departments are matched by display name, not by id, because the
                                // profile holds the department name. The id still goes into the
                                // hint.
                                if(profileResponse.getDepartment().equalsIgnoreCase(rb1.getSelectionvalue())){
                                    txt1_department.setText(rb1.getSelectionvalue());
                                    txt1_department.setHint(rb1.getSelectionid());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (NumberFormatException e) {
                    } catch (JsonIOException e) {
                        Utility.hideOverlay(getFragmentManager());
                    }
                    break;
                }

                case GETORGANIZATION: {
                    try {
                        Gson gson = new Gson();
                        orgList = new ArrayList<>();

                        for (int j = 0; j < array.length(); j++) {
                            try {
                                StateDto rb1 = gson.fromJson(String.valueOf(array.getJSONObject(j)), StateDto.class);
                                orgList.add(rb1);
                                // Organizations are matched on the id of the profile's first
                                // organization. With no organizations, get(0) throws inside the
                                // per-item try, so the entry is still added but nothing is
                                // preselected.
                                if(String.valueOf(profileResponse.getOrganizations().get(0).getEntityId()).equalsIgnoreCase(rb1.getSelectionid())){
                                    txt1_organizations.setText(rb1.getSelectionvalue());
                                    txt1_organizations.setHint(rb1.getSelectionid());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    } catch (NumberFormatException e) {
                    } catch (JsonIOException e) {
                        Utility.hideOverlay(getFragmentManager());
                    }
                    break;
                }


                case OFFICELOCATION: {
                    try {
                        Gson gson = new Gson();
                        officeLocationList = new ArrayList<>();

                        Type typeData = new TypeToken<ArrayList<StateDto>>() {
                        }.getType();

                        // The whole array is parsed at once through a TypeToken for ArrayList of
                        // StateDto, replacing the empty list created just above.
                        officeLocationList = gson.fromJson(array.toString(), typeData);

                        for (int i=0;i<officeLocationList.size();i++) {

                            try {
                                // Office locations are matched by name. String.valueOf turns a
                                // null location into "null", which then matches no normal entry.
                                if(String.valueOf(profileResponse.getOfficelocation()).equalsIgnoreCase(officeLocationList.get(i).getSelectionvalue())){
                                    txt1_officelocation.setText(officeLocationList.get(i).getSelectionvalue());
                                    txt1_officelocation.setHint(officeLocationList.get(i).getSelectionid());
                                }
                            } catch (NullPointerException ex) {
                                ex.printStackTrace();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                    }catch(NumberFormatException e){

                    }catch(JsonIOException e){
                        Utility.hideOverlay(getFragmentManager());
                    }

                    break;
                }

                case GETMANAGER: {
                    try {
                        Gson gson = new Gson();

                        mngrList = new ArrayList<>();


                        for (int j = 0; j < array.length(); j++) {
                            try {
                                StateDto rb1 = gson.fromJson(String.valueOf(array.getJSONObject(j)), StateDto.class);
                               mngrList.add(rb1);
                                // Managers are matched on the profile manager's id. On a match,
                                // the field's text changes from the first and last name set on
                                // load to the list's display value.
                                if(String.valueOf(profileResponse.getManager().getEntityId()).equalsIgnoreCase(rb1.getSelectionid())){
                                    txt1_manager.setText(rb1.getSelectionvalue());
                                    txt1_manager.setHint(rb1.getSelectionid());
                                }
                            } catch( NullPointerException e) {
                              e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    } catch (NumberFormatException e) {
                    } catch (JsonIOException e) {
                        Utility.hideOverlay(getFragmentManager());
                    }
                    break;
                }
                case EDITUSER: {
                    try {

                        // Success is judged, as on load, by entityId in the reply. Any other reply
                        // leaves edit mode and the button as they are.
                        if(response.has("entityId")){
                            open("User Profile Updated Successfully!");
                            btnSubmitPatientInfo.setVisibility(View.GONE);
                            // The reload locks the fields again, so the edit toggle goes off too.
                            isChecked = false;
                            mContext.invalidateOptionsMenu();

                            // The profile is fetched again so the screen shows what the server
                            // stored. That handler locks the fields and requests every lookup list
                            // again.
                            JSONObject emptyBody = new JSONObject();
                            RestApiJsonCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETMYPROFIEL, emptyBody, onFragmentCommunicator, getFragmentManager());

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
            }
        }

        @Override
        public void OnComminicateErrorListner(ApiRequestReferralCode requestCode, JSONObject response, String result) {
            try {
                // Picks the error text by the reply's shape: the message when both status and
                // message are present, errorDetail when statusCode is present, otherwise the raw
                // result string. A missing key makes getString throw JSONException, which is
                // caught, and then no toast appears.
                if (response.has("status")) {
                    if (response.has("message")) {
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), response.getString("message"), R.mipmap.error_icon);
                    }
                }else if(response.has("statusCode")){
                    Utility.showToastOverlay(getActivity().getSupportFragmentManager(), response.getString("errorDetail"), R.mipmap.error_icon);
                } else {
                    Utility.showToastOverlay(getActivity().getSupportFragmentManager(), result, R.mipmap.error_icon);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

}
