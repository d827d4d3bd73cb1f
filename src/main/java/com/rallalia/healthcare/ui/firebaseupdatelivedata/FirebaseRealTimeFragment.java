/*
 * Shows patients' live positions from the Firebase Realtime Database on a Google map and in a
 * scrolling list, next to a filter form that posts a traveller search to the server. onCreateView
 * wires the views, builds the list adapter and requests the map, and onMapReady then attaches the
 * fragment as a value listener. Each onDataChange rebuilds the shared taskmasterdatas list and the
 * marker set from the "users" children. Filter fields open a bottom popup whose tapped row waits
 * in selectedListItem1 until confirm copies it into the field's text and hint. btnApply sends
 * those hints and the typed values through RestApiJsonCall, and the shared onFragmentCommunicator
 * switches the visible panels on the reply.
 */
package com.rallalia.healthcare.ui.firebaseupdatelivedata;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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
import com.rallalia.healthcare.interfaces.SortAlertEventInterface;
import com.rallalia.healthcare.model.hospital.HospitalResultDto;
import com.rallalia.healthcare.model.hospital.HospitalobjDto;
import com.rallalia.healthcare.model.passenger.TravellerDetailDto;
import com.rallalia.healthcare.model.spinnerDto;
import com.rallalia.healthcare.network.ApiHandler;
import com.rallalia.healthcare.network.ApiRequestReferralCode;
import com.rallalia.healthcare.network.RestApiJsonCall;
import com.rallalia.healthcare.real_time_database.UserLocationData;
import com.rallalia.healthcare.utility.SharedPreferenceManager;
import com.rallalia.healthcare.utility.Utility;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own map callback, database listener, list item listener and click handler, so the
 * same instance is passed as this to each of those registrations.
 */
public class FirebaseRealTimeFragment extends Fragment implements OnMapReadyCallback, ChildEventListener, ValueEventListener, ItemClickListener, View.OnClickListener {

    /**
     * Null until onMapReady; all map calls run from onDataChange, which can only fire after
     * onMapReady has assigned it.
     */
    private GoogleMap mMap;
    private ListView listView;
    private LinearLayout hidePopup;
    private ProgressBar progress;

    private Dialog dialog;

    /**
     * Filled in onDataChange with the key of each child under "users", in read order, and
     * reallocated to that snapshot's child count each time.
     */
    private String[] Key;

    private ImageView cancel, confirm;
    /**
     * Rows of the popup list; replaced each time a filter field is tapped, and the list click
     * reads it by position, so it must match the adapter currently on listView.
     */
    private ArrayList<spinnerDto> spinnerList = new ArrayList<>();
    private String selectedListItem = "";
    /**
     * Row tapped in the popup; reset to null by setPopupListAdapterProject and by cancel, so a
     * confirm with nothing tapped leaves the fields as they were.
     */
    private spinnerDto selectedListItem1;
    /**
     * Loaded once in onCreateView and reused each time the popup slides away.
     */
    private Animation bottomDown = null;
    private TextView popup_header;
    private LinearLayout layout_nodata_found, layout_sizeCount, layout_filters, layout_list, layout_short;
    private TextView txtsearchresult_size, txt_clear, btnCancel;
    /**
     * Set by a drag and cleared once the end of the list is reached, so one drag raises PageNo at
     * most once.
     */
    private boolean isScrolling = false;
    private DatabaseReference databaseLocation;
    RecyclerView recycleviewsearch;
    private LinearLayoutManager manager;
    FirebaseRealTimeDataAdapter mAdapter;
    /**
     * Backing list handed to the adapter by getList; if a new list is assigned here without
     * calling getList, the adapter still holds the earlier object.
     */
    private List<UserLocationData> taskmasterdatas;
    private EditText edt_travellerBodyTemp, edt_purchase_order_no;
    /**
     * Last camera position built in onDataChange.
     */
    CameraPosition cameraPosition;
    /**
     * PageNo starts at 1; Total_page is the page count derived from searchCount at 25 rows per
     * page and caps PageNo in the scroll listener.
     */
    private int currentItem, TotalItem, scrolloutItem, PageNo = 1, searchCount = 1, Total_page = 0;


    private TextView txtsort, txtfilter;
    /**
     * Last GETALLTRAVELLER reply parsed by Gson.
     */
    TravellerDetailDto travellerDetailDto;
    private TextView txt_travellerCountryOfOrgin, txt_travellerArrivalDate, txt_travellingDestination;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Which filter field opened the popup; the country and destination taps each set their own
     * flag true and clear the other two, and confirm reads them to pick the field to fill.
     */
    private boolean isTravellerCountryOfOrgin, isTravellingDestination, isTravellerBodyTemp;
    private Main2Activity context;
    private HospitalobjDto hospitalobjDto;
    private Button btnApply;

    private SharedPreferenceManager sharedPreferenceManager;

    /**
     * Markers placed from database rows, kept so the next onDataChange can remove them; the
     * default marker from onMapReady is not added here, so it stays on the map.
     */
    private ArrayList<Marker> mMarkerArray = new ArrayList<>();

    public FirebaseRealTimeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);

    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_firebase_update_loc, container, false);
        // The cast ties this fragment to a Main2Activity host; the action bar, hideKeyboard and
        // the sort dialog all go through this field.
        context = (Main2Activity) getActivity();
        context.getSupportActionBar().setTitle(Constant.TITLE_PATIENT_TRACKING_MAP);
        sharedPreferenceManager = SharedPreferenceManager.getInstance();
        bottomDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
        // A value listener on this reference receives the whole PatientRegistration subtree on
        // each change, from which onDataChange reads only "users".
        databaseLocation = FirebaseDatabase.getInstance().getReference("PatientRegistration");
        // Must run before getList, which sets the adapter on the RecyclerView that initView looks
        // up.
        initView(rootView);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady, which then registers the value listener.
        mapFragment.getMapAsync(this);
        getList();
        // Starts on the filter form, with the list, result count and empty-state panels hidden.
        layout_filters.setVisibility(View.VISIBLE);
        layout_list.setVisibility(View.GONE);
        layout_sizeCount.setVisibility(View.GONE);
        recycleviewsearch.setEnabled(true);
        layout_nodata_found.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener added in onMapReady so onDataChange stops writing to views and a
        // map that no longer exist.
        databaseLocation.removeEventListener(this);
    }

    /**
     * Creates a fresh backing list and adapter and attaches them, which is how the visible rows
     * are reset; the fragment is passed as item listener, so row taps arrive in itemClicked.
     */
    private void getList() {
        taskmasterdatas = new ArrayList<>();
        mAdapter = new FirebaseRealTimeDataAdapter(getActivity(), taskmasterdatas, this);
        recycleviewsearch.setAdapter(mAdapter);
        Utility.initLayout(recycleviewsearch);
        mAdapter.notifyDataSetChanged();

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Every later method reads the fields set here, so this has to run before anything touches a
     * view.
     */
    private void initView(View v) {
        progress = (ProgressBar) v.findViewById(R.id.progress);
        recycleviewsearch = (RecyclerView) v.findViewById(R.id.recycleviewsearch);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        cancel = (ImageView) v.findViewById(R.id.cancel);
        confirm = (ImageView) v.findViewById(R.id.confirm);
        listView = (ListView) v.findViewById(R.id.popup_list);
        hidePopup = (LinearLayout) v.findViewById(R.id.hidePopup);

        layout_nodata_found = (LinearLayout) v.findViewById(R.id.layout_nodata_found);

        btnApply = (Button) v.findViewById(R.id.btnApply);
        txt_travellerArrivalDate = (TextView) v.findViewById(R.id.txt_travellerArrivalDate);
        txt_travellerCountryOfOrgin = (TextView) v.findViewById(R.id.txt_travellerCountryOfOrgin);
        edt_travellerBodyTemp = (EditText) v.findViewById(R.id.edt_travellerBodyTemp);
        txt_travellingDestination = (TextView) v.findViewById(R.id.txt_travellingDestination);
        layout_short = (LinearLayout) v.findViewById(R.id.layout_short);
        // The sort bar starts hidden.
        layout_short.setVisibility(View.GONE);
        btnCancel = (TextView) v.findViewById(R.id.btnCancel);
        txt_clear = (TextView) v.findViewById(R.id.txt_clear);
        popup_header = (TextView) v.findViewById(R.id.popup_header);
        layout_list = (LinearLayout) v.findViewById(R.id.layout_list);

        layout_filters = (LinearLayout) v.findViewById(R.id.layout_filters);
        layout_sizeCount = (LinearLayout) v.findViewById(R.id.layout_sizeCount);
        txtsort = (TextView) v.findViewById(R.id.txtsort);
        txtfilter = (TextView) v.findViewById(R.id.txtfilter);
        // Labels the filter toggle "MAP" at runtime, overriding the text from the layout.
        txtfilter.setText("MAP");
        txtsearchresult_size = (TextView) v.findViewById(R.id.txtsearchresult_size);

        txt_clear.setOnClickListener(this);
        txtsort.setOnClickListener(this);
        txtfilter.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        txt_travellerArrivalDate.setOnClickListener(this);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        txt_travellerCountryOfOrgin.setOnClickListener(this);
        edt_travellerBodyTemp.setOnClickListener(this);

        txt_travellingDestination.setOnClickListener(this);

        btnApply.setOnClickListener(this);


        // Kept in a field because the scroll listener reads its child count, item count and first
        // visible position.
        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleviewsearch.setLayoutManager(manager);

        Utility.initLayout(recycleviewsearch);
        recycleviewsearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The flag is set only by a finger drag, not by a fling or a programmatic scroll.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // getChildCount is the number of rows laid out on screen, not the size of the
                // data.
                currentItem = manager.getChildCount();
                mAdapter.getItemCount();
                TotalItem = manager.getItemCount();
                scrolloutItem = manager.findFirstVisibleItemPosition();


                // End of list means visible rows plus the first visible index equal the total: 10
                // rows shown from position 15 of 25 gives 10 + 15 == 25.
                if (isScrolling && (currentItem + scrolloutItem == TotalItem)) {
                    isScrolling = false;
                    // PageNo never passes Total_page: with 60 results Total_page is 3 and PageNo
                    // stops at 3. The new value only takes effect in the next request built from
                    // PageNo, since this listener sends none itself.
                    if (PageNo < Total_page) {
                        PageNo = PageNo + 1;
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                // The tapped row is stored only once a filter field
                                                // has set one of the flags; nothing reaches the
                                                // fields until confirm.
                                                if (isTravellerCountryOfOrgin || isTravellingDestination || isTravellerBodyTemp) {
                                                    selectedListItem1 = spinnerList.get(position);

                                                }


                                            }

                                        }

        );
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pulling to refresh only stops the spinner and re-enables the layout; no
                        // request is sent from here.
                        onItemsLoadComplete();
                    }
                }

        );
    }

    /**
     * Shows the spinner and blocks further pulls, then posts page PageNo of 25 rows with the
     * current filter values; the reply handler calls onItemsLoadComplete only when rows come back.
     */
    private void refreshItems() {
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setEnabled(false);
        taskmasterdatas = new ArrayList<>();
        // Country and destination go out as their hints, which confirm sets from the chosen row's
        // pass text; the date and temperature go out as their visible text.
        JSONObject jsonObject = ApiHandler.getTraveler(PageNo, 25, "" + txt_travellerCountryOfOrgin.getHint(), "" + txt_travellingDestination.getHint(), txt_travellerArrivalDate.getText().toString(), edt_travellerBodyTemp.getText().toString());
        RestApiJsonCall.getInstance().postServerJsonResponse(Request.Method.POST, getActivity(), ApiRequestReferralCode.GETALLTRAVELLER, jsonObject, onFragmentCommunicator, getFragmentManager());

    }

    /**
     * Re-enables pull-to-refresh and stops the spinner; any exception thrown while doing so is
     * caught and ignored.
     */
    void onItemsLoadComplete() {
        // Stop refresh animation
        try {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {

        }

    }

    /**
     * Shows the progress bar, waits 500 ms, posts the same traveller request as refreshItems and
     * hides the bar as soon as the post call returns.
     */
    private void fetchdeta() {
        progress.setVisibility(View.VISIBLE);
        // new Handler() uses the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread, where the delayed view updates are allowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = ApiHandler.getTraveler(PageNo, 25, "" + txt_travellerCountryOfOrgin.getHint(), "" + txt_travellingDestination.getHint(), txt_travellerArrivalDate.getText().toString(), edt_travellerBodyTemp.getText().toString());
                RestApiJsonCall.getInstance().postServerJsonResponse(Request.Method.POST, getActivity(), ApiRequestReferralCode.GETALLTRAVELLER, jsonObject, onFragmentCommunicator, getFragmentManager());

                progress.setVisibility(View.GONE);
            }
        }, 500);


    }

    @Override
    public void itemClicked(Object item) {
        // The cast throws ClassCastException for any item that is not a HospitalResultDto; the
        // request then carries that record's id and email with an empty first argument, and its
        // SENDEMAIL reply changes nothing on screen.
        HospitalResultDto hospitalResultDto = (HospitalResultDto) item;
        JSONObject jsonObject = ApiHandler.getEmail("", hospitalResultDto.getId(), hospitalResultDto.getPhccEmail());
        RestApiJsonCall.getInstance().postServerJsonResponse(Request.Method.POST, context, ApiRequestReferralCode.SENDEMAIL, jsonObject, onFragmentCommunicator, getFragmentManager());

    }

    /**
     * One reply handler shared by every request this fragment posts, routed by the request code
     * passed back.
     */
    OnFragmentCommunicator onFragmentCommunicator = new OnFragmentCommunicator() {
        @Override
        public void OnCommunicator(ApiRequestReferralCode apiRequestReferralCode, String response, JSONArray jsonArray, JSONObject jsonObject) {
            switch (apiRequestReferralCode) {
                case GETALLTRAVELLER:
                    try {
                        // A reply with "count" is parsed as a result set; one without "count" but
                        // with "message" is shown as no results.
                        if (jsonObject.has("count")) {
                            Gson gson = new Gson();
                            travellerDetailDto = gson.fromJson(String.valueOf(jsonObject), TravellerDetailDto.class);
                            searchCount = travellerDetailDto.getSearchResults().size();
                            // Pages of 25, rounded up: 60 results give 60 % 25 = 10, so Total_page
                            // = 2 + 1 = 3; 50 give exactly 2; 0 give 0.
                            if (searchCount % 25 != 0) {
                                Total_page = (searchCount / 25) + 1;
                            } else {
                                Total_page = (searchCount / 25);
                            }
                            txtsearchresult_size.setText("Total Search Result : " + searchCount);

                            // With rows, the form is hidden, the list and count are shown and the
                            // refresh spinner stops; with none, the empty-state panel is shown and
                            // the list disabled.
                            if (travellerDetailDto.getSearchResults().size() > 0) {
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


                        } else if (jsonObject.has("message")) {
                            layout_filters.setVisibility(View.GONE);
                            layout_list.setVisibility(View.GONE);
                            layout_sizeCount.setVisibility(View.VISIBLE);
                            recycleviewsearch.setEnabled(false);
                            layout_nodata_found.setVisibility(View.VISIBLE);
                        }

                    } catch (JsonIOException e) {
                        e.printStackTrace();
                        Utility.hideOverlay(getFragmentManager());
                    }
                    Utility.hideOverlay(context.getSupportFragmentManager());
                    break;
                case SENDEMAIL:

                    break;
                default:
                    break;

            }
        }

        @Override
        public void OnComminicateErrorListner(ApiRequestReferralCode apiRequestReferralCode, JSONObject jsonObject, String errortype) {
            try {

                if (jsonObject.has("status")) {
                    if (jsonObject.has("message"))
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), jsonObject.getString("message"), R.mipmap.error_icon);
                } else {
                    Utility.showToastOverlay(getActivity().getSupportFragmentManager(), errortype, R.mipmap.error_icon);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    };

    @Override
    public void onClick(View v) {
        // One handler for every view registered in initView, dispatched by view id.
        switch (v.getId()) {
            case R.id.txt_clear:
                // Clearing resets both label and hint, because the hint is the value sent as the
                // filter; an empty hint sends an empty country or destination.
                txt_travellerCountryOfOrgin.setText(Constant.hint_Search_travellerCountryOfOrgin);
                txt_travellerCountryOfOrgin.setHint("");
                txt_travellerArrivalDate.setText(Constant.hint_Search_travellerArrivalDate);
                edt_travellerBodyTemp.setText("");
                txt_travellingDestination.setText(Constant.hint_Search_travellingDestination);
                txt_travellingDestination.setHint("");
                break;
            case R.id.txtfilter:
                // Returns to the filter form and disables the list, the reverse of btnCancel.
                layout_sizeCount.animate().alpha(0.0f).setDuration(500);
                layout_sizeCount.setVisibility(View.GONE);
                layout_filters.setVisibility(View.VISIBLE);
                layout_filters.animate().alpha(1.0f).setDuration(500);
                layout_list.setVisibility(View.GONE);
                recycleviewsearch.setEnabled(false);
                layout_nodata_found.setVisibility(View.GONE);
                break;
            // Leaves the form without searching and brings the list and result count back.
            case R.id.btnCancel:
                layout_filters.animate().alpha(0.0f).setDuration(500);
                layout_filters.setVisibility(View.GONE);
                layout_sizeCount.setVisibility(View.VISIBLE);
                layout_sizeCount.animate().alpha(1.0f).setDuration(500);
                recycleviewsearch.setEnabled(true);
                layout_list.setVisibility(View.VISIBLE);
                layout_nodata_found.setVisibility(View.GONE);
                break;
            case R.id.btnApply:
                // Resets paging to page 1 and rebuilds the list and adapter through getList before
                // posting, so the new search starts from an empty list.
                taskmasterdatas = new ArrayList<>();
                PageNo = 1;
                Total_page = 1;
                layout_filters.setVisibility(View.GONE);
                layout_list.setVisibility(View.VISIBLE);
                layout_sizeCount.setVisibility(View.VISIBLE);
                recycleviewsearch.setEnabled(true);
                layout_nodata_found.setVisibility(View.GONE);
                getList();
                JSONObject jsonObject = ApiHandler.getTraveler(PageNo, 25, "" + txt_travellerCountryOfOrgin.getHint(), "" + txt_travellingDestination.getHint(), txt_travellerArrivalDate.getText().toString(), edt_travellerBodyTemp.getText().toString());
                RestApiJsonCall.getInstance().postServerJsonResponse(Request.Method.POST, getActivity(), ApiRequestReferralCode.GETALLTRAVELLER, jsonObject, onFragmentCommunicator, getFragmentManager());

                break;
            case R.id.txt_travellerArrivalDate:
                // Closes the soft keyboard so it does not stay open behind the date dialog.
                hideKeyboard();
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                        // selectedMonth is 0-based, hence the +1: day 5 in month index 2 becomes
                        // "5/3/" followed by the year, with no zero padding.
                        String date = "" + selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear;
                        txt_travellerArrivalDate.setText(date);
                    }
                }, mYear, mMonth, mDay);


                mDatePicker.show();
                break;
            // Opens the popup with a first row whose pass text is empty, so confirming it clears
            // the country filter, followed by fixed country rows.
            case R.id.txt_travellerCountryOfOrgin:
                setDisabled();
                isTravellerCountryOfOrgin = true;
                isTravellingDestination = false;
                isTravellerBodyTemp = false;
                spinnerList = new ArrayList<>();

                popup_header.setText(Constant.hint_Search_location_in_city);
                spinnerList = new ArrayList<>();
                try {
                    spinnerDto obj = new spinnerDto();
                    obj.setShowText(Constant.hint_Search_travellerCountryOfOrgin);
                    obj.setPassText("");
                    spinnerList.add(obj);

                    spinnerDto obj1 = new spinnerDto();
                    obj1.setShowText("INDIA");
                    obj1.setPassText("INDIA");
                    spinnerList.add(obj1);


                    spinnerDto obj2 = new spinnerDto();
                    obj2.setShowText("ITALY");
                    obj2.setPassText("ITALY");
                    spinnerList.add(obj2);

                    spinnerDto obj3 = new spinnerDto();
                    obj3.setShowText("CHINA");
                    obj3.setPassText("CHINA");
                    spinnerList.add(obj3);

                    // Must run after the rows are added, because it binds the list to the popup
                    // and clears any earlier selection.
                    setPopupListAdapterProject(spinnerList);

                } catch (Exception e) {

                }


                break;

            // Same flow as the country field with its own header and fixed codes; the first row
            // again carries an empty pass text.
            case R.id.txt_travellingDestination:
                setDisabled();
                isTravellerCountryOfOrgin = false;
                isTravellingDestination = true;
                isTravellerBodyTemp = false;
                popup_header.setText(Constant.hint_Search_location);
                spinnerList = new ArrayList<>();
                try {
                    spinnerDto obj = new spinnerDto();
                    obj.setShowText(Constant.hint_Search_travellingDestination);
                    obj.setPassText("");
                    spinnerList.add(obj);

                    spinnerDto obj1 = new spinnerDto();
                    obj1.setShowText("BOM");
                    obj1.setPassText("BOM");
                    spinnerList.add(obj1);


                    spinnerDto obj2 = new spinnerDto();
                    obj2.setShowText("DEL");
                    obj2.setPassText("DEL");
                    spinnerList.add(obj2);

                    spinnerDto obj3 = new spinnerDto();
                    obj3.setShowText("BLR");
                    obj3.setPassText("BLR");
                    spinnerList.add(obj3);
                    spinnerDto obj4 = new spinnerDto();
                    obj4.setShowText("SIN");
                    obj4.setPassText("SIN");
                    spinnerList.add(obj4);

                    setPopupListAdapterProject(spinnerList);
                } catch (Exception e) {

                }

                break;


            // Drops the pending choice and slides the popup away without changing any field.
            case R.id.cancel:
                setEnabled();
                selectedListItem = "";
                selectedListItem1 = null;

                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
                break;
            case R.id.confirm:
                setEnabled();
                // The row's show text becomes the field's text and its pass text becomes the hint
                // that later requests send; with no row tapped the fields stay as they were.
                if (selectedListItem1 != null) {
                    if (isTravellerCountryOfOrgin) {
                        txt_travellerCountryOfOrgin.setText(selectedListItem1.getShowText().toString());
                        txt_travellerCountryOfOrgin.setHint(selectedListItem1.getPassText());
                    } else if (isTravellingDestination) {
                        txt_travellingDestination.setText(selectedListItem1.getShowText().toString());
                        txt_travellingDestination.setHint(selectedListItem1.getPassText());
                    }
                }

                hidePopup.startAnimation(bottomDown);
                hidePopup.setVisibility(View.INVISIBLE);
                break;


            case R.id.txtsort:
                String sortarray[] = new String[2];
                sortarray[0] = getString(R.string.sortby_name);
                sortarray[1] = getString(R.string.sortby_date);
                // The checked button's text is compared with the same string resources used to
                // build the dialog, so labels and comparisons must stay identical for a sort to
                // run.
                Utility.dialogFilter(context,sortarray, new SortAlertEventInterface() {
                    @Override
                    public void OnCheckEdSortListner(RadioButton radioButton) {
                        if(radioButton.getText().equals(getString(R.string.sortby_name))){
                             sortbyNmae();
                        }
                        else if(radioButton.getText().equals(getString(R.string.sortby_date))){
                            sortByDate();
                        }
                    }


                });
                break;

        }
    }

    /**
     * Sorts the shared list in place by name in descending order because o2 is compared with o1,
     * so "Zed" comes before "Amy"; a null name throws NullPointerException, and the next
     * onDataChange refills the list in database order.
     */
    private void sortbyNmae() {
        Collections.sort(taskmasterdatas, new Comparator<UserLocationData>() {
            @Override
            public int compare(UserLocationData o1, UserLocationData o2) {
                return o2.getmName().compareTo(o1.getmName());
            }
        });
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Same reversed comparison on the date value, so larger values, the later ones, come first.
     */
    private void sortByDate() {
        Collections.sort(taskmasterdatas, new Comparator<UserLocationData>() {
            @Override
            public int compare(UserLocationData o1, UserLocationData o2) {
                return o2.getCurrenyDate().compareTo(o1.getCurrenyDate());
            }
        });
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes entries added by the host or other fragments before inflating, so only
        // scanner_menu items show.
        menu.clear();
        inflater.inflate(R.menu.scanner_menu, menu);
    }

    public void hideKeyboard() {
        // The focused view supplies the window token; with nothing focused there is no keyboard to
        // hide and the method does nothing.
        View view = context.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every change under "PatientRegistration". It rebuilds the list from the "users"
     * children and replaces the markers with one per user. The list is cleared in place instead of
     * replaced, so the adapter built in getList keeps pointing at the same object and sees the new
     * rows.
     */
    public void onDataChange(DataSnapshot dataSnapshot) {
        taskmasterdatas.clear();
        // Old markers are removed first so each change leaves one marker per user instead of
        // piling up.
        for (Marker m : mMarkerArray) {
            m.remove();
        }
        mMarkerArray.clear();
        try {
            // Sizing to this snapshot's child count keeps indexKey within bounds across the loop.
            Key = new String[(int) dataSnapshot.child("users").getChildrenCount()];
            int indexKey = 0;

            for (DataSnapshot ds : dataSnapshot.child("users").getChildren()) {
                Key[indexKey] = ds.getKey();
                indexKey = indexKey + 1;
                // Each record is added to the list and plotted in the same step, so list position
                // i matches marker i in mMarkerArray.
                UserLocationData taskMasterData = ds.getValue(UserLocationData.class);
                taskmasterdatas.add(taskMasterData);
                mAdapter.notifyDataSetChanged();
                // getmLatitude and getmLongitude must hold values on each user record.
                LatLng mylocation = new LatLng(taskMasterData.getmLatitude(), taskMasterData.getmLongitude());
                Marker marker = mMap.addMarker(new MarkerOptions().position(mylocation).title(taskMasterData.getmName()).snippet(Utility.longToStringWithTime(taskMasterData.getCurrenyDate())));
                // A GoogleMap shows one info window at a time, so after the loop the last user's
                // window stays open.
                marker.showInfoWindow();
                marker.setVisible(true);
                mMarkerArray.add(marker);
            }
            // The camera targets the last row: with 3 users lastIndex becomes 2, with one it stays
            // 0, and with none get(0) throws IndexOutOfBoundsException, caught below, leaving the
            // camera and count label unchanged.
            int lastIndex = 0;
            if (taskmasterdatas.size() > 1) {
                lastIndex = taskmasterdatas.size() - 1;

            }
            LatLng mylocation1 = new LatLng(taskmasterdatas.get(lastIndex).getmLatitude(), taskmasterdatas.get(lastIndex).getmLongitude());
            cameraPosition = new CameraPosition.Builder()
                    .target(mylocation1).zoom(8.5f).bearing(0).tilt(25).build();
            // A later camera animation or a user gesture cancels this one, which the empty
            // onCancel ignores.
            changeCamera(CameraUpdateFactory
                    .newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onCancel() {
                }
            });
            for (Marker m : mMarkerArray) {
                m.setVisible(true);
            }
            // Counts database users, writing to the same label the search reply uses.
            txtsearchresult_size.setText("Total Search Result : " + taskmasterdatas.size());

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void changeCamera(CameraUpdate update, GoogleMap.CancelableCallback callback) {
        // The one place the camera is animated; moveCamera in onMapReady jumps without animation.
        mMap.animateCamera(update, callback);
    }

    /**
     * Places a default marker and centres the camera on a fixed point. This holds only until
     * onDataChange animates to a patient. The value listener is registered here, after initView
     * and getList have run, because onDataChange writes into taskmasterdatas, mAdapter,
     * txtsearchresult_size and the map.
     */
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng india = new LatLng(22.5164, 79.4134);
        mMap.addMarker(new MarkerOptions().position(india).title("Marker in India"));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(india));
        databaseLocation.addValueEventListener(this);
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {

    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String s) {
    }


    /**
     * Binds the popup to the given rows, clears any earlier choice so a stale row cannot be
     * confirmed, and slides the popup up from the bottom.
     */
    private void setPopupListAdapterProject(ArrayList<spinnerDto> list) {
        selectedListItem = "";
        selectedListItem1 = null;
        SpinnerAdapter1 tokenFormAdapter = new SpinnerAdapter1(getActivity(), R.layout.textcenter, list);
        listView.setAdapter(tokenFormAdapter);

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        hidePopup.startAnimation(animation);
        hidePopup.setVisibility(View.VISIBLE);

    }

    private void setDisabled() {

    }

    private void setEnabled() {

    }

}
