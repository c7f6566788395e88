/*
 * Shows Madadkar items as grid cells with a full name, a phone number, a price grouped in
 * thousands and a picture loaded from a URL. When the picture is missing, the cell falls back to a
 * bundled placeholder image. update swaps the list by reference and redraws every cell.
 */
package com.zenrovik.polo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.model.Madadkar;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.text.DecimalFormat;
import java.util.List;

public class MadadkarAdapter extends RecyclerView.Adapter<MadadkarAdapter.PhoneHolder> {
    List<Madadkar> mDataset;
    Context context;
    public static class PhoneHolder extends RecyclerView.ViewHolder {
        TextView txtName,txtPhone,txtView_finalPrice;
        public RoundedImageView image;
        public PhoneHolder(View v) {
            super(v);
            txtName                     = (TextView) v.findViewById(R.id.txtName);
            txtPhone                    = (TextView) v.findViewById(R.id.txtPhone);
            txtView_finalPrice          = (TextView) v.findViewById(R.id.txtView_finalPrice);
            image                       = (RoundedImageView) v.findViewById(R.id.image);
        }
    }
    public MadadkarAdapter(Context context, List<Madadkar> myDataset) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public PhoneHolder onCreateViewHolder(final ViewGroup parent, int i) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_madadkar_grid, parent, false);
        return new PhoneHolder(v);
    }

    @Override
    public void onBindViewHolder(final PhoneHolder holder, final int position) {
        // First and last name joined by one space; a null part is shown as the text "null".
        String name=mDataset.get(position).getName()+" "+mDataset.get(position).getLname();
        holder.txtName.setText(name);
        holder.txtPhone.setText(mDataset.get(position).getPhone());
        // The price goes through formatNumber, so "850000" shows as 850,000 and non-numeric text
        // is shown as given.
        holder.txtView_finalPrice.setText(formatNumber(mDataset.get(position).getPrice()));
        // get url image
        try {
            // A null picture throws on toString, and the catch loads the placeholder drawable
            // instead.
            String total=mDataset.get(position).getPic().toString();
            // The same placeholder covers both the loading period and a failed download.
            PicassoTrustAll
                    .getInstance(context)
                    .load(total)
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);

        } catch (Exception e) {
            PicassoTrustAll
                    .getInstance(context)
                    .load(R.drawable.placeholder)
                    .into(holder.image);
            System.out.println("Error "+e.getMessage());
        }
    }
    // format number
    public String  formatNumber(String number){
        // "#,###" keeps no decimals: "1234.5" becomes 1,234 under half-even rounding, and the
        // grouping character follows the default locale.
        DecimalFormat mformat = new DecimalFormat("#,###");
        String result;
        try {
            result = mformat.format(Double.valueOf(Double.parseDouble(number)));
        }catch (Exception e){
            // A NumberFormatException, or a NullPointerException for null input, returns the input
            // as is, so null stays null.
            result=number;
        }
        return result;
    }
    public void update(List<Madadkar> list) {
        mDataset = list;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
