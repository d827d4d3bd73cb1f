/*
 * A RecyclerView adapter that shows menu entries as tiles of a fixed height. Each tile shows the
 * entry's display name, an icon picked from its menu name, and a background colour cycled from a
 * fixed palette. Binding a tile sets a click listener on it that passes the entry to the supplied
 * ItemClickListener. One adapter-wide timestamp makes the listener ignore clicks that come within
 * 800 ms of the last accepted click.
 */
package com.rallalia.healthcare.ui.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallalia.healthcare.R;
import com.rallalia.healthcare.interfaces.ItemClickListener;
import com.rallalia.healthcare.model.menu.MenuDto;

import java.util.ArrayList;
import java.util.List;

public class Menudapter extends RecyclerView.Adapter<Menudapter.ViewHolder> {

    String TAG = "POApprovalTaskAdapter";
    private ItemClickListener categoryItemClickListener;
    private List<MenuDto> MenuListDatas = new ArrayList<>();
    private int height;
    private int frag = 0;
    /**
     * Palette of eight colour resources, indexed by row position and wrapping around once
     * positions pass its length.
     */
    private int[] menuColor = new int[]{R.color.menu_1, R.color.menu_2, R.color.menu_3, R.color.menu_4
            , R.color.menu_gray, R.color.menu_light_green, R.color.menu_red_dark, R.color.menu_purple};
    private Context mContext;
    /**
     * Starts at construction time, so a tap within 800 ms of creating the adapter is also ignored.
     */
    private long mLastClickTime = System.currentTimeMillis();
    /**
     * Minimum gap in milliseconds between accepted clicks, shared by every tile because the
     * timestamp lives on the adapter.
     */
    private static final long CLICK_TIME_INTERVAL = 800;

    public Menudapter(Context mContext, int height, List<MenuDto> MenuListDatas, ItemClickListener categoryItemClickListener, int frag) {

        this.mContext = mContext;
        this.MenuListDatas = MenuListDatas;
        this.categoryItemClickListener = categoryItemClickListener;
        this.frag = frag;
        this.height = height;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.submenu_item_list, parent, false);
        // Logs the view type, not a row index.
        Log.d(TAG, "onCreateViewHolder -> " + viewType);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        if (viewHolder != null) {                                   // ViewHolder not null
            // Every row gets the height given to the constructor and matches the parent's width,
            // replacing the layout params set by the inflated layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , height);
            viewHolder.layoutMenu.setLayoutParams(layoutParams);
            viewHolder.txtMenu.setText(MenuListDatas.get(position).getDisplayname());
            // Default icon, kept unless the menu name below matches one of the five known names,
            // ignoring case. Setting it first also clears the icon a recycled holder showed
            // before.
            viewHolder.imgMenu.setImageResource(R.drawable.patient_registration);
            viewHolder.progressBar.setVisibility(View.GONE);

            if(MenuListDatas.get(position).getMenuname().equalsIgnoreCase("Profile")){
                viewHolder.imgMenu.setImageResource(R.drawable.ic_account_profile_36dp);
            } else if(MenuListDatas.get(position).getMenuname().equalsIgnoreCase("RegisterEmployee")){
                viewHolder.imgMenu.setImageResource(R.drawable.ic_employee_add_black_24dp);
            } else if(MenuListDatas.get(position).getMenuname().equalsIgnoreCase("FamilyMembers")){
                viewHolder.imgMenu.setImageResource(R.drawable.ic_employee_add_black_24dp);
            } else if(MenuListDatas.get(position).getMenuname().equalsIgnoreCase("SearchEmployee")){
                viewHolder.imgMenu.setImageResource(R.drawable.patient_search);
            } else if(MenuListDatas.get(position).getMenuname().equalsIgnoreCase("TeamMembers")){
                viewHolder.imgMenu.setImageResource(R.drawable.ic_group_black_24dp);
            }

            // Both branches pick the same colour. For example, position 10 with eight colours
            // gives 10 % 8 = 2, which is menu_3.
            if(position < menuColor.length){
                viewHolder.layoutMenu2.setBackgroundResource(menuColor[position]);
            } else {
                viewHolder.layoutMenu2.setBackgroundResource(menuColor[position % menuColor.length]);
            }
        }

        // The listener reads the entry at the position captured when this holder was bound.
        viewHolder.layoutMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //preventing double, using threshold
                long currentClickTime = System.currentTimeMillis();
                // Time is measured from the last accepted click, because rejected taps never
                // update the timestamp. For example, after a click accepted at 0 ms, a tap at 500
                // ms is dropped and a tap at 900 ms goes through.
                long elapseTime = currentClickTime - mLastClickTime;
                if (elapseTime < CLICK_TIME_INTERVAL) {
                    return;
                }
                mLastClickTime = currentClickTime;

                // An entry with a null display name is not passed on, but it still starts a new
                // 800 ms window because the timestamp was already updated.
                if (MenuListDatas.get(position).getDisplayname() != null) {
                    categoryItemClickListener.itemClicked(MenuListDatas.get(position));
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        Log.d(TAG, "BusinessAdapter -> getItemCount() " + MenuListDatas.size());
        if (MenuListDatas.size() > 0) {
            return MenuListDatas.size();
        }
        return 0;
    }


    /**
     * Holds the views found by id in submenu_item_list: layoutMenu1 takes the fixed height, while
     * layoutMenu2 takes the colour and the click.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layoutMenu, layoutMenu2;
        private TextView txtMenu;
        private ImageView imgMenu;
        private ProgressBar progressBar;


        public ViewHolder(View itemView) {
            super(itemView);
            layoutMenu2 = (RelativeLayout) itemView.findViewById(R.id.layoutMenu2);
            layoutMenu = (RelativeLayout) itemView.findViewById(R.id.layoutMenu1);
            txtMenu = (TextView) itemView.findViewById(R.id.txtMenu);
            imgMenu = (ImageView) itemView.findViewById(R.id.imgMenu);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

}
