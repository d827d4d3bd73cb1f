/*
 * Hosts employee registration as a two-page tabbed pager whose pages are the basic-info and
 * organisation-info fragments. Arguments read in onCreate decide whether the call comes from
 * login, which leaves the action bar alone, or from the main activity, which gets an edit or
 * registration title. onViewCreated builds the adapter, links the tab strip to the pager and then
 * sets tab icons, in that order. The pager is published through a static field that onDestroyView
 * clears again.
 */
package com.rallalia.healthcare.ui.registration;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rallalia.healthcare.Main2Activity;
import com.rallalia.healthcare.R;
import com.rallalia.healthcare.adapter.NonSwipeableViewPager;
import com.rallalia.healthcare.constant.Constant;
import com.google.android.material.tabs.TabLayout;

public class CreateUsermainFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Holds the first argument; only a case-insensitive "YES" counts as coming from login, and the
     * raw value is also handed to the organisation page.
     */
    private String iscallFromLogin;
    private String mParam2;
    /**
     * Static, so all instances share it. Each onCreate sets it; without arguments it is false.
     */
    public static boolean isActivityEdit = false;

    private OnFragmentInteractionListener mListener;
    Context context;
    Main2Activity mContext;

    /**
     * Static and replaced each time onViewCreated runs, so it refers to the pager of the most
     * recently created view. It is cleared when that view is destroyed.
     */
    public static NonSwipeableViewPager viewPager;

    DemoCollectionPagerAdapter demoCollectionPagerAdapter;
    TabLayout tabLayout;
    /**
     * setupTabIcons reads indices 0 and 1 only, one per page.
     */
    private int[] tabIcons = {
            R.drawable.ic_info_black_24dp,
            R.drawable.ic_add_location_black_24dp,
            R.drawable.ic_history_black_24dp
    };

    public CreateUsermainFragment() {
    }
    /**
     * Both strings go into the arguments bundle so they outlive fragment recreation and are read
     * back in onCreate; the edit-mode boolean is not put here, so an instance made this way ends
     * up with isActivityEdit false.
     */
    public static CreateUsermainFragment newInstance(String param1, String param2) {
        CreateUsermainFragment fragment = new CreateUsermainFragment();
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
            iscallFromLogin = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Assigned outside the null check so the shared flag is overwritten by every instance,
        // never keeping the value a previous instance left behind.
        isActivityEdit = getArguments() != null && getArguments().getBoolean(Constant.isActivityEditMode, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hmis_main, container, false);

        // On the non-login branch the host is cast to Main2Activity and its support action bar is
        // used, so that branch needs such a host with an action bar or it throws.
        if(iscallFromLogin!=null&&iscallFromLogin.equalsIgnoreCase("YES")){
            context = getActivity();
        }else {
            mContext = (Main2Activity)getActivity();
            if (isActivityEdit){
                mContext.getSupportActionBar().setTitle("UPDATE EMPLOYEE DATA");
            }else {
                mContext.getSupportActionBar().setTitle("EMPLOYEE REGISTRATION");
            }
        }
        return view;
    }

    /**
     * Needs at least two tabs to exist already, which setupWithViewPager creates from the
     * adapter's count of 2; called any earlier, getTabAt returns null.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        demoCollectionPagerAdapter = new DemoCollectionPagerAdapter(getChildFragmentManager());
        viewPager = (NonSwipeableViewPager) view.findViewById(R.id.pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);

        viewPager.setAdapter(demoCollectionPagerAdapter);
        // The adapter must be set first so the tabs are built from its page titles, and the icons
        // can only be applied once those tabs exist.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the shared reference so the destroyed view's pager is not held afterwards.
        viewPager = null;
    }

    public void onButtonPressed(Uri uri) {
        // Does nothing while no listener is set.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public interface OnFragmentInteractionListener {


        void onFragmentInteraction(Uri uri);
    }

    /**
     * Non-static inner class so getItem can read iscallFromLogin from the enclosing fragment;
     * built on the child fragment manager, so its pages belong to this fragment.
     */
    public class DemoCollectionPagerAdapter extends FragmentStatePagerAdapter {
        public DemoCollectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 yields null, which the count of 2 keeps from being
            // requested.
            if (position == 0) {
                return new BasicInfoFragment();
            } else if (position == 1) {
                return OrgInfoFragment.newInstance(iscallFromLogin,"");
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These strings become the tab labels once setupWithViewPager links the tab layout.
            if (position == 0) {
                return "BASIC INFO";
            } else if (position == 1) {
                return "ORG INFO";
            }
            return "";
        }
    }
}
