/*
 * Shows a list of order records in a RecyclerView, one row per item, each inflated from the
 * order-list row layout. Each row gets the item's formatted price, its converted date, its trace
 * code and a fixed status label. The list is kept by reference in a field that getItemCount and
 * onBindViewHolder both read, and update swaps it before asking for a full redraw. Dates pass
 * through getShamsi, which reuses the single converter instance held by the adapter.
 */
package com.zenrovik.polo.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.get_cart_list.Datum;
import com.zenrovik.polo.view.ChangeToShamsi;
import com.zenrovik.polo.view.FormatHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyOrderRecycleAdapter extends RecyclerView.Adapter<MyOrderRecycleAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so changes made by the caller show up only after a notify
     * call; a null list makes getItemCount throw.
     */
    private List<Datum> OfferList;
    ChangeToShamsi changeDate = new ChangeToShamsi();

    Context context;

    public MyOrderRecycleAdapter(Context context, List<Datum> OfferList) {
        this.OfferList = OfferList;
        this.context = context;
    }

    /**
     * Replaces the whole list and rebinds every visible row, with no per-item change tracking.
     */
    public void update(List<Datum> mlist) {
        this.OfferList = mlist;
        notifyDataSetChanged();

    }

    /**
     * Looks up the row's views once per inflated row, so binding a recycled row does not search
     * the view hierarchy again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView price, status, date,txtpay;
        ImageView imgDelete;

        TextView orderTrackCode;

        public MyViewHolder(View view) {
            super(view);

            orderTrackCode = (TextView) view.findViewById(R.id.orderTrackCode);

            status = (TextView) view.findViewById(R.id.order_status);
            price = (TextView) view.findViewById(R.id.orderTotalPrice);
            date = (TextView) view.findViewById(R.id.orderDate);
            txtpay = (TextView) view.findViewById(R.id.txtpay);
            imgDelete=view.findViewById(R.id.imgDelete);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_order_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Datum m = OfferList.get(position);


        // These visibilities are set on every bind, so every row shows the trace code and hides
        // the delete icon and pay label, whatever the layout's defaults are.
        holder.imgDelete.setVisibility(View.GONE);
        holder.txtpay.setVisibility(View.GONE);
        holder.orderTrackCode.setVisibility(View.VISIBLE);


        // The numeric price becomes a string through concatenation with "", is grouped by
        // formatNum, gets a fixed suffix, and the whole text is turned into Persian digits.
        holder.price.setText(FormatHelper.toPersianNumber(FormatHelper.formatNum(m.getPrice() + "") + " \u062a\u0648\u0645\u0627\u0646"));
        holder.date.setText(getShamsi(m.getDate()));
        holder.orderTrackCode.setText(FormatHelper.toPersianNumber("\u06a9\u062f \u0631\u0647\u06af\u06cc\u0631\u06cc: " + m.getCart_trace_code()));
        // The status is the same constant text for every row and is not read from the item.
        holder.status.setText("\u062e\u0631\u06cc\u062f \u0646\u0647\u0627\u06cc\u06cc");

    }


    @Override
    public int getItemCount() {
        return OfferList.size();
    }

    // Converts a Gregorian timestamp to its time part followed by the Shamsi date;
    // an unparseable input is returned unchanged.
    public String getShamsi(String time1) {
        // The input must match this pattern, e.g. a 19-character "yyyy-MM-dd HH:mm:ss" value; a
        // null input makes parse throw a NullPointerException, which this catch does not handle.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date mDate = null;
        String j = "";
        try {
            mDate = sdf.parse(time1);
            Calendar cal = Calendar.getInstance();
            cal.setTime(mDate);
            cal.get(Calendar.DAY_OF_MONTH);
            cal.get(Calendar.SECOND);
            // Calendar.MONTH is zero-based, so adding 1 turns January's 0 into 1.
            changeDate.GregorianToPersian(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            // The parts are joined without zero padding, so month 3 shows as "3" and not "03".
            j = String.valueOf(changeDate.getYear()) + "/" + String.valueOf(changeDate.getMonth()) + "/" + String.valueOf(changeDate.getDay());
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the raw input is returned unchanged, without digit conversion.
            return time1;
        }
        // substring(10) keeps everything from index 10 onward, so a 19-character input yields "
        // HH:mm:ss", which has a leading space, and the converted Y/M/D date follows it.
        return FormatHelper.toPersianNumber(time1.substring(10)+ " " + FormatHelper.toPersianNumber(j));

    }

}
