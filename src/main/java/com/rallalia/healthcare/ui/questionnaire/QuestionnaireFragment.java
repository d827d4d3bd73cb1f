/*
 * Runs a screen that shows a list of Message entries, to which typed text can be appended,
 * together with a filter panel for searching user profiles. On view creation it binds the views,
 * seeds the list, and requests the questionnaire and the department list. Server replies and
 * errors for these requests come back through the onFragmentCommunicator callback, which fills
 * DeptList or appends profile results to taskmasterdatas, the list that QuestionnaireAdapter
 * displays. The department picker is a slide-up popup fed from DeptList: the confirmed
 * department's name is shown in txt_dept, and its id is kept in that view's hint, which Apply
 * sends together with the name fields, the designation and the yes/no choice. Tapping a listed
 * profile either opens a detail view or stores the profile and opens an edit screen, depending on
 * flags in Constant.
 */
package com.rallalia.healthcare.ui.questionnaire;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallalia.healthcare.Main2Activity;
import com.rallalia.healthcare.R;
import com.rallalia.healthcare.adapter.SpinnerAdapter1;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.interfaces.ItemClickListener;
import com.rallalia.healthcare.interfaces.OnFragmentCommunicator;
import com.rallalia.healthcare.model.hospital.HospitalobjDto;
import com.rallalia.healthcare.model.patient.PatientResponseDto;
import com.rallalia.healthcare.model.spinnerDto;
import com.rallalia.healthcare.model.state.StateDto;
import com.rallalia.healthcare.model.state.StateResultDto;
import com.rallalia.healthcare.model.userprofile.GetProfileResponse;
import com.rallalia.healthcare.network.ApiHandler;
import com.rallalia.healthcare.network.ApiRequestReferralCode;
import com.rallalia.healthcare.network.RestApiJsonArrayCall;
import com.rallalia.healthcare.utility.SharedPreferenceManager;
import com.rallalia.healthcare.utility.Utility;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every tappable view bound in initView and as the adapter's item
 * listener; onClick dispatches on the view id.
 */
public class QuestionnaireFragment extends Fragment implements ItemClickListener, View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The RecyclerView and the scroll listener share this manager, and the listener reads visible
     * positions from it to detect the end of the list.
     */
    private LinearLayoutManager manager;
    /**
     * Set when the user starts dragging and cleared once the last item comes into view, so each
     * drag can advance the page at most once.
     */
    private boolean isScrolling = false;
    private EditText editText;
    private EditText edt_firstname, edt_lastName, edt_designation, edt_purchase_order_no;
    RecyclerView recycleviewsearch;
    private ImageButton imgbtn;
    /**
     * Backing list for mAdapter. getList replaces the list and the adapter together, so entries
     * appended later land in whatever list the adapter currently shows.
     */
    private List<Message> taskmasterdatas;
    private OnFragmentInteractionListener mListener;
    QuestionnaireAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NavController navController;
    private SharedPreferenceManager sharedPreferenceManager;
    PatientResponseDto patientResponseDto;
    private Main2Activity context;
    private ProgressBar progress;
    /**
     * Written on every scroll event: the number of visible rows, the total item count, and the
     * position of the first visible row.
     */
    private int currentItem, TotalItem, scrolloutItem;

    /**
     * Starts at 1 and is reset to 1 by Apply; scrolling only raises it while it is below
     * Total_page.
     */
    private int PageNo = 1;
    private int searchCount = 1;
    /**
     * Stays 0 until a profile search reply arrives, so scrolling before any search never advances
     * PageNo, because 1 < 0 is false.
     */
    private int Total_page = 0;
    private LinearLayout layout_filters, layout_list, layout_sizeCount, layout_filter, layout_nodata_found;
    private TextView btnCancel, txtfilter, txtsearchresult_size, txt_clear, txt_dept, txtsort;
    private Button btnApply;
    private ImageView confirm, cancel;
    private RadioGroup radioGroup1;
    private RadioButton radio_yes, radio_no;

    private LinearLayout hidePopup;
    private String selectedListItem = "";
    /**
     * Holds the entry tapped in the popup list until confirm copies it into txt_dept, or until
     * cancel or a newly opened popup clears it.
     */
    private spinnerDto  selectedListItem1;
    private TextView popup_header;
    private ListView listView;
    private Dialog dialog;
    /**
     * Loaded in onCreateView and played each time the popup is closed by cancel or confirm.
     */
    private Animation bottomDown = null;
    /**
     * Rebuilt from DeptList on every department tap; the list's item click indexes into it by
     * position, so it must match the adapter given to listView.
     */
    private ArrayList<spinnerDto> spinnerList = new ArrayList<>();

    public QuestionnaireFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both parameters in the argument bundle, and onCreate reads them back into mParam1 and
     * mParam2.
     */
    public static QuestionnaireFragment newInstance(String param1, String param2) {
        QuestionnaireFragment fragment = new QuestionnaireFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is created with the empty constructor, so both
        // parameters then remain null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_questionnaire, container, false);
        // The host must be Main2Activity, or the cast throws; the reference must also be set
        // before initView, which passes it to the LinearLayoutManager.
        context = (Main2Activity) getActivity();
        sharedPreferenceManager = SharedPreferenceManager.getInstance();
        bottomDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);

        // initView must run first, because getList attaches the adapter to recycleviewsearch,
        // which initView binds.
        initView(root);
        getList();
        // Requests go out only after mAdapter exists, since the FETCHQUESTIONNAIRE reply calls
        // mAdapter.notifyDataSetChanged.
        requiedApiCall();
        return root;
    }

    // fetches the questionnaire and the departments for the filter's picker on start
    private void requiedApiCall() {
        // Both are GET requests with no body, and each reply is dispatched by its
        // ApiRequestReferralCode in onFragmentCommunicator.
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,getActivity(), ApiRequestReferralCode.FETCHQUESTIONNAIRE,"",null,onFragmentCommunicator,getFragmentManager());
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,getActivity(), ApiRequestReferralCode.GETDEPARTMENT,"",null,onFragmentCommunicator,getFragmentManager());
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // itemClicked navigates with this controller, so a tap that arrives before this point
        // would find it null.
        navController = Navigation.findNavController(view);

    }

    public void sendMessage(View view) {
        // Empty input is ignored. Otherwise the text is appended as a Message with no profile and
        // a false flag, the list is redrawn, and the field is cleared.
        if (editText.getText().toString().length() > 0) {
            Message message = new Message(editText.getText().toString(), null, false);
            taskmasterdatas.add(message);
            mAdapter.notifyDataSetChanged();
            editText.getText().clear();
        }
    }

    /**
     * Creates a fresh list holding a single seed entry and a new adapter bound to it. Calling it
     * again therefore discards every entry shown before.
     */
    private void getList() {
        Message message = new Message("sam ", null, true);
        Message message1 = new Message("robin ", null, true);
        taskmasterdatas = new ArrayList<>();
        taskmasterdatas.add(message);

        mAdapter = new QuestionnaireAdapter(getActivity(), taskmasterdatas,this);
        recycleviewsearch.setAdapter(mAdapter);
        Utility.initLayout(recycleviewsearch);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the views by id, attaches this fragment as the click listener, and installs the scroll
     * listener that advances PageNo.
     */
    private void initView(View view) {
        recycleviewsearch = (RecyclerView) view.findViewById(R.id.recycleviewsearch);
        imgbtn = (ImageButton) view.findViewById(R.id.imgbtn);
        editText = (EditText) view.findViewById(R.id.editText);
        layout_filters = (LinearLayout) view.findViewById(R.id.layout_filters);
        layout_list = (LinearLayout) view.findViewById(R.id.layout_list);
        layout_sizeCount = (LinearLayout) view.findViewById(R.id.layout_sizeCount);
        layout_nodata_found = (LinearLayout) view.findViewById(R.id.layout_nodata_found);
        txtsearchresult_size = (TextView) view.findViewById(R.id.txtsearchresult_size);
        txtfilter = (TextView) view.findViewById(R.id.txtfilter);
        btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        txt_clear = (TextView) view.findViewById(R.id.txt_clear);
        txt_dept = (TextView) view.findViewById(R.id.txt_dept);
        btnApply = (Button) view.findViewById(R.id.btnApply);
        edt_firstname = (EditText) view.findViewById(R.id.edt_firstname);
        edt_lastName = (EditText) view.findViewById(R.id.edt_lastName);
        edt_designation = (EditText) view.findViewById(R.id.edt_designation);
        radioGroup1 = (RadioGroup) view.findViewById(R.id.radioGroup1);
        hidePopup = (LinearLayout) view.findViewById(R.id.hidePopup);
        popup_header = (TextView) view.findViewById(R.id.popup_header);
        listView = (ListView) view.findViewById(R.id.popup_list);
        cancel = (ImageView) view.findViewById(R.id.cancel);
        confirm = (ImageView) view.findViewById(R.id.confirm);
        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleviewsearch.setLayoutManager(manager);
        Utility.initLayout(recycleviewsearch);



        imgbtn.setOnClickListener(this);
        txtfilter.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        txt_clear.setOnClickListener(this);
        txt_dept.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // A tapped department is only remembered here; confirm writes it into txt_dept.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectedListItem1 = spinnerList.get(position);
            }
        });
        recycleviewsearch.setEnabled(true);
        recycleviewsearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a finger-driven scroll arms the flag, so flings and programmatic scrolls
                // alone never advance a page.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The first visible position plus the visible row count equals the total count
                // only when the last item is on screen. For example, 5 visible rows starting at
                // position 20 in a list of 25 gives 20 + 5 = 25.
                currentItem = manager.getChildCount();


                int total = mAdapter.getItemCount();


                TotalItem = manager.getItemCount();



                scrolloutItem = manager.findFirstVisibleItemPosition();

                if (isScrolling && (currentItem + scrolloutItem == TotalItem)) {

                    isScrolling = false;
                    // Capped at Total_page. With Total_page 2, the first drag to the end moves
                    // PageNo from 1 to 2, and later drags leave it at 2.
                    if (PageNo < Total_page) {
                        PageNo = PageNo + 1;
                    }
                }
            }
        });

    }

    /**
     * Forwards the uri only when mListener is set and does nothing otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void itemClicked(Object object) {
        // The clicked object must be a GetProfileResponse, or the cast throws a
        // ClassCastException.
        GetProfileResponse getProfileResponse = (GetProfileResponse) object;

        // Exactly one of isView and isEdit must be set for anything to happen; if both or neither
        // are set, the tap is ignored.
        if (Constant.isView && !Constant.isEdit) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constant.patientobj, (GetProfileResponse) object);
            navController.navigate(R.id.action_navigation_pnr_history_to_patientDetailViewFragment, bundle);

        } else if (!Constant.isView && Constant.isEdit) {
            // Converts the profile to JSON with Gson and stores it in shared preferences before
            // navigating, so the edit screen can read it there; if the string cannot be parsed,
            // navigation still happens without the stored details.
            String str = new Gson().toJson(getProfileResponse);
            try {
                JSONObject jsonObject = new JSONObject(str);
                sharedPreferenceManager.setPatientDetails(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean(Constant.isActivityEditMode, true);
            navController.navigate(R.id.action_navigation_search_emp_to_HMIsmainFragment2, bundle);
        }


    }



    @Override
    public void onClick(View view) {
        // Each case switches the same set of layouts between the filter panel, the result list and
        // the no-data view.
        switch (view.getId()) {
            case R.id.imgbtn:
                sendMessage(view);
                break;


            case R.id.txt_clear:

                // Restores the placeholder text and empties the hint that holds the department id.
                // The radio choice is not reset.
                txt_dept.setText("Search by Department");
                txt_dept.setHint("");
                edt_firstname.setText("");
                edt_lastName.setText("");
                edt_designation.setText("");
                break;


            // Returns to the list without sending a search, keeping the entries already shown.
            case R.id.btnCancel:
                layout_filters.setVisibility(View.GONE);
                layout_list.setVisibility(View.VISIBLE);
                layout_sizeCount.setVisibility(View.VISIBLE);
                recycleviewsearch.setEnabled(true);
                layout_nodata_found.setVisibility(View.GONE);
                break;

              case R.id.btnApply:
                // PageNo and Total_page are reset, so a new search always starts from page 1.
                taskmasterdatas = new ArrayList<>();
                PageNo = 1;
                Total_page = 1;
                layout_filters.setVisibility(View.GONE);
                layout_list.setVisibility(View.VISIBLE);
                layout_sizeCount.setVisibility(View.VISIBLE);
                recycleviewsearch.setEnabled(true);
                layout_nodata_found.setVisibility(View.GONE);

                // Replaces the list with the single seed entry, so results from this search are
                // appended after it.
                getList();

                //checking radio button
                int selectedId = radioGroup1.getCheckedRadioButtonId();
                RadioButton radioTypeButton = (RadioButton) radioGroup1.findViewById(selectedId);
                int checkedRadioId = radioGroup1.indexOfChild(radioTypeButton);
                boolean role_status;

                RadioButton radioType = (RadioButton) radioGroup1.getChildAt(checkedRadioId);
                String btnText = radioType.getText().toString();
                // The flag is false only when the checked button's label reads "NO", ignoring
                // case; any other label sends true.
                if (btnText.equalsIgnoreCase("NO")){
                    role_status = false;

                }else{
                    role_status = true;
                }

                // The page size of 25 must match the 25 used to compute Total_page in the
                // GETALL_USERPROFILE response. The department id is read from the hint and sent
                // as an empty string after a clear.
                JSONObject jsonObject =  ApiHandler.getAllUserProfile(PageNo,25, edt_firstname.getText().toString(),  edt_lastName.getText().toString(),  edt_designation.getText().toString(),  txt_dept.getHint()+"",role_status);

                RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.POST,getActivity(), ApiRequestReferralCode.GETALL_USERPROFILE,"",jsonObject,onFragmentCommunicator,getFragmentManager());
                break;


            case R.id.txtfilter:
                layout_filters.setVisibility(View.VISIBLE);
                layout_list.setVisibility(View.GONE);
                layout_sizeCount.setVisibility(View.GONE);
                recycleviewsearch.setEnabled(false);
                layout_nodata_found.setVisibility(View.GONE);
                break;

            case R.id.txt_dept:

                // Marks the popup as the department picker, so confirm writes the chosen item into
                // txt_dept.
                isDept = true;

                spinnerList = new ArrayList<>();

                popup_header.setText("select Department");
                spinnerList = new ArrayList<>();

                try {
                    // DeptList is null until the GETDEPARTMENT reply arrives. The resulting
                    // exception is swallowed, so the tap does nothing; an empty list also opens no
                    // popup.
                    if (DeptList.size() > 0) {
                        for (int i = 0; i < DeptList.size(); i++) {
                            spinnerDto object = new spinnerDto();
                            // The department name is shown in the list, and its id is the value
                            // that confirm later stores in the hint.
                            object.setShowText(DeptList.get(i).getSelectionvalue());
                            object.setPassText(DeptList.get(i).getSelectionid());
                            spinnerList.add(object);
                        }
                        setPopupListAdapterProject(spinnerList);
                    }
                } catch (Exception e) {
                }

                break;

            // Discards any tapped entry and slides the popup out, leaving txt_dept unchanged.
            case R.id.cancel:
                setEnabled();
                selectedListItem = "";
                selectedListItem1 = null;
                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);

                break;
            case R.id.confirm:

                setEnabled();
                // Without a tapped entry, confirm only closes the popup; otherwise the name
                // becomes the text and the id becomes the hint that Apply sends.
                if (selectedListItem1 != null ) {
                    if (isDept) {
                        txt_dept.setText(selectedListItem1.getShowText().toString());
                        txt_dept.setHint(selectedListItem1.getPassText());
                    }
                }
                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
                break;

        }
    }

    private void setEnabled() {}



    /**
     * Set on a department tap; confirm copies the selection into txt_dept only while it is true.
     */
    private boolean isDept = false;
    /**
     * Null until the first GETDEPARTMENT reply, then replaced with a new list on every such reply.
     */
    List<StateDto> DeptList;
    StateDto districtDto;
    StateDto stateDto;
    private List<StateResultDto> districtResultDto;
    private List<StateResultDto> stateResultDtos;
    private HospitalobjDto hospitalobjDto;

    private String mParam1;
    private String mParam2;

    // handles the API responses
    OnFragmentCommunicator onFragmentCommunicator = new OnFragmentCommunicator() {
        @Override
        public void OnCommunicator(ApiRequestReferralCode apiRequesReferralCode, String response, JSONArray jsonArray, JSONObject jsonObject) {

            // Each case handles the reply to the request sent with the same code; codes not listed
            // are ignored.
            switch (apiRequesReferralCode) {
                case GETDEPARTMENT:
                    try {
                        Gson gson = new Gson();
                        // A new list replaces the old one, so a second reply does not duplicate
                        // departments.
                        DeptList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // An entry that cannot be read as an object is skipped on its own, and
                            // the rest of the array is still loaded.
                            try {
                                StateDto productResultDto1 = gson.fromJson(String.valueOf(jsonArray.getJSONObject(i)), StateDto.class);
                                DeptList.add(productResultDto1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JsonIOException je) {
                        Utility.hideOverlay(QuestionnaireFragment.this.getFragmentManager());
                    } catch (NumberFormatException ne) {

                    }
                    break;



                case FETCHQUESTIONNAIRE:
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;

                case GETALL_USERPROFILE:
                    // The filter replies with a bare array of profiles, read below as the
                    // searchResults of a successful search.
                    try {
                        jsonObject = new JSONObject().put("status", "SUCCESS").put("searchResults", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject.has("status")) {
                        try {
                            if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
                                Gson gson = new Gson();
                                // The wrapped object is mapped by Gson so that getSearchResults
                                // returns the profiles from the reply array.
                                patientResponseDto = gson.fromJson(String.valueOf(jsonObject), PatientResponseDto.class);
                                searchCount = patientResponseDto.getSearchResults().size();
                                // Rounds up to whole pages of 25. For example, 30 results give 30
                                // % 25 = 5, so 30 / 25 + 1 = 2 pages; 50 results give exactly 2; 0
                                // results give 0.
                                if (searchCount % 25 != 0) {
                                    Total_page = searchCount / 25 + 1;
                                } else {
                                    Total_page = searchCount / 25;
                                }
                                txtsearchresult_size.setText("Total Search Result : " + searchCount);
                                // With results, the list is shown and each profile is appended;
                                // with none, the no-data view is shown, while the count line still
                                // reads 0.
                                if (patientResponseDto.getSearchResults().size() > 0) {
                                    layout_filters.setVisibility(View.GONE);
                                    layout_list.setVisibility(View.VISIBLE);
                                    layout_sizeCount.setVisibility(View.VISIBLE);
                                    recycleviewsearch.setEnabled(true);

                                    layout_nodata_found.setVisibility(View.GONE);
                                    // Each entry shows first and last name joined by a space and
                                    // carries the profile object along with it.
                                    for (GetProfileResponse profile : patientResponseDto.getSearchResults()) {
                                        taskmasterdatas.add(new Message(profile.getFirstName() + " " + profile.getLastName(), profile, false));
                                    }
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    layout_filters.setVisibility(View.GONE);
                                    layout_list.setVisibility(View.GONE);
                                    layout_sizeCount.setVisibility(View.VISIBLE);
                                    recycleviewsearch.setEnabled(false);
                                    layout_nodata_found.setVisibility(View.VISIBLE);
                                }
                            }

                        } catch (JsonIOException e) {
                            e.printStackTrace();
                            Utility.hideOverlay(QuestionnaireFragment.this.getFragmentManager());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (jsonObject.has("message")) {
                        layout_filters.setVisibility(View.GONE);
                        layout_list.setVisibility(View.GONE);
                        layout_sizeCount.setVisibility(View.VISIBLE);
                        recycleviewsearch.setEnabled(false);
                        layout_nodata_found.setVisibility(View.VISIBLE);
                    }
                    // The overlay is hidden after every GETALL_USERPROFILE response, whichever
                    // branch ran.
                    Utility.hideOverlay(QuestionnaireFragment.this.context.getSupportFragmentManager());
                    break;

               case GETALL_STATE:
                // On success, the reply is mapped into stateDto and stateResultDtos is set to a
                // new empty list; other statuses leave both unchanged.
                if (jsonObject.has("status")) {
                    try {
                        if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
                            Gson gson = new Gson();
                            stateDto = gson.fromJson(String.valueOf(jsonObject), StateDto.class);
                            stateResultDtos = new ArrayList<>();
                        }

                    } catch (JsonIOException je) {
                        Utility.hideOverlay(QuestionnaireFragment.this.getFragmentManager());
                    } catch (NumberFormatException ne) {

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;




            case GETALLDISTRICT:
                try {
                    // Reads the raw response string rather than the parsed object, so a reply that
                    // is not valid JSON ends in the JSONException handler.
                    JSONObject jsonObject1 = new JSONObject(response);
                    if (jsonObject1.has("status")) {
                        if (jsonObject1.getString("status").equalsIgnoreCase("SUCCESS")) {
                            Gson gson = new Gson();
                            districtDto = gson.fromJson(String.valueOf(jsonObject1), StateDto.class);
                            districtResultDto = new ArrayList<>();
                        }
                    }

                } catch (JsonIOException je) {
                    Utility.hideOverlay(QuestionnaireFragment.this.getFragmentManager());
                } catch (NumberFormatException ne) {

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;




            case SENDEMAIL:
                jsonObject.has("id");
                break;


        }
        }

        @Override
        public void OnComminicateErrorListner(ApiRequestReferralCode apiRequestReferralCode, JSONObject error, String responseErrorMessage) {
            // Tried in order: a status field, then a statusCode field, and finally the plain error
            // message passed in.
            try {
                if (error.has("status")) {
                    // NOT_FOUND is shown as a search with no results, not as an error toast.
                    if (error.getString("status").equalsIgnoreCase("NOT_FOUND")) {
                        txtsearchresult_size.setText("Total Search Result : 0");
                        layout_filters.setVisibility(View.GONE);
                        layout_list.setVisibility(View.GONE);
                        layout_sizeCount.setVisibility(View.VISIBLE);
                        recycleviewsearch.setEnabled(false);
                        layout_nodata_found.setVisibility(View.VISIBLE);
                    } else {
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), error.getString("message"), R.mipmap.error_icon);
                    }

                } else if (error.has("statusCode")) {
                    String string = "";
                    // The errorDetail array entries are joined with no separator. For example,
                    // ["a","b"] shows as "ab". A plain text errorDetail is shown as it is.
                    JSONArray jsonArray = error.optJSONArray("errorDetail");

                    // optJSONArray returns null when errorDetail is not an array, so the
                    // instanceof check fails and the field is read as a string instead.
                    if (jsonArray instanceof JSONArray) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            string = string + jsonArray.get(i).toString();
                        }
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), string, R.mipmap.error_icon);
                    } else {

                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), error.getString("errorDetail"), R.mipmap.error_icon);

                    }
                } else {

                    // Used when the error body has neither field, showing the message supplied by
                    // the caller.
                    Utility.showToastOverlay(getActivity().getSupportFragmentManager(), responseErrorMessage, R.mipmap.error_icon);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    public void hideKeyboard() {
        // Uses the activity's focused view to find the window token; if nothing has focus, the
        // keyboard is left as it is.
        View view = context.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Adds no menu handling of its own and defers to the default.
        return super.onOptionsItemSelected(item);

    }

    // spinner popup logic
    @SuppressLint("ClickableViewAccessibility")
    private void setPopupListAdapterProject(ArrayList<spinnerDto> spinnerList1) {

        // Clears any earlier pick, so confirm cannot apply a selection from a previous popup.
        selectedListItem = "";
        selectedListItem1 = null;
        SpinnerAdapter1 adapter = new SpinnerAdapter1(getActivity(), R.layout.textcenter, spinnerList1);
        listView.setAdapter(adapter);
        // Slides the popup up while making it visible; cancel and confirm reverse this with
        // bottomDown.
        Animation bottomUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        hidePopup.startAnimation(bottomUp);
        hidePopup.setVisibility(View.VISIBLE);

    }

    private void setDisabled() {

    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
