/*
 * Supplies spinner or dropdown rows from a list of spinnerDto items, each row showing the item's
 * show text and its pass text, and narrows that list by a typed constraint. The list passed to the
 * constructor becomes both the ArrayAdapter's backing list and the items field, while
 * itemsFilterList keeps a separate copy of every original entry. Filtering searches that copy and
 * then refills the shared list in place.
 */
package com.rallalia.healthcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.rallalia.healthcare.R;
import com.rallalia.healthcare.model.spinnerDto;

import java.util.ArrayList;

public class SpinnerAdapter1 extends ArrayAdapter<spinnerDto> implements Filterable {
    /**
     * After construction this is the same object the ArrayAdapter reads from, so clearing or
     * refilling it changes what getItem and getCount return.
     */
    ArrayList<spinnerDto> items = new ArrayList<>();
    ArrayList<spinnerDto> itemsFilterList = new ArrayList<spinnerDto>();
    ValueFilter valueFilter;

    public SpinnerAdapter1(Context context, int textViewResourceId, ArrayList<spinnerDto> list) {
        super(context, textViewResourceId, list);
        items = list;

        // source list the filter searches in; items is the list shown, filtered in place
        itemsFilterList = new ArrayList<>(list);
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A recycled row already carries its ViewHolder in its tag, so inflating and the
        // findViewById lookups happen only for newly created rows.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.textcenter, parent, false);

            holder = new ViewHolder();
            holder.itemView = (TextView) convertView.findViewById(R.id.textItem);
            holder.textpassText = (TextView) convertView.findViewById(R.id.textpassText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem reads the shared list, so after a filter, position counts through the filtered
        // entries.
        spinnerDto spinnerDto = getItem(position);
        if (spinnerDto != null) {
            holder.itemView.setText(spinnerDto.getShowText());
            holder.textpassText.setText(spinnerDto.getPassText());
        }
        return convertView;
    }


    private class ViewHolder {
        private TextView itemView;
        private TextView textpassText;
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Matching is a case-insensitive substring test on the show text. For example,
            // constraint "ab" keeps "Cabin" because "CABIN" contains "AB". Each match is copied
            // into a new spinnerDto with the same show and pass text.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<spinnerDto> filterList = new ArrayList<>();
                for (int i = 0; i < itemsFilterList.size(); i++) {
                    if ( itemsFilterList.get(i).getShowText().toUpperCase()
                            .contains(constraint.toString().toUpperCase())) {
                        spinnerDto spinnerDto = new spinnerDto( itemsFilterList.get(i).getShowText()
                                , itemsFilterList.get(i).getPassText());
                        filterList.add(spinnerDto);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty constraint returns the full source copy, which brings back every
                // entry.
                results.count = itemsFilterList.size();
                results.values = itemsFilterList;
            }
            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the UI thread after performFiltering has run on a worker
            // thread. Clearing and then adding keeps the list object the adapter holds, and
            // notifyDataSetChanged redraws the rows.
            items.clear();
            items.addAll((ArrayList<spinnerDto>) results.values);
            notifyDataSetChanged();
        }

    }


}
