/*
 * Binds search result Items into RecyclerView rows that show a title and a circular image from the
 * item's image URL. It uses the same row_subcat_list layout and holder shape as the sub-category
 * list. update swaps the backing list and redraws all rows.
 */
package com.zenrovik.polo.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.search_majazi.Item;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.List;

public class SubCatListAdapter3 extends RecyclerView.Adapter<SubCatListAdapter3.MyView> {

    private List<Item> list;
    private Context mContext;

    /**
     * Stores the new list as given and calls notifyDataSetChanged, so all rows rebind and
     * getItemCount follows the new size.
     */
    public void update(List<Item> mlist) {
        list=mlist;
        notifyDataSetChanged();
    }


    public SubCatListAdapter3(Context context, List<Item> horizontalList) {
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

        // The parent supplies layout params, but the view is not attached here; RecyclerView
        // attaches it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_subcat_list, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        holder.txtName.setText(list.get(position).getTitle());

        // A null image URL makes toString throw. The catch then loads the placeholder drawable and
        // logs the message, and the same placeholder shows while loading or after a failed load.
        try {

            PicassoTrustAll.getInstance(mContext)
                    .load(list.get(position).getImageUrl().toString())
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
