/*
 * Lets the signed-in user add, list, edit and delete family members, with an add form and a
 * scrollable list shown one at a time in the same screen. The form fields feed
 * validatePatientData, and savePatient sends a POST for a new member or a PUT for an edit,
 * depending on the shared Constant.isFamilyMeberEdit flag. Taps on list items arrive through
 * itemClicked, which either loads the member into the form or asks to confirm a delete, depending
 * on the shared edit and delete flags. All network replies and errors come back through the single
 * onFragmentCommunicator. After every change the list is rebuilt by calling getList and then
 * fetching all members again.
 */
package com.rallalia.healthcare.ui.family;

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
import com.rallalia.healthcare.ui.registration.CreateUsermainFragment;
import com.rallalia.healthcare.util.FontSelect;
import com.rallalia.healthcare.util.Validation;
import com.rallalia.healthcare.utility.SharedPreferenceManager;
import com.rallalia.healthcare.utility.Utility;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, touch, focus and list-item listener, so each callback switches on
 * the view id or on the shared flags to decide what to do.
 */
public class AddFamilyMemberFragment extends Fragment implements View.OnClickListener, android.view.View.OnTouchListener
        , View.OnFocusChangeListener , ItemClickListener {

    /**
     * Bundle keys under which newInstance stores its two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private LinearLayoutManager manager;
    private FamilyMemberAdapter mAdapter;
    /**
     * Backing list of the recycler adapter; the GETALL_FAMILYMEMBER reply appends to it, and
     * getList replaces it with a new empty list before each reload.
     */
    private List<FamilyMemberResponseDto> taskmasterdatas;
    private ImageView cancel, confirm;

    private EditText edt_memberName, edt_memberContact, edt_relationship, edt_dob;
    private Button btnSavePatientInfo;
    private Animation bottomDown = null;
    private SharedPreferenceManager sharedPreferenceManager;
    private ListView listView;
    private LinearLayout hidePopup;
    private TextView popup_header,txt_add_member,txt_view_member,txtsearchresult_size;
    private ArrayList<spinnerDto> spinnerList = new ArrayList<spinnerDto>();
    /**
     * Row chosen in the popup list; cleared when the popup opens and when it is cancelled, kept
     * when it is confirmed.
     */
    private spinnerDto selectedListItem1;
    private boolean isGender;
    private boolean isbloodGroup;
    private String mParam1;
    private String mParam2;
    private boolean isState, isDistrict;
    private RecyclerView recycleviewsearch;
    /**
     * Member last tapped in the list; savePatient reads its entityId and userprofile entityId when
     * sending an edit, and the delete dialog sends its entityId.
     */
    private FamilyMemberResponseDto masterSearch;
    private LinearLayout layout_short,layout_list,layout_nodata_found,layout_add_member;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * First invalid field found by validatePatientData; savePatient moves focus here when
     * validation fails.
     */
    View focusView = null;
    private ProgressBar progress;
    /**
     * The host activity, cast in onCreateView; its fragment manager is used to show the result
     * toasts.
     */
    Main2Activity mContext;
    FamilyMemberResponseDto familyMemberResponseDto;
    private OnFragmentInteractionListener mListener;

    public AddFamilyMemberFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two optional strings into the arguments Bundle so they survive the fragment being
     * recreated; onCreate copies them into mParam1 and mParam2.
     */
    public static AddFamilyMemberFragment newInstance(String param1, String param2) {
        AddFamilyMemberFragment fragment = new AddFamilyMemberFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor, so the params
        // stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_family_member, container, false);
        // Casting here throws ClassCastException if the fragment is hosted by any activity other
        // than Main2Activity.
        mContext = (Main2Activity) getActivity();
        Utility.hideSoftKeyboard(getActivity());
        initView(view);

        return view;
    }

    /**
     * Binds every view, wires the listeners and starts the first member fetch. The order matters:
     * getList must create the list and adapter before the GET is sent, so the reply has a list to
     * append to.
     */
    private void initView(View v) {
        bottomDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
        sharedPreferenceManager = SharedPreferenceManager.getInstance();
        btnSavePatientInfo = (Button) v.findViewById(R.id.btnSavePatientInfo);
        edt_memberName = (EditText) v.findViewById(R.id.edt_memberName);
        edt_memberContact = (EditText) v.findViewById(R.id.edt_memberContact);
        edt_relationship = (EditText) v.findViewById(R.id.edt_relationship);
        edt_dob = (EditText) v.findViewById(R.id.edt_dob);
        txt_add_member=(TextView)v.findViewById(R.id.txt_add_member);
        layout_short = (LinearLayout)v.findViewById(R.id.layout_short);
        txtsearchresult_size = (TextView)v.findViewById(R.id.txtsearchresult_size);
        txt_view_member = (TextView)v.findViewById(R.id.txt_view_member);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        layout_list = (LinearLayout)v.findViewById(R.id.layout_list);
        layout_add_member = (LinearLayout)v.findViewById(R.id.layout_add_member);
        layout_nodata_found = (LinearLayout)v.findViewById(R.id.layout_nodata_found);
        recycleviewsearch = (RecyclerView) v.findViewById(R.id.recycleviewsearch);
        cancel = (ImageView) v.findViewById(R.id.cancel);
        confirm = (ImageView) v.findViewById(R.id.confirm);
        listView = (ListView) v.findViewById(R.id.popup_list);
        hidePopup = (LinearLayout)v.findViewById(R.id.hidePopup);
        popup_header = (TextView)v.findViewById(R.id.popup_header);
        // Both text fields have number input removed through Utility, so names and relationships
        // are entered as text.
        Utility.removeNumberTextInput(edt_relationship);
        Utility.removeNumberTextInput(edt_memberName);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // The date field uses the touch listener to open a date picker instead of taking typed
        // input.
        edt_dob.setOnTouchListener(this);
        edt_dob.setOnFocusChangeListener(this);
        layout_short.setOnClickListener(this);
        txt_view_member.setOnClickListener(this);
        // Vertical, non-reversed layout, so members are listed top to bottom in the order the
        // server returned them.
        manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycleviewsearch.setLayoutManager(manager);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                }
        );
        // Starts with an empty list, then the GET below fills it through the GETALL_FAMILYMEMBER
        // case of onFragmentCommunicator.
        getList();
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALL_FAMILYMEMBER, "", null, onFragmentCommunicator, getFragmentManager());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedListItem1 = spinnerList.get(i);

            }
        });
        Utility.setTypeFace(mContext, FontSelect.openSans_Bold,popup_header);
        btnSavePatientInfo.setOnClickListener(this);
        // The edit-mode fill runs before checkNextBtnVisibility attaches the text watchers, so the
        // setText calls inside it do not trigger validation errors.
        if (CreateUsermainFragment.isActivityEdit) {
            setdataToFieldinEditMode();
        }
        checkNextBtnVisibility();
    }
    /**
     * Gives the recycler a fresh empty list and a new adapter bound to it. Every reload calls this
     * first, so a refetch replaces the shown members instead of adding duplicates; for example,
     * with three members on the server, a refresh ends with exactly three rows.
     */
    private void getList() {
        taskmasterdatas = new ArrayList<>();
        mAdapter = new FamilyMemberAdapter(getActivity(), taskmasterdatas, this);
        recycleviewsearch.setAdapter(mAdapter);
        // The fragment itself is passed as the adapter's ItemClickListener, so row taps reach
        // itemClicked.
        Utility.initLayout(recycleviewsearch);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Runs on swipe-to-refresh: shows the spinner and disables the swipe, so another pull cannot
     * start until onItemsLoadComplete turns it back on after the reply or an error.
     */
    private void refreshItems() {

        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setEnabled(false);
        getList();
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALL_FAMILYMEMBER, "", null, onFragmentCommunicator, getFragmentManager());
    }

    /**
     * Ends a refresh: turns the swipe back on and hides the spinner. It is called after a
     * successful list load and also from the error handler. Any exception here is ignored.
     */
    void onItemsLoadComplete() {
        try {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
        }
    }

    /**
     * Used only when the registration screen's static edit flag is set. It fills the form from the
     * patient profile stored in preferences: first name into the name field, last name into the
     * relationship field, emergency contact mobile into the contact field, and the dob as
     * formatted by Utility.longToString. It also requests districts for the profile's district.
     */
    private void setdataToFieldinEditMode() {
        GetProfileResponse profileResponse = sharedPreferenceManager.getPatientDetails();

        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,getActivity(),ApiRequestReferralCode.GETALLDISTRICT,
                profileResponse.getDistrict(),null,onFragmentCommunicator,null);

        edt_memberName.setText(profileResponse.getFirstName());
        edt_relationship.setText(profileResponse.getLastName());
        edt_memberContact.setText(profileResponse.getEmergencyContactMobile());
        edt_dob.setText(Utility.longToString(profileResponse.getDob()));
    }


    /**
     * Adds one watcher to each of the four fields, and each watcher reruns validation after every
     * edit. Errors therefore appear live, but only on the first failing field in the order name,
     * contact, relationship, dob.
     */
    private void checkNextBtnVisibility() {

        edt_memberName.addTextChangedListener(new TextWatcher() {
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
        edt_relationship.addTextChangedListener(new TextWatcher() {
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
        edt_memberContact.addTextChangedListener(new TextWatcher() {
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
     * Passes a Uri to mListener when one is set; with no listener it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * validatePatientData returns true when a field is invalid, so the negated test means "all
     * fields valid". The shared isFamilyMeberEdit flag then picks between a PUT that edits
     * masterSearch and a POST that creates a new member.
     */
    private void savePatient() {
        if (!validatePatientData()){
            // Edit path: masterSearch must already be set by itemClicked, because its entityId and
            // its userprofile's entityId identify the record being updated.
            if (Constant.isFamilyMeberEdit){
                String name = edt_memberName.getText().toString() ;
                String relation = edt_relationship.getText().toString();
                String contact = edt_memberContact.getText().toString();
                String dob = edt_dob.getText().toString();

                FamilyMemberResponseDto dto = new FamilyMemberResponseDto();
                // The nested Userprofile carries only the entityId copied from the member being
                // edited.
                Userprofile userprofile = new Userprofile();
                userprofile.setEntityId(masterSearch.getUserprofile().getEntityId());

                dto.setEntityId(masterSearch.getEntityId());
                dto.setDob(Utility.stringTolong(dob));
                dto.setMemberContact(contact);
                dto.setMemberName(name);
                dto.setRelationship(relation);
                dto.setUserprofile(userprofile);
                String jsonStr=null;
                JSONObject jsonObject = null;
                try {
                    // The DTO is serialised with Gson and then parsed into a JSONObject, because
                    // the PUT call takes a JSONObject body.
                    jsonStr = new Gson().toJson(dto);
                    jsonObject = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RestApiJsonCall.getInstance().postServerJsonResponse(Request.Method.PUT, getActivity(), ApiRequestReferralCode.EDIT_FAMILYMEMBER,jsonObject,  onFragmentCommunicator,getFragmentManager());
            }else {
                String name = edt_memberName.getText().toString() ;
                String relation = edt_relationship.getText().toString();
                String contact = edt_memberContact.getText().toString();
                String dob = edt_dob.getText().toString();

                // Create path: the body has only the four form values, with no entityId, and the
                // dob is converted with Utility.stringTolong from the picker's day/month/year
                // text.
                final JSONObject data = new JSONObject();
                try {
                    data.put("dob",Utility.stringTolong(dob));
                    data.put("memberContact",contact);
                    data.put("memberName",name);
                    data.put("relationship",relation);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RestApiJsonCall.getInstance().postServerJsonResponse(Request.Method.POST, getActivity(), ApiRequestReferralCode.ADDFAMILYMEMBER, data, onFragmentCommunicator, getFragmentManager());
            }
        }else{
            // Focus goes to whichever field validatePatientData flagged last.
            focusView.requestFocus();
        }
    }


    /**
     * Called by the text watchers and the date picker; the validation result is ignored here, so
     * only the side effect of setting or clearing field errors matters.
     */
    private void setNext() {
        validatePatientData();
    }


    /**
     * Returns true when input is invalid, not when it is valid. All four errors are cleared first,
     * then only the first failing check in the order name, contact, relationship, dob sets an
     * error and focusView. For example, with the name and dob both empty, only the name field
     * shows an error.
     */
    private boolean validatePatientData() {
        // Reset errors.
        edt_memberName.setError(null);
        edt_relationship.setError(null);
        edt_dob.setError(null);
        edt_memberContact.setError(null);


        // Store values at the time of the redirect attempt.
        String strName = edt_memberName.getText().toString();
        String relation = edt_relationship.getText().toString();
        String contact = edt_memberContact.getText().toString();
        String dob = edt_dob.getText().toString();

        boolean cancel = false;

        if (TextUtils.isEmpty(strName)) {
            edt_memberName.setError(getString(R.string.error_membername));
            focusView = edt_memberName;
            cancel = true;
        }  else if (!Validation.isValidPhoneNumber(edt_memberContact, getString(R.string.error_memberContact))) {
            focusView = edt_memberContact;
            cancel = true;
        } else if (TextUtils.isEmpty(relation)) {
            edt_relationship.setError(getString(R.string.error_memberrelationship));
            focusView = edt_relationship;
            cancel = true;

        } else if (TextUtils.isEmpty(dob)) {
            edt_dob.setError(getString(R.string.error_dob));
            focusView = edt_dob;
            cancel = true;
        }

        return cancel;
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id, because one listener serves the save button, the popup buttons,
        // the add-member header and the view-members link.
        switch (view.getId()) {
            case R.id.btnSavePatientInfo:
                savePatient();
                break;
            case R.id.cancel:
                // Cancel drops the popup selection before hiding the popup, while confirm hides it
                // and keeps the selection.
                selectedListItem1 = null;
                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
                break;

            case R.id.confirm:

                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
                break;
            case R.id.layout_short:
                // Opening the form through this view forces create mode, so the next save sends a
                // POST. Clearing the four fields fires their watchers, so validation runs and the
                // name field may show its empty-name error at once.
                Constant.isFamilyMeberEdit = false;
                edt_memberName.setText("");
                edt_relationship.setText("");
                edt_dob.setText("");
                edt_memberContact.setText("");
                layout_add_member.setVisibility(View.VISIBLE);
                layout_list.setVisibility(View.GONE);
                break;
            case R.id.txt_view_member:
                // Switches back to the member list without touching the form contents or the edit
                // flag.
                layout_add_member.setVisibility(View.GONE);
                layout_list.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {

            case R.id.edt_dob:
                // The picker opens only on ACTION_UP, so one tap opens one dialog and not one for
                // each touch event.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    Utility.hideSoftKeyboard(getActivity());
                    final Calendar c = Calendar.getInstance();
                    int year = 0, month = 0, day = 0;
                    // An empty field opens the picker on today's date; otherwise the current text
                    // is split on "/" as day, month and year.
                    if (TextUtils.isEmpty(edt_dob.getText().toString())) {
                        year = c.get(Calendar.YEAR);
                        month = c.get(Calendar.MONTH);
                        day = c.get(Calendar.DAY_OF_MONTH);
                    } else {
                        // Field text is in d/M/yyyy form
                        String[] curdate = edt_dob.getText().toString().split("/");
                        day = Integer.parseInt(curdate[0]);
                        // The field stores the month counting from 1, while DatePickerDialog
                        // counts from 0, so 1 is subtracted here and added back in onDateSet.
                        month = Integer.parseInt(curdate[1]) - 1;
                        year = Integer.parseInt(curdate[2]);
                    }
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                            R.style.DatePickerTheme,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // Builds the text as day/month/year without zero padding; for
                                    // example, picking 5 March 2020 gives dayOfMonth 5,
                                    // monthOfYear 2 and year 2020, so the text is "5/3/2020".
                                    String date = dayOfMonth + "/"
                                            + (monthOfYear + 1) + "/" + year;
                                    edt_dob.setText(date);
                                    // Revalidates right away, because a programmatic date change
                                    // should clear or set the dob error just like typing.
                                    setNext();
                                }
                            }, year, month, day);
                    // A dob later than the current moment cannot be chosen.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    datePickerDialog.show();
                }
                break;
            default:
                break;
        }
        // Returning true consumes every touch on the date field, so the EditText's own touch
        // handling does not run and it does not open the keyboard or move the cursor.
        return true;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edt_state:
                Utility.hideSoftKeyboard(getActivity());
                break;
            case R.id.edt_district:
                Utility.hideSoftKeyboard(getActivity());
                break;
            case R.id.edt_dob:
                Utility.hideSoftKeyboard(getActivity());
                break;
        }
    }


    @Override
    public void itemClicked(Object item) {
        masterSearch = (FamilyMemberResponseDto) item;
        if (Constant.isFamilyMeberEdit && !Constant.isfamilyMemberDelete){
            edt_memberName.setText(masterSearch.getMemberName().toString());
            edt_relationship.setText(masterSearch.getRelationship().toString());
            edt_memberContact.setText(masterSearch.getMemberContact().toString());
            // The stored dob value is turned back into display text with Utility.longToString,
            // matching the text that savePatient converts with stringTolong.
            edt_dob.setText(Utility.longToString(masterSearch.getDob()));
            layout_add_member.setVisibility(View.VISIBLE);
            layout_list.setVisibility(View.GONE);
        }else if (!Constant.isFamilyMeberEdit && Constant.isfamilyMemberDelete){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setMessage("Do You want to Delete Family Member?");
            alertDialogBuilder.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            // On YES the member's entityId is sent as a string parameter of a
                            // DELETE request, and the reply comes back in the DELETE_FAMILYMEMBER
                            // case.
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.DELETE, getActivity(), ApiRequestReferralCode.DELETE_FAMILYMEMBER,masterSearch.getEntityId()+"", null, onFragmentCommunicator, getFragmentManager());
                        }
                    });
            alertDialogBuilder.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
            alertDialogBuilder.create().show();
        }
    }


    /**
     * Single callback for every request the fragment makes; the referral code in each reply tells
     * which case runs.
     */
    OnFragmentCommunicator onFragmentCommunicator = new OnFragmentCommunicator() {

        @Override
        public void OnCommunicator(ApiRequestReferralCode apiRequestReferralCode, String message, JSONArray responseArray, JSONObject responseObject) {

            switch (apiRequestReferralCode) {

                case GETALL_FAMILYMEMBER:
                    try {
                        Gson gson = new Gson();
                        // An empty array means the user has no members yet: a toast is shown, and
                        // the count text below then reads zero.
                        if (responseArray.length() > 0) {
                            FamilyMemberResponseDto memberResponseDto;
                            for (int i = 0; i < responseArray.length(); i++) {
                                try {
                                    // Each array element is turned back into text and parsed with
                                    // Gson; an element that cannot be read is logged and skipped
                                    // while the rest still load.
                                    memberResponseDto = gson.fromJson(String.valueOf(responseArray.getJSONObject(i)), FamilyMemberResponseDto.class);
                                    taskmasterdatas.add(memberResponseDto);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }else {
                            Utility.showToastOverlay(mContext.getSupportFragmentManager(), "No Family Member Added!", R.mipmap.error_icon);
                        }

                        // The count is taken after appending, so it equals the number of members
                        // parsed from this reply, because getList emptied the list before the
                        // request.
                        txtsearchresult_size.setText("Total Search Result : "+taskmasterdatas.size());
                        onItemsLoadComplete();
                        mAdapter.notifyDataSetChanged();
                    } catch (NumberFormatException nfe) {
                    } catch (JsonIOException w) {
                        Utility.hideOverlay(getFragmentManager());
                    }
                    break;
                case ADDFAMILYMEMBER:
                    try {
                        // An add counts as successful only when the reply object contains an
                        // entityId; any other reply leaves the form filled and on screen.
                        if (responseObject.has("entityId") ){
                            Utility.showToastOverlay(mContext.getSupportFragmentManager(), "Family Member Added Successfully!", R.mipmap.completed);
                            edt_memberName.setText("");
                            edt_memberContact.setText("");
                            edt_relationship.setText("");
                            edt_dob.setText("");
                            // The list is reset before the new GET so the refetched members
                            // replace the old rows.
                            getList();
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALL_FAMILYMEMBER, "", null, onFragmentCommunicator, getFragmentManager());
                            layout_add_member.setVisibility(View.GONE);
                            layout_list.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case DELETE_FAMILYMEMBER:
                    try {
                        // A delete counts as successful only when the reply array is not empty;
                        // then the list is reset and fetched again.
                        if (responseArray.length() > 0) {
                            mAdapter.notifyDataSetChanged();
                            Utility.showToastOverlay(mContext.getSupportFragmentManager(), "Family Member Deleted Successfully!", R.mipmap.completed);
                            getList();
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALL_FAMILYMEMBER, "", null, onFragmentCommunicator, getFragmentManager());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case EDIT_FAMILYMEMBER:
                    try {
                        // As with add, an entityId in the reply marks success; the view switches
                        // to the list and the members are reloaded.
                        if (responseObject.has("entityId")){
                            layout_add_member.setVisibility(View.GONE);
                            layout_list.setVisibility(View.VISIBLE);
                            Utility.showToastOverlay(mContext.getSupportFragmentManager(), "Family Member Updated Successfully!", R.mipmap.completed);
                            getList();
                            RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETALL_FAMILYMEMBER, "", null, onFragmentCommunicator, getFragmentManager());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void OnComminicateErrorListner(ApiRequestReferralCode apiRequestReferralCode, JSONObject jsonObject, String msg) {
            onItemsLoadComplete();
            try {
                if (jsonObject.has("status")) {
                    if (jsonObject.has("message")) {
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), jsonObject.getString("message"), R.mipmap.error_icon);
                    }
                } else if (jsonObject.has("statusCode")) {
                    // errorDetail is parsed as a JSON array, and its entries are joined with no
                    // separator; for example, ["a","b"] shows as "ab".
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("errorDetail"));
                    if (jsonArray instanceof JSONArray) {
                        String error = "";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            error = error + jsonArray.get(i).toString();
                        }
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), error, R.mipmap.error_icon);
                    } else {
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), jsonObject.getString("errorDetail"), R.mipmap.error_icon);
                    }
                } else {
                    Utility.showToastOverlay(getActivity().getSupportFragmentManager(), msg, R.mipmap.error_icon);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Shows msg in an OK dialog; on OK the activity goes back only when neither the edit flag
        // nor the delete flag is set.
        public void open(String msg) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            // set dialog message
            alertDialogBuilder
                    .setMessage(msg)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (!Constant.isFamilyMeberEdit && !Constant.isfamilyMemberDelete){
                                mContext.onBackPressed();
                            }

                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    };


    /**
     * Puts the given rows into the popup list through SpinnerAdapter1, clears any previous
     * selection, and slides the popup up into view. cancel and confirm later hide it with the
     * bottom-down animation.
     */
    private void setPopupListAdapterProject(ArrayList<spinnerDto> spinnerList){

        selectedListItem1 = null;
        SpinnerAdapter1 projectTypeAdapter = new SpinnerAdapter1(
                getActivity(), R.layout.textcenter, spinnerList);
        listView.setAdapter(projectTypeAdapter);

        Animation bottomUp = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up);
        hidePopup.startAnimation(bottomUp);
        hidePopup.setVisibility(View.VISIBLE);

    }


    /**
     * Callback contract that onButtonPressed forwards a Uri to.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void saveTraveller1(){
    }

}
