/*
 * Lists Tours360 entries in a RecyclerView using row_tour_list. Each row shows the tour's title,
 * or a numbered fallback label, and a rounded cover image. update replaces the backing list and
 * redraws every row.
 */
package com.zenrovik.polo.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Tours360;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.util.List;

public class TourListAdapter extends RecyclerView.Adapter<TourListAdapter.MyView> {

    private List<Tours360> list;
    private Context mContext;

    /**
     * Swaps in the new list reference and calls notifyDataSetChanged, so all rows rebind against
     * it.
     */
    public void update(List<Tours360> mlist) {
        list=mlist;
        notifyDataSetChanged();
    }


    public TourListAdapter(Context context, List<Tours360> horizontalList) {
        this.list = horizontalList;
        mContext = context;
    }


    public class MyView extends RecyclerView.ViewHolder {

        public TextView txtName;
        public RoundedImageView image;

        public MyView(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txtTitle);
            image = (RoundedImageView) view.findViewById(R.id.image);
        }
    }


    @Override
    public MyView onCreateViewHolder(ViewGroup parent,
                                     int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_tour_list, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        // pos is the 1-based row number used only in the fallback label.
        int pos = position;
        pos++;
        // Without a title, the row shows a fixed label followed by pos. For example, the third row
        // (position 2) ends in 3.
        if (list.get(position).getTitle() != null) {
            holder.txtName.setText(list.get(position).getTitle().toString());
        } else {
            holder.txtName.setText("تور مجازی " + pos);
        }

        // A null cover URL makes toString throw. The catch then loads the placeholder drawable and
        // logs the message; the placeholder also covers loading and load errors.
        try {

            PicassoTrustAll.getInstance(mContext)
                    .load(list.get(position).getCoverUrl().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);

        } catch (Exception e) {
            PicassoTrustAll.getInstance(mContext)
                    .load(R.drawable.placeholder)
                    .into(holder.image);
            System.out.println("Error " + e.getMessage());
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
