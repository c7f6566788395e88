/*
 * Presents shipping cost options as a single-choice radio list. lastSelectedPosition, seeded by
 * the constructor, decides which row is checked on each bind. A tap on a row or its radio button
 * updates it, redraws all rows and reports the chosen option's id and cost to ActivityAddress
 * through a static call. A starting value of -1 leaves every row unchecked.
 */
package com.zenrovik.polo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.ActivityAddress;
import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.sabt_order.Item;
import com.zenrovik.polo.view.FormatHelper;

import java.util.List;

public class PostPriceRadioRecyclerViewAdapter extends RecyclerView.Adapter<PostPriceRadioRecyclerViewAdapter.ViewHolder> {
    private int lastSelectedPosition = -1;
    private List<Item> offersList;
    private Context context;

    public PostPriceRadioRecyclerViewAdapter(List<Item> offersListIn, Context ctx, int SelectedPosition) {
        offersList = offersListIn;
        context = ctx;
        lastSelectedPosition = SelectedPosition;
    }


    @NonNull
    public PostPriceRadioRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_address, parent, false);
        return new PostPriceRadioRecyclerViewAdapter.ViewHolder(view);
    }


    @SuppressLint("ResourceType")
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Item offer = offersList.get(position);
        // The label reads "- description: cost" followed by the toman unit, with the cost grouped
        // by FormatHelper.formatNum.
        holder.offerName.setText("- " + offer.getDescription()+": "  +
                FormatHelper.formatNum(offer.getCost()) + " تومان ");

        // Setting the state on every bind, true or false, clears any check a recycled view carries
        // from another row.
        holder.selectionState.setChecked(lastSelectedPosition == position);

    }

    @Override
    public int getItemCount() {
        return offersList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView offerName;
        public RadioButton selectionState;
        public RelativeLayout ralative_radio;

        public ViewHolder(View view) {
            super(view);
            offerName = (TextView) view.findViewById(R.id.offer_name);
            selectionState = (RadioButton) view.findViewById(R.id.offer_select);
            ralative_radio = (RelativeLayout) view.findViewById(R.id.ralative_radio);

            ralative_radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives NO_POSITION when the holder has no current item,
                    // for example during a removal. The click is then ignored instead of indexing
                    // the list with -1.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    lastSelectedPosition = pos;

                    // The full refresh is what unchecks the previously selected row. Without it,
                    // setting only this radio would leave two rows checked.
                    notifyDataSetChanged();

                    // changePostId is static, so the choice reaches ActivityAddress without the
                    // adapter holding a reference to it.
                    ActivityAddress.changePostId(offersList.get(lastSelectedPosition).getId(),offersList.get(lastSelectedPosition).getCost());

                }
            });

            // Repeats the row listener because a tap on the radio itself is consumed by the radio
            // and does not reach ralative_radio. Both listeners must be changed together.
            selectionState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    lastSelectedPosition = pos;
                    notifyDataSetChanged();
                    ActivityAddress.changePostId(offersList.get(lastSelectedPosition).getId(),offersList.get(lastSelectedPosition).getCost());
                }
            });
        }

    }
}
