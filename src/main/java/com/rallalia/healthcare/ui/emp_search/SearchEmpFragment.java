/*
 * Searches user profiles by first name, last name, designation, department and an
 * internal/external choice, and shows the matches in a scrolling list that can be sorted and
 * opened. onCreateView binds the views, attaches an empty adapter and fires the profile and
 * department requests. Every response comes back through onFragmentCommunicator, which appends
 * parsed profiles to taskmasterdatas, the list the adapter shares, and switches between the list
 * and no-data views. A filter panel replaces the list while the user edits the search, and Apply
 * starts a fresh search from page one. A slide-up popup lists the departments for picking, and
 * tapping a result opens it for viewing or editing depending on the Constant.isView and
 * Constant.isEdit flags.
 */
package com.rallalia.healthcare.ui.emp_search;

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
import android.widget.Toast;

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
 * Acts as the adapter's item-click listener and as the one click listener for every button of the
 * filter panel and popup, dispatching on view id in onClick.
 */
public class SearchEmpFragment extends Fragment implements ItemClickListener, View.OnClickListener {

    private ProgressBar progress;

    RecyclerView recycleviewsearch;
    SearchEmpAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private boolean isScrolling = false;
    /**
     * PageNo is the 1-based page sent with each 25-row request, and Total_page caps how far scroll
     * paging may advance. TotalItem, scrolloutItem and currentItem are only scratch values written
     * by onScrolled.
     */
    private int PageNo = 1, searchCount = 1, TotalItem, scrolloutItem, currentItem, Total_page = 0;
    private LinearLayoutManager manager;
    private Main2Activity context;
    private SharedPreferenceManager sharedPreferenceManager;

    private ImageView cancel, confirm;
    private ListView listView;
    private LinearLayout hidePopup, layout_filter, layout_short, layout_list, layout_filters;
    private RadioButton radio_yes, radio_no;
    private RadioGroup radioGroup1;
    private TextView txt_dept, btnCancel, popup_header, txtfilter, txtsort;
    private EditText edt_firstname, edt_lastName, edt_purchase_order_no, edt_designation;
    private TextView txt_clear, txtsearchresult_size;
    private LinearLayout layout_nodata_found, layout_sizeCount;
    private Button btnApply;
    private Dialog dialog;

    private NavController navController;

    private Animation bottomDown = null;
    private String selectedListItem = "";
    private ArrayList<spinnerDto> spinnerList = new ArrayList<>();
    /**
     * Row chosen in the department popup; cleared whenever the popup opens and on cancel, so
     * confirm never applies a stale choice.
     */
    private spinnerDto selectedListItem1;
    /**
     * Set once the department popup has been opened; confirm and row taps copy the choice into
     * txt_dept only while it is true.
     */
    private boolean isDept;
    /**
     * Rows the adapter displays. Responses append to it and the sort methods reorder it in place,
     * so it must stay the same instance the adapter holds; getList replaces both together.
     */
    private List<GetProfileResponse> taskmasterdatas;
    /**
     * Filled by the GETDEPARTMENT response; while it is empty, tapping the department field
     * requests it again instead of opening the popup.
     */
    private List<StateDto> DeptList = new ArrayList<>();
    private HospitalobjDto hospitalobjDto;
    PatientResponseDto patientResponseDto;
    StateDto stateDto;
    private List<StateResultDto> stateResultDtos;
    StateDto districtDto;
    private List<StateResultDto> districtResultDto;

    public SearchEmpFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts into menu callbacks, though onOptionsItemSelected only defers to the superclass.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_emp, container, false);
        // The cast throws ClassCastException unless the host activity is Main2Activity; the field
        // feeds the layout manager, hideKeyboard and the sort dialog.
        context = (Main2Activity) getActivity();
        sharedPreferenceManager = SharedPreferenceManager.getInstance();
        bottomDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
        // initView must run first because getList and requiedApiCall read the views it binds.
        initView(view);
        getList();
        requiedApiCall();
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                }
        );
        return view;
    }

    /**
     * Initial load: posts the profile search for page PageNo (1 on creation) with 25 rows, built
     * from the current form, then a GET for the department list. Both results arrive in
     * onFragmentCommunicator.
     */
    private void requiedApiCall() {
        // Resolves the checked radio button through id, view, index and child. It relies on one
        // button being checked: with none, indexOfChild returns -1, getChildAt returns null and
        // the getText call below throws.
        int selectedId = radioGroup1.getCheckedRadioButtonId();
        RadioButton radioBtn = radioGroup1.findViewById(selectedId);
        final int position = radioGroup1.indexOfChild(radioBtn);
        final RadioButton mRadioButton = (RadioButton) radioGroup1.getChildAt(position);
        boolean IsInternal;
        // Only a label equal to "NO" in any case sends IsInternal false; any other label sends
        // true.
        if (mRadioButton.getText().toString().equalsIgnoreCase("NO"))
            IsInternal = false;
        else
            IsInternal = true;
        // The department filter is the visible text of txt_dept, not the selection id kept in its
        // hint.
        final JSONObject jsonObject = ApiHandler.getAllUserProfile(PageNo, 25, edt_firstname.getText().toString(), edt_lastName.getText().toString(),
                edt_designation.getText().toString(), txt_dept.getText().toString(), IsInternal);
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.POST, getActivity(), ApiRequestReferralCode.GETALL_USERPROFILE, "", jsonObject, onFragmentCommunicator, getFragmentManager());
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETDEPARTMENT, "", null, onFragmentCommunicator, getFragmentManager());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // navController is set here because itemClicked needs it to navigate from a result row.
        navController = Navigation.findNavController(view);
    }

    /**
     * Replaces the rows with a new empty list and a new adapter bound to it, so earlier results
     * vanish until the next response fills the list.
     */
    private void getList() {
        taskmasterdatas = new ArrayList<>();
        mAdapter = new SearchEmpAdapter(getActivity(), taskmasterdatas, this);
        recycleviewsearch.setAdapter(mAdapter);
        Utility.initLayout(recycleviewsearch);
        mAdapter.notifyDataSetChanged();
    }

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
        layout_filter = view.findViewById(R.id.layout_filter);
        layout_short = view.findViewById(R.id.layout_short);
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
        layout_list = view.findViewById(R.id.layout_list);
        layout_filters = view.findViewById(R.id.layout_filters);
        layout_sizeCount = view.findViewById(R.id.layout_sizeCount);
        txtsort = view.findViewById(R.id.txtsort);
        txtfilter = view.findViewById(R.id.txtfilter);
        txtsearchresult_size = view.findViewById(R.id.txtsearchresult_size);

        layout_filter.setOnClickListener(this);
        layout_short.setOnClickListener(this);
        txt_clear.setOnClickListener(this);
        layout_short.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        txt_dept.setOnClickListener(this);
        btnApply.setOnClickListener(this);

        // Kept in a field so onScrolled can read the child, item and first-visible counts from it.
        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleviewsearch.setLayoutManager(manager);
        Utility.initLayout(recycleviewsearch);
        // Starting state: result list and count shown, filter panel hidden.
        layout_filters.setVisibility(View.GONE);
        layout_list.setVisibility(View.VISIBLE);
        layout_sizeCount.setVisibility(View.VISIBLE);
        recycleviewsearch.setEnabled(true);
        recycleviewsearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // isScrolling is set only by a user drag, so layout changes from
                // notifyDataSetChanged alone cannot trigger paging.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                currentItem = manager.getChildCount();
                mAdapter.getItemCount();
                TotalItem = manager.getItemCount();
                scrolloutItem = manager.findFirstVisibleItemPosition();
                // Bottom-of-list test: visible children plus first visible position equals the
                // item count. Example: 25 rows, 8 visible, first visible at 17 gives 8 + 17 = 25,
                // so the next page is requested. Resetting isScrolling limits each drag to one
                // request.
                if (isScrolling && (currentItem + scrolloutItem == TotalItem)) {
                    isScrolling = false;
                    // Advances the page only while it is below Total_page; fetchdeta then reads
                    // the new PageNo.
                    if (PageNo < Total_page) {
                        PageNo = PageNo + 1;
                        fetchdeta();
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a row picks it and closes the popup at once, with the same effect as
                // tapping confirm.
                selectedListItem1 = spinnerList.get(i);
                setEnabled();
                if (selectedListItem1 != null && isDept) {
                    txt_dept.setText(selectedListItem1.getShowText().toString());
                    // The text shows the department name while the hint holds its selection id;
                    // txt_clear resets both.
                    txt_dept.setHint(selectedListItem1.getPassText());
                }
                hidePopup.startAnimation(bottomDown);
                // INVISIBLE rather than GONE keeps the popup's space in the layout while it is
                // hidden.
                hidePopup.setVisibility(View.INVISIBLE);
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
     * Swipe refresh disables further swipes until onItemsLoadComplete re-enables them on success
     * or error, so one swipe sends one request. PageNo is not reset here, so it asks for the page
     * last requested.
     */
    private void refreshItems() {
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setEnabled(false);
        getList();
        int selectedId = radioGroup1.getCheckedRadioButtonId();
        RadioButton radioBtn = radioGroup1.findViewById(selectedId);
        final int position = radioGroup1.indexOfChild(radioBtn);
        final RadioButton mRadioButton = (RadioButton) radioGroup1.getChildAt(position);
        boolean IsInternal;
        if (mRadioButton.getText().toString().equalsIgnoreCase("NO"))
            IsInternal = false;
        else
            IsInternal = true;
        final JSONObject jsonObject = ApiHandler.getAllUserProfile(PageNo, 25, edt_firstname.getText().toString(), edt_lastName.getText().toString(),
                edt_designation.getText().toString(), txt_dept.getText().toString(), IsInternal);
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.POST, getActivity(), ApiRequestReferralCode.GETALL_USERPROFILE, "", jsonObject, onFragmentCommunicator, getFragmentManager());
    }

    /**
     * Called from both the success and error callbacks to end the refresh spinner; failures here
     * are ignored.
     */
    void onItemsLoadComplete() {
        try {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the progress bar, waits 500 ms, then posts the search for the current PageNo. The form
     * is read when the delayed task runs, not when it is scheduled. The bar is hidden right after
     * posting, not when the response arrives.
     */
    private void fetchdeta() {
        progress.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int selectedId = radioGroup1.getCheckedRadioButtonId();
                RadioButton radioBtn = radioGroup1.findViewById(selectedId);
                final int position = radioGroup1.indexOfChild(radioBtn);
                final RadioButton mRadioButton = (RadioButton) radioGroup1.getChildAt(position);
                boolean IsInternal;
                if (mRadioButton.getText().toString().equalsIgnoreCase("NO"))
                    IsInternal = false;
                else
                    IsInternal = true;
                final JSONObject jsonObject = ApiHandler.getAllUserProfile(PageNo, 25, edt_firstname.getText().toString(), edt_lastName.getText().toString(),
                        edt_designation.getText().toString(), txt_dept.getText().toString(), IsInternal);
                RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.POST, getActivity(), ApiRequestReferralCode.GETALL_USERPROFILE, "", jsonObject, onFragmentCommunicator, getFragmentManager());
                progress.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * With view-only flags, navigates to the detail screen with the profile serialized under
     * Constant.patientobj. With edit-only flags, stores the profile as JSON in shared preferences
     * and opens the edit flow. When both flags are true or both are false, the tap does nothing.
     */
    @Override
    public void itemClicked(Object object) {
        GetProfileResponse profile = (GetProfileResponse) object;
        if (Constant.isView && !Constant.isEdit) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constant.patientobj, profile);
            navController.navigate(R.id.action_navigation_pnr_history_to_patientDetailViewFragment, bundle);
        } else if (!Constant.isView && Constant.isEdit) {
            Gson gson = new Gson();
            String json = gson.toJson(profile);
            JSONObject resJson = null;
            // If the Gson output cannot be parsed back into a JSONObject, the preferences are not
            // updated but navigation still happens.
            try {
                resJson = new JSONObject(json);
                sharedPreferenceManager.setPatientDetails(resJson);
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
        switch (view.getId()) {
            // Builds the popup from the cached departments, showing selectionvalue and passing
            // selectionid. With no cache it shows a toast and refetches, so the user must tap
            // again after the list arrives. Any failure in this branch is swallowed.
            case R.id.txt_dept:
                try {
                    Utility.hideSoftKeyboard(getActivity());
                    if (DeptList.size() > 0) {
                        isDept = true;
                        spinnerList = new ArrayList<>();
                        popup_header.setText("select Department");
                        spinnerList = new ArrayList<>();
                        for (int i = 0; i < DeptList.size(); i++) {
                            spinnerDto spinnerData = new spinnerDto();
                            spinnerData.setShowText(DeptList.get(i).getSelectionvalue());
                            spinnerData.setPassText(DeptList.get(i).getSelectionid());
                            spinnerList.add(spinnerData);
                        }
                        setPopupListAdapterProject(spinnerList);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.get_data_msg), Toast.LENGTH_SHORT).show();
                        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETDEPARTMENT, "", null, onFragmentCommunicator, getFragmentManager());
                    }
                } catch (Exception exp) {

                }
                break;
            case R.id.btnApply:
                // Apply starts a fresh search: page 1, Total_page 1, filter panel hidden, adapter
                // rebuilt by getList (which replaces this list again), then a POST with the
                // current form.
                taskmasterdatas = new ArrayList<>();
                PageNo = 1;
                Total_page = 1;
                layout_filters.setVisibility(View.GONE);
                layout_list.setVisibility(View.VISIBLE);
                layout_sizeCount.setVisibility(View.VISIBLE);
                recycleviewsearch.setEnabled(true);
                layout_nodata_found.setVisibility(View.GONE);
                getList();
                int selectedId = radioGroup1.getCheckedRadioButtonId();
                RadioButton radioBtn = radioGroup1.findViewById(selectedId);
                final int position = radioGroup1.indexOfChild(radioBtn);
                final RadioButton mRadioButton = (RadioButton) radioGroup1.getChildAt(position);
                boolean IsInternal;
                if (mRadioButton.getText().toString().equalsIgnoreCase("NO"))
                    IsInternal = false;
                else
                    IsInternal = true;

                final JSONObject jsonObject = ApiHandler.getAllUserProfile(PageNo, 25, edt_firstname.getText().toString(), edt_lastName.getText().toString(),
                        edt_designation.getText().toString(), txt_dept.getText().toString(), IsInternal);
                RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.POST, getActivity(), ApiRequestReferralCode.GETALL_USERPROFILE, "", jsonObject, onFragmentCommunicator, getFragmentManager());
                break;
            case R.id.confirm:
                setEnabled();
                // With no row chosen since the popup opened, txt_dept keeps its previous value.
                if (selectedListItem1 != null && isDept) {
                    txt_dept.setText(selectedListItem1.getShowText().toString());
                    txt_dept.setHint(selectedListItem1.getPassText());
                }
                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
                break;
            case R.id.cancel:
                setEnabled();
                // Cancel drops the pending choice and leaves txt_dept as it was.
                selectedListItem = "";
                selectedListItem1 = null;
                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
                break;
            case R.id.layout_filter:
                // The filter panel takes the place of the list, count and no-data views while the
                // user edits.
                layout_filters.setVisibility(View.VISIBLE);
                layout_list.setVisibility(View.GONE);
                layout_sizeCount.setVisibility(View.GONE);
                recycleviewsearch.setEnabled(false);
                layout_nodata_found.setVisibility(View.GONE);
                break;
            case R.id.btnCancel:
                layout_filters.setVisibility(View.GONE);
                layout_list.setVisibility(View.VISIBLE);
                layout_sizeCount.setVisibility(View.VISIBLE);
                recycleviewsearch.setEnabled(true);
                layout_nodata_found.setVisibility(View.GONE);
                break;
            case R.id.txt_clear:
                // Resets only the text fields, leaving the radio choice and the loaded results
                // untouched; Apply is needed to search again.
                txt_dept.setText("Search by Department");
                txt_dept.setHint("");
                edt_firstname.setText("");
                edt_lastName.setText("");
                edt_designation.setText("");
                break;
            case R.id.layout_short:
                // Sort dialog offers three fields. The callback matches the type against the same
                // strings and the order against Constant.ASC or DESC ignoring case; any other
                // order leaves the list unchanged.
                String[] sortBy = {getString(R.string.sortby_firstname), getString(R.string.sortby_designation), getString(R.string.sortby_dept)};
                Utility.dialogFilter1(context, sortBy, new SortAlertEventInterface1() {
                    @Override
                    public void OnCheckEdSortListner(String type, String orderby) {
                        if (type.equals(getString(R.string.sortby_dept))) {
                            if (orderby.equalsIgnoreCase(Constant.ASC))
                                sortDept(Constant.ASC);
                            else if (orderby.equalsIgnoreCase(Constant.DESC))
                                sortDept(Constant.DESC);
                        } else if (type.equals(getString(R.string.sortby_firstname))) {
                            if (orderby.equalsIgnoreCase(Constant.ASC))
                                sortfirstname(Constant.ASC);
                            else if (orderby.equalsIgnoreCase(Constant.DESC))
                                sortfirstname(Constant.DESC);
                        } else if (type.equals(getString(R.string.sortby_designation))) {
                            if (orderby.equalsIgnoreCase(Constant.ASC))
                                sortDesignation(Constant.ASC);
                            else if (orderby.equalsIgnoreCase(Constant.DESC))
                                sortDesignation(Constant.DESC);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Reorders the loaded rows in place and refreshes the adapter; rows from later pages are
     * appended unsorted. String compareTo is case-sensitive, so "Zed" sorts before "amy", and a
     * null department throws NullPointerException.
     */
    private void sortDept(String inputString) {
        if (inputString.equalsIgnoreCase(Constant.DESC)) {
            Collections.sort(taskmasterdatas, new Comparator<GetProfileResponse>() {
                @Override
                public int compare(GetProfileResponse lhs, GetProfileResponse rhs) {
                    return rhs.getDepartment().compareTo(lhs.getDepartment());
                }
            });
        } else if (inputString.equalsIgnoreCase(Constant.ASC)) {
            Collections.sort(taskmasterdatas, new Comparator<GetProfileResponse>() {
                @Override
                public int compare(GetProfileResponse lhs, GetProfileResponse rhs) {
                    return lhs.getDepartment().compareTo(rhs.getDepartment());
                }
            });
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same in-place sort as sortDept, keyed on first name, with the same case and null behaviour.
     */
    private void sortfirstname(String inputString) {
        if (inputString.equalsIgnoreCase(Constant.DESC)) {
            Collections.sort(taskmasterdatas, new Comparator<GetProfileResponse>() {
                @Override
                public int compare(GetProfileResponse lhs, GetProfileResponse rhs) {
                    return rhs.getFirstName().compareTo(lhs.getFirstName());
                }
            });
        } else if (inputString.equalsIgnoreCase(Constant.ASC)) {
            Collections.sort(taskmasterdatas, new Comparator<GetProfileResponse>() {
                @Override
                public int compare(GetProfileResponse lhs, GetProfileResponse rhs) {
                    return lhs.getFirstName().compareTo(rhs.getFirstName());
                }
            });
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same in-place sort as sortDept, keyed on designation.
     */
    private void sortDesignation(String inputString) {
        if (inputString.equalsIgnoreCase(Constant.DESC)) {
            Collections.sort(taskmasterdatas, new Comparator<GetProfileResponse>() {
                @Override
                public int compare(GetProfileResponse lhs, GetProfileResponse rhs) {
                    return rhs.getDesignation().compareTo(lhs.getDesignation());
                }
            });
        } else if (inputString.equalsIgnoreCase(Constant.ASC)) {
            Collections.sort(taskmasterdatas, new Comparator<GetProfileResponse>() {
                @Override
                public int compare(GetProfileResponse lhs, GetProfileResponse rhs) {
                    return lhs.getDesignation().compareTo(rhs.getDesignation());
                }
            });
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Hides the soft keyboard for whichever view holds focus; does nothing when no view is
     * focused.
     */
    public void hideKeyboard() {
        View focusedView = context.getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears any earlier choice so confirm cannot apply it, fills the list view, then slides the
     * popup up into view.
     */
    private void setPopupListAdapterProject(final ArrayList<spinnerDto> ProjectData) {
        selectedListItem = "";
        selectedListItem1 = null;
        SpinnerAdapter1 adapter = new SpinnerAdapter1(getActivity(), R.layout.textcenter, ProjectData);
        listView.setAdapter(adapter);
        Animation bottomUp = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up);
        hidePopup.startAnimation(bottomUp);
        hidePopup.setVisibility(View.VISIBLE);
    }

    private void setDisabled() {
    }

    private void setEnabled() {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Single callback for every request this fragment posts, dispatched on the referral code;
     * errors for all of them go to OnComminicateErrorListner.
     */
    OnFragmentCommunicator onFragmentCommunicator = new OnFragmentCommunicator() {
        @Override
        public void OnCommunicator(ApiRequestReferralCode apiRequestReferralCode, String result, JSONArray response, JSONObject jsonObject) {
            switch (apiRequestReferralCode) {
                case GETALL_USERPROFILE:
                    Gson gson = new Gson();
                    // Each response is appended, so pages accumulate in the list. The count shows
                    // the rows loaded so far, not a server-side total.
                    if (response.length() > 0) {
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // A row whose JSON object cannot be read is skipped and the rest
                                // are still added.
                                GetProfileResponse patientResp = gson.fromJson(String.valueOf(response.getJSONObject(i)), GetProfileResponse.class);
                                taskmasterdatas.add(patientResp);
                            } catch (JSONException json) {
                                json.printStackTrace();
                            }
                        }
                        txtsearchresult_size.setText("Total Search Result : " + taskmasterdatas.size());
                    } else {
                        // An empty response shows the no-data view and keeps the count line
                        // visible.
                        layout_filters.setVisibility(View.GONE);
                        layout_list.setVisibility(View.GONE);
                        layout_sizeCount.setVisibility(View.VISIBLE);
                        recycleviewsearch.setEnabled(false);
                        layout_nodata_found.setVisibility(View.VISIBLE);
                        txtsearchresult_size.setText("Total Search Result : " + taskmasterdatas.size());
                    }
                    mAdapter.notifyDataSetChanged();
                    onItemsLoadComplete();
                    break;
                case GETDEPARTMENT:
                    try {
                        Gson deptGson = new Gson();
                        // A fresh list per response, so repeated department fetches never
                        // duplicate entries.
                        DeptList = new ArrayList<StateDto>();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                StateDto department = deptGson.fromJson(String.valueOf(response.getJSONObject(i)), StateDto.class);
                                DeptList.add(department);
                            } catch (JSONException json) {
                                json.printStackTrace();
                            }
                        }
                    } catch (JsonIOException e) {
                        Utility.hideOverlay(getFragmentManager());
                    } catch (NumberFormatException nforexp) {

                    }
                    break;
                case GETALL_STATE:
                    try {
                        // Parses the state result only when status is SUCCESS in any case, and
                        // resets the state result list to empty.
                        if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
                            Gson stateGson = new Gson();
                            stateDto = stateGson.fromJson(String.valueOf(jsonObject), StateDto.class);
                            stateResultDtos = new ArrayList<StateResultDto>();
                        }
                    } catch (JsonIOException e) {
                        Utility.hideOverlay(getFragmentManager());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException ex) {

                    }
                    break;
                case GETALLDISTRICT:
                    try {
                        // Unlike the state case, this parses the raw result string; text that is
                        // not a JSON object raises JSONException, which is caught and printed.
                        JSONObject resJSON = new JSONObject(result);
                        if (resJSON.has("status") && resJSON.getString("status").equalsIgnoreCase("SUCCESS")) {
                            Gson districtGson = new Gson();
                            districtDto = districtGson.fromJson(String.valueOf(resJSON), StateDto.class);
                            districtResultDto = new ArrayList<StateResultDto>();
                        }
                    } catch (JsonIOException e) {
                        Utility.hideOverlay(getFragmentManager());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException ex) {

                    }
                    break;
            }
        }

        @Override
        public void OnComminicateErrorListner(ApiRequestReferralCode apiRequestReferralCode, JSONObject object, String errorString) {
            onItemsLoadComplete();
            try {
                if (object.has("status")) {
                    if (object.getString("status").equalsIgnoreCase("NOT_FOUND")) {
                        txtsearchresult_size.setText("Total Search Result : " + 0);
                        layout_filters.setVisibility(View.GONE);
                        layout_list.setVisibility(View.GONE);
                        layout_sizeCount.setVisibility(View.VISIBLE);
                        recycleviewsearch.setEnabled(false);
                        layout_nodata_found.setVisibility(View.VISIBLE);
                    } else {
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), object.getString("message"), R.mipmap.error_icon);
                    }
                } else if (object.has("statusCode")) {
                    // errorDetail must hold JSON array text; anything else throws JSONException,
                    // which is caught, so no message is shown.
                    JSONArray jsonArray = new JSONArray(object.getString("errorDetail"));
                    if (jsonArray instanceof JSONArray) {
                        String message = "";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Entries are joined with no separator, for example ["Name
                            // required","Bad id"] becomes "Name requiredBad id".
                            message += jsonArray.get(i).toString();
                        }
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), message, R.mipmap.error_icon);
                    } else {
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), object.getString("errorDetail"), R.mipmap.error_icon);
                    }
                } else {
                    // With neither status nor statusCode present, the transport's own error string
                    // is shown.
                    Utility.showToastOverlay(getActivity().getSupportFragmentManager(), errorString, R.mipmap.error_icon);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
