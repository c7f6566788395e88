/*
 * Binds each order Datum to a row with the preferred date, a preferred time window, the service
 * name from its variety, an image and a payment status badge. Nested getters may be null at any
 * level, so the name, image and status lookups each fall back to a placeholder or a blank state
 * instead of failing the bind. Every field is also set on each bind, blank when there is no data,
 * so recycled rows never show a previous order's values. update swaps the whole list and redraws.
 */
package com.zenrovik.polo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.all_orders.Datum;
import com.zenrovik.polo.view.ChangeToShamsi;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.text.DecimalFormat;
import java.util.List;

public class AllOrdersRecycleAdapter extends RecyclerView.Adapter<AllOrdersRecycleAdapter.MyViewHolder> {

    private List<Datum> OfferList;
    /**
     * View-type ids returned by getItemViewType; only position 0 is VIEW_HEADER.
     */
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_NORMAL = 1;
    Context context;
    ChangeToShamsi changeDate= new ChangeToShamsi();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName,txtStatus,txtView_date,txtView_time;
        RoundedImageView image;
        public MyViewHolder(View view) {
            super(view);
            txtView_time               = (TextView) view.findViewById(R.id.txtView_time);
            txtStatus                  = (TextView) view.findViewById(R.id.txt_status);
            txtView_date               = (TextView) view.findViewById(R.id.txtView_date);
            txtName                     = (TextView) view.findViewById(R.id.txtName);
            image                       = (RoundedImageView) view.findViewById(R.id.image);
        }
    }
    public AllOrdersRecycleAdapter(Context context, List<Datum> offerList) {
        this.OfferList = offerList;
        this.context = context;
    }

    public void update(List<Datum> mlist){
        this.OfferList=mlist;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_recycler_all_orders, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Datum offerListItem = OfferList.get(position);

        if(offerListItem.getPreferredDate()!=null) {
            String date = offerListItem.getPreferredDate();
            // Keeps the first ten characters, the date part of a yyyy-MM-dd timestamp; a non-null
            // value shorter than ten characters throws.
            date = date.toString().substring(0, 10);
            holder.txtView_date.setText(date);
        } else {
            // Blanking is required because the holder may be recycled from a row that had a date.
            holder.txtView_date.setText("");
        }

        // The range is shown only when both ends exist; otherwise the field is cleared for the
        // same recycling reason.
        if(offerListItem.getPreferredStart()!=null && offerListItem.getPreferredFinish()!=null) {
            String start = offerListItem.getPreferredStart();
            String end = offerListItem.getPreferredFinish();
            String time = "از " + start + " تا " + end;
            holder.txtView_time.setText(time);
        } else {
            holder.txtView_time.setText("");
        }
        try {
            // A null anywhere along getVariety() throws, and the catch shows a fixed placeholder
            // title.
            holder.txtName.setText(offerListItem.getVariety().getTextHtml());
        }catch (Exception e){
            holder.txtName.setText("عنوان خدمت");
        }

        // get url image
        try {
            // A null variety, product define or image URL throws here, and the catch loads the
            // placeholder drawable instead.
            String total=offerListItem.getVariety().getProductDefine().getImageUrl().toString();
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

        // A missing order or status yields null, and calling equals on the string literal then
        // never throws.
        String statusName = (offerListItem.getOrder() != null && offerListItem.getOrder().getStatus() != null)
                ? offerListItem.getOrder().getStatus().getName() : null;
        // Each known status sets text, text colour and background together, with different colours
        // and frames for pending and paid.
        if("pending_payment".equals(statusName)){
            holder.txtStatus.setText("در انتظار پرداخت");
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.black));
            holder.txtStatus.setBackgroundResource(R.drawable.green_frame);
        }else if("payment_finished".equals(statusName)){
            holder.txtStatus.setText("پرداخت شده");
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtStatus.setBackgroundResource(R.drawable.green_select);
        }else{
            holder.txtStatus.setText("");
            // Resource 0 removes the background, so a recycled badge loses the frame of a previous
            // status.
            holder.txtStatus.setBackgroundResource(0);
        }
    }

    // format number
    public String  formatNumber(String number){
        // Groups thousands with no fraction digits, e.g. "2500000" becomes 2,500,000; input that
        // does not parse, null included, is returned unchanged.
        DecimalFormat mformat = new DecimalFormat("#,###");
        String result;
        try {
            result = mformat.format(Double.valueOf(Double.parseDouble(number)));
        }catch (Exception e){
            result=number;
        }
        return result;
    }
    @Override
    public int getItemCount() {
        return OfferList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // RecyclerView keeps recycled holders in a separate pool per type, so the holder of row 0
        // is not reused for another row, nor the reverse.
        return position == 0 ? VIEW_HEADER : VIEW_NORMAL;
    }
}
