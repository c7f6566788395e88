/*
 * Shows feedback options as toggle tiles, keeping each tile's selection on its own Feedback object
 * so it survives scrolling and rebinding. A tap flips that flag, repaints the tile immediately and
 * then calls ActivityFeedback through a static method.
 */
package com.zenrovik.polo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.ActivityFeedback;
import com.zenrovik.polo.R;
import com.zenrovik.polo.model.Feedback;

import java.util.List;

public class FeedbackPAdapter extends RecyclerView.Adapter<FeedbackPAdapter.PhoneHolder> {
    /**
     * Holds the caller's Feedback objects, so selections toggled here are seen through the
     * caller's references as well.
     */
    List<Feedback> mDataset;
    Context context;
    public static class PhoneHolder extends RecyclerView.ViewHolder {
        TextView txt_editAddress;
        RelativeLayout relative;
        public PhoneHolder(View v) {
            super(v);
            txt_editAddress      = (TextView) v.findViewById(R.id.txt_editAddress);
            relative                   = (RelativeLayout) v.findViewById(R.id.relative);
        }
    }

    public FeedbackPAdapter(Context context, List<Feedback> myDataset) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public PhoneHolder onCreateViewHolder(final ViewGroup parent, int i) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_feedback, parent, false);
        return new PhoneHolder(v);
    }

    @Override
    public void onBindViewHolder(final PhoneHolder holder, final int position) {
        holder.txt_editAddress.setText(mDataset.get(position).getName());

        // Recomputed from isSelected on every bind, because a recycled tile may still show the
        // style of its previous item.
        holder.relative.setBackgroundResource(mDataset.get(position).isSelected() ? R.drawable.feedback_select : R.drawable.feedback_unselect);
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the bind-time position and repaints only this tile, without notifying the
                // adapter, so no rebind is triggered.
                mDataset.get(position).setSelected(!mDataset.get(position).isSelected());
                holder.relative.setBackgroundResource(mDataset.get(position).isSelected()?R.drawable.feedback_select : R.drawable.feedback_unselect);
                // Runs after the flag has changed, so the activity sees the item's new selection
                // state when it is notified.
                ActivityFeedback.changeNumber();
            }
        });
    }

    public void update(List<Feedback> list) {
        mDataset = list;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
