/*
 * Binds SubCategory entries into RecyclerView rows, each showing a title and a circular image
 * loaded from the entry's image URL. Holders cache both views when row_subcat_list is inflated,
 * and onBindViewHolder fills them for each position. update swaps in a new list and redraws every
 * row.
 */
package com.zenrovik.polo.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.api_model.cat_list.SubCategory;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.List;

public class SubCatListAdapter2 extends RecyclerView.Adapter<SubCatListAdapter2.MyView> {

    private List<SubCategory> list;
    private Context mContext;

    /**
     * Replaces the list reference without copying it and calls notifyDataSetChanged, so every
     * visible row rebinds and getItemCount reads the new size.
     */
    public void update(List<SubCategory> mlist) {
        list=mlist;
        notifyDataSetChanged();
    }


    public SubCatListAdapter2(Context context, List<SubCategory> horizontalList) {
        this.list = horizontalList;
        mContext = context;
    }


    public class MyView extends RecyclerView.ViewHolder {

        public TextView txtName;
        public CircularImageView image;

        public MyView(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txtName);
            image = (CircularImageView) view.findViewById(R.id.image);
        }
    }


    @Override
    public MyView onCreateViewHolder(ViewGroup parent,
                                     int viewType) {

        // Inflated against the parent so its layout params apply, but not attached; RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_subcat_list, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        holder.txtName.setText(list.get(position).getTitle());

        // If getImage_url returns null, toString throws and the catch loads the placeholder
        // drawable and logs the message. The placeholder also covers loading and failed downloads.
        try {

            PicassoTrustAll.getInstance(mContext)
                    .load(list.get(position).getImage_url().toString())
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
