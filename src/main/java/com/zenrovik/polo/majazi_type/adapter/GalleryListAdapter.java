/*
 * Shows Picture entries as thumbnails in the same row layout the other gallery lists use. Each
 * image is fetched from the entry's media URL through the PicassoTrustAll loader, with the bundled
 * placeholder used while loading, after a failed download, or when the URL is null. update
 * replaces the list and refreshes every row.
 */
package com.zenrovik.polo.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Picture;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.util.List;

public class GalleryListAdapter extends RecyclerView.Adapter<GalleryListAdapter.MyView> {
    private Context mContext;
    private List<Picture> list;

    /**
     * Holds one row's caption and rounded image, found once when the row is inflated.
     */
    public class MyView extends RecyclerView.ViewHolder {
        public TextView txtName;
        public RoundedImageView image;

        public MyView(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            image = view.findViewById(R.id.image);

        }
    }

    /**
     * Stores the given list by reference and redraws all rows; no diffing is done.
     */
    public void update(List<Picture> mlist) {
        this.list = mlist;
        notifyDataSetChanged();
    }

    public GalleryListAdapter(Context context, List<Picture> horizontalList) {
        this.list = horizontalList;
        mContext = context;

    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail_gallery_list, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        // toString on a null media URL throws synchronously, so the catch falls back to loading
        // the placeholder drawable. Errors during the download go to error() instead.
        try {
            PicassoTrustAll
                    .getInstance(mContext)
                    .load(list.get(position).getMediaUrl().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll
                    .getInstance(mContext)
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
