/*
 * Fetches a list of questions from the server, shows them one per page in a non-swipeable pager
 * through MyPagerAdapter, and then posts the collected answers back. onCreateView starts a GET
 * whose reply arrives in onFragmentCommunicator, which fills pmQuestionListDtos and binds a new
 * adapter over that list. The adapter is given this fragment, and showNextQuestion moves to the
 * next page or, on the last one, reveals Submit. submitReport reads the answers from
 * adapter.getReport, checks them and opens a preview dialog. The preview's Submit serializes each
 * answer object with Gson into a JSON array and POSTs it; a reply whose first element carries
 * entityId closes the dialog, shows a toast and navigates home after about a second.
 */
package com.rallalia.healthcare.ui.questionnaire;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rallalia.healthcare.Main2Activity;
import com.rallalia.healthcare.R;
import com.rallalia.healthcare.adapter.NonSwipeableViewPager;
import com.rallalia.healthcare.interfaces.OnFragmentCommunicator;
import com.rallalia.healthcare.model.questionnaire.QuestionnaireDto;
import com.rallalia.healthcare.model.spinnerDto;
import com.rallalia.healthcare.model.state.StateDto;
import com.rallalia.healthcare.network.ApiRequestReferralCode;
import com.rallalia.healthcare.network.RestApiJsonArrayCall;
import com.rallalia.healthcare.network.RestApiJsonArrayRequestCall;
import com.rallalia.healthcare.utility.SharedPreferenceManager;
import com.rallalia.healthcare.utility.Utility;
import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through the questionnaire fetched from the server, one question per page. The pager cannot
 * be swiped, so the Previous and Next buttons and showNextQuestion move it. Submit stays hidden
 * until the last question is reached. It only opens the preview once every answer is non-empty,
 * and the preview's Submit posts all answers together.
 */
public class QiestionnairePageFragment extends Fragment implements View.OnClickListener{
    List<StateDto> DeptList;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String questionsStr;
    private String mParam1;
    private String mParam2;
    private String PM_ID;
    private String PM_remarks;
    private String PM_STATION_LOCATION;
    private String PM_AssetID;
    private String PM_record_Category;
    private String pmDate;
    private String pmNextDueDate;
    private String pmPTWNo;
    private Button btnPrevious;
    private Button btnNext;


    private NavController navController;
    private Button submit_feedback;
    private ProgressBar progress;
    private boolean isScrolling = false;
    private int currentItem, scrolloutItem, TotalItem;
    NonSwipeableViewPager view_pager;
    MyPagerAdapter adapter;
    private int PageNo = 1, Total_page = 0;
    /**
     * Holds the fetched questions in page order. The same list object is handed to every
     * MyPagerAdapter built here, so it is cleared and refilled in place rather than replaced.
     */
    private List<QuestionnaireDto> pmQuestionListDtos = new ArrayList<>();

    private OnFragmentInteractionListener mListener;
    private LinearLayoutManager manager;
    private SharedPreferenceManager sharedPreferenceManager;
    /**
     * Set in onCreateView by casting the host activity, so hosting this fragment in any activity
     * other than Main2Activity throws ClassCastException there.
     */
    private Main2Activity context;
    private List<QuestionnaireDto> report_dto_List;

    public QiestionnairePageFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment QiestionnairePageFragment.
     */
    public static QiestionnairePageFragment newInstance(String param1, String param2) {
        // The two strings travel in the arguments bundle and are read back in onCreate, so they
        // are restored when the system recreates the fragment.
        QiestionnairePageFragment fragment = new QiestionnairePageFragment();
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
    }

    /**
     * Forwards the Uri only when a listener has been set; otherwise the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_qiestionnaire_page, container, false);
        context = (Main2Activity) getActivity();
        sharedPreferenceManager = SharedPreferenceManager.getInstance();
        initView(view);
        // The fetch starts before onViewCreated has set navController. Only the SELFASSESSMENT
        // path navigates, and it needs the user to reach the preview first, so the order holds.
        requiedApiCall();

        return view;
    }

    private void requiedApiCall() {
        // A GET with an empty extra path string and no body. Success and failure come back through
        // onFragmentCommunicator under the FETCHQUESTIONNAIRE code.
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.GET,
                getActivity(), ApiRequestReferralCode.FETCHQUESTIONNAIRE, "", null,
                onFragmentCommunicator, getFragmentManager());

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller is looked up from the inflated view. callOtherFragment.onPostExecute
        // relies on it being set before any navigation.
        navController = Navigation.findNavController(view);

    }

    private void initView(View view) {
        sharedPreferenceManager = SharedPreferenceManager.getInstance();
        view_pager = view.findViewById(R.id.view_pager);
        btnPrevious = view.findViewById(R.id.btnPrevious);
        btnNext = view.findViewById(R.id.btnNext);
        submit_feedback = view.findViewById(R.id.submit_feedback);

        // Page changes are routed to PageChangeListener below.
        view_pager.setOnPageChangeListener(new PageChangeListener());

        submit_feedback.setOnClickListener(this);
        // This is the only place Submit is hidden. showNextQuestion shows it, and nothing in
        // this class hides it again.
        submit_feedback.setVisibility(View.GONE);
        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        Utility.hideSoftKeyboard(getActivity());

    }

    /**
     * Rebinds the pager to a fresh adapter over the current contents of pmQuestionListDtos, so the
     * pager restarts on the first page.
     */
    public void setQuestion(List<spinnerDto> spinnerDtos) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(questionsStr);
            QuestionnaireDto dto = gson.fromJson(String.valueOf(jsonObject), QuestionnaireDto.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        adapter = new MyPagerAdapter(
                context, pmQuestionListDtos, this);
        view_pager.setAdapter(adapter);
    }

    /**
     * Uses the focused view's window token to hide the soft keyboard. If nothing has focus,
     * nothing happens.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager;
        View view = context.getCurrentFocus();
        if (view != null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onClick(View v) {
        // Previous and Next move one page at a time. ViewPager clamps the target to the valid
        // range, so Previous on page 0 and Next on the last page leave the pager where it is.
        switch (v.getId()) {
            case R.id.btnPrevious:
                view_pager.setCurrentItem(view_pager.getCurrentItem() - 1, true);

                break;
            case R.id.btnNext:
                view_pager.setCurrentItem(view_pager.getCurrentItem() + 1, true);

                break;
            case R.id.submit_feedback:
                submitReport();
                break;

        }

    }

    /**
     * Compares the 1-based page number with the question count. With 3 questions on item 1, 3 !=
     * 2, so it moves to item 2; on item 2, 3 == 3, so Submit is shown instead.
     */
    public void showNextQuestion() {
        if (pmQuestionListDtos.size() != view_pager.getCurrentItem() + 1) {
            view_pager.setCurrentItem(view_pager.getCurrentItem() + 1, true);

        } else {
            submit_feedback.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Assigned by previewDialog and dismissed when the SELFASSESSMENT reply reports success.
     */
    private Dialog dialog;
    public void submitReport() {
        try {

            // Reads the answers from the pager adapter. If no fetch has bound an adapter yet,
            // adapter is null, and the exception is caught and printed below.
            List<QuestionnaireDto> report_dto_List = adapter.getReport();
            int answeredCount = 0;
            // Counts the non-empty answers. The preview opens only if the count equals the list
            // size. With 5 questions and 4 answered, answeredCount = 4, so the toast appears. An
            // empty list gives 0 == 0 and opens an empty preview. A null answer throws into the
            // catch below.
            for (int a = 0; a < report_dto_List.size(); a++) {
                if (!report_dto_List.get(a).getAnswer().equalsIgnoreCase("")) {
                    answeredCount++;
                }
            }
            if (answeredCount == report_dto_List.size()) {
                previewDialog(report_dto_List);
            } else {
                Utility.showToastOverlay(
                        context.getSupportFragmentManager(), "Please provide all assessment feedback !", R.mipmap.error_icon);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new Dialog on each call and stores it in dialog, so the success handler dismisses
     * the most recent preview. The list passed in is both displayed and later submitted.
     */
    private void previewDialog(List<QuestionnaireDto> report_dto_List) {
        dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.preview_dialog, null);
        dialog.setContentView(vi);
        TextView txtCross = dialog.findViewById(R.id.txtCross);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        LinearLayout layout_btrapprolval=dialog.findViewById(R.id.layout_btnapprolval);

        RecyclerView recyclerView = dialog.findViewById(R.id.recycleviewsearch);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Shows each question with its answer, resolving selection answers to option text.
        QuestionPreviewAdapter mAdapter = new QuestionPreviewAdapter(context, report_dto_List);


        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the exact list shown in the preview. The dialog stays open until the
                // server confirms.
                callSaveAPI(report_dto_List);
            }
        });

        txtCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Each answer object goes through Gson to a JSON string and then into a JSONObject, so the
     * request body is an array holding one object per question in list order. Any failure is
     * swallowed and nothing is sent.
     */
    private void callSaveAPI(List<QuestionnaireDto> report_dto_List) {
        try{
            JSONArray jsonArray = new JSONArray();
            for (int i=0;i<report_dto_List.size();i++){
                Gson gson = new Gson();
                String gsonString = gson.toJson(report_dto_List.get(i));
                JSONObject jsonObject = new JSONObject(gsonString);
                jsonArray.put(jsonObject);
            }

            // A POST of the array body. The null last argument replaces the fragment manager that
            // the fetch call passes.
            RestApiJsonArrayRequestCall.getInstance().postServerJsonResponse(Request.Method.POST,
                    getActivity(), ApiRequestReferralCode.SELFASSESSMENT, "", jsonArray,
                    onFragmentCommunicator, null);
        } catch (Exception e) {
        }
    }

    /**
     * Receives both server replies and tells them apart by request code. The error callback
     * handles failures for both.
     */
    OnFragmentCommunicator onFragmentCommunicator = new OnFragmentCommunicator() {
        @Override
        public void OnCommunicator(ApiRequestReferralCode requestCode, String serverResponse,
                                   JSONArray jsonArray, JSONObject jsonObject) {


            switch (requestCode) {
                case FETCHQUESTIONNAIRE: {
                    Gson gson = new Gson();
                    // An empty reply leaves the previous questions and adapter in place.
                    if (jsonArray.length() > 0) {
                        // A recreated view fetches again, so the questions of the last fetch go.
                        pmQuestionListDtos.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                QuestionnaireDto dto = gson.fromJson(String.valueOf(jsonObj), QuestionnaireDto.class);
                                // List order is page order. showNextQuestion also uses this
                                // list's size to detect the last page.
                                pmQuestionListDtos.add(dto);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                         // A fresh adapter is bound after the list is filled, so the pager starts
                         // again at the first question.
                         adapter = new MyPagerAdapter(
                                context, pmQuestionListDtos, QiestionnairePageFragment.this);
                        view_pager.setAdapter(adapter);
                    }

                }
                break;

                case SELFASSESSMENT:
                    try {
                        if (jsonArray.length() > 0) {

                            // Success is recognised only by an entityId key in the first array
                            // element. Any other reply shows nothing.
                            if(jsonArray.getJSONObject(0).has("entityId")){

                                // dialog was set by previewDialog, which is the only path to this
                                // request.
                                dialog.dismiss();

                                Utility.showToastOverlay(
                                        context.getSupportFragmentManager(), "Self Assessment Done Successfully!", R.mipmap.completed);
                                // Navigation happens in callOtherFragment.onPostExecute, on the
                                // main thread, after its roughly one-second background wait.
                                new callOtherFragment(R.id.action_qiestionnairePageFragment_to_navigation_home).execute();

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

            }
        }

        // Handles three error shapes. A "status" field shows "message" unless the status is
        // NOT_FOUND, in which case nothing is shown. A "statusCode" field shows the entries of
        // "errorDetail". Anything else shows errorMessage.
        @Override
        public void OnComminicateErrorListner(ApiRequestReferralCode status,
                                              JSONObject errorStatus, String errorMessage) {

            try {
                if (errorStatus.has("status")) {
                    if (errorStatus.getString("status").equalsIgnoreCase("NOT_FOUND")) {

                    } else {
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), errorStatus.getString("message"),
                                R.mipmap.error_icon);
                    }

                } else if (errorStatus.has("statusCode")) {

                    // errorDetail must be text holding a JSON array. Its entries are joined with
                    // no separator, so ["a","b"] shows "ab". Text that is not an array throws
                    // JSONException, which is printed, and no toast appears.
                    JSONArray errorDetails = new JSONArray(errorStatus.getString("errorDetail"));

                    if (errorDetails instanceof JSONArray) {
                        String errorData = "";
                        for (int a = 0; a < errorDetails.length(); a++) {
                            errorData += errorDetails.get(a).toString();
                        }
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), errorData,
                                R.mipmap.error_icon);
                    } else {
                        Utility.showToastOverlay(getActivity().getSupportFragmentManager(), errorStatus.getString("errorDetail"),
                                R.mipmap.error_icon);
                    }
                } else {
                    Utility.showToastOverlay(getActivity().getSupportFragmentManager(), errorMessage,
                            R.mipmap.error_icon);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Waits about a second, then navigates to the given destination
        class callOtherFragment extends AsyncTask<Void, Integer, Void> {
            /**
             * The navigation action id passed to navController once the wait ends.
             */
            int id;


            public callOtherFragment(int id) {
                this.id = id;
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Two 500 ms sleeps give about one second in total. An interrupted sleep is
                // ignored and the loop continues.
                for (int i=0;i<2;i++) {
                    try {
                        Thread.sleep(500);
                        if(i==1)
                            publishProgress(1);
                    } catch (InterruptedException e) { }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread after doInBackground, using navController from
                // onViewCreated.
                navController.navigate(id);
            }
        }
    };

    /**
     * Runs the same two 500 ms sleeps as callOtherFragment, but all its callbacks are empty. The
     * id passed to the constructor is not stored.
     */
    private class CountDownTask extends AsyncTask<Void, Integer, Void> {
        public CountDownTask(int id) {
        }

        int id;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i=0;i<2;i++) {
                try {
                    Thread.sleep(500);
                    if(i==1)
                        publishProgress(1);
                } catch (InterruptedException e) { }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Registered on the pager in initView. Each page selection reads the current item against the
     * question count.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {


            if (view_pager.getCurrentItem() != 0 && view_pager.getCurrentItem() != pmQuestionListDtos.size()) {

                if(view_pager.getCurrentItem()==pmQuestionListDtos.size()-1){

                }else {

                }


            } else if (view_pager.getCurrentItem() == pmQuestionListDtos.size()) {

            }else {

            }


        }

        @Override
        public void onPageScrolled(int position, float v, int position2) {

        }


    }
}
