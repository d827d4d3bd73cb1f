/*
 * Shows a list of user location records in a RecyclerView, one row per record. The adapter keeps
 * the list it is given and reads each record on bind, filling in the name, formatted date,
 * latitude and longitude. Rows are inflated from the update_location_item layout. Each ViewHolder
 * finds its text views once and sets their fonts through Utility, using the adapter's context
 * because it is an inner class. Binding only writes text, so a holder's styling stays fixed for
 * its whole life.
 */
package com.rallalia.healthcare.ui.firebaseupdatelivedata;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallalia.healthcare.R;
import com.rallalia.healthcare.interfaces.ItemClickListener;
import com.rallalia.healthcare.real_time_database.UserLocationData;
import com.rallalia.healthcare.util.FontSelect;
import com.rallalia.healthcare.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class FirebaseRealTimeDataAdapter extends RecyclerView.Adapter<FirebaseRealTimeDataAdapter.ViewHolder> {
    /**
     * Tag for the debug logs written on create, bind and count.
     */
    String TAG = "POApprovalTaskAdapter";
    private List<UserLocationData> travellerDetailsResultDtos = new ArrayList<>();
    private Context mContext;
    private ItemClickListener itemClickListener;

    /**
     * The list is stored by reference, not copied, so the rows show whatever the caller's list
     * holds when RecyclerView next reads it.
     */
    public FirebaseRealTimeDataAdapter(Context context, List<UserLocationData> travellerDetailsResultDtos, ItemClickListener itemClickListener) {
        this.mContext = context;
        this.travellerDetailsResultDtos = travellerDetailsResultDtos;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_location_item, parent, false);
        Log.d(TAG, "onCreateViewHolder -> " + viewType);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Log.d(TAG, "onBindViewHolder -> " + position);
        if (holder != null) {

            // The date is formatted only when present. With a null date, txt_date is emptied so a
            // recycled view shows no other record's date.
            if(travellerDetailsResultDtos.get(position).getCurrenyDate() != null) {
                holder.txt_date.setText(Utility.longToStringWithTime(travellerDetailsResultDtos.get(position).getCurrenyDate()));
            } else {
                holder.txt_date.setText("");
            }

            holder.txt_name.setText(travellerDetailsResultDtos.get(position).getmName());
            // String concatenation turns the coordinate into text, so setText receives a
            // CharSequence.
            holder.txt_latitude.setText("" +travellerDetailsResultDtos.get(position).getmLatitude());
            holder.txt_longitude.setText("" +travellerDetailsResultDtos.get(position).getmLongitude());
        }
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "BusinessAdapter -> getItemCount() " + travellerDetailsResultDtos.size());
        // An empty list yields 0, so RecyclerView draws no rows.
        if (travellerDetailsResultDtos.size() > 0) {
            return travellerDetailsResultDtos.size();
        }
        return 0;
    }


    // View holder class, where all view components are defined
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The txt_ views are rewritten on every bind; the lbl_ views are looked up only to receive
         * a font.
         */
        private TextView txt_name, txt_date, txt_longitude, txt_latitude;
        private TextView lbl_name, lbl_date, lbl_longitude, lbl_latitude;
        private LinearLayout layoutMenu;

        public ViewHolder(View mainView) {
            super(mainView);
            txt_name = mainView.findViewById(R.id.txt_name);
            txt_date = mainView.findViewById(R.id.txt_date);
            txt_latitude = mainView.findViewById(R.id.txt_latitude);
            txt_longitude = mainView.findViewById(R.id.txt_longitude);

            lbl_name = mainView.findViewById(R.id.lbl_name);
            lbl_date = mainView.findViewById(R.id.lbl_date);
            lbl_latitude = mainView.findViewById(R.id.lbl_latitude);
            lbl_longitude = mainView.findViewById(R.id.lbl_longitude);

            // Fonts are set here, once per holder, rather than in onBindViewHolder, because a
            // recycled holder keeps its typefaces. Labels get the light face and values get bold
            // or bold italic.
            Utility.setTypeFace(mContext, FontSelect.openSans_Light,lbl_name);
            Utility.setTypeFace(mContext, FontSelect.openSans_Light,lbl_date);
            Utility.setTypeFace(mContext, FontSelect.openSans_Light,lbl_latitude);
            Utility.setTypeFace(mContext, FontSelect.openSans_Light,lbl_longitude);

            Utility.setTypeFace(mContext, FontSelect.openSans_BoldItalic,txt_name);
            Utility.setTypeFace(mContext, FontSelect.openSans_BoldItalic,txt_date);
            Utility.setTypeFace(mContext, FontSelect.openSans_Bold,txt_latitude);
            Utility.setTypeFace(mContext, FontSelect.openSans_Bold,txt_longitude);
        }
    }
}
