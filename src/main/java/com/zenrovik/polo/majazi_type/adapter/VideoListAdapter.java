/*
 * Shows Video entries as rounded cover images in a RecyclerView. flag_match_width picks between
 * two row layouts once per adapter, so every row uses the same one. Each bind loads the entry's
 * cover URL, and update replaces the list and redraws every row.
 */
package com.zenrovik.polo.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Video;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyView> {

    private List<Video> list;
    private Context mContext;
    /**
     * Defaults to false, so the two-argument constructor always produces row_detail_gallery_list
     * rows.
     */
    private Boolean flag_match_width =false;

    /**
     * Keeps the given list reference and calls notifyDataSetChanged, so all rows rebind and
     * getItemCount reads the new size.
     */
    public void update(List<Video> mlist) {
        list = mlist;
        notifyDataSetChanged();
    }


    public VideoListAdapter(Context context, List<Video> horizontalList) {
        this.list = horizontalList;
        mContext = context;
    }

    /**
     * Passing true here makes every row use row_detail_gallery_list2.
     */
    public VideoListAdapter(Context context, List<Video> horizontalList,Boolean flag_match_width) {
        this.list = horizontalList;
        mContext = context;
        this.flag_match_width =flag_match_width;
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
        // viewType is ignored; only the flag chooses the layout, and it is inflated with the
        // parent's layout params but not attached.
        View itemView = null;
        if (flag_match_width){
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_detail_gallery_list2, parent, false);
        }else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_detail_gallery_list, parent, false);
        }


        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {



        // If getCoverUrl returns null, toString throws and the catch loads the placeholder
        // drawable and logs the message. The placeholder also shows while loading and on failure.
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
