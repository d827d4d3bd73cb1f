/*
 * Lists the answered questions for the preview dialog, one row per QuestionnaireDto, showing the
 * question text and the answer. For questions of type "selection", the stored answer is an option
 * id that is turned back into the option's display value. If that lookup fails in any way, the raw
 * answer is shown instead.
 */
package com.rallalia.healthcare.ui.questionnaire;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallalia.healthcare.R;
import com.rallalia.healthcare.model.questionnaire.Option;
import com.rallalia.healthcare.model.questionnaire.QuestionnaireDto;

import java.util.ArrayList;
import java.util.List;

public class QuestionPreviewAdapter
        extends RecyclerView.Adapter<QuestionPreviewAdapter.ViewHolder> {

    /**
     * Tag for the debug log lines written on each create, bind and count call.
     */
    String TAG = "POApprovalTaskAdapter";
    private Context mContext;
    private List<QuestionnaireDto> MenuListDatas = new ArrayList<>();

    public QuestionPreviewAdapter(Context mContext, List<QuestionnaireDto> MenuListDatas) {
        this.mContext = mContext;
        // The caller's list is stored by reference, so later changes to it show up after the next
        // notify or rebind.
        this.MenuListDatas = MenuListDatas;
    }

    private int[]
            menuColor = new int[]{
            R.color.whiteoff,
            R.color.divider,
            R.color.menu_gray,
            R.color.edithighlightcolor
    };

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.que_preview_item_list, parent, false);
        Log.d(TAG, "onCreateViewHolder -> " + viewType);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder -> " + position);
        // A thrown exception in the try block, such as a null type or answer, falls through to
        // showing the raw answer.
        if (holder != null) {
            try {
                holder.txtQue.setText("QUE: "+MenuListDatas.get(position).getQuestion());
                // For "selection" questions, matched case-insensitively, the answer holds an
                // option id as a decimal string and the matching option's value is displayed. For
                // example, answer "3" with option id 3 valued "Yes" shows "ANS: Yes". A
                // non-numeric answer throws into the catch below, which shows the answer as it is.
                if(MenuListDatas.get(position).getType().equalsIgnoreCase("selection")){
                    List<Option> options=MenuListDatas.get(position).getOptions();
                    // A selection question with no options shows its answer unchanged.
                    if(options.size()>0){
                        for (int i=0;i<options.size();i++){
                            // The answer is parsed on every pass. If no option id matches, txtAns
                            // is not set in this call.
                            if(Integer.parseInt(MenuListDatas.get(position).getAnswer())==options.get(i).getId()){
                                holder.txtAns.setText("ANS: "+options.get(i).getValue());
                            }
                        }
                    }else {
                        holder.txtAns.setText("ANS: "+MenuListDatas.get(position).getAnswer());
                    }

                }else {
                    holder.txtAns.setText("ANS: "+MenuListDatas.get(position).getAnswer());
                }


            } catch (Exception e) {
                e.printStackTrace();
                holder.txtAns.setText("ANS: "+MenuListDatas.get(position).getAnswer());
            }

        }
    }


    @Override
    public int getItemCount() {
        Log.d(TAG, "BusinessAdapter -> getItemCount() " + MenuListDatas.size());
        // Returns the list size; an empty list yields no rows.
        if(MenuListDatas.size() > 0) {
            return MenuListDatas.size();
        }else{
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtAns;
        private TextView txtQue;
        private LinearLayout
                layout_parent;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_parent = itemView.findViewById(R.id.layoutMenu);
            txtQue=itemView.findViewById(R.id.txtQue);
            // The layout's layoutMenu view is looked up but not used when binding.
            txtAns=itemView.findViewById(R.id.txtAns);
        }
    }
}
