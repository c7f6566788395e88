/*
 * Shows articles in a RecyclerView, one row_article row each with title, publish date and image.
 * The list from the constructor or from update is kept by reference and read directly by
 * getItemCount and onBindViewHolder. It must not be null, and edits to it appear only after a
 * notify call such as the one in update.
 */
package com.zenrovik.polo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.article_list.Datum;
import com.zenrovik.polo.view.PicassoTrustAll;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.MyView> {
    /**
     * Passed to PicassoTrustAll each time a row loads its image.
     */
    private Activity mContext;
    private List<Datum> list;

    public class MyView extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtDate;
        public ImageView image;

        public MyView(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtDate = view.findViewById(R.id.txtDate);
            image = view.findViewById(R.id.image);
        }
    }

    /**
     * Swaps in the whole list and redraws every row, with no per-item diff.
     */
    public void update(List<Datum> mlist) {
        this.list = mlist;
        notifyDataSetChanged();
    }

    public ArticleAdapter(Activity context, List<Datum> horizontalList) {
        this.list = horizontalList;
        mContext = context;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params, while
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_article, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        holder.txtTitle.setText(list.get(position).getTitle());
        holder.txtDate.setText(list.get(position).getPublishDate());
        // The placeholder shows while the image loads and stays if loading fails.
        PicassoTrustAll.getInstance(mContext)
                .load(list.get(position).getImage_url())
                .error(R.drawable.placeholder)
                .placeholder(R.drawable.placeholder)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
