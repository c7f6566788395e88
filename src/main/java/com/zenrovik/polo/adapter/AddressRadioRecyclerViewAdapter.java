/*
 * Shows a radio list of saved addresses in which at most one row is selected, tracked by a single
 * position index rather than by per-item flags. Tapping either a row's container or its radio
 * button moves the selection and redraws every row so the previous one is unchecked and restyled.
 * It then pushes the chosen address's id and text to ActivityAddress through a static call.
 */
package com.zenrovik.polo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.ActivityAddress;
import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.get_address_list.Datum;

import java.util.List;

public class AddressRadioRecyclerViewAdapter extends
        RecyclerView.Adapter<AddressRadioRecyclerViewAdapter.ViewHolder> {

    private List<Datum> offersList;
    private int type;
    /**
     * -1 means no row is selected until the user taps, so every row starts unchecked with the
     * unselected style.
     */
    private int lastSelectedPosition = -1;
    private Context context;

    public AddressRadioRecyclerViewAdapter(List<Datum> offersListIn, Context ctx,int SelectedPosition) {
        this.offersList = offersListIn;
        this.type = type;
        context=ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.radio_address, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Datum offerListItem = offersList.get(position);
        holder.offerName.setText("- "+offerListItem.getAddress());
        // Set on every bind, false included, because a recycled holder may still carry the check
        // of another row.
        holder.selectionState.setChecked(lastSelectedPosition == position);
        // The selected row gets the selected card background and a different fixed title; the else
        // branch restores both for rows that lost or never had the selection.
        if (lastSelectedPosition == position) {
            holder.ralative_radio.setBackgroundResource(R.drawable.address_cart_select);
            holder.title.setText("آدرس پیش فرض");

        } else {
            holder.ralative_radio.setBackgroundResource(R.drawable.address_cart_noselect);
            holder.title.setText("انتخاب آدرس");
        }
    }

    @Override
    public int getItemCount() {
        return offersList.size();
    }

    /**
     * Non-static so its click handlers can write the adapter's lastSelectedPosition, read
     * offersList and call notifyDataSetChanged.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView offerName;
        public TextView title;
        public RadioButton selectionState;
        public RelativeLayout ralative_radio;

        public ViewHolder(View view) {
            super(view);
            offerName = (TextView) view.findViewById(R.id.offer_name);
            title = (TextView) view.findViewById(R.id.title);
            selectionState = (RadioButton) view.findViewById(R.id.offer_select);
            ralative_radio = (RelativeLayout) view.findViewById(R.id.ralative_radio);

            ralative_radio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bind time; NO_POSITION shows
                    // up while the holder is being removed or the adapter is pending an update,
                    // and would otherwise index -1.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    lastSelectedPosition = pos;
                    // A full refresh is needed because the previously selected row, wherever it
                    // is, must be rebound to clear its check.
                    notifyDataSetChanged();
                    // The id and address passed on come from the newly selected item.
                    ActivityAddress.changeAddressId(offersList.get(lastSelectedPosition).getId(),offersList.get(lastSelectedPosition).getAddress());
                }
            });

            // Same handling as the container click, so tapping the radio itself selects the row in
            // the same way.
            selectionState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    lastSelectedPosition = pos;
                    notifyDataSetChanged();
                    ActivityAddress.changeAddressId(offersList.get(lastSelectedPosition).getId(),offersList.get(lastSelectedPosition).getAddress());

                }
            });
        }
    }
}
