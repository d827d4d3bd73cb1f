/*
 * Collects a patient's basic details as one page of a registration pager and, once they pass
 * validation, stores them and moves the pager to the next page. Gender and blood group come from
 * fixed lists, and state and district from lists fetched over the network; one slide-up popup list
 * serves all four, and a flag records which field it is filling. The state and district fields
 * keep the chosen selection id in their hint and the readable name in their text. Every edit
 * reruns the validation chain, which marks the first failing field. Network results and errors
 * come back through the onFragmentCommunicator callback object.
 */
package com.rallalia.healthcare.ui.registration;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.rallalia.healthcare.Main2Activity;
import com.rallalia.healthcare.R;
import com.rallalia.healthcare.adapter.SpinnerAdapter1;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.interfaces.OnFragmentCommunicator;
import com.rallalia.healthcare.model.spinnerDto;
import com.rallalia.healthcare.model.state.StateDto;
import com.rallalia.healthcare.model.userprofile.GetProfileResponse;
import com.rallalia.healthcare.network.ApiRequestReferralCode;
import com.rallalia.healthcare.network.RestApiJsonArrayCall;
import com.rallalia.healthcare.util.FontSelect;
import com.rallalia.healthcare.util.Validation;
import com.rallalia.healthcare.utility.SharedPreferenceManager;
import com.rallalia.healthcare.utility.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * A simple {@link Fragment} subclass.
 * Use the {@link BasicInfoFragment#newInstance(String, String)} factory method to
 * create an instance of this fragment.
 */
public class BasicInfoFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Context mContext;
    private String mParam1;
    private String mParam2;
    private Button btnApply;
    private Button btnSavePatientInfo;
    private EditText edt_firstName;
    private EditText edt_lastName;
    private EditText edt_gender;
    private EditText edt_bloodGroup;
    private EditText edt_mobileNumber;
    private EditText edt_dob;
    private EditText edt_emailid;
    private EditText edt_emergencyContactMobile;
    private EditText edt_emergencyContactPerson;
    private EditText edt_address;
    private EditText edt_district;
    private EditText edt_state;
    private EditText edt_country;
    /**
     * Mode flags for the shared popup: each onTouch branch for gender, blood group, state or
     * district sets its own flag true and clears the other three, and the popup's item click and
     * confirm handlers check them in that order to decide which field gets the pick.
     */
    private boolean isGender, isbloodGroup, isState, isDistrict;
    private ImageView cancel, confirm;
    private ListView listView;
    private LinearLayout hidePopup;
    private TextView popup_header;
    private OnFragmentInteractionListener mListener;
    private ProgressBar progress;
    private Animation bottomDown = null;
    private SharedPreferenceManager sharedPreferenceManager;
    /**
     * The popup entry last tapped. setPopupListAdapterProject and the cancel button reset it to
     * null, so confirm changes nothing unless an entry was tapped after the list opened.
     */
    private spinnerDto selectedListItem1;
    private Main2Activity context;
    /**
     * Entries shown in the popup. It is replaced with a new list every time the popup opens, so
     * the position an item click receives always indexes the list that is currently on screen.
     */
    private ArrayList<spinnerDto> spinnerList = new ArrayList<spinnerDto>();
    /**
     * Filled by the GETALL_STATE response. While it is empty, touching the state field asks the
     * server again instead of opening the popup.
     */
    private List<StateDto> stateResultDtos = new ArrayList<>();
    /**
     * Filled by the GETALLDISTRICT response. It is replaced whenever a state is picked and
     * districts for it are requested, and while empty a district touch re-requests by the state id
     * in the state hint.
     */
    private List<StateDto> districtResultDto = new ArrayList<>();
    private StateDto stateDto;
    private StateDto districtDto;
    /**
     * Set by validatePatientData to the first field that failed, and read by savePatient to move
     * focus there. A later successful validation leaves it unchanged.
     */
    View focusView = null;


    public BasicInfoFragment() {
    }

    /**
     * Puts both strings into the arguments Bundle, from which onCreate copies them into mParam1
     * and mParam2.
     */
    public static BasicInfoFragment newInstance(String param1, String param2) {
        BasicInfoFragment fragment = new BasicInfoFragment();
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
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The state list is requested as soon as the fragment is created, so it may already be
        // loaded when the user first touches the state field. The reply is handled in the
        // GETALL_STATE branch of onFragmentCommunicator.
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALL_STATE, "", null, onFragmentCommunicator, getFragmentManager());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * This runs after onCreateView, so the state and district views exist when their hints are
     * restored. Because the hints hold the selected ids, restoring them keeps the ids that
     * savePatient and the district request depend on.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            String stateHint = savedInstanceState.getString("edt_state", "");
            String districtHint = savedInstanceState.getString("edt_district", "");
            edt_state.setHint(stateHint);
            edt_district.setHint(districtHint);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the two hints are saved here. Prefixing with "" converts the CharSequence hint to a
        // String for the Bundle.
        outState.putString("edt_state", "" + edt_state.getHint());
        outState.putString("edt_district", "" + edt_district.getHint());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_basic_info, container, false);
        mContext = getActivity();
        Utility.hideSoftKeyboard(getActivity());
        initView(v);
        return v;
    }

    /**
     * Binds the views and wires up the listeners, then either loads stored details (edit mode) or
     * clears them before attaching the text watchers. Watchers are attached last, so the edit-mode
     * setText calls do not trigger validation.
     */
    private void initView(View view) {

        bottomDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
        sharedPreferenceManager = SharedPreferenceManager.getInstance();
        btnSavePatientInfo=(Button)view.findViewById(R.id.btnSavePatientInfo);


        // The first name, last name and emergency mobile fields use layout ids whose names differ
        // from the field names, so any layout change must keep those exact ids.
        edt_firstName = (EditText) view.findViewById(R.id.edt_skillTitle);
        edt_lastName = (EditText) view.findViewById(R.id.edt_PreviousJobHeld);
        edt_gender = (EditText) view.findViewById(R.id.edt_gender);
        edt_bloodGroup = (EditText) view.findViewById(R.id.edt_bloodGroup);
        edt_mobileNumber = (EditText) view.findViewById(R.id.edt_mobileNumber);
        edt_dob = (EditText) view.findViewById(R.id.edt_dob);
        edt_emailid = (EditText) view.findViewById(R.id.edt_emailid);
        edt_emergencyContactMobile = (EditText) view.findViewById(R.id.edt_skill_desdcription);
        edt_emergencyContactPerson = (EditText) view.findViewById(R.id.edt_emergencyContactPerson);
        edt_address = (EditText) view.findViewById(R.id.edt_address);
        edt_district = (EditText) view.findViewById(R.id.edt_district);
        edt_state = (EditText) view.findViewById(R.id.edt_state);
        edt_country = (EditText) view.findViewById(R.id.edt_country);

        Utility.removeNumberTextInput(edt_firstName);
        Utility.removeNumberTextInput(edt_lastName);
        Utility.removeNumberTextInput(edt_emergencyContactPerson);
        Utility.removeNumberTextInput(edt_address);

        cancel = (ImageView) view.findViewById(R.id.cancel);
        confirm = (ImageView) view.findViewById(R.id.confirm);
        listView = (ListView) view.findViewById(R.id.popup_list);
        hidePopup = (LinearLayout) view.findViewById(R.id.hidePopup);
        popup_header = (TextView) view.findViewById(R.id.popup_header);
        // Cancel and confirm are the popup's own buttons and share onClick with the save button,
        // which is registered further down.
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        // All four picker fields route touches to onTouch, which consumes them. Their focus
        // listeners only hide the keyboard, so these fields are filled by the popup or the date
        // dialog instead of by typing.
        edt_bloodGroup.setOnTouchListener(this);
        edt_dob.setOnTouchListener(this);
        edt_state.setOnTouchListener(this);
        edt_district.setOnTouchListener(this);

        edt_state.setOnFocusChangeListener(this);
        edt_district.setOnFocusChangeListener(this);
        edt_dob.setOnFocusChangeListener(this);
        edt_bloodGroup.setOnFocusChangeListener(this);

        // Tapping an entry applies it straight away and closes the popup. The confirm button
        // repeats the same routing for the entry stored in selectedListItem1.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                selectedListItem1 = spinnerList.get(i);
                if (selectedListItem1 != null) {
                    // The shown name goes into the text and the selection id goes into the hint.
                    // For example, an entry with show text "Sample" and pass text "S7" leaves
                    // edt_state reading "Sample" with hint "S7".
                    if (isState) {
                        edt_state.setText(selectedListItem1.getShowText().toString());
                        edt_state.setHint(selectedListItem1.getPassText());
                        // A new state makes the earlier district invalid, so the district is
                        // cleared, its hint goes back to the "District" label, and districts for
                        // the new state id are requested.
                        edt_district.setText("");
                        edt_district.setHint("District");
                        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALLDISTRICT, selectedListItem1.getPassText(), null, onFragmentCommunicator, null);
                        setNext();
                    } else if (isDistrict) {
                        edt_district.setText(selectedListItem1.getShowText().toString());
                        edt_district.setHint(selectedListItem1.getPassText());
                        setNext();
                    } else if (isGender) {
                        edt_gender.setText(selectedListItem1.getShowText());
                        edt_gender.setHint(selectedListItem1.getPassText());
                    } else if (isbloodGroup) {
                        edt_bloodGroup.setText(selectedListItem1.getShowText());
                        edt_bloodGroup.setHint(selectedListItem1.getPassText());
                    }
                }
                // The popup is hidden after every tap, even when nothing was applied.
                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
            }
        });


        Utility.setTypeFace(mContext, FontSelect.openSans_Bold, popup_header);
        edt_gender.setOnTouchListener(this);
        edt_gender.setOnFocusChangeListener(this);
        btnSavePatientInfo.setOnClickListener(this);


        // CreateUsermainFragment.isActivityEdit picks the mode. When it is false, the stored
        // patient details are set to null, so the form starts empty.
        if (CreateUsermainFragment.isActivityEdit) {
            setdataToFieldinEditMode();
        } else {
            sharedPreferenceManager.setPatientDetails(null);
        }

        checkNextBtnVisibility();

    }

    /**
     * Fills the form from the stored GetProfileResponse. State and district text are filled later,
     * when the GETALL_STATE and GETALLDISTRICT responses find a selection id that matches the
     * stored value.
     */
    private void setdataToFieldinEditMode() {
        GetProfileResponse patientDetails = sharedPreferenceManager.getPatientDetails();
        // Districts are requested with the stored state value as the id, so the district list and
        // district field can be filled without the user picking a state again.
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALLDISTRICT, patientDetails.getState(), null, onFragmentCommunicator, null);
        edt_firstName.setText(patientDetails.getFirstName());
        edt_lastName.setText(patientDetails.getLastName());
        edt_gender.setText(patientDetails.getGender());
        // The gender hint is set along with the text, the same way the popup sets it.
        edt_gender.setHint(patientDetails.getGender());
        edt_bloodGroup.setText(patientDetails.getBloodGroup());
        edt_mobileNumber.setText(patientDetails.getMobileNumber());
        // The dob touch handler later splits this text on "/" as day/month/year, so the string
        // produced here has to follow that shape for the date dialog to open at the stored date.
        edt_dob.setText(Utility.longToString(patientDetails.getDob()));
        edt_emailid.setText(patientDetails.getEmailId());
        edt_emergencyContactMobile.setText(patientDetails.getEmergencyContactMobile());
        edt_emergencyContactPerson.setText(patientDetails.getEmergencyContactPerson());
        edt_address.setText(patientDetails.getAddress());
        edt_country.setText(patientDetails.getCountry());


        // Name, birth date and gender are locked in edit mode, so only the remaining fields can
        // change.
        edt_firstName.setEnabled(false);
        edt_lastName.setEnabled(false);
        edt_dob.setEnabled(false);
        edt_gender.setEnabled(false);

    }

    /**
     * Attaches a watcher to every form field, each of which calls setNext and so reruns the whole
     * validation. Errors therefore show while the user types, not only on save.
     */
    private void checkNextBtnVisibility() {

        edt_firstName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                setNext();
            }
        });

        edt_lastName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                setNext();
            }
        });

        // Besides the afterTextChanged revalidation, this watcher logs the gender text before and
        // during each change.
        edt_gender.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                Log.v("foucus", "gender " + arg0);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                Log.v("foucus", "gender");
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                setNext();
            }
        });

        // Unlike the others, this watcher revalidates in onTextChanged. Blood group is not among
        // the checked fields, so the rerun only refreshes errors on the other fields.
        edt_bloodGroup.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                setNext();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        edt_dob.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                setNext();
            }
        });


        edt_emailid.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                setNext();
            }
        });
        edt_emergencyContactMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                setNext();
            }
        });
        edt_emergencyContactPerson.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                setNext();
            }
        });
        edt_address.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                setNext();
            }
        });
        edt_district.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                setNext();
            }
        });
        edt_state.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                setNext();
            }
        });
        edt_country.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                setNext();
            }
        });
    }

    /**
     * Passes the Uri to mListener, and does nothing when no listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    /**
     * validatePatientData returns true on failure, so the negation makes the first branch the
     * success path. It copies the form into the stored patient details, saves them, and moves the
     * pager forward one page.
     */
    private void savePatient() {
        if (!validatePatientData()) {
            String first_name = edt_firstName.getText().toString();
            String last_name = edt_lastName.getText().toString();
            String mobileNumber = edt_mobileNumber.getText().toString();
            String gender = edt_gender.getText().toString();
            String bloodGroup = edt_bloodGroup.getText().toString();
            String dob = edt_dob.getText().toString();
            String emailId = edt_emailid.getText().toString();
            String emergencyContactMobile = edt_emergencyContactMobile.getText().toString();
            String emergencyContactPerson = edt_emergencyContactPerson.getText().toString();
            String address = edt_address.getText().toString();
            // State and district are stored as "hint,text", meaning the selection id, a comma and
            // then the name. For example, hint "S7" and text "Sample" give "S7,Sample".
            String state = edt_state.getHint()+","+edt_state.getText().toString();
            String district = edt_district.getHint()+","+edt_district.getText().toString();
            String country = edt_country.getText().toString();

            // The details object comes from SharedPreferenceManager and is changed in place, so
            // fields the form does not set keep their stored values.
            GetProfileResponse patientDetails = sharedPreferenceManager.getPatientDetails();
            patientDetails.setFirstName(first_name);
            patientDetails.setLastName(last_name);
            patientDetails.setMobileNumber(mobileNumber);
            patientDetails.setGender(gender);
            patientDetails.setBloodGroup(bloodGroup);
            patientDetails.setDob(Utility.stringTolong(dob));
            // The email is lower-cased and used both as the email and as the user name, so two
            // spellings that differ only in case end up as the same account name.
            patientDetails.setEmailId(emailId.toLowerCase());
            patientDetails.setEmergencyContactMobile(emergencyContactMobile);
            patientDetails.setEmergencyContactPerson(emergencyContactPerson);
            patientDetails.setAddress(address);
            patientDetails.setDistrict(district);
            patientDetails.setState(state);
            patientDetails.setCountry(country);
            patientDetails.setUserName(emailId.toLowerCase());

            // Gson turns the object into JSON text, and that text is parsed into a JSONObject
            // because setPatientDetails takes that type. If parsing fails, the stack trace is
            // printed and the flag and page change below still run.
            Gson gson = new Gson();
            String patientString = gson.toJson(patientDetails);
            try {
                JSONObject object = new JSONObject(patientString);
                sharedPreferenceManager.setPatientDetails(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sets the shared flag that the patient info step is done, then moves the static view
            // pager to the next page with a smooth scroll.
            Constant.isPatientInfoFilled = true;
            CreateUsermainFragment.viewPager.setCurrentItem(CreateUsermainFragment.viewPager.getCurrentItem() + 1, true);
        } else {
            // Gender is filled from a popup, so after focusing it the keyboard is hidden again
            // instead of staying open over an empty text field.
            if (focusView == edt_gender) {
                focusView.requestFocus();
                Utility.hideSoftKeyboard(getActivity());
            } else {
                focusView.requestFocus();
            }
        }
    }

    private void saveTraveller1() {
    }

    /**
     * Runs validation only for its side effects, which are the field errors and focusView; the
     * result is discarded.
     */
    private void setNext() {
        validatePatientData();
    }

    // Returns true when a field is invalid; the offending field is kept in focusView.
    private boolean validatePatientData() {
        boolean cancel = false;
        // Every field's error is cleared first, so an error from an earlier run disappears once
        // that field is valid. Blood group, address and country are cleared but never checked
        // below.
        edt_firstName.setError(null);
        edt_lastName.setError(null);
        edt_gender.setError(null);
        edt_bloodGroup.setError(null);
        edt_dob.setError(null);
        edt_emailid.setError(null);
        edt_emergencyContactMobile.setError(null);
        edt_emergencyContactPerson.setError(null);
        edt_address.setError(null);
        edt_district.setError(null);
        edt_state.setError(null);
        edt_country.setError(null);
        edt_mobileNumber.setError(null);


        String first_name = edt_firstName.getText().toString();
        String last_name = edt_lastName.getText().toString();
        String gender = edt_gender.getText().toString();
        String bloodgroup = edt_bloodGroup.getText().toString();
        String dob = edt_dob.getText().toString();
        String emailId = edt_emailid.getText().toString();
        String emergencyContactMobile = edt_emergencyContactMobile.getText().toString();
        String emergencyContactPerson = edt_emergencyContactPerson.getText().toString();
        String address = edt_address.getText().toString();
        String district = edt_district.getText().toString();
        String state = edt_state.getText().toString();
        String country = edt_country.getText().toString();
        String mobileNumber = edt_mobileNumber.getText().toString();

        // The else-if chain stops at the first failing check. The order, from first name to
        // district, decides which field is marked and focused. The Validation helpers get the
        // error text for the fields they check, while the empty checks below set their errors
        // directly.
        if (!Validation.checkwithoutSpecialchar(edt_firstName, true, getString(R.string.error_fistname))) {
            focusView = edt_firstName;
            cancel = true;

        } else if (!Validation.checkwithoutSpecialchar(edt_lastName, true, getString(R.string.error_lastname))) {
            focusView = edt_lastName;
            cancel = true;
        } else if (!Validation.isValidPhoneNumber(edt_mobileNumber, getString(R.string.error__contact_number))) {
            focusView = edt_mobileNumber;
            cancel = true;
        } else if (TextUtils.isEmpty(gender)) {
            edt_gender.setError(getString(R.string.error_gender));
            focusView = edt_gender;
            cancel = true;
        } else if (TextUtils.isEmpty(dob)) {
            edt_dob.setError(getString(R.string.error_dob));
            focusView = edt_dob;
            cancel = true;
        } else if (!Validation.isEmailAddress(edt_emailid, true)) {
            focusView = edt_emailid;
            cancel = true;
        } else if (!Validation.isEmailAddressRallalia(edt_emailid, true)) {
            focusView = edt_emailid;
            cancel = true;
        } else if (!Validation.isValidPhoneNumber(edt_emergencyContactMobile, getString(R.string.error_emergency_number))) {
            focusView = edt_emergencyContactMobile;
            cancel = true;
        } else if (!Validation.checkwithoutSpecialchar(edt_emergencyContactPerson, true, getString(R.string.error_emergency_contact_name))) {
            focusView = edt_emergencyContactPerson;
            cancel = true;
        } else if (TextUtils.isEmpty(state)) {
            edt_state.setError("Select State");
            focusView = edt_state;
            cancel = true;
        } else if (TextUtils.isEmpty(district)) {
            edt_district.setError("Select District");
            focusView = edt_district;
            cancel = true;
        }

        // True means some field failed, which is the reverse of the usual "is valid" meaning.
        return cancel;
    }

    /**
     * Handles the save button and the popup's cancel and confirm buttons, all dispatched by view
     * id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSavePatientInfo:
                savePatient();
                break;
            case R.id.cancel:
                // Cancel drops the tapped entry and hides the popup without changing any field.
                selectedListItem1 = null;
                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
                break;
            case R.id.confirm:
                // Confirm applies the last tapped entry with the same mode-flag routing as the
                // list item click, then closes the popup whether or not anything was selected.
                if (selectedListItem1 != null) {
                    if (isState) {
                        edt_state.setText(selectedListItem1.getShowText().toString());
                        edt_state.setHint(selectedListItem1.getPassText());
                        edt_district.setText("");
                        // The hint is set to empty and then straight away to "District", so only
                        // "District" remains.
                        edt_district.setHint("");
                        edt_district.setHint("District");
                        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALLDISTRICT, selectedListItem1.getPassText(), null, onFragmentCommunicator, null);
                        setNext();
                    } else if (isDistrict) {
                        edt_district.setText(selectedListItem1.getShowText().toString());
                        edt_district.setHint(selectedListItem1.getPassText());
                        setNext();
                    } else if (isGender) {
                        edt_gender.setText(selectedListItem1.getShowText());
                        edt_gender.setHint(selectedListItem1.getPassText());
                    } else if (isbloodGroup) {
                        edt_bloodGroup.setText(selectedListItem1.getShowText());
                        edt_bloodGroup.setHint(selectedListItem1.getPassText());
                    }

                }
                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
                break;

        }
    }

    /**
     * Opens a picker on finger-up for the gender, state, district, blood group and dob fields.
     * Returning true consumes every touch, so these fields do not start ordinary text editing. The
     * only exception is a district touch while no state is set.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (view.getId()) {
            case R.id.edt_gender:
                // Only ACTION_UP opens a picker, so one tap opens it once instead of once for each
                // touch event.
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    Utility.hideSoftKeyboard(getActivity());
                    isGender = true;
                    isbloodGroup = false;
                    isState = false;
                    isDistrict = false;
                    // Gender choices are fixed in code, and the shown text and the passed value
                    // are the same string.
                    spinnerList = new ArrayList<>();
                    popup_header.setText("SELECT GENDER");
                    spinnerList = new ArrayList<>();
                    try {
                        spinnerDto obj = new spinnerDto();
                        obj.setShowText("Male");
                        obj.setPassText("Male");
                        spinnerList.add(obj);
                        obj = new spinnerDto();
                        obj.setShowText("Female");
                        obj.setPassText("Female");
                        spinnerList.add(obj);
                        obj = new spinnerDto();
                        obj.setShowText("Trans Gender");
                        obj.setPassText("Trans Gender");
                        spinnerList.add(obj);
                        setPopupListAdapterProject(spinnerList);
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.edt_state:
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    Utility.hideSoftKeyboard(getActivity());
                    try {
                        // States open in the popup only after GETALL_STATE has filled
                        // stateResultDtos. Otherwise a toast is shown and the request is sent
                        // again, and the user has to tap once more after the reply arrives.
                        if (stateResultDtos.size() > 0) {
                            isGender = false;
                            isbloodGroup = false;
                            isState = true;
                            isDistrict = false;
                            edt_state.setError(null);
                            spinnerList = new ArrayList<>();
                            popup_header.setText("SELECT STATE");
                            spinnerList = new ArrayList<>();
                            for (int i = 0; i < stateResultDtos.size(); i++) {
                                spinnerDto obj = new spinnerDto();
                                // Each state's selection value is what the list shows and its
                                // selection id is what is passed, which ends up in the state hint
                                // when picked.
                                obj.setShowText(stateResultDtos.get(i).getSelectionvalue());
                                obj.setPassText(stateResultDtos.get(i).getSelectionid());
                                spinnerList.add(obj);
                            }
                            setPopupListAdapterProject(spinnerList);
                        } else {
                            Toast.makeText(mContext, getString(R.string.get_data_msg), Toast.LENGTH_SHORT).show();
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALL_STATE, "", null, onFragmentCommunicator, getFragmentManager());
                        }

                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.edt_district:
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    Utility.hideSoftKeyboard(getActivity());
                    // A district needs a state first. The state field gets an error and focus, and
                    // false is returned so this touch is not consumed.
                    if (TextUtils.isEmpty(edt_state.getText().toString())) {
                        edt_state.setError("Select State First!");
                        edt_state.requestFocus();
                        return false;
                    } else {
                        try {
                            // Districts exist only after a state was picked or the edit-mode
                            // request returned. Otherwise they are asked for again by the state
                            // id kept in the state hint.
                            if (districtResultDto.size() > 0) {
                                edt_state.setError(null);
                                isDistrict = true;
                                isGender = false;
                                isbloodGroup = false;
                                isState = false;
                                spinnerList = new ArrayList<>();
                                popup_header.setText("SELECT DISTRICT");
                                spinnerList = new ArrayList<>();
                                for (int i = 0; i < districtResultDto.size(); i++) {
                                    spinnerDto obj = new spinnerDto();
                                    obj.setShowText(districtResultDto.get(i).getSelectionvalue());
                                    obj.setPassText(districtResultDto.get(i).getSelectionid());
                                    spinnerList.add(obj);
                                }
                                setPopupListAdapterProject(spinnerList);

                            } else {
                                Toast.makeText(mContext, getString(R.string.get_data_msg), Toast.LENGTH_SHORT).show();
                                RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALLDISTRICT, "" + edt_state.getHint(), null, onFragmentCommunicator, null);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            // Blood group choices are fixed in code. This branch also clears any error on the
            // state field, and it is the only branch without a try block.
            case R.id.edt_bloodGroup:
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    Utility.hideSoftKeyboard(getActivity());
                    isbloodGroup = true;
                    isGender = false;
                    isDistrict = false;
                    isState = false;
                    edt_state.setError(null);
                    spinnerList = new ArrayList<>();
                    popup_header.setText("Select Blood Group");
                    spinnerList = new ArrayList<>();
                    spinnerDto obj = new spinnerDto();
                    obj.setShowText("A+");
                    obj.setPassText("A+");
                    spinnerList.add(obj);
                    obj = new spinnerDto();
                    obj.setShowText("A-");
                    obj.setPassText("A-");
                    spinnerList.add(obj);
                    obj = new spinnerDto();
                    obj.setShowText("B+");
                    obj.setPassText("B+");
                    spinnerList.add(obj);
                    obj = new spinnerDto();
                    obj.setShowText("B-");
                    obj.setPassText("B-");
                    spinnerList.add(obj);
                    obj = new spinnerDto();
                    obj.setShowText("AB+");
                    obj.setPassText("AB+");
                    spinnerList.add(obj);
                    obj = new spinnerDto();
                    obj.setShowText("AB-");
                    obj.setPassText("AB-");
                    spinnerList.add(obj);
                    obj = new spinnerDto();
                    obj.setShowText("O+");
                    obj.setPassText("O+");
                    spinnerList.add(obj);
                    obj = new spinnerDto();
                    obj.setShowText("O-");
                    obj.setPassText("O-");
                    spinnerList.add(obj);
                    setPopupListAdapterProject(spinnerList);
                }
                break;

            case R.id.edt_dob:
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    Utility.hideSoftKeyboard(getActivity());

                    // The dialog opens at today's date when the field is empty, or otherwise at
                    // the date already entered.
                    Calendar myCalendar = Calendar.getInstance();
                    int mYear = myCalendar.get(Calendar.YEAR);
                    int mMonth = myCalendar.get(Calendar.MONTH);
                    int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);
                    if (TextUtils.isEmpty(edt_dob.getText().toString())) {
                        mYear = myCalendar.get(Calendar.YEAR);
                        mMonth = myCalendar.get(Calendar.MONTH);
                        mDay = myCalendar.get(Calendar.DAY_OF_MONTH);
                    } else {
                        // date text is day/month/year
                        String txtDate = edt_dob.getText().toString();
                        // For example, "5/3/2001" splits into day 5, month 3 - 1 = 2 (the Calendar
                        // month is counted from zero) and year 2001.
                        String[] fromdt = txtDate.split("/");
                        mDay = Integer.parseInt(fromdt[0]);
                        mMonth = Integer.parseInt(fromdt[1]) - 1;
                        mYear = Integer.parseInt(fromdt[2]);
                    }
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                            R.style.DatePickerTheme,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // The month is shifted back to count from one when written.
                                    // Picking monthOfYear 2, day 5, year 2001 writes "5/3/2001",
                                    // which the split above reads back in the same way.
                                    String day = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                                    edt_dob.setText(day);
                                    // setText already fires the dob watcher, so setNext runs twice
                                    // for one pick.
                                    setNext();
                                }
                            }, mYear, mMonth, mDay);
                    // Setting the maximum to now rules out future birth dates in the picker.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    datePickerDialog.show();
                }
                break;

        }
        return true;
    }

    /**
     * Hides the keyboard whenever one of the popup fields gains or loses focus, so the keyboard
     * does not stay open over a field that only takes popup picks. The dob field also has this
     * listener but no case here.
     */
    @Override
    public void onFocusChange(View view, boolean b) {

        switch (view.getId()) {
            case R.id.edt_gender:
                Utility.hideSoftKeyboard(getActivity());
                break;
            case R.id.edt_state:
                Utility.hideSoftKeyboard(getActivity());
                break;
            case R.id.edt_district:
                Utility.hideSoftKeyboard(getActivity());
                break;
            case R.id.edt_bloodGroup:
                Utility.hideSoftKeyboard(getActivity());
                break;
        }
    }

    /**
     * Shows the given list in the popup and slides it up. The selection is reset first, so a
     * confirm that follows without a tap on an entry changes nothing.
     */
    private void setPopupListAdapterProject(ArrayList<spinnerDto> popuplist) {
        selectedListItem1 = null;
        SpinnerAdapter1 adapter = new SpinnerAdapter1(
                getActivity(), R.layout.textcenter, popuplist);
        listView.setAdapter(adapter);

        Animation bottomUp = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up);
        hidePopup.startAnimation(bottomUp);
        hidePopup.setVisibility(View.VISIBLE);
    }

    /**
     * Receives every reply to requests this fragment sends, routed by request code. Successful
     * replies arrive as a JSONArray for the state and district lists and as a JSONObject for saved
     * traveller details.
     */
    OnFragmentCommunicator onFragmentCommunicator = new OnFragmentCommunicator() {
        @Override
        public void OnCommunicator(ApiRequestReferralCode requestCode, String response, JSONArray mJsonArray, JSONObject mJsonObject) {
            GetProfileResponse patientDetails = null;
            switch (requestCode) {
                case GETALL_STATE:
                    try {
                        // In edit mode the stored details are loaded once before the loop, so each
                        // parsed state can be compared with the stored state and the form filled
                        // when they match.
                        if (CreateUsermainFragment.isActivityEdit)
                            patientDetails = sharedPreferenceManager.getPatientDetails();
                        Gson g = new Gson();
                        // The list is replaced, not appended to, so a repeat request caused by a
                        // touch does not leave duplicate states.
                        stateResultDtos = new ArrayList<>();
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            try {
                                // The item is added before the edit-mode comparison. A
                                // NullPointerException from a missing stored state, caught below,
                                // still leaves the list complete. Outside edit mode the && stops
                                // before patientDetails, which stays null, is touched.
                                StateDto stateDto = g.fromJson(String.valueOf(mJsonArray.getJSONObject(i)), StateDto.class);
                                stateResultDtos.add(stateDto);
                                if (CreateUsermainFragment.isActivityEdit && (patientDetails.getState().equalsIgnoreCase(stateDto.getSelectionid()))) {
                                    edt_state.setText(stateDto.getSelectionvalue());
                                    edt_state.setHint(stateDto.getSelectionid());
                                }
                            } catch (JSONException jsonExp) {
                                jsonExp.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (NumberFormatException nfe) {
                    } catch (JsonIOException jsonExp) {
                       Utility.hideOverlay(getFragmentManager());
                    }
                    break;
                // Same parsing as the state branch, but into districtResultDto. A match against
                // the stored district fills the district text with the name and the hint with the
                // id.
                case GETALLDISTRICT:
                    try {
                        if (CreateUsermainFragment.isActivityEdit)
                            patientDetails = sharedPreferenceManager.getPatientDetails();
                        Gson g = new Gson();
                        // The district list is replaced on each reply, so after a state change
                        // only the new state's districts remain.
                        districtResultDto = new ArrayList<>();
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            try {
                                StateDto districtDto = g.fromJson(String.valueOf(mJsonArray.getJSONObject(i)), StateDto.class);
                                districtResultDto.add(districtDto);
                                if (CreateUsermainFragment.isActivityEdit && patientDetails.getDistrict().equalsIgnoreCase(districtDto.getSelectionid())) {
                                    edt_district.setText(districtDto.getSelectionvalue());
                                    edt_district.setHint(districtDto.getSelectionid());
                                }
                            } catch (JSONException jsonExp) {
                                jsonExp.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (NumberFormatException nfe) {
                    } catch (JsonIOException jsonExp) {
                       Utility.hideOverlay(getFragmentManager());
                    }
                    break;
                // Handles the traveller save reply: the response is logged, and a success overlay
                // is shown only if it has an "id" and a "travellerBodyTemp" of at most 100.
                case SAVE_TRAVELLER_DETAILS:
                    Log.i("Project name", mJsonObject.toString());
                    try {
                        if (mJsonObject.has("id")) {
                            if (mJsonObject.has("travellerBodyTemp")) {
                                if ((int) mJsonObject.get("travellerBodyTemp") <= 100) {
                                    Utility.showToastOverlay(getActivity().getSupportFragmentManager(), "Traveller Details Save succssfully!", R.mipmap.completed);
                                    try {
                                        // The one-second pause runs on whichever thread delivered
                                        // the callback, after the overlay has been shown.
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }
                    } catch (NumberFormatException nfe) {
                    } catch (JsonIOException jsonExp) {
                        Utility.hideOverlay(getFragmentManager());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Chooses the error text by response shape: a "message" when "status" is present,
        // "errorDetail" when "statusCode" is present, and otherwise the reason passed in. A
        // "status" without a "message" shows nothing.
        @Override
        public void OnComminicateErrorListner(ApiRequestReferralCode errorCode, JSONObject mJsonObject, String reason) {
            try {
                if (mJsonObject.has("status")) {
                    if (mJsonObject.has("message")) {
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), mJsonObject.getString("message"), R.mipmap.error_icon);
                    }
                } else if (mJsonObject.has("statusCode")) {
                    // optJSONArray returns null when "errorDetail" is missing or not an array, so
                    // the instanceof check sends that case to getString below.
                    JSONArray mErrorDetail = mJsonObject.optJSONArray("errorDetail");
                    String error = "";
                    if (mErrorDetail instanceof JSONArray) {
                        // The array items are joined with nothing between them. For example, ["Bad
                        // email", "Bad phone"] becomes "Bad emailBad phone".
                        for (int p = 0; p < mErrorDetail.length(); p++) {
                            error = error + mErrorDetail.get(p).toString();
                        }
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), error, R.mipmap.error_icon);
                    } else {
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), mJsonObject.getString("errorDetail"), R.mipmap.error_icon);
                    }
                } else {
                    // No known fields were found, so the reason string from the request layer is
                    // shown as it is.
                    Utility.showToastOverlay(getActivity().getSupportFragmentManager(), reason, R.mipmap.error_icon);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Callback for passing an interaction in this fragment on to its listener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
