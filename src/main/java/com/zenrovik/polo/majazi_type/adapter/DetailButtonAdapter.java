/*
 * RecyclerView adapter for Detail buttons, each showing an icon resource and a title, with one row
 * marked by a selection frame. The selected index lives in the adapter and is set at construction
 * or by update. update also replaces the list and redraws every row, because binding only compares
 * each position with that index.
 */
package com.zenrovik.polo.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.model.Detail;

import java.util.List;

public class DetailButtonAdapter extends RecyclerView.Adapter<DetailButtonAdapter.MyView> {
    private Context mContext;
    private List<Detail> list;
    /**
     * Index of the highlighted row; a value outside the list, such as -1, highlights no row.
     */
    private int selectedPosition;

    public class MyView extends RecyclerView.ViewHolder {
        public FrameLayout frame;
        public ImageView image;
        public TextView txtTitle;

        public MyView(View view) {
            super(view);
            frame = view.findViewById(R.id.frame);
            image = view.findViewById(R.id.image);
            txtTitle = view.findViewById(R.id.txtTitle);
        }
    }

    public void update(List<Detail> mlist, int selectedPosition) {
        this.list = mlist;
        this.selectedPosition = selectedPosition;
        // Rebinds all rows, because moving the selection changes two rows at once.
        notifyDataSetChanged();
    }

    public DetailButtonAdapter(Context context, List<Detail> horizontalList, int selectedPosition) {
        this.list = horizontalList;
        mContext = context;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail_button, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        // getImage must yield a drawable resource id, since it goes straight to setImageResource.
        holder.image.setImageResource(list.get(position).getImage());
        holder.txtTitle.setText(list.get(position).getTitle());
        // Both branches set the background, so a recycled holder never keeps a stale highlight.
        if (position == selectedPosition) {
            holder.frame.setBackgroundResource(R.drawable.frame_select);
        } else {
            holder.frame.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
