/*
 * Runs a screen with a text form, a skill picker, a date field and a swipe-refreshable list of
 * entries fetched from the server. Touching the skill field slides up a popup of three fixed
 * choices, which confirm or cancel then copy into the field or drop; touching the date field opens
 * a date picker. Each text change reruns validatePatientData, and the save button either PUTs an
 * edited entry, when Constant.isFamilyMeberEdit is set and an entry was picked from the list, or
 * POSTs a new one. Every server reply comes back to the one onFragmentCommunicator, whose switch
 * on the request code reloads the list, swaps between the form and list layouts and shows toast
 * overlays. The list lives in taskmasterdatas and mAdapter, which getList resets before each fetch
 * so the reply can append to an empty list.
 */
package com.rallalia.healthcare.ui.skills;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallalia.healthcare.Main2Activity;
import com.rallalia.healthcare.R;
import com.rallalia.healthcare.adapter.SpinnerAdapter1;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.interfaces.ItemClickListener;
import com.rallalia.healthcare.interfaces.OnFragmentCommunicator;
import com.rallalia.healthcare.model.familty.FamilyMemberResponseDto;
import com.rallalia.healthcare.model.familty.Userprofile;
import com.rallalia.healthcare.model.spinnerDto;
import com.rallalia.healthcare.model.userprofile.GetProfileResponse;
import com.rallalia.healthcare.network.ApiRequestReferralCode;
import com.rallalia.healthcare.network.RestApiJsonArrayCall;
import com.rallalia.healthcare.network.RestApiJsonCall;
import com.rallalia.healthcare.ui.family.FamilyMemberAdapter;
import com.rallalia.healthcare.ui.registration.CreateUsermainFragment;
import com.rallalia.healthcare.util.FontSelect;
import com.rallalia.healthcare.util.Validation;
import com.rallalia.healthcare.utility.SharedPreferenceManager;
import com.rallalia.healthcare.utility.Utility;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, touches, focus changes and list-row clicks from
 * FamilyMemberAdapter, and each callback branches on the view id or the global Constant flags.
 */
public class AddSkillFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener, ItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set to true the first time the skill field is touched; confirm copies a popup choice only
     * while it is true, and nothing here sets it back to false.
     */
    boolean isSkill = false;
    FamilyMemberResponseDto familyMemberResponseDto;
    Main2Activity mContext;
    private Button btnSavePatientInfo;
    private Button btnApply;
    private Animation bottomDown = null;
    private LinearLayoutManager manager;
    /**
     * Options behind the popup list; the row-click handler indexes this field, so it must be the
     * same list that was handed to the adapter.
     */
    private ArrayList<spinnerDto> spinnerList = new ArrayList<>();
    /**
     * Choice tapped in the popup, or null; it is cleared when the popup opens and on cancel, so
     * pressing confirm without tapping a row leaves the skill field unchanged.
     */
    private spinnerDto selectedListItem1;
    private EditText edt_dob;
    private EditText edt_skill_desdcription;
    private EditText edt_skillTitle;
    private EditText edt_PreviousJobHeld;
    private EditText edt_skill;
    private TextView txt_view_member;
    private TextView txt_add_member;
    private TextView txtsearchresult_size;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout layout_list, layout_add_member, layout_nodata_found;
    private ProgressBar progress;
    private FamilyMemberAdapter mAdapter;
    private RecyclerView recycleviewsearch;
    private List<FamilyMemberResponseDto> taskmasterdatas;
    /**
     * Entry last passed to itemClicked; the edit branch of savePatient and the delete request both
     * read its ids, so it must be set before either runs.
     */
    private FamilyMemberResponseDto masterSearch;
    private TextView popup_header;
    private ListView listView;
    private LinearLayout hidePopup;
    private ImageView cancel, confirm;
    private boolean isState, isDistrict, isGender, isbloodGroup;
    private SharedPreferenceManager sharedPreferenceManager;
    /**
     * Field flagged by the latest validatePatientData run; savePatient moves focus to it when
     * validation fails.
     */
    View focusView = null;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public AddSkillFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both values in the arguments Bundle rather than in fields, because the framework
     * restores arguments when it recreates the fragment; onCreate reads them back.
     */
    public static AddSkillFragment newInstance(String param1, String param2) {
        AddSkillFragment fragment = new AddSkillFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_skillr, container, false);
        // The host must be Main2Activity or this cast throws; mContext is later used for toasts,
        // the layout manager and back navigation.
        mContext = (Main2Activity) getActivity();
        Utility.hideSoftKeyboard(getActivity());


        initView(view);

        return view;
    }

    /**
     * Looks up every view in the inflated layout, wires the listeners, optionally prefills the
     * form and only then adds the text watchers. The popup views (hidePopup, popup_list,
     * popup_header, cancel, confirm) live in this same layout.
     */
    private void initView(View view) {

        // This slide-down animation is loaded once and reused by both cancel and confirm; the
        // slide-up one is loaded each time the popup opens.
        bottomDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
        sharedPreferenceManager = SharedPreferenceManager.getInstance();
        btnSavePatientInfo = view.findViewById(R.id.btnSavePatientInfo);
        edt_skillTitle = view.findViewById(R.id.edt_skillTitle);
        edt_skill_desdcription = view.findViewById(R.id.edt_skill_desdcription);
        edt_PreviousJobHeld = view.findViewById(R.id.edt_PreviousJobHeld);
        edt_dob = view.findViewById(R.id.edt_dob);
        edt_skill = view.findViewById(R.id.edt_skill);
        txt_add_member = view.findViewById(R.id.txt_add_member);
        txtsearchresult_size = view.findViewById(R.id.txtsearchresult_size);
        txt_view_member = view.findViewById(R.id.txt_view_member);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        layout_list = view.findViewById(R.id.layout_list);
        layout_add_member = view.findViewById(R.id.layout_add_member);
        layout_nodata_found = view.findViewById(R.id.layout_nodata_found);
        recycleviewsearch = view.findViewById(R.id.recycleviewsearch);
        cancel = view.findViewById(R.id.cancel);
        confirm = view.findViewById(R.id.confirm);
        listView = view.findViewById(R.id.popup_list);
        hidePopup = view.findViewById(R.id.hidePopup);
        popup_header = view.findViewById(R.id.popup_header);


        Utility.removeNumberTextInput(edt_PreviousJobHeld);
        Utility.removeNumberTextInput(edt_skillTitle);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        edt_skill.setOnTouchListener(this);
        edt_skill.setOnFocusChangeListener(this);
        edt_dob.setOnTouchListener(this);
        edt_dob.setOnFocusChangeListener(this);
        txt_add_member.setOnClickListener(this);
        txt_view_member.setOnClickListener(this);

        manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recycleviewsearch.setLayoutManager(manager);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
        // Tapping a row only records the choice; the choice reaches the skill field when confirm
        // is pressed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedListItem1 = spinnerList.get(i);
            }
        });
        Utility.setTypeFace(mContext, FontSelect.openSans_Bold, popup_header);
        btnSavePatientInfo.setOnClickListener(this);
        // Prefill runs before checkNextBtnVisibility adds the watchers, so filling the fields here
        // raises no validation errors.
        if (CreateUsermainFragment.isActivityEdit)
            setdataToFieldinEditMode();
        checkNextBtnVisibility();
    }

    /**
     * Replaces both the list and the adapter with fresh empty ones, so the next
     * GETALL_FAMILYMEMBER reply is appended to an empty list instead of to the earlier results.
     */
    private void getList() {
        taskmasterdatas = new ArrayList<>();
        mAdapter = new FamilyMemberAdapter(getActivity(), taskmasterdatas, AddSkillFragment.this);
        recycleviewsearch.setAdapter(mAdapter);
        Utility.initLayout(recycleviewsearch);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Turns the swipe off while the request is in flight so a second pull cannot start another
     * fetch; onItemsLoadComplete, reached from both the success and error paths, turns it back on.
     */
    private void refreshItems() {

        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setEnabled(false);
        getList();

        // The fourth argument carries a request value (empty here, an entity id for delete) and
        // null is the body; the reply arrives in onFragmentCommunicator under GETALL_FAMILYMEMBER.
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALL_FAMILYMEMBER, "", null, onFragmentCommunicator, getFragmentManager());

    }

    void onItemsLoadComplete() {
        // Any exception while restoring the swipe state is swallowed.
        try {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
        }

    }

    /**
     * Copies first name, last name, emergency contact and date of birth from the stored profile
     * into the four form fields. The date is held as a long and turned back into text by
     * Utility.longToString.
     */
    private void setdataToFieldinEditMode() {

        GetProfileResponse profileResponse = sharedPreferenceManager.getPatientDetails();
        // Also requests the district list for the profile's district; that reply falls into the
        // communicator's default case, which takes no action.
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALLDISTRICT, profileResponse.getDistrict(), null, onFragmentCommunicator, null);
        edt_skillTitle.setText(profileResponse.getFirstName());
        edt_PreviousJobHeld.setText(profileResponse.getLastName());
        edt_skill_desdcription.setText(profileResponse.getEmergencyContactMobile());
        edt_dob.setText(Utility.longToString(profileResponse.getDob()));

    }

    private void checkNextBtnVisibility() {

        // The same watcher body is attached to all four fields, so any edit reruns validation;
        // only afterTextChanged does work.
        edt_skillTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setNext();

            }
        });
        edt_PreviousJobHeld.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setNext();

            }
        });
        edt_skill_desdcription.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setNext();

            }
        });
        edt_dob.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setNext();

            }
        });

    }

    /**
     * Does nothing when no listener has been set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * One callback object is passed to every request in this class; the code argument tells which
     * request a reply or error belongs to.
     */
    OnFragmentCommunicator onFragmentCommunicator = new OnFragmentCommunicator() {
        @Override
        public void OnCommunicator(ApiRequestReferralCode code, String message, JSONArray dataArray, JSONObject responseObject) {
            switch (code) {
                case ADDFAMILYMEMBER:
                    try {
                        // A reply holding entityId counts as success; without it nothing happens
                        // and no message is shown.
                        if (responseObject.has("entityId")) {
                            Utility.showToastOverlay(mContext.getSupportFragmentManager(), "Family Member Added Successfully!", R.mipmap.completed);
                            // Clearing the form, resetting and refetching the list and then
                            // showing the list layout returns the screen to its list view with the
                            // new entry included.
                            edt_skillTitle.setText("");
                            edt_skill_desdcription.setText("");
                            edt_PreviousJobHeld.setText("");
                            edt_dob.setText("");
                            getList();
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALL_FAMILYMEMBER, "", null, onFragmentCommunicator, getFragmentManager());
                            layout_add_member.setVisibility(View.GONE);
                            layout_list.setVisibility(View.VISIBLE);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case EDIT_FAMILYMEMBER:
                    try {
                        // Same success test as the add case, but the form keeps its values.
                        if (responseObject.has("entityId")) {
                            layout_add_member.setVisibility(View.GONE);
                            layout_list.setVisibility(View.VISIBLE);
                            Utility.showToastOverlay(mContext.getSupportFragmentManager(), "Family Member Updated Successfully!", R.mipmap.completed);

                            getList();
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALL_FAMILYMEMBER, "", null, onFragmentCommunicator, getFragmentManager());
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case DELETE_FAMILYMEMBER:
                    try {
                        // A non-empty reply array is taken as success, after which the list is
                        // reset and fetched again.
                        if (dataArray.length() > 0) {

                            mAdapter.notifyDataSetChanged();
                            Utility.showToastOverlay(mContext.getSupportFragmentManager(), "Family Member Deleted Successfully!", R.mipmap.completed);

                            getList();
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALL_FAMILYMEMBER, "", null, onFragmentCommunicator, getFragmentManager());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GETALL_FAMILYMEMBER:
                    try {

                        Gson gson = new Gson();

                        // Each array element is parsed on its own, and one that fails JSON or Gson
                        // parsing is skipped while the rest still load. Example: a three-element
                        // reply with one bad entry leaves two items and shows "Total Search Result
                        // : 2".
                        if (dataArray.length() > 0) {

                            for (int i = 0; i < dataArray.length(); i++) {
                                try {
                                    FamilyMemberResponseDto taskmasterdata = gson.fromJson(String.valueOf(dataArray.getJSONObject(i)), FamilyMemberResponseDto.class);
                                    taskmasterdatas.add(taskmasterdata);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            // After this toast the count line reads 0, since getList emptied the
                            // list before the fetch.
                            Utility.showToastOverlay(mContext.getSupportFragmentManager(), "No Family Member Added!", R.mipmap.error_icon);
                        }
                        txtsearchresult_size.setText("Total Search Result : " + taskmasterdatas.size());
                        onItemsLoadComplete();
                        mAdapter.notifyDataSetChanged();


                    } catch (NumberFormatException e) {
                    } catch (JsonIOException e) {
                        Utility.hideOverlay(getFragmentManager());

                    }


                    break;

                default:

            }

        }

        // Handles failures of every request sent with this communicator, whatever its code.
        @Override
        public void OnComminicateErrorListner(ApiRequestReferralCode code, JSONObject errorJsonObject, String errorMessage) {

            // A failed refresh gives the swipe back and stops its spinner, as a loaded list does.
            onItemsLoadComplete();
            try {

                // Three error shapes are checked in order: a status key with a message, a
                // statusCode key with errorDetail, and anything else, which shows the errorMessage
                // argument. A status key without a message shows nothing.
                if (errorJsonObject.has("status")) {
                    if (errorJsonObject.has("message")) {

                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), errorJsonObject.getString("message"), R.mipmap.error_icon);

                    }
                } else if (errorJsonObject.has("statusCode")) {
                    // errorDetail comes as a JSON array. Its entries are joined with no separator,
                    // so ["a","b"] shows "ab". A plain text detail is shown as it is.
                    JSONArray errorDetail = errorJsonObject.optJSONArray("errorDetail");
                    if (errorDetail instanceof JSONArray) {
                        String newMsg = "";
                        for (int i = 0; i < errorDetail.length(); i++) {
                            newMsg += errorDetail.get(i).toString();
                        }

                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), newMsg, R.mipmap.error_icon);

                    } else {
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), errorJsonObject.getString("errorDetail"), R.mipmap.error_icon);

                    }
                } else {
                    Utility.showToastOverlay(getActivity().getSupportFragmentManager(), errorMessage, R.mipmap.error_icon);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Shows a one-button alert with the given text; pressing Ok leaves the screen through
        // onBackPressed only when neither the edit nor the delete flag is set.
        public void open(String title) {


            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setMessage(title);

            alertDialogBuilder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            if (!Constant.isFamilyMeberEdit && !Constant.isfamilyMemberDelete)
                                mContext.onBackPressed();

                        }
                    });
            alertDialogBuilder.create().show();

        }
    };

    /**
     * validatePatientData returns true on a problem, so a request is sent only when all four
     * checked fields hold text.
     */
    private void savePatient() {

        if (!validatePatientData()) {

            // Edit mode rebuilds the entry as a FamilyMemberResponseDto carrying masterSearch's
            // entry and user-profile ids. The title text goes out as memberName, previous job as
            // relationship and description as memberContact; the skill field is not part of this
            // body.
            if (Constant.isFamilyMeberEdit) {
                String memberName = edt_skillTitle.getText().toString();
                String memberRelationship = edt_PreviousJobHeld.getText().toString();
                String memberContact = edt_skill_desdcription.getText().toString();
                String memberDOB = edt_dob.getText().toString();
                FamilyMemberResponseDto familyMemberResponseDto = new FamilyMemberResponseDto();
                Userprofile userprofile = new Userprofile();
                userprofile.setEntityId(masterSearch.getUserprofile().getEntityId());
                familyMemberResponseDto.setEntityId(masterSearch.getEntityId());
                // The date text is converted by Utility.stringTolong before it is sent.
                familyMemberResponseDto.setDob(Utility.stringTolong(memberDOB));
                familyMemberResponseDto.setMemberContact(memberContact);
                familyMemberResponseDto.setMemberName(memberName);
                familyMemberResponseDto.setRelationship(memberRelationship);
                familyMemberResponseDto.setUserprofile(userprofile);

                JSONObject jsonObject = null;

                try {

                    Gson gson = new Gson();
                    String patientData = gson.toJson(familyMemberResponseDto);
                    // If turning the Gson output into a JSONObject fails, jsonObject stays null
                    // and that null is what the PUT call receives.
                    jsonObject = new JSONObject(patientData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RestApiJsonCall.getInstance().postServerJsonResponse(Request.Method.PUT, getActivity(), ApiRequestReferralCode.EDIT_FAMILYMEMBER, jsonObject, onFragmentCommunicator, getFragmentManager());

            } else {
                String memberName = edt_skillTitle.getText().toString();
                String memberRelationship = edt_PreviousJobHeld.getText().toString();
                String memberContact = edt_skill_desdcription.getText().toString();
                String memberDOB = edt_dob.getText().toString();
                JSONObject jsonObject = new JSONObject();
                try {

                    // The add request is built by hand with these keys. The skill picked in the
                    // popup goes out as "skilltype", and the date as "dob" in the long form the
                    // edit request uses.
                    jsonObject.put("previousjob", memberRelationship);
                    jsonObject.put("skilldescription", memberContact);
                    jsonObject.put("skilltitle", memberName);
                    jsonObject.put("skilltype", edt_skill.getText().toString());
                    jsonObject.put("dob", Utility.stringTolong(memberDOB));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The reply is handled by the ADDFAMILYMEMBER case, which clears the form on
                // success.
                RestApiJsonCall.getInstance().postServerJsonResponse(Request.Method.POST, getActivity(), ApiRequestReferralCode.ADDFAMILYMEMBER, jsonObject, onFragmentCommunicator, getFragmentManager());
            }

        } else
            focusView.requestFocus();
    }

    /**
     * Runs validation only for its side effect of setting field errors as the user types; the
     * result is ignored.
     */
    private void setNext() {

        validatePatientData();
    }

    // Returns true when a required field is missing or invalid.
    private boolean validatePatientData() {

        // Clearing all four errors first means only the field found in this run carries an error.
        edt_skillTitle.setError(null);
        edt_PreviousJobHeld.setError(null);
        edt_dob.setError(null);
        edt_skill_desdcription.setError(null);
        boolean isAnyRequiredFieldBlank = false;

        String memberName = edt_skillTitle.getText().toString();
        String memberRelationship = edt_PreviousJobHeld.getText().toString();
        String memberContact = edt_skill_desdcription.getText().toString();
        String memberDOB = edt_dob.getText().toString();
        // The else-if chain checks title, description, previous job and date in that order and
        // stops at the first blank one. Example: with both title and date empty, only the title
        // gets an error and becomes focusView.
        if (TextUtils.isEmpty(memberName)) {
            edt_skillTitle.setError(getString(R.string.error_membername));
            focusView = edt_skillTitle;
            isAnyRequiredFieldBlank = true;
        }

        else if (TextUtils.isEmpty(memberContact))
        {
            edt_skill_desdcription.setError(getString(R.string.error_skilldescription));
            focusView = edt_skill_desdcription;
            isAnyRequiredFieldBlank = true;
        }

        else if (TextUtils.isEmpty(memberRelationship)) {
            edt_PreviousJobHeld.setError(getString(R.string.error_memberrelationship));
            focusView = edt_PreviousJobHeld;
            isAnyRequiredFieldBlank = true;
        } else if (TextUtils.isEmpty(memberDOB)) {
            edt_dob.setError(getString(R.string.error_dob));
            focusView = edt_dob;
            isAnyRequiredFieldBlank = true;
        }
        return isAnyRequiredFieldBlank;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Cancel drops the pending choice and slides the popup down; the skill field keeps
            // whatever it held.
            case R.id.cancel:
                selectedListItem1 = null;

                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
                break;
            case R.id.confirm:
                // The show text goes into the field and the pass text into its hint; for the three
                // built-in options both are the same string.
                if (selectedListItem1 != null && isSkill) {

                    edt_skill.setText(selectedListItem1.getShowText());
                    edt_skill.setHint(selectedListItem1.getPassText());


                }

                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
                break;

            case R.id.btnSavePatientInfo:
                savePatient();
                break;

            case R.id.txt_add_member:
                // Opening the form clears the edit flag, so the next save is a POST of a new
                // entry.
                Constant.isFamilyMeberEdit = false;
                layout_add_member.setVisibility(View.VISIBLE);
                layout_list.setVisibility(View.GONE);
                break;
            // Shows the list again without refetching it.
            case R.id.txt_view_member:
                layout_add_member.setVisibility(View.GONE);
                layout_list.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    private void saveTraveller1() {

    }

    /**
     * Returns true for every view, which consumes the touch so the EditText's own touch handling
     * does not run; the skill and date fields act only as pickers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {

            case R.id.edt_skill:
                // Only ACTION_UP opens the popup, so one tap opens it once rather than on each
                // down, move and up event.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    isSkill = true;
                    spinnerList = new ArrayList<>();


                    popup_header.setText("SELECT SKILL");
                    spinnerList = new ArrayList<spinnerDto>();
                    try {

                        spinnerDto highlySkilled = new spinnerDto();
                        highlySkilled.setShowText("Highly Skilled");
                        highlySkilled.setPassText("Highly Skilled");
                        spinnerList.add(highlySkilled);
                        spinnerDto semiSkilled = new spinnerDto();
                        semiSkilled.setShowText("Semi-Skilled");
                        semiSkilled.setPassText("Semi-Skilled");
                        spinnerList.add(semiSkilled);
                        spinnerDto unskilled = new spinnerDto();
                        unskilled.setShowText("Unskilled");
                        unskilled.setPassText("Unskilled");

                        spinnerList.add(unskilled);


                        // Any exception while building the options or showing the popup is
                        // swallowed.
                        setPopupListAdapterProject(spinnerList);
                    } catch (Exception ex) {

                    }


                }
                break;

            case R.id.edt_dob:
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    // Hides the keyboard first so it does not sit over the date dialog; the picker
                    // starts on today's date.
                    Utility.hideSoftKeyboard(getActivity());
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR); // current year
                    int mMonth = c.get(Calendar.MONTH); // current month
                    int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                    // date picker dialog
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerTheme,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // monthOfYear is zero-based, hence the +1; picking day 5 of
                                    // the first month gives "5/1/" followed by the year, with no
                                    // zero padding.
                                    edt_dob.setText(dayOfMonth + "/"
                                            + (monthOfYear + 1) + "/" + year);
                                    setNext();

                                }
                            }, mYear, mMonth, mDay);
                    // Limits the picker to the current moment and earlier, so no future date can
                    // be chosen.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    datePickerDialog.show();
                }
            default:
                break;
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Among the fields registered here only the date field has a case, and focus on it hides
        // the soft keyboard; focus on the skill field leaves the keyboard as it is.
        switch (v.getId()) {
            case R.id.edt_district:
                Utility.hideSoftKeyboard(getActivity());
                break;
            case R.id.edt_dob:
                Utility.hideSoftKeyboard(getActivity());
                break;
            case R.id.edt_state:
                Utility.hideSoftKeyboard(getActivity());
                break;
        }
    }

    /**
     * Called by FamilyMemberAdapter with a row's entry; the global Constant flags, not anything in
     * this method, decide between edit and delete. When both flags are set or both are clear, only
     * masterSearch changes.
     */
    @Override
    public void itemClicked(Object obj) {

        masterSearch = (FamilyMemberResponseDto) obj;


        if (Constant.isFamilyMeberEdit && !Constant.isfamilyMemberDelete) {
            // Row values go back into the form with the same field mapping savePatient uses for
            // the PUT body, and the form replaces the list.
            edt_skillTitle.setText(masterSearch.getMemberName().toString());
            edt_PreviousJobHeld.setText(masterSearch.getRelationship().toString());
            edt_skill_desdcription.setText(masterSearch.getMemberContact().toString());
            edt_dob.setText(Utility.longToString(masterSearch.getDob()));
            layout_add_member.setVisibility(View.VISIBLE);
            layout_list.setVisibility(View.GONE);
        } else if (!Constant.isFamilyMeberEdit && Constant.isfamilyMemberDelete) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setMessage("Do You want to Delete Family Member?");

            alertDialogBuilder.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                            // The entity id is sent as the string value of a DELETE; the reply is
                            // handled by the DELETE_FAMILYMEMBER case.
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.DELETE, getActivity(), ApiRequestReferralCode.DELETE_FAMILYMEMBER, masterSearch.getEntityId() + "", null, onFragmentCommunicator, getFragmentManager());

                        }
                    });
            alertDialogBuilder.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {


                            dialog.dismiss();


                        }
                    });
            alertDialogBuilder.create().show();

        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Clears any earlier choice, sets a new adapter over the given options and slides the popup up
     * into view. The parameter shadows the field of the same name, and the caller passes the field
     * itself, so the row-click handler indexes the very list the adapter shows.
     */
    private void setPopupListAdapterProject(ArrayList<spinnerDto> spinnerList) {
        selectedListItem1 = null;

        SpinnerAdapter1 popuplistadapter = new SpinnerAdapter1(getActivity(),
                R.layout.textcenter, spinnerList);
        listView.setAdapter(popuplistadapter);
        Animation bottomUp = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up);
        hidePopup.startAnimation(bottomUp);
        hidePopup.setVisibility(View.VISIBLE);

    }

}
