/*
 * Shows Message items as a chat, inflating my_message for items that isBelongsToCurrentUser marks
 * as the user's own and their_message for the rest. getItemViewType picks the layout code for each
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only the
 * message text. Both layouts are read through the same ViewHolder, which looks up message_body.
 */
package com.rallalia.healthcare.ui.questionnaire;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rallalia.healthcare.R;
import com.rallalia.healthcare.interfaces.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireAdapter
        extends RecyclerView.Adapter<QuestionnaireAdapter.ViewHolder> {

    String TAG = "POApprovalTaskAdapter";
    private Context mContext;
    private List<Message> travellerDetailsResultDtos = new ArrayList<>();
    private ItemClickListener itemClickListener;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder. Any value
     * other than MY_CHAT gets the other-party layout.
     */
    private static int MY_CHAT = 1;
    private static int YOUR_CHAT = 2;

    /**
     * The list is stored by reference. itemClickListener is kept but not called by any code here.
     */
    public QuestionnaireAdapter(Context mContext, List<Message> travellerDetailsResultDtos, ItemClickListener itemClickListener) {
        this.mContext = mContext;
        this.travellerDetailsResultDtos = travellerDetailsResultDtos;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from mContext rather than the parent's context, attaching nothing to parent.
        if (viewType == MY_CHAT) {
            View itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.my_message, parent, false);
            return new ViewHolder(itemView);
        } else {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.their_message, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The sender flag decides the bubble layout for each position.
        if (travellerDetailsResultDtos.get(position).isBelongsToCurrentUser()) {
            return MY_CHAT;
        }

        return YOUR_CHAT;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder -> " + position);
        // Only the text is bound. Both layouts need a message_body view, or messageBody is null
        // and this throws.
        holder.messageBody.setText(travellerDetailsResultDtos.get(position).getText());
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "BusinessAdapter -> getItemCount() " + travellerDetailsResultDtos.size());
        // Returns the list size, so an empty list shows no rows.
        if (travellerDetailsResultDtos.size() > 0) {
            return travellerDetailsResultDtos.size();
        } else {
            return 0;
        }
    }

    /**
     * Only messageBody and layoutMenu are looked up; name and avatar stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView messageBody;
        public TextView name;
        public View avatar;
        private CardView
                layoutMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            messageBody = (TextView) itemView.findViewById(R.id.message_body );
            layoutMenu = itemView.findViewById(R.id.layoutMenu);
        }
    }

    /**
     * Reads message_body into txtName; txtAddress is never assigned.
     */
    class EmailViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private TextView txtAddress;

        EmailViewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.message_body);

        }
    }

    /**
     * Same lookup as EmailViewHolder: message_body into txtName, with txtAddress left unset.
     */
    class CallViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private TextView txtAddress;

        CallViewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.message_body);

        }
    }

}
