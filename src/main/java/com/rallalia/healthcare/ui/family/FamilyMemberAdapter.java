/*
 * Shows one card per FamilyMemberResponseDto in the supplied list, with name, contact,
 * relationship and formatted date of birth. Each card has an edit control and a delete control. A
 * tap sets the shared Constant.isFamilyMeberEdit and Constant.isfamilyMemberDelete flags, then
 * passes that row's object to the ItemClickListener. The listener gets the same call for both
 * controls, so it must read those flags to tell editing from deletion. The adapter keeps the
 * caller's list itself rather than a copy, so changes to it appear only after the caller notifies
 * the adapter.
 */
package com.rallalia.healthcare.ui.family;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rallalia.healthcare.R;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.interfaces.ItemClickListener;
import com.rallalia.healthcare.model.familty.FamilyMemberResponseDto;
import com.rallalia.healthcare.util.FontSelect;
import com.rallalia.healthcare.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberAdapter extends RecyclerView.Adapter<FamilyMemberAdapter.ViewHolder> {
    String TAG = "POApprovalTaskAdapter";
    /**
     * The constructor replaces this empty list with its argument, so the caller must not pass
     * null, because getItemCount calls size() on it.
     */
    private List<FamilyMemberResponseDto> travellerDetailsResultDtos = new ArrayList<>();

    private Context mContext;
    private ItemClickListener itemClickListener;


    public FamilyMemberAdapter(Context context, List<FamilyMemberResponseDto> travellerDetailsResultDtos,
                               ItemClickListener itemClickListener) {
        mContext = context;
        this.travellerDetailsResultDtos = travellerDetailsResultDtos;
        this.itemClickListener=itemClickListener;


    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_family_item, parent, false);


        Log.d(TAG, "onCreateViewHolder -> " + viewType);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the item with that element

        Log.d(TAG, "onBindViewHolder -> " + position);


        if(holder != null) {
            holder.txt_username.setText(travellerDetailsResultDtos.get(position).getMemberName());
            // Joining with "" turns any value type into text, and a null becomes the four letters
            // null. For example, a missing relationship displays as "null" instead of a blank.
            holder.txt_enabled.setText(""+travellerDetailsResultDtos.get(position).getMemberContact());
            holder.txt_active.setText(""+travellerDetailsResultDtos.get(position).getRelationship());
            // Date of birth goes through Utility.longToString before it is displayed. The leading
            // "" turns a null result into the text null.
            holder.txt_accountLocked.setText(""+ Utility.longToString(travellerDetailsResultDtos.get(position).getDob()));

            // The listener is set again on every bind, which replaces the one on a recycled
            // holder. It captures this bind's position, so rows must not shift without a new bind.
            holder.txt_Edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both flags are set before itemClicked so the listener can read whether this
                    // is an edit or a delete during the call. They stay set until the next tap.
                    Constant.isFamilyMeberEdit = true;
                    Constant.isfamilyMemberDelete=false;
                    itemClickListener.itemClicked(travellerDetailsResultDtos.get(position));
                }
            });

            holder.txt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This mirrors the edit case, so taps in this adapter never leave both flags
                    // true at once.
                    Constant.isFamilyMeberEdit = false;
                    Constant.isfamilyMemberDelete=true;
                    itemClickListener.itemClicked(travellerDetailsResultDtos.get(position));

                }
            });


        }

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {


        Log.d(TAG, "BusinessAdapter -> getItemCount() " + travellerDetailsResultDtos.size());
        if (travellerDetailsResultDtos.size() > 0) {
            return travellerDetailsResultDtos.size();
        }
        return 0;

    }






    /**
     * Declared as an inner class rather than a static one, so its constructor can use the
     * adapter's mContext for typefaces.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView layoutMenu;


        private TextView lbl_username;
        private TextView lbl_enabled;
        private TextView lbl_active;
        private TextView lbl_accountLocked;

        private TextView txt_delete;
        private TextView txt_Edit;
        private TextView txt_username;
        private TextView txt_enabled;
        private TextView txt_active;
        private TextView txt_accountLocked;

        public ViewHolder(View convertView) {
            super(convertView);

            layoutMenu = (CardView) convertView.findViewById(R.id.layoutMenu);


            lbl_username = (TextView)convertView.findViewById(R.id.lbl_username);
            lbl_enabled = (TextView)convertView.findViewById(R.id.lbl_enabled);
            lbl_active = (TextView)convertView.findViewById(R.id.lbl_active);
            lbl_accountLocked = (TextView)convertView.findViewById(R.id.lbl_accountLocked);

            // The layout's txt_delete widget is the delete button.
            txt_delete = (TextView)convertView.findViewById(R.id.txt_delete);
            txt_Edit = (TextView)convertView.findViewById(R.id.txt_Edit);
            txt_username = (TextView)convertView.findViewById(R.id.txt_username);
            txt_enabled = (TextView)convertView.findViewById(R.id.txt_enabled);
            txt_active = (TextView)convertView.findViewById(R.id.txt_active);
            txt_accountLocked = (TextView)convertView.findViewById(R.id.txt_accountLocked);

            // Value fields use the bold font and their labels below use the light font.
            Utility.setTypeFace(mContext, FontSelect.openSans_Bold, txt_username);
            Utility.setTypeFace(mContext, FontSelect.openSans_Bold, txt_enabled);
            Utility.setTypeFace(mContext, FontSelect.openSans_Bold, txt_active);
            Utility.setTypeFace(mContext, FontSelect.openSans_Bold, txt_accountLocked);

            Utility.setTypeFace(mContext, FontSelect.openSans_Light, lbl_username);
            Utility.setTypeFace(mContext, FontSelect.openSans_Light, lbl_enabled);
            Utility.setTypeFace(mContext, FontSelect.openSans_Light, lbl_active);
            Utility.setTypeFace(mContext, FontSelect.openSans_Light, lbl_accountLocked);



        }
    }
}
