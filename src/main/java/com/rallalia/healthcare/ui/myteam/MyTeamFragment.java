/*
 * Searches user profiles by first name, last name, designation, department and an active flag, and
 * lists them in a paged RecyclerView that can be sorted on the device. Every query is built by
 * ApiHandler.getAllUserProfile with a page size of 25 and sent by RestApiJsonArrayCall. Replies
 * come back through the shared onFragmentCommunicator, which branches on the request code. Rows
 * collect in taskmasterdatas, which getList replaces with a fresh list and adapter before each new
 * search or refresh, and a scroll listener asks for the next page once the last row shows. A
 * bottom popup ListView fills the department field from the department list fetched at startup,
 * keeping the label as the field's text and the id as its hint.
 */
package com.rallalia.healthcare.ui.myteam;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.rallalia.healthcare.Main2Activity;
import com.rallalia.healthcare.R;
import com.rallalia.healthcare.adapter.SpinnerAdapter1;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.interfaces.ItemClickListener;
import com.rallalia.healthcare.interfaces.OnFragmentCommunicator;
import com.rallalia.healthcare.interfaces.SortAlertEventInterface1;
import com.rallalia.healthcare.model.hospital.HospitalobjDto;
import com.rallalia.healthcare.model.patient.PatientResponseDto;
import com.rallalia.healthcare.model.spinnerDto;
import com.rallalia.healthcare.model.state.StateDto;
import com.rallalia.healthcare.model.state.StateResultDto;
import com.rallalia.healthcare.model.userprofile.GetProfileResponse;
import com.rallalia.healthcare.network.ApiHandler;
import com.rallalia.healthcare.network.ApiRequestReferralCode;
import com.rallalia.healthcare.network.RestApiJsonArrayCall;
import com.rallalia.healthcare.ui.emp_search.SearchEmpAdapter;
import com.rallalia.healthcare.utility.SharedPreferenceManager;
import com.rallalia.healthcare.utility.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the row click listener handed to SearchEmpAdapter and as the click handler for the
 * filter, sort, popup and apply controls wired in initView, all routed through one switch on the
 * view id.
 */
public class MyTeamFragment extends Fragment implements ItemClickListener, View.OnClickListener {
    private EditText edt_firstname;
    private EditText edt_lastName;
    private EditText edt_designation;
    /**
     * hidePopup is the container of the bottom selection popup; it slides up when a list is
     * offered and slides away with bottomDown.
     */
    private LinearLayout hidePopup, layout_nodata_found;
    private RadioGroup radioGroup1;
    private RadioButton radio_yes, radio_no;
    private ListView listView;
    private ImageView cancel;
    private TextView popup_header;
    private ImageView confirm;
    private LinearLayout layout_filter, layout_short;
    /**
     * Set only when the user starts a finger drag and cleared as soon as a page load is triggered,
     * so one drag asks for at most one more page.
     */
    private boolean isScrolling = false;
    /**
     * Scratch values refreshed on every scroll event: the number of visible rows, the total rows
     * in the layout manager, and the position of the first visible row.
     */
    private int currentItem, TotalItem, scrolloutItem;
    private LinearLayoutManager manager;
    /**
     * The host activity, cast in onCreateView; used for the layout manager, the sort dialog,
     * toasts and the input method service.
     */
    private Main2Activity context;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One-based page number sent with every profile query; Apply resets it to 1 and each
     * scroll-triggered load raises it by one.
     */
    private int PageNo = 1;
    /**
     * Result count and page total derived in the GETALLPATIENT branch; Total_page caps how far the
     * scroll listener may advance PageNo.
     */
    private int searchCount = 1;
    private int Total_page = 0;
    private List<StateResultDto> stateResultDtos;
    private List<StateResultDto> districtResultDto;
    private String selectedListItem = "";
    /**
     * The popup row the user last tapped; cleared whenever the popup opens or is cancelled, and
     * read only by the confirm button.
     */
    private spinnerDto selectedListItem1;
    private Animation bottomDown = null;
    /**
     * Rows shown in the popup list, rebuilt from DeptList each time the department field is
     * tapped; ListView positions index straight into it.
     */
    private ArrayList<spinnerDto> spinnerList = new ArrayList<spinnerDto>();
    private ProgressBar progress;
    /**
     * Department field: its text is the label the user sees and its hint stores the department id
     * that queries send.
     */
    private TextView txt_dept;
    RecyclerView recycleviewsearch;
    SearchEmpAdapter mAdapter;
    private NavController navController;
    private Button btnApply;
    private TextView btnCancel, txt_clear;
    private EditText edt_purchase_order_no;
    private SharedPreferenceManager sharedPreferenceManager;
    private HospitalobjDto hospitalobjDto;
    private Dialog dialog;
    StateDto stateDto;
    StateDto districtDto;
    PatientResponseDto patientResponseDto;
    /**
     * Set when the popup is opened from the department field, so that confirm knows to write the
     * choice into txt_dept.
     */
    private boolean isDept;
    private LinearLayout layout_list, layout_filters, layout_sizeCount;

    private TextView txtsort, txtfilter, txtsearchresult_size;
    /**
     * Profiles loaded so far for the current search, in display order; replies append to it and
     * the sort methods reorder it in place.
     */
    private List<GetProfileResponse> taskmasterdatas;
    /**
     * Departments parsed from the GETDEPARTMENT reply; stays null until that reply arrives.
     */
    List<StateDto> DeptList;
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public MyTeamFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts the fragment into options menu callbacks such as onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_emp, container, false);
        context = (Main2Activity) getActivity();
        sharedPreferenceManager = SharedPreferenceManager.getInstance();
        // Loaded once here and reused by both popup close buttons.
        bottomDown = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_down);
        // initView must run first because getList binds an adapter to the RecyclerView it looks
        // up. The list must exist before requiedApiCall, because the reply handler appends rows to
        // taskmasterdatas and notifies mAdapter.
        initView(v);
        getList();
        requiedApiCall();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });


        return v;
    }

    /**
     * Sends the two startup requests: page PageNo of the profile search with the current filter
     * fields, and the department list, which carries no body. Both replies arrive asynchronously
     * in onFragmentCommunicator, and this code sets no order between them.
     */
    private void requiedApiCall() {
        int selectedId = radioGroup1.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) radioGroup1.findViewById(selectedId);
        int id = radioGroup1.indexOfChild(radioButton);
        RadioButton btn = (RadioButton) radioGroup1.getChildAt(id);
        String selection = btn.getText().toString();
        boolean isActive = true;
        // The flag comes from the checked button's text, not its id: only a label of NO, in any
        // letter case, sends false, and any other label sends true.
        if (selection.equalsIgnoreCase("NO")) {
            isActive = false;
        } else {
            isActive = true;
        }
        // The query takes txt_dept's hint, not its text, because the hint holds the chosen
        // department id.
        JSONObject object = ApiHandler.getAllUserProfile(PageNo,
                25, edt_firstname.getText().toString(),
                edt_lastName.getText().toString(),
                edt_designation.getText().toString(),
                txt_dept.getHint() + "", isActive);
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.MYTEAMPROFILE, "", object, onFragmentCommunicator, getFragmentManager());

        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETDEPARTMENT, "", null, onFragmentCommunicator, getFragmentManager());

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for itemClicked, which navigates to the detail screen with it.
        navController = Navigation.findNavController(view);
    }

    /**
     * Starts a new, empty result list and builds a new SearchEmpAdapter over it, so rows from the
     * previous search stop showing; the fragment itself is passed in as the row click listener.
     */
    private void getList() {
        taskmasterdatas = new ArrayList<GetProfileResponse>();
        mAdapter =
                new SearchEmpAdapter(getActivity(), taskmasterdatas, this);

        recycleviewsearch.setAdapter(mAdapter);
        Utility.initLayout(recycleviewsearch);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up every view in the inflated layout and registers this fragment as click listener for
     * the filter, sort, popup and apply controls. It also gives the RecyclerView its vertical
     * layout manager, paging scroll listener and pull-to-refresh. The filter panel starts hidden
     * while the result list and count start visible.
     */
    private void initView(View view) {
        progress = view.findViewById(R.id.progress);
        recycleviewsearch = view.findViewById(R.id.recycleviewsearch);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        cancel = view.findViewById(R.id.cancel);
        confirm = view.findViewById(R.id.confirm);
        listView = view.findViewById(R.id.popup_list);
        hidePopup = view.findViewById(R.id.hidePopup);
        layout_nodata_found = view.findViewById(R.id.layout_nodata_found);
        btnApply = view.findViewById(R.id.btnApply);
        layout_filter = (LinearLayout) view.findViewById(R.id.layout_filter);
        layout_short = (LinearLayout) view.findViewById(R.id.layout_short);
        layout_filter.setVisibility(View.GONE);
        txt_dept = view.findViewById(R.id.txt_dept);
        edt_firstname = view.findViewById(R.id.edt_firstname);
        edt_lastName = view.findViewById(R.id.edt_PreviousJobHeld);
        edt_designation = view.findViewById(R.id.edt_designation);
        btnCancel = view.findViewById(R.id.btnCancel);
        radioGroup1 = view.findViewById(R.id.radioGroup1);
        radio_yes = view.findViewById(R.id.radio_begin);
        radio_no = view.findViewById(R.id.radio_month);
        txt_clear = view.findViewById(R.id.txt_clear);
        popup_header = view.findViewById(R.id.popup_header);
        layout_list = (LinearLayout) view.findViewById(R.id.layout_list);
        layout_filters = (LinearLayout) view.findViewById(R.id.layout_filters);
        layout_sizeCount = (LinearLayout) view.findViewById(R.id.layout_sizeCount);
        txtsort = (TextView) view.findViewById(R.id.txtsort);
        txtfilter = (TextView) view.findViewById(R.id.txtfilter);
        txtsearchresult_size = (TextView) view.findViewById(R.id.txtsearchresult_size);
        txt_clear.setOnClickListener(this);
        layout_short.setOnClickListener(this);
        txtfilter.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        txt_dept.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        // The scroll listener below reads positions from this same manager, so it must be the one
        // installed on the RecyclerView.
        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleviewsearch.setLayoutManager(manager);
        Utility.initLayout(recycleviewsearch);
        layout_filters.setVisibility(View.GONE);
        layout_list.setVisibility(View.VISIBLE);
        layout_sizeCount.setVisibility(View.VISIBLE);
        recycleviewsearch.setEnabled(true);
        recycleviewsearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a finger drag arms the page loader. Flings and scrolls done in code do not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 25 rows loaded, 8 on screen and row 17 first visible, 8 + 17 = 25,
                // so the last row is showing and a load may start.
                currentItem = manager.getChildCount();
                mAdapter.getItemCount();
                TotalItem = manager.getItemCount();
                scrolloutItem = manager.findFirstVisibleItemPosition();
                // Load the next page once the last item comes into view
                if (isScrolling && (currentItem + scrolloutItem == TotalItem)) {
                    // Cleared before the request so that later scroll events from the same drag do
                    // not trigger another load.
                    isScrolling = false;
                    // Advances only while PageNo is below Total_page, which is 0 until a reply
                    // sets it and which Apply sets to 1.
                    if (PageNo < Total_page) {
                        PageNo = PageNo + 1;
                        fetchdeta();
                    }

                }
            }
        });

        // Only records the tapped row; nothing changes on screen until the confirm button copies
        // it into the department field.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                selectedListItem1 = spinnerList.get(position);

            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                }
        );


    }


    /**
     * Handles pull-to-refresh. It keeps the spinner showing and blocks further pulls until
     * onItemsLoadComplete, clears the rows with getList, then requests page PageNo again with the
     * current filters. The reply reaches the MYTEAMPROFILE branch, which appends the rows and
     * re-enables the refresh layout.
     */
    private void refreshItems() {
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setEnabled(false);
        getList();
        int selectedId = radioGroup1.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) radioGroup1.findViewById(selectedId);
        int id = radioGroup1.indexOfChild(radioButton);
        RadioButton btn = (RadioButton) radioGroup1.getChildAt(id);
        String selection = btn.getText().toString();
        boolean isActive = true;
        if (selection.equalsIgnoreCase("NO")) {
            isActive = false;
        } else {
            isActive = true;
        }
        JSONObject j1 = ApiHandler.getAllUserProfile(PageNo, 25,
                edt_firstname.getText().toString(), edt_lastName.getText().toString(),
                edt_designation.getText().toString(), txt_dept.getHint() + "",
                isActive);

        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.MYTEAMPROFILE, "", j1, onFragmentCommunicator, getFragmentManager());

    }

    /**
     * Undoes what refreshItems set: re-enables the pull gesture and stops the spinner. Both the
     * MYTEAMPROFILE branch and the error listener call it, so a finished profile request,
     * successful or not, leaves the gesture usable again; any exception here is swallowed.
     */
    void onItemsLoadComplete() {
        try {
            // Stop refresh animation
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {

        }
    }

    /**
     * Loads the next page for the scroll listener. The progress bar appears at once, and the
     * request is posted 500 ms later on a Handler bound to the calling thread, which is the UI
     * thread because scroll callbacks run there. The radio group and filter fields are read when
     * the delay ends, not at the moment of the scroll. The bar hides as soon as the request is
     * sent rather than when its reply arrives, and the MYTEAMPROFILE branch appends the rows.
     */
    private void fetchdeta() {
        progress.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int selectedId = radioGroup1.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) radioGroup1.findViewById(selectedId);
                int id = radioGroup1.indexOfChild(radioButton);
                RadioButton btn = (RadioButton) radioGroup1.getChildAt(id);
                String selection = btn.getText().toString();
                boolean isActive = true;
                if (selection.equalsIgnoreCase("NO")) {
                    isActive = false;
                } else {
                    isActive = true;
                }
                JSONObject j1 = ApiHandler.getAllUserProfile(PageNo,
                        25, edt_firstname.getText().toString(),
                        edt_lastName.getText().toString(),
                        edt_designation.getText().toString(),
                        txt_dept.getHint() + "", isActive);
                RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.MYTEAMPROFILE, "", j1, onFragmentCommunicator, getFragmentManager());
                progress.setVisibility(View.GONE);
            }
        }, 500);

    }

    /**
     * Row click from SearchEmpAdapter. In view-only mode (Constant.isView true, Constant.isEdit
     * false) it opens the detail screen with the profile stored under the Constant.patientobj key.
     * In edit-only mode it shows an error toast, and with both flags true or both false it does
     * nothing.
     */
    @Override
    public void itemClicked(Object item) {
        // The adapter is built over GetProfileResponse rows, so the item is cast to that type.
        GetProfileResponse obj = (GetProfileResponse) item;
        if (Constant.isView && !Constant.isEdit) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constant.patientobj, obj);
            navController.navigate(R.id.action_myTeamFragment_to_patientDetailViewFragment, bundle);
        } else if (!Constant.isView && Constant.isEdit) {
            Utility.showToastOverlay(context.getSupportFragmentManager(), "Edit mode is Disable", R.mipmap.error_icon);
        }
    }

    /**
     * Single callback for every request this fragment sends. OnCommunicator receives successes and
     * OnComminicateErrorListner receives failures, each keyed by the ApiRequestReferralCode passed
     * with the request.
     */
    OnFragmentCommunicator onFragmentCommunicator = new OnFragmentCommunicator() {

        @Override
        public void OnCommunicator(ApiRequestReferralCode requestCode, String response, JSONArray jsonArray, JSONObject jsonObject) {
            JSONObject jobj = null;
            switch (requestCode) {
                case MYTEAMPROFILE:
                    Gson gson = new Gson();
                    // Each element is parsed into a GetProfileResponse and appended, so successive
                    // pages accumulate; an element that cannot be read as a JSON object is logged
                    // and skipped. The count label shows all rows held, not the size of this page.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                GetProfileResponse	dto = gson.fromJson(String.valueOf(jsonArray.getJSONObject(i)), GetProfileResponse.class);
                                taskmasterdatas.add(dto);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        txtsearchresult_size.setText("Total Search Result : " + taskmasterdatas.size());
                    } else {
                        // An empty page hides the list and shows the no-data layout, while the
                        // count label still reports any rows held from earlier pages.
                        layout_filters.setVisibility(View.GONE);
                        layout_list.setVisibility(View.GONE);
                        layout_sizeCount.setVisibility(View.VISIBLE);
                        recycleviewsearch.setEnabled(false);
                        layout_nodata_found.setVisibility(View.VISIBLE);
                        txtsearchresult_size.setText("Total Search Result : " + taskmasterdatas.size());

                    }
                    // Runs for both outcomes so the adapter redraws and the refresh spinner stops.
                    mAdapter.notifyDataSetChanged();
                    onItemsLoadComplete();
                    break;
                case GETDEPARTMENT:
                try {

                    Gson gson1 = new Gson();
                    // Rebuilds DeptList from scratch on every reply, one StateDto per array
                    // element; elements that fail to parse as objects are logged and skipped.
                    DeptList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            StateDto dto = gson1.fromJson(String.valueOf(jsonArray.getJSONObject(i)), StateDto.class);
                            DeptList.add(dto);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch(NumberFormatException ex){
                }catch (JsonIOException ex) {
                    Utility.hideOverlay(getFragmentManager());
                }  break;
                //region send email
                case SENDEMAIL:
                    break;
                //endregion

                //region get all patient
                case GETALLPATIENT:
                    try {
                        // Only a reply whose status is SUCCESS is parsed. A reply with no status
                        // but a message shows the no-data layout, and any other status leaves the
                        // screen unchanged.
                        if (jsonObject.has("status")) {
                            if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
                                Gson gson2 = new Gson();
                                patientResponseDto = gson2.fromJson(String.valueOf(jsonObject), PatientResponseDto.class);
                                searchCount = patientResponseDto.getSearchResults().size();
                                // Rounds up to whole pages of 25: 60 results give 60 % 25 = 10, so
                                // 60 / 25 + 1 = 3 pages, while 50 results give exactly 2.
                                if (searchCount % 25 != 0) {
                                    Total_page = (searchCount / 25) + 1;
                                } else {
                                    Total_page = (searchCount / 25);
                                }
                                txtsearchresult_size.setText("Total Search Result : " + searchCount);
                                // Shows the list when results exist and the no-data layout
                                // otherwise; only the non-empty case notifies the adapter and
                                // stops the refresh spinner.
                                if (patientResponseDto.getSearchResults().size() > 0) {
                                    layout_filters.setVisibility(View.GONE);
                                    layout_list.setVisibility(View.VISIBLE);
                                    layout_sizeCount.setVisibility(View.VISIBLE);
                                    recycleviewsearch.setEnabled(true);
                                    layout_nodata_found.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                    onItemsLoadComplete();
                                } else {
                                    layout_filters.setVisibility(View.GONE);
                                    layout_list.setVisibility(View.GONE);
                                    layout_sizeCount.setVisibility(View.VISIBLE);
                                    recycleviewsearch.setEnabled(false);
                                    layout_nodata_found.setVisibility(View.VISIBLE);

                                }
                            }
                        } else if (jsonObject.has("message")) {
                            layout_filters.setVisibility(View.GONE);
                            layout_list.setVisibility(View.GONE);
                            layout_sizeCount.setVisibility(View.VISIBLE);
                            recycleviewsearch.setEnabled(false);
                            layout_nodata_found.setVisibility(View.VISIBLE);
                        }
                    } catch (JsonIOException ex) {
                        ex.printStackTrace();
                        Utility.hideOverlay(getFragmentManager());
                    }  catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Hides the overlay after every GETALLPATIENT reply, whichever branch ran and
                    // whether or not one of the two caught exceptions occurred.
                    Utility.hideOverlay(context.getSupportFragmentManager());
                    break;
                //endregion

                //region get all state
                case GETALL_STATE:
                    try {
                        // On SUCCESS keeps the parsed reply in stateDto and resets stateResultDtos
                        // to an empty list.
                        if (jsonObject.has("status")) {
                            if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
                                Gson gson3 = new Gson();
                                stateDto = gson3.fromJson(String.valueOf(jsonObject), StateDto.class);
                                stateResultDtos = new ArrayList<StateResultDto>();


                            }
                        }
                    } catch(NumberFormatException ex){
                    }catch (JsonIOException ex) {
                        Utility.hideOverlay(getFragmentManager());
                    }  catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //endregion

                //region get All District
                case GETALLDISTRICT:
                    try {
                        // This branch parses the raw response string rather than the jsonObject
                        // argument; a string that is not valid JSON lands in the JSONException
                        // handler.
                        jobj = new JSONObject(response);
                        if (jobj.has("status")) {
                            if (jobj.getString("status").equalsIgnoreCase("SUCCESS")) {
                                Gson gson1 = new Gson();
                                districtDto = gson1.fromJson(String.valueOf(jobj), StateDto.class);
                                districtResultDto = new ArrayList<StateResultDto>();

                            }

                        }

                    } catch(NumberFormatException ex){
                    }catch (JsonIOException ex) {
                        Utility.hideOverlay(getFragmentManager());
                    }  catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //endregion

                default:
                    break;
            }

        }

        // Calls onItemsLoadComplete first so the spinner stops whatever the error. A status of
        // NOT_FOUND counts as an empty search, with count 0 and the no-data layout, while any
        // other status shows the reply's message as a toast. Without a status, a statusCode field
        // shows errorDetail, and otherwise the transport's statusMessage is shown. A missing
        // message or errorDetail key throws JSONException, which is only logged, so no toast
        // appears.
        @Override
        public void OnComminicateErrorListner(ApiRequestReferralCode requestCode, JSONObject response, String statusMessage) {
            onItemsLoadComplete();
            try {
                if (response.has("status")) {

                    if (response.getString("status").equalsIgnoreCase("NOT_FOUND")) {
                        txtsearchresult_size.setText("Total Search Result : 0");
                        layout_filters.setVisibility(View.GONE);
                        layout_list.setVisibility(View.GONE);
                        layout_sizeCount.setVisibility(View.VISIBLE);
                        recycleviewsearch.setEnabled(false);
                        layout_nodata_found.setVisibility(View.VISIBLE);
                    } else {
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), response.getString("message"), R.mipmap.error_icon);
                    }
                } else if (response.has("statusCode")) {

                    Utility.showToastOverlay(getActivity().getSupportFragmentManager(), response.getString("errorDetail"), R.mipmap.error_icon);
                } else {
                    Utility.showToastOverlay(getActivity().getSupportFragmentManager(), statusMessage, R.mipmap.error_icon);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Dispatches every control registered in initView by its view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resets the filter inputs: the department label returns to its prompt and its hint,
            // which carries the id, becomes empty, so the next query sends an empty department
            // value. It neither runs a search nor touches the radio group.
            case R.id.txt_clear:
                txt_dept.setText("Search by Department");
                txt_dept.setHint("");
                edt_firstname.setText("");
                edt_lastName.setText("");
                edt_designation.setText("");

                break;
            case R.id.btnApply:
                // Starts a new search from page 1. Total_page becomes 1, the list layout replaces
                // the filter panel, and getList drops previous rows before the first page is
                // requested.
                taskmasterdatas = new ArrayList<GetProfileResponse>();
                PageNo = 1;
                Total_page = 1;
                layout_filters.setVisibility(View.GONE);
                layout_list.setVisibility(View.VISIBLE);
                layout_sizeCount.setVisibility(View.VISIBLE);
                recycleviewsearch.setEnabled(true);
                layout_nodata_found.setVisibility(View.GONE);
                getList();
                int selectedId = radioGroup1.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) radioGroup1.findViewById(selectedId);
                int id = radioGroup1.indexOfChild(radioButton);
                RadioButton btn = (RadioButton) radioGroup1.getChildAt(id);
                String selection = btn.getText().toString();
                boolean isActive = true;
                if (selection.equalsIgnoreCase("NO")) {
                    isActive = false;
                } else {
                    isActive = true;
                }
                JSONObject j1 = ApiHandler.getAllUserProfile(PageNo, 25,
                        edt_firstname.getText().toString(), edt_lastName.getText().toString(),
                        edt_designation.getText().toString(), txt_dept.getHint() + "",
                        isActive);

                RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.MYTEAMPROFILE, "", j1, onFragmentCommunicator, getFragmentManager());

                break;
            case R.id.txt_dept:
                // Builds the popup rows from DeptList, each showing a department's selection value
                // and passing its selection id. If DeptList is still null because the department
                // reply has not arrived, the exception is swallowed by the empty catch and no
                // popup opens; an empty list opens nothing either.
                isDept = true;
                spinnerList = new ArrayList<spinnerDto>();
                popup_header.setText("select Department");
                spinnerList = new ArrayList<>();
                try {
                    if (DeptList.size() > 0) {

                        for (int i = 0; i < DeptList.size(); i++) {
                            spinnerDto spinnerdto = new spinnerDto();
                            spinnerdto.setShowText(DeptList.get(i).getSelectionvalue());
                            spinnerdto.setPassText(DeptList.get(i).getSelectionid());
                            spinnerList.add(spinnerdto);
                        }
                        setPopupListAdapterProject(spinnerList);
                    }

                } catch (Exception ex) {
                }
                break;
            case R.id.layout_short:
                // Sort labels come from string resources. The dialog reports the chosen label and
                // direction, and the label is matched against the same resources to pick the sort,
                // so a direction other than Constant.ASC or Constant.DESC changes nothing.
                String sortby[] = {getString(R.string.sortby_firstname), getString(R.string.sortby_designation), getString(R.string.sortby_dept)};
                Utility.dialogFilter1(context, sortby, new SortAlertEventInterface1() {
                    @Override
                    public void OnCheckEdSortListner(String sortname, String sortBy) {

                        if (sortname.equals(getString(R.string.sortby_dept))) {
                            if (sortBy.equalsIgnoreCase(Constant.ASC)) {
                                sortDept(Constant.ASC);
                            } else if (sortBy.equalsIgnoreCase(Constant.DESC)) {
                                sortDept(Constant.DESC);
                            }
                        } else if (sortname.equals(getString(R.string.sortby_firstname))) {
                            if (sortBy.equalsIgnoreCase(Constant.ASC)) {
                                sortfirstname(Constant.ASC);
                            } else if (sortBy.equalsIgnoreCase(Constant.DESC)) {
                                sortfirstname(Constant.DESC);
                            }
                        } else if (sortname.equals(getString(R.string.sortby_designation))) {
                            if (sortBy.equalsIgnoreCase(Constant.ASC)) {
                                sortDesignation(Constant.ASC);
                            } else if (sortBy.equalsIgnoreCase(Constant.DESC)) {
                                sortDesignation(Constant.DESC);
                            }
                        }
                    }
                });
                break;
            case R.id.txtfilter:
                // Swaps the result list for the filter panel and hides the no-data layout so it
                // does not show over the filters.
                layout_filters.setVisibility(View.VISIBLE);
                layout_list.setVisibility(View.GONE);
                layout_sizeCount.setVisibility(View.GONE);
                recycleviewsearch.setEnabled(false);
                layout_nodata_found.setVisibility(View.GONE);
                break;
            case R.id.btnCancel:
                // Closes the filter panel and shows the list again without sending a query, so
                // edited fields only take effect through Apply.
                layout_filters.setVisibility(View.GONE);
                layout_list.setVisibility(View.VISIBLE);
                layout_sizeCount.setVisibility(View.VISIBLE);
                recycleviewsearch.setEnabled(true);
                layout_nodata_found.setVisibility(View.GONE);

                break;
            case R.id.cancel:
                // Discards the pending popup choice before sliding the popup away; INVISIBLE keeps
                // its space in the layout.
                setEnabled();
                selectedListItem = "";
                selectedListItem1 = null;
                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
                break;


            case R.id.confirm:
                setEnabled();
                // Nothing is written unless a row was tapped since the popup opened; the visible
                // text takes the label and the hint takes the id that later queries send.
                if (selectedListItem1 != null) {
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
    /**
     * Sorts only the rows already loaded, in place, by department using String.compareTo, which is
     * case-sensitive; descending swaps the arguments. Any other sort value leaves the order as it
     * is, but the adapter is notified either way.
     */
    private void sortDept(String sort) {
        if (sort.equalsIgnoreCase(Constant.DESC)) {
            Collections.sort(taskmasterdatas, new Comparator<GetProfileResponse>() {
                @Override
                public int compare(GetProfileResponse p1, GetProfileResponse p2) {
                    return p2.getDepartment().compareTo(p1.getDepartment());
                }
            });
        } else if (sort.equalsIgnoreCase(Constant.ASC)) {
            Collections.sort(taskmasterdatas, new Comparator<GetProfileResponse>() {
                @Override
                public int compare(GetProfileResponse p1, GetProfileResponse p2) {
                    return p1.getDepartment().compareTo(p2.getDepartment());
                }
            });
        }

        mAdapter.notifyDataSetChanged();

    }

    /**
     * Same scheme as sortDept, keyed on first name.
     */
    private void sortfirstname(String sort) {
        if (sort.equalsIgnoreCase(Constant.DESC)) {
            Collections.sort(taskmasterdatas, new Comparator<GetProfileResponse>() {
                @Override
                public int compare(GetProfileResponse p1, GetProfileResponse p2) {
                    return p2.getFirstName().compareTo(p1.getFirstName());
                }
            });
        } else if (sort.equalsIgnoreCase(Constant.ASC)) {
            Collections.sort(taskmasterdatas, new Comparator<GetProfileResponse>() {
                @Override
                public int compare(GetProfileResponse p1, GetProfileResponse p2) {
                    return p1.getFirstName().compareTo(p2.getFirstName());
                }
            });
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same scheme as sortDept, keyed on designation.
     */
    private void sortDesignation(String sort) {
        if (sort.equalsIgnoreCase(Constant.DESC)) {
            Collections.sort(taskmasterdatas, new Comparator<GetProfileResponse>() {
                @Override
                public int compare(GetProfileResponse p1, GetProfileResponse p2) {
                    return p2.getDesignation().compareTo(p1.getDesignation());
                }
            });
        } else if (sort.equalsIgnoreCase(Constant.ASC)) {
            Collections.sort(taskmasterdatas, new Comparator<GetProfileResponse>() {
                @Override
                public int compare(GetProfileResponse p1, GetProfileResponse p2) {
                    return p1.getDesignation().compareTo(p2.getDesignation());
                }
            });
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the soft keyboard for whichever view in the host activity holds focus, passing no
     * flags.
     */
    public void hideKeyboard() {
        // Only hide when some view has focus
        View view = context.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Leaves menu handling to the superclass; setHasOptionsMenu in onCreate is what routes menu
     * events here.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the selection popup. It clears any earlier choice so confirm cannot apply an old row,
     * binds the rows through SpinnerAdapter1 with the textcenter layout, and slides the popup up
     * into view. The ListView item listener then records a pick, which the confirm button applies
     * and the cancel button drops.
     */
    private void setPopupListAdapterProject(ArrayList<spinnerDto> popupList) {
        selectedListItem = "";
        selectedListItem1 = null;
        SpinnerAdapter1 adapter = new SpinnerAdapter1(getActivity(), R.layout.textcenter, popupList);
        listView.setAdapter(adapter);
        Animation bottomUp = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up);
        hidePopup.startAnimation(bottomUp);
        hidePopup.setVisibility(View.VISIBLE);
    }


    private void setEnabled() {
    }

    private void setDisabled() {
    }


}
