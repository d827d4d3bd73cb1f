/*
 * Builds the home screen: a two-column grid of menu tiles loaded from the server, a welcome line,
 * and navigation to a screen for each tapped tile. onCreateView sizes the tiles and attaches an
 * empty list and adapter. onViewCreated then sends the GETMENU request, and its callback fills
 * that same list and stops the refresh spinner. A swipe refresh swaps in a fresh empty list and
 * adapter before sending the request again, so the reply fills the list the newest adapter shows.
 * Request errors appear as overlay toasts, and a camera-permission path launches an activity for a
 * result.
 */
package com.rallalia.healthcare.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.rallalia.healthcare.Main2Activity;
import com.rallalia.healthcare.R;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.interfaces.ItemClickListener;
import com.rallalia.healthcare.interfaces.OnFragmentCommunicator;
import com.rallalia.healthcare.model.menu.MenuDto;
import com.rallalia.healthcare.network.ApiRequestReferralCode;
import com.rallalia.healthcare.network.RestApiJsonArrayCall;
import com.rallalia.healthcare.util.FontSelect;
import com.rallalia.healthcare.utility.SharedPreferenceManager;
import com.rallalia.healthcare.utility.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener, ItemClickListener {

    Context context;
    /**
     * Pixel height of each menu tile, worked out in onCreateView and passed to every adapter that
     * getList builds.
     */
    private int height;
    private TextView txt_loginuser;
    private Menudapter mAdapter;
    private RecyclerView recycleviewsearch;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list of the current adapter; getList replaces it with a new list rather than
     * clearing it.
     */
    private List<MenuDto> menuDtos;
    SharedPreferenceManager sharedPreferenceManager;
    /**
     * Network callbacks. GETMENU results replace the contents of menuDtos, the same list the
     * current adapter holds, so notifyDataSetChanged shows them.
     */
    OnFragmentCommunicator onFragmentCommunicator = new OnFragmentCommunicator() {
        @Override
        public void OnCommunicator(ApiRequestReferralCode type, String from, JSONArray dataJsonArray, JSONObject dataJsonObject) {

            switch (type) {
                case GETMENU:
                    Gson gson = new Gson();
                    // Clearing first means a reply replaces the tiles instead of adding to them;
                    // an item that fails to parse is skipped and the rest still load.
                    menuDtos.clear();
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        try {
                            MenuDto menuDto = gson.fromJson(String.valueOf(dataJsonArray.getJSONObject(i)), MenuDto.class);
                            menuDtos.add(menuDto);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Ends the refresh spinner before the grid is redrawn.
                    onItemsLoadComplete();
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void OnComminicateErrorListner(ApiRequestReferralCode type, JSONObject volleyError, String Message) {
            // Stops the spinner and re-enables pulling even when no toast follows.
            onItemsLoadComplete();
            try {
                // With a status field, its message text is shown; a missing message throws
                // JSONException, which is printed, and no toast appears.
                if (volleyError.has("status")) {
                    if (volleyError.getString("status").equalsIgnoreCase("NOT_FOUND")) {
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), volleyError.getString("message"), R.mipmap.error_icon);
                    } else {
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), volleyError.getString("message"), R.mipmap.error_icon);
                    }
                } else if (volleyError.has("statusCode")) {

                    // An errorDetail array has its items joined with no separator; plain text is
                    // shown as it is.
                    JSONArray errorDetails = volleyError.optJSONArray("errorDetail");

                    // optJSONArray yields null when errorDetail is absent or is not an array,
                    // which fails this check; for example ["a", "b"] shows as ab, while a plain
                    // string goes to the else branch.
                    if (errorDetails instanceof JSONArray) {

                        String errorDetail = "";

                        for (int i = 0; i < errorDetails.length(); i++) {

                            errorDetail = errorDetail + errorDetails.get(i).toString();
                        }
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), errorDetail, R.mipmap.error_icon);
                    } else
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), volleyError.getString("errorDetail"), R.mipmap.error_icon);
                } else {
                    // When neither field is present, the message passed by the network layer is
                    // shown.
                    Utility.showToastOverlay(getActivity().getSupportFragmentManager(), Message, R.mipmap.error_icon);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    private HomeViewModel homeViewModel;
    private NavController navController;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        context = getActivity();
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        sharedPreferenceManager = SharedPreferenceManager.getInstance();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Menu tile height: a third of the screen left after the activity's bars, less padding
        height = displayMetrics.heightPixels;
        // For example, 1920 screen pixels and a Main2Activity.height of 150 give 1920 - 460 =
        // 1460, then 1460 / 3 = 486 by integer division; if 31dp converts to 93 pixels, 486 - 93 +
        // 2 = 395.
        height = height - ((Main2Activity.height * 3) + 10);
        height = height / 3;
        height = height - Utility.dpToPx(31, getActivity());
        height = height + 2;
        recycleviewsearch = (RecyclerView) root.findViewById(R.id.recycleviewsearch);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        // Needs height already set, because the adapter is built with it; the list stays empty
        // until GETMENU answers.
        getList();
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycleviewsearch.setLayoutManager(mLayoutManager);
        txt_loginuser = (TextView) root.findViewById(R.id.txt_loginuser);
        try{
            // Uses the first word of the stored name in capitals, so "a b" reads WELCOME A; a name
            // of only spaces splits to an empty array, and the caught exception leaves the
            // layout's own text.
            txt_loginuser.setText("WELCOME " + sharedPreferenceManager.getStringValue(Constant.EMPLOYEE_NAME, "").split(" ")[0].toUpperCase());}
        catch (ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        Utility.setTypeFace(context, FontSelect.openSans_Bold, txt_loginuser);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                }
        );
        return root;
    }


    private void refreshItems() {
        // Shows the spinner and blocks further pulls until onItemsLoadComplete re-enables the
        // layout, so a pull cannot start a second request while one is pending.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setEnabled(false);
        // A new empty list and adapter go in before the request, so the old tiles disappear and
        // the reply fills the new list.
        getList();
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETMENU, "", null, onFragmentCommunicator, getFragmentManager());
    }

    void onItemsLoadComplete() {
        // Called from both callbacks; any exception the layout throws here is ignored.
        try {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
        }
    }

    private void getList() {
        // A new list on each call; the adapter and the network callback share it only through this
        // field.
        menuDtos = new ArrayList<>();
        mAdapter = new Menudapter(getActivity(), height, menuDtos, this, 0);
        recycleviewsearch.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is required, so that the fragment handles the callbacks of the menu items or else activity handles it
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resolved here, after the view exists, because itemClicked navigates with it.
        navController = Navigation.findNavController(view);
        // First menu load, sent after onCreateView has built the adapter that the callback
        // updates.
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET, getActivity(), ApiRequestReferralCode.GETMENU, "", null, onFragmentCommunicator, getFragmentManager());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void itemClicked(Object o) {

        MenuDto menuDto = (MenuDto) o;
        // Matching ignores case, and a name that matches none of these does nothing; Chat and
        // Skills go to destination ids rather than to actions.
        if (menuDto.getMenuname().equalsIgnoreCase("Profile")) {

            navController.navigate(R.id.action_navigation_home_to_profileViewFragment);

        } else if (menuDto.getMenuname().equalsIgnoreCase("RegisterEmployee")) {

            navController.navigate(R.id.action_navigation_home_to_HMIsmainFragment);
        } else if (menuDto.getMenuname().equalsIgnoreCase("SearchEmployee")) {
            navController.navigate(R.id.action_navigation_home_to_navigation_pnr_history);
        } else if (menuDto.getMenuname().equalsIgnoreCase("FamilyMembers")) {
            navController.navigate(R.id.action_navigation_home_to_addFamilyMemberFragment);
        } else if (menuDto.getMenuname().equalsIgnoreCase("TeamMembers")) {
            navController.navigate(R.id.action_navigation_home_to_myTeamFragment);
        } else if (menuDto.getMenuname().equalsIgnoreCase("TrackingMap")) {
            navController.navigate(R.id.action_navigation_home_to_firebaseRealTimeFragment);
        } else if (menuDto.getMenuname().equalsIgnoreCase("Chat")) {
            navController.navigate(R.id.questionnaireFragment);
        } else if (menuDto.getMenuname().equalsIgnoreCase("Skills")) {
            navController.navigate(R.id.addSkillFragment);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        }
    }

    private static final int ZXING_CAMERA_PERMISSION = 1;
    private Class<?> mClss;

    /**
     * When permission is missing, the class is remembered so onRequestPermissionsResult can start
     * it after a grant.
     */
    public void launchActivity(Class<?> clss) {
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            mClss = clss;
            // Asked through the activity with code ZXING_CAMERA_PERMISSION, the case handled
            // below.
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA}, ZXING_CAMERA_PERMISSION);
        } else {

            Intent intent = new Intent(getActivity(), clss);
            // Request code 23 is the value onActivityResult checks.
            startActivityForResult(intent, 23);
        }
    }

    /**
     * Handle permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION:
                // An empty result array, as when the request is cancelled, counts as a denial and
                // shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Null when launchActivity did not make the request, so nothing starts.
                    if (mClss != null) {
                        Intent intent = new Intent(getActivity(), mClss);
                        startActivityForResult(intent, 23);
                    }
                } else {
                    Toast.makeText(getActivity(), "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 23 is read; the extra defaults to 0 when absent.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            int result = data.getIntExtra("result", 0);

        }
    }

}
