/*
 * Collects the employment details of a user (designation, joining date, employee code, department,
 * manager, organization, office location and confirmation status) as one page of a multi-page
 * registration flow. The flow's pages share a profile held in SharedPreferenceManager. onCreate
 * fetches four lookup lists, and their replies arrive in onFragmentCommunicator. The pick fields
 * are filled from a slide-up list, with the display text as the field text and the server id kept
 * in the field hint. Saving validates the form, merges it into the stored profile and shows a
 * read-only preview, whose submit button POSTs a new user or PUTs an edited one. The static
 * CreateUsermainFragment.isActivityEdit flag decides between the creation and edit behaviour
 * throughout.
 */
package com.rallalia.healthcare.ui.registration;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.android.volley.Request;
import com.rallalia.healthcare.Main2Activity;
import com.rallalia.healthcare.R;
import com.rallalia.healthcare.adapter.SpinnerAdapter1;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.interfaces.OnFragmentCommunicator;
import com.rallalia.healthcare.model.emp_user_request.Manager;
import com.rallalia.healthcare.model.emp_user_request.Organization;
import com.rallalia.healthcare.model.emp_user_request.Role;
import com.rallalia.healthcare.model.spinnerDto;
import com.rallalia.healthcare.model.state.StateDto;
import com.rallalia.healthcare.model.userprofile.GetProfileResponse;
import com.rallalia.healthcare.network.ApiRequestReferralCode;
import com.rallalia.healthcare.network.RestApiJsonArrayCall;
import com.rallalia.healthcare.network.RestApiJsonCall;
import com.rallalia.healthcare.utility.SharedPreferenceManager;
import com.rallalia.healthcare.utility.Utility;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that acts as its own click, touch and focus listener for the form widgets, so onClick,
 * onTouch and onFocusChange each switch on the view id to find which widget fired.
 */
public class OrgInfoFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,View.OnFocusChangeListener {

    /**
     * Argument key whose value is read into iscallFromLogin in onCreate; the value "YES" later
     * makes the success dialog finish the host activity.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Alphabet of 36 characters (26 lower-case letters plus 10 digits) used for the first eight
     * characters of a generated initial password.
     */
    private static final String PASSWORD_LETTERS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final String PASSWORD_DIGITS = "0123456789";
    /**
     * One shared SecureRandom instance for all password generation, so each call draws from the
     * same seeded generator instead of creating a new one.
     */
    private static final SecureRandom PASSWORD_RANDOM = new SecureRandom();
    private Main2Activity mContext;
    /**
     * One of the flags isDepartment, isOrganization, isManager and isOfficeLocation; onTouch sets
     * exactly one of them before opening the pick list, and the list's item-click handler checks
     * them in that order to decide which field receives the chosen entry.
     */
    private boolean isDepartment;
    private Button btnSavePatientInfo, btnSubmitPatientInfo, btnback;
    private EditText edt_designation, edt_doj, edt_empcode,edt_department,edt_manager,edt_organization,edt_officelocation;
    private RadioGroup radioGroup1;
    /**
     * Field that failed the most recent validatePatientData run; savePatient and onClick move
     * focus to it when validation fails.
     */
    private View focusView = null;
    private Animation bottomDown = null;
    private RelativeLayout layout_main;
    private LinearLayout layout_latlong;
    private ProgressBar progress;
    private ImageView cancel, confirm, imgBack, imgEdit;
    private ListView listView;
    private TextView popup_header;
    private LinearLayout hidePopup,layout_preview_popup;
    /**
     * Entry tapped in the pick list, or null after the list is reset in setPopupListAdapterProject
     * or dismissed with the cancel icon.
     */
    private spinnerDto selectedListItem1 = null;
    /**
     * Rows currently shown in the pick list; it is rebuilt from one of the lookup lists each time
     * a pick field is touched, so a list position maps directly to an index here.
     */
    private ArrayList<spinnerDto> spinnerList = new ArrayList<>();
    private SharedPreferenceManager sharedPreferenceManager;
    private OnFragmentInteractionListener mListener;
    private boolean isManager, isOrganization, isConfirmed, isOfficeLocation;
    /**
     * Lookup lists filled from the GETDEPARTMENT, GETORGANIZATION, GETMANAGER and OFFICELOCATION
     * replies. Each reply replaces its list, and an empty list makes the touch handler refetch
     * instead of opening the popup.
     */
    List<StateDto> DeptList = new ArrayList<>();
    List<StateDto> orgList = new ArrayList<>();
    List<StateDto> mngrList = new ArrayList<>();
    List<StateDto> officeLocationList = new ArrayList<>();
    private Button btn_getLocation;
    /**
     * Holds ARG_PARAM1. When null the fragment runs inside Main2Activity and wires navigation in
     * onViewCreated; when "YES" the success dialog closes the activity instead.
     */
    private String iscallFromLogin;
    private String mParam2;
    NavController navController;
    TextView txt1_firstName,txt1_Gender,txt1_lastname,txt1_bloodgroup,txt1_dob,txt1_emailid,txt1_emergencyContactMobile,txt1_emergencyContactperson,txt1_address,txt1_country,txt1_username,txt1_confirmed,txt1_department,txt1_designation,txt1_doj,txt1_addressDistrict,txt1_addressState,txt1_employeeCode,txt1_manager,txt1_organizations,txt1_roles;

    public OrgInfoFragment() {
        // Required empty public constructor
    }


    /**
     * Builds the fragment with both string arguments in its Bundle so they survive recreation;
     * param1 becomes iscallFromLogin and param2 becomes mParam2.
     */
    public static OrgInfoFragment newInstance(String param1, String param2) {
        OrgInfoFragment fragment = new OrgInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            iscallFromLogin = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Four lookup requests start here before any view exists. Their replies reach
        // onFragmentCommunicator later and fill the lists, and in edit mode they also fill the
        // matching fields. So the views must be created by the time the replies arrive.
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETDEPARTMENT,
                "", null, onFragmentCommunicator, getFragmentManager());
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETORGANIZATION,
                "", null, onFragmentCommunicator, getFragmentManager());
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETMANAGER,
                "", null, onFragmentCommunicator, getFragmentManager());
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.OFFICELOCATION,
                "", null, onFragmentCommunicator, getFragmentManager());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the hints, which hold the selected server ids, are restored here. The hint is what
        // previewFieldwidget parses as an id, so losing it would break the save after a rotation.
        if (savedInstanceState != null) {
            String manager = savedInstanceState.getString("edt_manager", "");
            String organization = savedInstanceState.getString("edt_organization", "");
            String deparment = savedInstanceState.getString("edt_dept", "");

            edt_manager.setHint(manager);
            edt_organization.setHint(organization);
            edt_department.setHint(deparment);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // String concatenation turns a missing hint into the text "null", which is then restored
        // as a hint on recreation.
        outState.putString("edt_manager", "" + edt_manager.getHint());
        outState.putString("edt_organization", "" + edt_organization.getHint());
        outState.putString("edt_dept", "" + edt_department.getHint());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_orginfo, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext and navController are only set when no login flag was passed; open relies on
        // mContext in exactly that case.
        if (iscallFromLogin == null) {
            mContext = (Main2Activity) getActivity();
            navController = Navigation.findNavController(view);
        }
    }

    /**
     * Binds all widgets, wires the listeners and, in edit mode, prefills from the stored profile.
     * The pick fields get touch listeners so that tapping them opens a list or date picker instead
     * of the keyboard.
     */
    private void initView(View v) {
        sharedPreferenceManager = SharedPreferenceManager.getInstance();
        bottomDown = AnimationUtils.loadAnimation(getActivity(),R.anim.bottom_down);
        btnSavePatientInfo = (Button) v.findViewById(R.id.btnSavePatientInfo);
        btnback = (Button) v.findViewById(R.id.btnback);

        edt_designation= (EditText) v.findViewById(R.id.edt_designation);
        edt_doj = (EditText) v.findViewById(R.id.edt_doj);
        edt_empcode = (EditText) v.findViewById(R.id.edt_empcode);
        edt_department= (EditText) v.findViewById(R.id.edt_department);
        edt_manager= (EditText) v.findViewById(R.id.edt_manager);
        edt_organization = (EditText) v.findViewById(R.id.edt_organization);
        edt_officelocation= (EditText) v.findViewById(R.id.edt_officelocation);
        Utility.removeNumberTextInput(edt_designation);
        radioGroup1 = (RadioGroup) v.findViewById(R.id.radioGroup1);
        layout_main = (RelativeLayout) v.findViewById(R.id.layout_main);
        layout_preview_popup = (LinearLayout) v.findViewById(R.id.layout_preview_popup);
        btnSubmitPatientInfo = (Button) v.findViewById(R.id.btnSubmitPatientInfo);
        imgBack = (ImageView) v.findViewById(R.id.imgBack);
        imgEdit = (ImageView) v.findViewById(R.id.imgEdit);

        cancel = (ImageView) v.findViewById(R.id.cancel);
        confirm = (ImageView) v.findViewById(R.id.confirm);
        listView = (ListView) v.findViewById(R.id.popup_list);
        hidePopup = (LinearLayout) v.findViewById(R.id.hidePopup);
        popup_header = (TextView) v.findViewById(R.id.popup_header);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // Handles a tap on a pick-list row. The flag set by onTouch selects the target field, that
        // field gets the row's display text and its id, validation reruns, and the popup slides
        // away whether or not a field was filled.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedListItem1 = spinnerList.get(i);
                if (selectedListItem1 != null) {
                    if (isDepartment) {
                        edt_department.setText(selectedListItem1.getShowText().toString());
                        // The hint doubles as storage for the selected id; previewFieldwidget
                        // later reads edt_manager and edt_organization hints back with
                        // Long.parseLong.
                        edt_department.setHint(selectedListItem1.getPassText());
                        setNext();
                    }else if(isOrganization){
                        edt_organization.setText(selectedListItem1.getShowText().toString());
                        edt_organization.setHint(selectedListItem1.getPassText());
                        setNext();
                    }else if(isManager){
                        edt_manager.setText(selectedListItem1.getShowText().toString());
                        edt_manager.setHint(selectedListItem1.getPassText());
                        setNext();
                    }else if(isOfficeLocation){
                        edt_officelocation.setText(selectedListItem1.getShowText().toString());
                        edt_officelocation.setHint(selectedListItem1.getPassText());
                        setNext();
                    }

                }
                // Hiding happens after every item tap, so choosing a row both selects and closes
                // the list in one step.
                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
            }
        });
        // onTouch consumes every touch on these five fields, so they act like buttons that open a
        // chooser; onFocusChange additionally hides the keyboard if they get focus some other way.
        edt_doj.setOnTouchListener(this);
        edt_department.setOnTouchListener(this);
        edt_manager.setOnTouchListener(this);
        edt_organization.setOnTouchListener(this);
        edt_officelocation.setOnTouchListener(this);
        edt_doj.setOnFocusChangeListener(this);
        edt_department.setOnFocusChangeListener(this);
        edt_manager.setOnFocusChangeListener(this);
        edt_organization.setOnFocusChangeListener(this);
        edt_officelocation.setOnFocusChangeListener(this);

        btnSavePatientInfo.setOnClickListener(this);
        btnback.setOnClickListener(this);


        // Edit mode prefills designation, joining date, employee code and confirmation here; the
        // four pick fields are instead filled when the lookup replies arrive.
        if(CreateUsermainFragment.isActivityEdit){
            setdataToFieldinEditMode();
        }
        // Registers the text watchers after any edit-mode prefill.
        checkNextBtnVisibility();
        previewpopupsetWidget(v);
    }

    /**
     * Copies the stored profile into the form for editing. It also requests districts for the
     * stored state and passes a null fragment manager for that request.
     */
    private void setdataToFieldinEditMode() {
        GetProfileResponse patientInfoResponse =  sharedPreferenceManager.getPatientDetails();
        String state =patientInfoResponse.getState();
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALLDISTRICT,
                state, null, onFragmentCommunicator, null);
        edt_designation.setText(patientInfoResponse.getDesignation());
        // The profile keeps the joining date as a long; Utility.longToString turns it into the
        // text form that onTouch later splits on "/".
        String doj=Utility.longToString(patientInfoResponse.getDoj());
        edt_doj.setText(doj);
        edt_empcode.setText(patientInfoResponse.getEmployeeCode());
        // Joining date and employee code are locked in edit mode, so only the other fields can
        // change for an existing user.
        edt_doj.setEnabled(false);
        edt_empcode.setEnabled(false);

        // A confirmed user selects radio_begin and an unconfirmed one radio_month;
        // previewFieldwidget reads the choice back by the button's text.
        if(patientInfoResponse.getConfirmed()){
            radioGroup1.check(R.id.radio_begin);
        } else {
            radioGroup1.check(R.id.radio_month);
        }
    }

    private void previewpopupsetWidget(View v) {
        txt1_firstName=v.findViewById(R.id.txt1_firstName);
        txt1_Gender=v.findViewById(R.id.txt1_Gender);
        txt1_lastname=v.findViewById(R.id.txt1_lastname);
        txt1_bloodgroup=v.findViewById(R.id.txt1_bloodgroup);
        txt1_dob=v.findViewById(R.id.txt1_dob);
        txt1_emailid=v.findViewById(R.id.txt1_emailid);
        txt1_emergencyContactMobile=v.findViewById(R.id.txt1_emergencyContactMobile);
        txt1_emergencyContactperson=v.findViewById(R.id.txt1_emergencyContactperson);
        txt1_address=v.findViewById(R.id.txt1_address);
        txt1_country=v.findViewById(R.id.txt1_country);

        txt1_username=v.findViewById(R.id.txt1_username);
        txt1_confirmed=v.findViewById(R.id.txt1_confirmed);

        txt1_department=v.findViewById(R.id.txt1_department);
        txt1_designation=v.findViewById(R.id.txt1_designation);
        txt1_doj=v.findViewById(R.id.txt1_doj);
        txt1_addressDistrict=v.findViewById(R.id.txt1_addressDistrict);
        txt1_addressState=v.findViewById(R.id.txt1_addressState);
        txt1_employeeCode=v.findViewById(R.id.txt1_employeeCode);
        txt1_manager=v.findViewById(R.id.txt1_manager);
        txt1_organizations=v.findViewById(R.id.txt1_organizations);
        txt1_roles=v.findViewById(R.id.txt1_roles);
    }

    /**
     * Switches from the form to the preview panel. It merges the form into the stored profile,
     * writes that back to SharedPreferenceManager, wires the preview's submit, edit and back
     * icons, and fills the preview texts. It is only reached from onClick after validation passes.
     */
    private void previewFieldwidget(View v) {
        layout_main.animate().alpha(0.0f).setDuration(1000);
        layout_main.setVisibility(View.GONE);
        layout_preview_popup.setVisibility(View.VISIBLE);
        layout_preview_popup.animate().alpha(1.0f).setDuration(1000);

        String designation = edt_designation.getText().toString();
        String doj = edt_doj.getText().toString();
        String employeeCode = edt_empcode.getText().toString();

        // The id comes from the hint set by a list pick or an edit-mode lookup reply, while the
        // text holds the display value (the manager's email).
        String  managerId = edt_manager.getHint()+"";
        String managerEmailid = edt_manager.getText().toString();

        String  organizationId = edt_organization.getHint()+"";
        String  organizationname = edt_organization.getText().toString();

        // The department is stored as a comma pair whose halves are both the display text;
        // choosing "Finance" stores "Finance,Finance". Submit later keeps index 0 and the preview
        // shows index 1.
        String  dept =  edt_department.getText()+","+edt_department.getText().toString();
         String  officelocation = edt_officelocation.getText().toString();

        // Resolves the checked button through its index in the group. A button whose text equals
        // "NO" in any case gives confirmed = false, and every other text gives true.
        int selectedId = radioGroup1.getCheckedRadioButtonId();
        View rb = radioGroup1.findViewById(selectedId);
        int idx = radioGroup1.indexOfChild(rb);
        RadioButton r = (RadioButton)  radioGroup1.getChildAt(idx);
        String selectedtext = r.getText().toString();
        boolean confirmed ;
        if(selectedtext.equalsIgnoreCase("NO")){
            confirmed=false;
        }else {
            confirmed=true;
        }

        String state="";
        String district="";

        // The stored state and district are read as comma pairs, with index 1 used for display. A
        // value without a comma throws ArrayIndexOutOfBoundsException, which is caught, leaving
        // the display text empty.
        GetProfileResponse patientInfoResponse = sharedPreferenceManager.getPatientDetails();
        try{
            state=patientInfoResponse.getState().split(",")[1];
            district=patientInfoResponse.getDistrict().split(",")[1];
        }catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These setters change only the profile object read above; nothing is persisted until
        // setPatientDetails is called further down.
        patientInfoResponse.setDesignation(designation);
        patientInfoResponse.setDoj(Utility.stringTolong(doj));
        patientInfoResponse.setEmployeeCode(employeeCode);
        patientInfoResponse.setDepartment(dept);
        patientInfoResponse.setOfficelocation(officelocation);
        patientInfoResponse.setConfirmed(confirmed);

        // Long.parseLong throws NumberFormatException if the hint is not a number, for example the
        // placeholder hint before any manager was chosen.
        Manager manager=new Manager();
        manager.setEntityId(Long.parseLong(managerId));
        manager.setEmailId(managerEmailid);
        patientInfoResponse.setManager(manager);

        Organization org = new Organization();
        org.setEntityId(Long.parseLong(organizationId));
        org.setOrgName(organizationname);
        ArrayList<Organization> organizations = new ArrayList<>();
        organizations.add(org);
        patientInfoResponse.setOrganizations(organizations);

        // Only a new user is given the single "ROLE_USER" role; in edit mode the roles already in
        // the stored profile are kept.
        if(!CreateUsermainFragment.isActivityEdit){
            Role role = new Role();
            ArrayList<Role> roles = new ArrayList<>();
            role.setRolename("ROLE_USER");
            roles.add(role);
            patientInfoResponse.setRoles(roles);
        }

        // The profile is serialized with Gson and parsed into a JSONObject because
        // setPatientDetails takes a JSONObject.
        Gson gson = new Gson();
        String strProfileResponse = gson.toJson(patientInfoResponse);

        try {
            JSONObject jsonObject = new JSONObject(strProfileResponse);
            sharedPreferenceManager.setPatientDetails(jsonObject);
              // setOnClickListener replaces any earlier listener, so opening the preview several
              // times still leaves one submit handler. It reads the profile saved just above
              // rather than the form fields.
              btnSubmitPatientInfo.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      try {
                          GetProfileResponse profileResponse = sharedPreferenceManager.getPatientDetails();
                          // Index 0 of each comma pair is what goes to the server, while index 1
                          // was only for display; the trimmed values are also written back to
                          // preferences below.
                          profileResponse.setState(profileResponse.getState().split(",")[0]);
                          profileResponse.setDistrict(profileResponse.getDistrict().split(",")[0]);
                          profileResponse.setDepartment(profileResponse.getDepartment().split(",")[0]);

                          Gson gson =new Gson();
                          final String strProfileResponse = gson.toJson(profileResponse);
                          JSONObject jsonBody = new JSONObject(strProfileResponse);

                          if(!CreateUsermainFragment.isActivityEdit) {
                              // initial password: random lower-case letters and digits followed by digits
                              String password = generateInitialPassword();
                              // The password is added only to the request body and is not a field
                              // of GetProfileResponse, so it exists only in the stored JSON for
                              // this submission.
                              jsonBody.put("password", password);
                          }
                          // savePatient revalidates the form fields before sending, so edits made
                          // after the preview was opened can still block the request.
                          sharedPreferenceManager.setPatientDetails(jsonBody);
                          savePatient(jsonBody);
                      } catch (IndexOutOfBoundsException e) {
                          e.printStackTrace();
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                  }
              });
            // Jumps the shared ViewPager back two pages, to an earlier registration step, with a
            // smooth scroll.
            imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CreateUsermainFragment.viewPager.setCurrentItem(CreateUsermainFragment.viewPager.getCurrentItem()-2, true);
                }
            });

            // Reverses the switch made at the top of previewFieldwidget, returning to the editable
            // form without changing the stored profile.
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layout_preview_popup.animate().alpha(0.0f).setDuration(1000);
                    layout_preview_popup.setVisibility(View.GONE);
                    layout_main.setVisibility(View.VISIBLE);
                    layout_main.animate().alpha(1.0f).setDuration(1000);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
      // Prefixing "" makes a missing value show as the text "null" instead of causing a failure in
      // setText.
      txt1_firstName.setText(""+patientInfoResponse.getFirstName());
      txt1_Gender.setText(""+patientInfoResponse.getGender());
      txt1_lastname.setText(""+patientInfoResponse.getLastName());
      txt1_bloodgroup.setText(""+patientInfoResponse.getBloodGroup());
      txt1_dob.setText(""+Utility.longToString(patientInfoResponse.getDob()));
      txt1_emailid.setText(""+patientInfoResponse.getEmailId());
      txt1_emergencyContactMobile.setText(""+patientInfoResponse.getEmergencyContactMobile());
      txt1_emergencyContactperson.setText(""+patientInfoResponse.getEmergencyContactPerson());
      txt1_address.setText(""+patientInfoResponse.getAddress());
      txt1_country.setText(""+patientInfoResponse.getCountry());
      txt1_username.setText(""+patientInfoResponse.getUserName());
      txt1_confirmed.setText(""+patientInfoResponse.getConfirmed());
      // Shows index 1 of the department pair built above, so the doubled value "Finance,Finance"
      // displays "Finance".
      txt1_department.setText(""+patientInfoResponse.getDepartment().split(",")[1]);
      txt1_designation.setText(""+patientInfoResponse.getDesignation());
      txt1_doj.setText(Utility.longToString(patientInfoResponse.getDoj()));
      txt1_addressDistrict.setText(""+district);
      txt1_addressState.setText(""+state);
      txt1_employeeCode.setText(""+patientInfoResponse.getEmployeeCode());
      txt1_manager.setText(""+patientInfoResponse.getManager().getEmailId());
      txt1_organizations.setText(""+patientInfoResponse.getOrganizations().get(0).getOrgName());
      // Shows the first role, which in creation mode is the "ROLE_USER" entry added above.
      txt1_roles.setText(""+patientInfoResponse.getRoles().get(0).getRolename());
    }

    /**
     * Wires change listeners so the error markers follow the user's edits. The radio group
     * listener is registered with an empty body.
     */
    private void checkNextBtnVisibility() {

        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

            }
        });
        // Each of the seven text fields calls setNext after any change, so validation reruns and
        // the error marker moves to the first empty field as the user types or picks.
        edt_designation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }
        });

        edt_doj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }
        });
        edt_empcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }
        });
        edt_department.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }
        });
        edt_manager.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }
        });
        edt_organization.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }
        });
        edt_officelocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setNext();
            }
        });

    }

    /**
     * Forwards a Uri to mListener when one is set and otherwise does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    /**
     * Sends the profile only when validation passes; validatePatientData returns true on failure,
     * hence the negation.
     */
    private void savePatient(JSONObject jsonBody) {
        if (!validatePatientData()) {
            if(CreateUsermainFragment.isActivityEdit){
                // Edit mode sends EDITUSER with PUT. Creation sends USER with POST. The two
                // replies are handled in separate cases of onFragmentCommunicator.
                RestApiJsonCall.getInstance().postServerJsonResponse(Request.Method.PUT, getActivity(), ApiRequestReferralCode.EDITUSER,
                        jsonBody, onFragmentCommunicator, getFragmentManager());
            }else {
                RestApiJsonCall.getInstance().postServerJsonResponse(Request.Method.POST, getActivity(), ApiRequestReferralCode.USER,
                        jsonBody, onFragmentCommunicator, getFragmentManager());
            }

        } else {
            // focusView was set by the validatePatientData call in the condition above, so it
            // points at the first empty field.
            focusView.requestFocus();
        }
    }


    /**
     * Runs validation only for its side effects of setting or clearing field errors; the result is
     * discarded.
     */
    private void setNext() {
        validatePatientData();
    }

    /**
     * Clears all seven errors, then flags only the first empty field in form order and returns
     * true; false means every field has text. With designation and manager both empty, only
     * designation gets the error and focus.
     */
    private boolean validatePatientData() {
        edt_designation.setError(null);
        edt_doj.setError(null);
        edt_empcode.setError(null);

        edt_department.setError(null);
        edt_manager.setError(null);
        edt_organization.setError(null);
        edt_officelocation.setError(null);
        String designation = edt_designation.getText().toString();
        String d_doj = edt_doj.getText().toString();
        String empCode = edt_empcode.getText().toString();
        String dept = edt_department.getText().toString();
        String mngr = edt_manager.getText().toString();
        String org = edt_organization.getText().toString();
        String location = edt_officelocation.getText().toString();

        boolean cancel = false;


        // Because this is an else-if chain, at most one field carries an error after each run, and
        // focusView is left unchanged when all fields are filled.
        if (TextUtils.isEmpty(designation)) {
            edt_designation.setError(getString(R.string.error_designation));
            focusView = edt_designation;
            cancel = true;
        } else if (TextUtils.isEmpty(d_doj)) {
            edt_doj.setError(getString(R.string.error_doj));
            focusView = edt_doj;
            cancel = true;
        } else if (TextUtils.isEmpty(empCode)) {
            edt_empcode.setError(getString(R.string.error_empcode));
            focusView = edt_empcode;
            cancel = true;
        } else if (TextUtils.isEmpty(dept)) {
            edt_department.setError(getString(R.string.error_dept));
            focusView = edt_department;
            cancel = true;
        } else if (TextUtils.isEmpty(mngr)) {
            edt_manager.setError(getString(R.string.error_manager));
            focusView = edt_manager;
            cancel = true;
        } else if (TextUtils.isEmpty(org)) {
            edt_organization.setError(getString(R.string.error_organization));
            focusView = edt_organization;
            cancel = true;
        }
        else if (TextUtils.isEmpty(location)) {
            edt_officelocation.setError(getString(R.string.error_officelocation));
            focusView = edt_officelocation;
            cancel = true;
        }
        return cancel;
    }


    /**
     * Single callback for every request this fragment starts; mode says which request answered.
     * Lookup replies arrive in jsonResponse and user save replies in responseObj.
     */
    OnFragmentCommunicator onFragmentCommunicator = new OnFragmentCommunicator() {
        @Override
        public void OnCommunicator(ApiRequestReferralCode mode,
                                   String responseStr, JSONArray jsonResponse,
                                   JSONObject responseObj) {

            GetProfileResponse patientInfoResponse = null;
            switch (mode) {
                // Rebuilds DeptList from the array. In edit mode the stored department name is
                // matched case-insensitively against each entry's selectionvalue to restore text
                // and id.
                case GETDEPARTMENT:
                    try {
                        try {
                            if(CreateUsermainFragment.isActivityEdit){
                                 patientInfoResponse = sharedPreferenceManager.getPatientDetails();
                            }

                            Gson gson = new Gson();
                            DeptList = new ArrayList<>();
                            for (int i = 0; i < jsonResponse.length(); i++) {
                                try {
                                    StateDto tc = gson.fromJson(String.valueOf(jsonResponse.getJSONObject(i)), StateDto.class);
                                    DeptList.add(tc);
                                    if(CreateUsermainFragment.isActivityEdit){
                                        // A parse failure or a null value in one element is caught
                                        // per element, so the loop continues with the rest of the
                                        // array.
                                        if(patientInfoResponse.getDepartment().equalsIgnoreCase(tc.getSelectionvalue())){
                                            edt_department.setText(tc.getSelectionvalue());
                                            edt_department.setHint(tc.getSelectionid());
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (NumberFormatException e) {

                        }
                    } catch (JsonIOException e) {
                        // A JsonIOException from Gson is handled by hiding the overlay.
                        Utility.hideOverlay(getFragmentManager());
                    }
                    break;

                // In edit mode the stored organization is matched by turning the first
                // organization's entityId into a string and comparing it with each entry's
                // selectionid.
                case GETORGANIZATION:
                    try {
                        try {
                            if(CreateUsermainFragment.isActivityEdit){
                                patientInfoResponse = sharedPreferenceManager.getPatientDetails();
                            }

                            Gson gson = new Gson();
                            orgList = new ArrayList<>();
                            for (int i = 0; i < jsonResponse.length(); i++) {
                                try {
                                    StateDto tc = gson.fromJson(String.valueOf(jsonResponse.getJSONObject(i)), StateDto.class);
                                    orgList.add(tc);
                                    if(CreateUsermainFragment.isActivityEdit){
                                        // An empty organizations list makes get(0) throw, which
                                        // the generic catch below absorbs for that element.
                                        String selectedOrg =String.valueOf(patientInfoResponse.getOrganizations().get(0).getEntityId());
                                        if( selectedOrg.equalsIgnoreCase(tc.getSelectionid())){
                                            edt_organization.setText(tc.getSelectionvalue());
                                            edt_organization.setHint(tc.getSelectionid());
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (NumberFormatException e) {

                        }
                    } catch (JsonIOException e) {
                        Utility.hideOverlay(getFragmentManager());
                    }
                    break;

                // Same pattern as the organization case, matching the stored manager's entityId
                // against selectionid.
                case GETMANAGER:
                    try {
                        try {
                            if(CreateUsermainFragment.isActivityEdit){
                                patientInfoResponse = sharedPreferenceManager.getPatientDetails();
                            }

                            Gson gson = new Gson();
                            mngrList = new ArrayList<>();
                            for (int i = 0; i < jsonResponse.length(); i++) {
                                try {
                                    StateDto tc = gson.fromJson(String.valueOf(jsonResponse.getJSONObject(i)), StateDto.class);
                                    mngrList.add(tc);
                                    if(CreateUsermainFragment.isActivityEdit){
                                        String selecteManager =String.valueOf(patientInfoResponse.getManager().getEntityId());
                                        if( selecteManager.equalsIgnoreCase(tc.getSelectionid())){
                                            edt_manager.setText(tc.getSelectionvalue());
                                            edt_manager.setHint(tc.getSelectionid());
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } catch (NumberFormatException e) {

                        }
                    } catch (JsonIOException e) {
                        Utility.hideOverlay(getFragmentManager());
                    }
                    break;

                // Unlike the other lookups, the whole array is parsed at once with a TypeToken, so
                // one bad element fails the full parse rather than being skipped.
                case OFFICELOCATION:
                    try {
                        try {
                            if(CreateUsermainFragment.isActivityEdit){
                                patientInfoResponse = sharedPreferenceManager.getPatientDetails();
                            }

                            Gson gson = new Gson();
                            officeLocationList = new ArrayList<>();
                            Type listType = new TypeToken<ArrayList<StateDto>>() {
                            }.getType();
                            officeLocationList = gson.fromJson(jsonResponse.toString(), listType);
                            for (int i = 0; i < officeLocationList.size(); i++) {
                                try {
                                    if (CreateUsermainFragment.isActivityEdit) {
                                        // String.valueOf turns a missing stored location into
                                        // "null", which then only matches an entry whose value is
                                        // that text.
                                        if( String.valueOf(patientInfoResponse.getOfficelocation()).equalsIgnoreCase(officeLocationList.get(i).getSelectionvalue())) {
                                            edt_officelocation.setText(officeLocationList.get(i).getSelectionvalue());
                                            edt_officelocation.setHint(officeLocationList.get(i).getSelectionid());
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            } catch (NumberFormatException e) {

                        }
                    } catch (JsonIOException e) {
                        Utility.hideOverlay(getFragmentManager());
                    }
                    break;

                // Creation reply: the presence of "username" is taken as success. Clearing the
                // stored profile and the filled flag resets the flow before the dialog appears.
                case USER:
                    try {
                        if (responseObj.has("username")) {
                            Constant.isPatientInfoFilled = false;
                            sharedPreferenceManager.setPatientDetails(null);
                            open("Registration Completed Successfully!\n password has been sent to your registered email.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Edit reply: success is signalled by "entityId" in the response, with the same
                // reset as creation.
                case EDITUSER:
                    try {
                        if (responseObj.has("entityId")) {
                            Constant.isPatientInfoFilled = false;
                            sharedPreferenceManager.setPatientDetails(null);
                            open("User date Updated successfully!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        @Override
        public void OnComminicateErrorListner(ApiRequestReferralCode mode,
                                              JSONObject jsonError, String errorStr) {
            // Accepts three error shapes: an object with "status" shows its "message"; an object
            // with "statusCode" shows its "errorDetail" as an array or as a string; anything else
            // shows errorStr.
            try {
                /*Common ERROR*/
                if (jsonError.has("status")) {
                    if (jsonError.has("message")) {
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), jsonError.getString("message"), R.mipmap.error_icon);
                    }
                }
                /*Error details as a list*/
                else if (jsonError.has("statusCode")) {
                    // optJSONArray returns null when errorDetail is missing or not an array, and
                    // null fails the instanceof test, so the else branch reads it as a string.
                    JSONArray jsonArray = jsonError.optJSONArray("errorDetail");
                    if (jsonArray instanceof JSONArray) {
                        String allerrorString = "";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Array entries are joined with no separator, so details ["a","b"] are
                            // shown as "ab".
                            allerrorString = allerrorString + jsonArray.get(i).toString();
                        }
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), allerrorString, R.mipmap.error_icon);
                    } else {
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), jsonError.getString("errorDetail"), R.mipmap.error_icon);
                    }
                }
                /*Other Types of Exceptions Errors*/
                else {
                    Utility.showToastOverlay(getActivity().getSupportFragmentManager(), errorStr, R.mipmap.error_icon);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Handles the save, back and popup-cancel controls; the confirm icon is registered but has no
     * case here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSavePatientInfo:
                GetProfileResponse patientInfoResponse = sharedPreferenceManager.getPatientDetails();
                // Saving does nothing unless earlier pages have stored a profile, since
                // previewFieldwidget merges into that profile.
                if (patientInfoResponse!=null ) {
                    if (!validatePatientData()) {
                        // Constant.isPatientInfoFilled is required before previewing; without it
                        // the user is sent back one page with a prompt.
                        if(Constant.isPatientInfoFilled){
                            previewFieldwidget(v);
                        }else {
                            Snackbar.make(v,"Kindly Fill the Relevant Employee Information!", Snackbar.LENGTH_LONG).show();
                            CreateUsermainFragment.viewPager.setCurrentItem(CreateUsermainFragment.viewPager.getCurrentItem()-1, true);
                        }
                    } else {
                        focusView.requestFocus();
                    }
                }
                break;

            case R.id.btnback:{
                // Moves the shared ViewPager back one page with a smooth scroll.
                CreateUsermainFragment.viewPager.setCurrentItem(CreateUsermainFragment.viewPager.getCurrentItem() - 1,true);
            }
            break;

            // Closes the pick list without changing any field, and clears the tapped row.
            case R.id.cancel:
                selectedListItem1 = null;
                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
                break;

        }

    }

    /**
     * Asks whether to open the system location settings screen; the dialog can only be closed with
     * its two buttons.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Hides the keyboard for the five pick fields on any focus change, whether gaining or losing
     * focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edt_department:
                Utility.hideSoftKeyboard(getActivity());
                break;
            case R.id.edt_doj:
                Utility.hideSoftKeyboard(getActivity());
                break;
            case R.id.edt_manager:
                Utility.hideSoftKeyboard(getActivity());
                break;
            case R.id.edt_officelocation:
                Utility.hideSoftKeyboard(getActivity());
                break;
            case R.id.edt_organization:
                Utility.hideSoftKeyboard(getActivity());
                break;

        }
    }

    /**
     * Opens a date picker or a pick list on finger-up for the pick fields. Returning true always
     * consumes the touch, so the EditText never handles it itself and no keyboard opens.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.edt_doj:
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    Utility.hideSoftKeyboard(getActivity());
                    Calendar c = Calendar.getInstance();
                    int year;
                    int month;
                    int day;
                    // An empty field opens the picker at today; otherwise the text is split on "/"
                    // as day, month, year, the format written by onDateSet.
                    if (TextUtils.isEmpty(edt_doj.getText().toString())) {
                        year = c.get(Calendar.YEAR);
                        month = c.get(Calendar.MONTH);
                        day = c.get(Calendar.DATE);
                    } else {
                        String[] date = edt_doj.getText().toString().split("/");
                        day = Integer.parseInt(date[0]);
                        // The field stores months counted from 1 but the picker counts from 0, so
                        // a stored month 3 is passed as 2.
                        month = Integer.parseInt(date[1]) - 1;
                        year = Integer.parseInt(date[2]);
                    }
                    DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.DatePickerTheme,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // Writes the date without zero padding and adds 1 back to the
                                    // month, then revalidates.
                                    String date = "" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                                    edt_doj.setText(date);
                                    setNext();
                                }
                            }, year, month, day);
                    // Dates after the current time cannot be chosen as a joining date.
                    dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    dialog.show();
                }
                break;

            case R.id.edt_department:
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    Utility.hideSoftKeyboard(getActivity());
                    // Unlike the other three lists, the department flags are set before the size
                    // check, so they change even when the list is still empty.
                    isDepartment = true;
                    isOrganization = false;
                    isManager = false;
                    isConfirmed = false;
                    isOfficeLocation=false;
                    edt_manager.setError(null);
                    spinnerList = new ArrayList<>();
                    popup_header.setText("Select Department");
                    spinnerList = new ArrayList<>();
                    try {
                        // An empty list means the lookup has not answered or failed, so it shows a
                        // notice and requests the data again instead of opening an empty popup.
                        if (DeptList.size() > 0) {
                            for (int i = 0; i < DeptList.size(); i++) {
                                spinnerDto dto = new spinnerDto();
                                dto.setShowText(DeptList.get(i).getSelectionvalue());
                                dto.setPassText(DeptList.get(i).getSelectionid());
                                spinnerList.add(dto);
                            }
                            setPopupListAdapterProject(spinnerList);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.get_data_msg), Toast.LENGTH_SHORT).show();
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(),
                                    ApiRequestReferralCode.GETDEPARTMENT, "", null, onFragmentCommunicator, getFragmentManager());
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
                break;

            case R.id.edt_organization:
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    Utility.hideSoftKeyboard(getActivity());
                    try {
                        // The organization, manager and office location cases change the selection
                        // flags only when their list has data, so a refetch leaves the previous
                        // target field in place.
                        if (orgList.size() > 0) {
                            isDepartment = false;
                            isOrganization = true;
                            isManager = false;
                            isConfirmed = false;
                            isOfficeLocation=false;
                            edt_manager.setError(null);
                            spinnerList = new ArrayList<>();
                            popup_header.setText("Select Organization");
                            spinnerList = new ArrayList<>();
                            for (int i = 0; i < orgList.size(); i++) {
                                spinnerDto dto = new spinnerDto();
                                dto.setShowText(orgList.get(i).getSelectionvalue());
                                dto.setPassText(orgList.get(i).getSelectionid());
                                spinnerList.add(dto);
                            }
                            setPopupListAdapterProject(spinnerList);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.get_data_msg), Toast.LENGTH_SHORT).show();
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(),
                                    ApiRequestReferralCode.GETORGANIZATION, "", null, onFragmentCommunicator, getFragmentManager());
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
                break;

            case R.id.edt_manager:
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    Utility.hideSoftKeyboard(getActivity());
                    try {
                        if (mngrList.size() > 0) {
                            isDepartment = false;
                            isOrganization = false;
                            isManager = true;
                            isConfirmed = false;
                            isOfficeLocation=false;
                            edt_manager.setError(null);
                            spinnerList = new ArrayList<>();
                            popup_header.setText("Select Manager");
                            spinnerList = new ArrayList<>();
                            for (int i = 0; i < mngrList.size(); i++) {
                                spinnerDto dto = new spinnerDto();
                                dto.setShowText(mngrList.get(i).getSelectionvalue());
                                dto.setPassText(mngrList.get(i).getSelectionid());
                                spinnerList.add(dto);
                            }
                            setPopupListAdapterProject(spinnerList);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.get_data_msg), Toast.LENGTH_SHORT).show();
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(),
                                    ApiRequestReferralCode.GETMANAGER, "", null, onFragmentCommunicator, getFragmentManager());
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
                break;

            case R.id.edt_officelocation:
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    Utility.hideSoftKeyboard(getActivity());
                    try {
                        if (officeLocationList.size() > 0) {
                            isDepartment = false;
                            isOrganization = false;
                            isManager = false;
                            isConfirmed = false;
                            isOfficeLocation=true;
                            edt_manager.setError(null);
                            spinnerList = new ArrayList<>();

                            popup_header.setText("Select Office Location");
                            spinnerList = new ArrayList<>();
                            for (int i = 0; i < officeLocationList.size(); i++) {
                                spinnerDto dto = new spinnerDto();
                                dto.setShowText(officeLocationList.get(i).getSelectionvalue());
                                dto.setPassText(officeLocationList.get(i).getSelectionid());
                                spinnerList.add(dto);
                            }
                            setPopupListAdapterProject(spinnerList);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.get_data_msg), Toast.LENGTH_SHORT).show();
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(),
                                    ApiRequestReferralCode.OFFICELOCATION, "", null, onFragmentCommunicator, getFragmentManager());
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
                break;
        }
        // Returning true consumes every touch, including those on views not handled above.
        return true;
    }

    /**
     * Resets the selection, binds a new adapter over the given rows and slides the popup up; the
     * item-click handler is set once in initView and reads the spinnerList field.
     */
    private void setPopupListAdapterProject(ArrayList<spinnerDto> spinnerList) {
        selectedListItem1 = null;
        SpinnerAdapter1 adapter = new SpinnerAdapter1(getActivity(), R.layout.textcenter, spinnerList);
        listView.setAdapter(adapter);
        Animation bottomUp = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up);
        hidePopup.startAnimation(bottomUp);
        hidePopup.setVisibility(View.VISIBLE);
    }

    /**
     * Callback type for onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Shows a one-button message whose Ok action also leaves the screen, depending on how the
     * fragment was opened.
     */
    public void open(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // "YES" (any case) finishes the activity, null returns through
                        // Main2Activity.onBackPressed1, and any other value only dismisses the
                        // dialog.
                        if (iscallFromLogin != null) {
                            if (iscallFromLogin.equalsIgnoreCase("YES")) {
                                getActivity().finish();
                            }
                        } else {
                            mContext.onBackPressed1();
                        }
                    }
                });
        builder.create().show();
    }

    private void saveTraveller1() {
    }

    /**
     * Builds a 12-character password: 8 characters drawn from the 36-character alphabet, then 4
     * from the digits, each draw independent through SecureRandom.nextInt.
     */
    private static String generateInitialPassword() {
        StringBuilder sb = new StringBuilder(12);
        for (int i = 0; i < 8; i++) {
            sb.append(PASSWORD_LETTERS.charAt(PASSWORD_RANDOM.nextInt(PASSWORD_LETTERS.length())));
        }
        // The trailing four characters are always digits.
        for (int i = 0; i < 4; i++) {
            sb.append(PASSWORD_DIGITS.charAt(PASSWORD_RANDOM.nextInt(PASSWORD_DIGITS.length())));
        }
        return sb.toString();
    }
}
