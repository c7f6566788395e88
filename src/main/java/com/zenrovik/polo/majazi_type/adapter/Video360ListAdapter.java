/*
 * Shows Videos360 entries as rounded cover images in a RecyclerView, using
 * row_detail_gallery_list. Holders cache the name and image views, but each bind sets only the
 * image, from the entry's cover URL. update replaces the list and redraws every row.
 */
package com.zenrovik.polo.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Videos360;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.util.List;

public class Video360ListAdapter extends RecyclerView.Adapter<Video360ListAdapter.MyView> {

    private List<Videos360> list;
    private Context mContext;

    /**
     * Keeps the given list reference and calls notifyDataSetChanged, so every row rebinds and
     * getItemCount uses the new size.
     */
    public void update(List<Videos360> mlist) {
        list = mlist;
        notifyDataSetChanged();
    }


    public Video360ListAdapter(Context context, List<Videos360> horizontalList) {
        this.list = horizontalList;
        mContext = context;
    }


    public class MyView extends RecyclerView.ViewHolder {

        public TextView txtName;
        public RoundedImageView image;

        public MyView(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txtName);
            image = (RoundedImageView) view.findViewById(R.id.image);
        }
    }


    @Override
    public MyView onCreateViewHolder(ViewGroup parent,
                                     int viewType) {

        // Inflated with the parent for layout params but not attached; RecyclerView attaches it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_detail_gallery_list, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {



        // If getCoverUrl returns null, toString throws and the catch loads the placeholder
        // drawable and logs the message. The placeholder also shows during loading and after a
        // failed load.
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
