/*
 * Feeds a RecyclerView with row_detail_gallery_list rows, binding each row's image to the cover
 * URL of the model Video at that position. Calling update swaps in a new list and rebinds every
 * row. When a request cannot be built, the row falls back to a placeholder drawable.
 */
package com.zenrovik.polo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.model.Video;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.util.List;

public class VideoListAdapterSEarch extends RecyclerView.Adapter<VideoListAdapterSEarch.MyView> {

    /**
     * This is held by reference, not copied, so changes made by the caller show only after update
     * or a notify call.
     */
    private List<Video> list;
    private Context mContext;


    /**
     * notifyDataSetChanged makes the RecyclerView rebind every visible row from the new list.
     */
    public void update(List<Video> mlist) {
        list = mlist;
        notifyDataSetChanged();
    }


    public VideoListAdapterSEarch(Context context, List<Video> horizontalList) {
        this.list = horizontalList;
        mContext = context;
    }

    /**
     * Holds the row's view lookups so binding does not search the layout again.
     */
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
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {


        // Inflates with the parent's context. attachToRoot is false because the RecyclerView
        // attaches the row itself.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_detail_gallery_list, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {


        // If getCoverUrl returns null, toString throws NullPointerException. The catch below then
        // shows the placeholder.
        try {
            // The error and placeholder drawables handle downloads that are slow or fail after the
            // request starts.
            PicassoTrustAll.getInstance(mContext)
                    .load(list.get(position).getCoverUrl().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception ex) {
            PicassoTrustAll.getInstance(mContext)
                    .load(R.drawable.placeholder)
                    .into(holder.image);
            System.out.println("Error " + ex.getMessage());
        }


    }


    @Override
    public int getItemCount() {
        // The item count is read from whatever list the last constructor or update call supplied.
        return list.size();
    }


}
