/*
 * Binds each transaction Datum to a row showing its creation time converted from a Gregorian
 * timestamp string to the Shamsi calendar, its type, and its credit amount grouped in thousands
 * with a currency suffix. The list is held by reference and swapped wholesale through update,
 * which redraws every row.
 */
package com.zenrovik.polo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.get_transaction.Datum;
import com.zenrovik.polo.view.ChangeToShamsi;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterListViewTransactions extends RecyclerView.Adapter<AdapterListViewTransactions.PhoneHolder> {
    private List<Datum> mDataset;
    private Context context;
    public static class PhoneHolder extends RecyclerView.ViewHolder {
        private TextView txtPrice;
        private TextView txtTitle;
        private TextView txtDate;
        public PhoneHolder(View v) {
            super(v);
            txtPrice        = (TextView) v.findViewById(R.id.txtPrice);
            txtTitle        = (TextView) v.findViewById(R.id.txtTitle);
            txtDate        = (TextView) v.findViewById(R.id.txtDate);
        }
    }

    public AdapterListViewTransactions(Context context, List<Datum> myDataset) {
        mDataset        = myDataset;
        this.context    = context;
    }

    @Override
    public PhoneHolder onCreateViewHolder(final ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_recycler_transaction, parent, false);
        return new PhoneHolder(v);
    }

    @Override
    public void onBindViewHolder(PhoneHolder viewHolder, final int position) {
        // Convert from string Gregorian to Shamsi
        ChangeToShamsi changeToShamsi = new ChangeToShamsi();
        String created_at           = mDataset.get(position).getCreatedAt();
        // The timestamp must start with a fixed-width date: characters 0-3 are the year, 5-6 the
        // month and 8-9 the day, as in a yyyy-MM-dd prefix; a shorter or non-numeric value throws
        // and is not caught here.
        int year   = Integer.parseInt(created_at.substring(0,4));
        int month  = Integer.parseInt(created_at.substring(5,7));
        int day    = Integer.parseInt(created_at.substring(8,10));
        changeToShamsi.GregorianToPersian(year,month,day);
        // Only the date part is converted; everything from index 11 on, such as an HH:mm:ss time
        // after the separator, is appended unchanged after a space.
        created_at = ""+changeToShamsi.getYear()+"/"+changeToShamsi.getMonth()+"/"+changeToShamsi.getDay()+
                            " "+created_at.substring(11);
        viewHolder.txtDate.setText(""+created_at);
        // set type
        viewHolder.txtTitle.setText(mDataset.get(position).getType());
        // "#,###" groups thousands and keeps no fraction digits, so 1500000 shows as 1,500,000 and
        // 1234.6 rounds to 1,235; the grouping character follows the default locale.
        DecimalFormat mformat = new DecimalFormat("#,###");
        try {
            // The empty-string prefix turns any credit value, null included as "null", into text;
            // whatever parseDouble rejects goes to the catch.
            String result = mformat.format(Double.valueOf(Double.parseDouble("" + mDataset.get(position).getCredit())));
            viewHolder.txtPrice.setText(""+result+" تومان ");
        }catch (Exception e){
            // An unparseable credit is shown as given, with the same currency suffix.
            viewHolder.txtPrice.setText(""+mDataset.get(position).getCredit()+" تومان ");
        }
    }

    public void update(List<Datum> list) {
        mDataset = list;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
