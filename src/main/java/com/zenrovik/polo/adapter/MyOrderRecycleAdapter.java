/*
 * Shows paid orders as row_factor_list rows, one per Datum, with the list held by reference and
 * replaced through update. Binding sets the variety's HTML text as the name and converts the
 * Gregorian creation timestamp to a Persian (Shamsi) date through ChangeToShamsi. It also wires a
 * button that opens ActivityFeedback for that row's variety id and loads a placeholder image. If
 * the timestamp does not have the expected layout, the raw text is shown instead.
 */
package com.zenrovik.polo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.ActivityFeedback;
import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.get_paymented_orders.Datum;
import com.zenrovik.polo.view.ChangeToShamsi;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.util.List;

public class MyOrderRecycleAdapter extends RecyclerView.Adapter<MyOrderRecycleAdapter.MyViewHolder> {
    private List<Datum> OfferList;
    Context context;

    ChangeToShamsi changeDate = new ChangeToShamsi();

    public MyOrderRecycleAdapter(Context context, List<Datum> offersList) {
        OfferList = offersList;
        this.context = context;
    }

    public  void update(List<Datum> mlist){
        OfferList=mlist;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=null;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_factor_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Datum lists = OfferList.get(position);
        holder.txtName.setText(lists.getVariety().getTextHtml());
        // The tracking-code view gets a fixed label rather than a value from the Datum.
        holder.txtView_trackCode.setText("کد رهگیری");


        try {
            ChangeToShamsi shamsi = new ChangeToShamsi();

            // Expects createdAt shaped like YYYY-MM-DD hh:mm:ss. Characters 0-3 are the year, 5-6
            // the month and 8-9 the day, and everything from index 11 on is appended unchanged
            // after the converted date. A shorter string or a non-digit field throws, and the
            // catch then shows createdAt as it is.
            String date=lists.getCreatedAt();
            String year =date.substring(0,4);
            String month=date.substring(5,7);
            String day=date.substring(8,10);
            // The converted parts are read back from this same ChangeToShamsi instance through its
            // getters, so this call must run before they are read.
            shamsi.GregorianToPersian(Integer.parseInt(year),Integer.parseInt(month),Integer.parseInt(day));

            String date_shamsi=""+shamsi.getYear()+"/"+shamsi.getMonth()+"/"+shamsi.getDay() + " "+date.substring(11);
            holder.txtView_date.setText(date_shamsi);
        }catch (Exception e){
            holder.txtView_date.setText(lists.getCreatedAt());
        }


        // The listener is rebuilt on every bind and captures this position's Datum, so a recycled
        // row opens feedback for the item it currently shows.
        holder.txtOkey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityFeedback.class);
                // NEW_TASK lets startActivity work when context is not an Activity, such as an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extra named order_id carries the value of getVarietyId, converted to a
                // string by the concatenation.
                intent.putExtra("order_id", "" + lists.getVarietyId());
                context.startActivity(intent);
            }
        });

        // If building the request throws, the catch loads the placeholder drawable directly and
        // prints the message.
        try {
            PicassoTrustAll.getInstance(context)
                    .load("")
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(context)
                    .load(R.drawable.placeholder)
                    .into(holder.image);

            System.out.println("Error " + e.getMessage());
        }

    }




    @Override
    public int getItemCount() {
        // Requires a non-null list, set by the constructor or update.
        return OfferList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtName,txtOkey,txtView_trackCode,txtView_date;

        RoundedImageView image;

        public MyViewHolder(View v) {
            super(v);
            txtName = (TextView)v.findViewById(R.id.txtName);
            txtOkey = (TextView)v.findViewById(R.id.txtOkey);
            txtView_trackCode = (TextView) v.findViewById(R.id.txtView_trackCode);
            txtView_date = (TextView) v.findViewById(R.id.txtView_date);
            image = v.findViewById(R.id.image);


        }
    }






}
