/*
 * Offers fixed credit top-up amounts, in thousands of toman, as a single-choice radio list. The
 * selected index lives in lastSelectedPosition. It starts at -1, so nothing is checked, and it
 * drives the checked state on each bind. A tap on a row or its radio stores the index, redraws the
 * list and publishes the choice to FragmentProfile through its static credit_increase field and
 * showInput.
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

import com.zenrovik.polo.FragmentProfile;
import com.zenrovik.polo.R;

import java.util.List;

public class PriceRadioRecyclerViewAdapter extends RecyclerView.Adapter<PriceRadioRecyclerViewAdapter.ViewHolder> {
    private int lastSelectedPosition = -1;
    private List<String> offersList;
    private Context context;

    public PriceRadioRecyclerViewAdapter(List<String> offersListIn, Context ctx) {
        offersList = offersListIn;
        context = ctx;

    }


    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_address, parent, false);
        return new ViewHolder(view);
    }


    @SuppressLint("ResourceType")
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each entry is followed by the thousand and toman words, so "50" reads as fifty thousand
        // toman.
        holder.offerName.setText(offersList.get(position) + " هزار " + " تومان ");
        // Assigned on every bind so that recycled views drop a check left over from another row.
        holder.selectionState.setChecked(lastSelectedPosition == position);

    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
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

            // The position is stored before notifyDataSetChanged so only the new row rebinds as
            // checked. The chosen amount, in toman, is then written to FragmentProfile.credit_increase.
            ralative_radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder has no current item, such as during a removal
                    // animation. Returning here avoids calling get(-1).
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    lastSelectedPosition = position;
                    notifyDataSetChanged();
                    // Appending "000" turns the listed thousands into whole toman, so "50" becomes
                    // "50000". This is a text append, not arithmetic.
                    FragmentProfile.credit_increase=offersList.get(lastSelectedPosition) + "000";
                    // the last option lets the user type a custom amount
                    if(lastSelectedPosition==offersList.size()-1){
                        FragmentProfile.showInput(true);
                    }else {
                        // Any other choice hides the input again, so moving away from the last
                        // option closes it.
                        FragmentProfile.showInput(false);
                    }
                }
            });

            // Duplicates the row listener because a tap on the radio is consumed by the radio and
            // never reaches ralative_radio. Keep both listeners in step when changing either one.
            selectionState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    lastSelectedPosition = position;
                    notifyDataSetChanged();
                    FragmentProfile.credit_increase=offersList.get(lastSelectedPosition) + "000";
                    if(lastSelectedPosition==offersList.size()-1){
                        FragmentProfile.showInput(true);
                    }else {
                        FragmentProfile.showInput(false);
                    }
                }
            });
        }

    }
}
