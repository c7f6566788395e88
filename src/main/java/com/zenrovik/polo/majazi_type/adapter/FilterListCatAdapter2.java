/*
 * RecyclerView adapter that shows each Filter's name in a row_filter_cat row. The list is held by
 * reference and replaced as a whole by update, which redraws every row.
 */
package com.zenrovik.polo.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.model.Filter;

import java.util.List;

public class FilterListCatAdapter2 extends RecyclerView.Adapter<FilterListCatAdapter2.MyView> {
    private Context mContext;
    private List<Filter> list;

    public class MyView extends RecyclerView.ViewHolder {
        public TextView txtTitle;

        public MyView(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
        }
    }

    /**
     * Stores the caller's list without copying it, so later edits to mlist show up on the next
     * bind.
     */
    public void update(List<Filter> mlist) {
        this.list = mlist;
        notifyDataSetChanged();
    }

    public FilterListCatAdapter2(Context context, List<Filter> horizontalList) {
        this.list = horizontalList;
        mContext = context;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot set to false lets RecyclerView add the row itself while
        // still applying the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_cat, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        holder.txtTitle.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // list must be non-null, since its size is read here.
        return list.size();
    }
}
