/*
 * Shows one employee profile as text: the host puts a serialized GetProfileResponse in the
 * fragment arguments, onCreateView inflates fragment_user_detail_view, and onViewCreated reads the
 * profile and passes the view to previewpopupsetWidget, which finds each TextView and fills it
 * from the profile. All the writes share one try block, so the first getter that throws stops the
 * filling and leaves every later view with its layout text. A host-supplied listener can receive a
 * URI through onButtonPressed.
 */
package com.rallalia.healthcare.ui.report;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rallalia.healthcare.R;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.model.userprofile.GetProfileResponse;
import com.rallalia.healthcare.utility.Utility;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EmployeeDetailViewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class EmployeeDetailViewFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Each TextView is bound in previewpopupsetWidget and is only valid once a view has been
     * created.
     */
    TextView txt1_firstName, txt1_Gender, txt1_lastname, txt1_mobileNumber, txt1_bloodgroup, txt1_dob, txt1_emailid, txt1_emergencyContactMobile,  txt1_emergencyContactperson,
            txt1_address,  txt1_country, txt1_username, txt1_confirmed, txt1_roles, txt1_department, txt1_designation, txt1_doj, txt1_addressDistrict, txt1_addressState, txt1_employeeCode, txt1_manager, txt1_organizations, txt1_office_location;
    /**
     * Set in onViewCreated from the arguments and read by previewpopupsetWidget.
     */
    private GetProfileResponse empDetails;

    private OnFragmentInteractionListener mListener;

    public EmployeeDetailViewFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EmployeeDetailViewFragment.
     */
    public static EmployeeDetailViewFragment newInstance(String param1, String param2) {
        // The bundle built here holds only the two string parameters and no profile under
        // Constant.patientobj, so the profile must be added to the arguments separately before the
        // view is created.
        EmployeeDetailViewFragment fragment = new EmployeeDetailViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made without arguments keeps both parameters null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_user_detail_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments nothing is bound or filled, and the layout shows its default text.
        if (getArguments() != null) {
            // The caller must store a GetProfileResponse under this key. A missing key gives null,
            // and the first getter call then throws inside the try block below.
            empDetails = (GetProfileResponse) getArguments().getSerializable(Constant.patientobj);
            previewpopupsetWidget(view);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds each TextView before anything is written, so the try block below only ever fails on
     * profile data.
     */
    private void previewpopupsetWidget(View view) {
        txt1_firstName = view.findViewById(R.id.txt1_firstName);
        txt1_Gender = view.findViewById(R.id.txt1_Gender);
        txt1_lastname = view.findViewById(R.id.txt1_lastname);
        txt1_mobileNumber = view.findViewById(R.id.txt1_mobileNumber);
        txt1_bloodgroup = view.findViewById(R.id.txt1_bloodgroup);
        txt1_dob = view.findViewById(R.id.txt1_dob);
        txt1_emailid = view.findViewById(R.id.txt1_emailid);
        txt1_emergencyContactMobile = view.findViewById(R.id.txt1_emergencyContactMobile);
        txt1_emergencyContactperson = view.findViewById(R.id.txt1_emergencyContactperson);
        txt1_address = view.findViewById(R.id.txt1_address);
        txt1_country = view.findViewById(R.id.txt1_country);
        txt1_username = view.findViewById(R.id.txt1_username);
        txt1_confirmed = view.findViewById(R.id.txt1_confirmed);
        txt1_department = view.findViewById(R.id.txt1_department);
        txt1_designation = view.findViewById(R.id.txt1_designation);
        txt1_doj = view.findViewById(R.id.txt1_doj);
        txt1_addressDistrict = view.findViewById(R.id.txt1_addressDistrict);
        txt1_addressState = view.findViewById(R.id.txt1_addressState);
        txt1_employeeCode = view.findViewById(R.id.txt1_employeeCode);
        txt1_manager = view.findViewById(R.id.txt1_manager);
        txt1_organizations = view.findViewById(R.id.txt1_organizations);
        txt1_office_location = view.findViewById(R.id.txt1_office_location);
        txt1_roles = view.findViewById(R.id.txt1_roles);
        // Writes run in the order shown, so an exception at one field leaves that field and all
        // the ones after it unfilled.
        try {
            // Concatenating with "" turns a null value into the text "null" instead of passing
            // null to setText.
            txt1_firstName.setText("" + empDetails.getFirstName());
            txt1_Gender.setText("" + empDetails.getGender());
            txt1_lastname.setText("" + empDetails.getLastName());
            txt1_mobileNumber.setText(empDetails.getMobileNumber());
            txt1_bloodgroup.setText("" + empDetails.getBloodGroup());
            // The stored birth date is a long, and Utility.longToString turns it into the shown
            // text.
            txt1_dob.setText("" + Utility.longToString(empDetails.getDob()));
            txt1_emailid.setText("" + empDetails.getEmailId());
            txt1_emergencyContactMobile.setText("" + empDetails.getEmergencyContactMobile());
            txt1_emergencyContactperson.setText("" + empDetails.getEmergencyContactPerson());
            txt1_address.setText("" + empDetails.getAddress());
            txt1_country.setText("" + empDetails.getCountry());
            txt1_username.setText("" + empDetails.getUserName());
            // The confirmed flag is shown as "YES" or "NO" instead of true or false.
            txt1_confirmed.setText(empDetails.getConfirmed() ? "YES" : "NO");
            txt1_department.setText("" + empDetails.getDepartment());
            txt1_designation.setText("" + empDetails.getDesignation());
            txt1_doj.setText(Utility.longToString(empDetails.getDoj()));
            txt1_addressDistrict.setText(empDetails.getDistrict());
            txt1_addressState.setText(empDetails.getState());
            txt1_employeeCode.setText("" + empDetails.getEmployeeCode());
            // A profile without a manager shows it empty. First and last names are joined with one
            // space, e.g. "A" and "B" give "A B".
            txt1_manager.setText(empDetails.getManager() == null ? "" : empDetails.getManager().getFirstName() + " "+empDetails.getManager().getLastName());
            // Only the first organization is shown. An empty list throws here, which leaves the
            // organization, role and office location views unfilled.
            txt1_organizations.setText("" + empDetails.getOrganizations().get(0).getOrgName());
            // Only the first role is shown. An empty list throws here and also skips the office
            // location.
            txt1_roles.setText("" + empDetails.getRoles().get(0).getRolename());
            txt1_office_location.setText("" + empDetails.getOfficelocation());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Passes the URI to the listener if one is set, and otherwise does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Callback for passing interactions in this fragment on to its host.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the URI it was given.
         */
        void onFragmentInteraction(Uri uri);
    }
}
