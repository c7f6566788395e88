/*
 * Shows a list of Attrs as checkboxes and writes each tick straight back into the matching Attrs
 * object, so the caller reads the selections from the same list it passed in. The checked flag in
 * Attrs is the source of truth, and the view is reset from it on every bind.
 */
package com.zenrovik.polo.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.model.Attrs;

import java.util.List;

public class FilterCheckBoxListCatAdapter2 extends RecyclerView.Adapter<FilterCheckBoxListCatAdapter2.MyView> {
    private Context mContext;
    private List<Attrs> list;

    /**
     * Holds the single CheckBox for a row; its label is the attribute name.
     */
    public class MyView extends RecyclerView.ViewHolder {
        public CheckBox txtTitle;

        public MyView(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);


        }
    }

    /**
     * Keeps the new list by reference; each Attrs object's own flag decides what is shown checked.
     */
    public void update(List<Attrs> mlist) {
        this.list = mlist;
        notifyDataSetChanged();
    }

    public FilterCheckBoxListCatAdapter2(Context context, List<Attrs> horizontalList) {
        this.list = horizontalList;
        mContext = context;

    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_list2, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        final Attrs objIncome = list.get(position);
        // detach the recycled view's old listener so it doesn't change the previous item
        holder.txtTitle.setOnCheckedChangeListener(null);
        // The state is set from the model before the new listener is attached, so this call writes
        // nothing back.
        holder.txtTitle.setChecked(objIncome.getChecked());
        holder.txtTitle.setText(list.get(position).getName());
        // objIncome is captured for this bind, so a toggle updates the Attrs of the row this
        // holder is currently showing.
        holder.txtTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                objIncome.setChecked(isChecked);                            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
