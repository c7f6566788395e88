/*
 * Lists unpaid orders in a RecyclerView, one row_not_payment row per Datum. The caller passes the
 * list at construction and can swap it later through update, which redraws every row. Each bind
 * formats the total with thousands grouping, sets a fixed title label and loads the row image,
 * falling back to a placeholder.
 */
package com.zenrovik.polo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.get_unpaymented_orders.Datum;
import com.zenrovik.polo.view.ChangeToShamsi;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.text.DecimalFormat;
import java.util.List;

public class MyOrderNotSendRecycleAdapter extends RecyclerView.Adapter<MyOrderNotSendRecycleAdapter.MyViewHolder> {
    private List<Datum> OfferList;
    Context context;
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_NORMAL = 1;
    ChangeToShamsi changeDate = new ChangeToShamsi();

    public MyOrderNotSendRecycleAdapter(Context context, List<Datum> offersList) {
        OfferList = offersList;
        this.context = context;
    }

    /**
     * Keeps the passed list reference itself and redraws every row. The list must not be null,
     * since getItemCount and onBindViewHolder read it directly.
     */
    public  void update(List<Datum> mlist){
        OfferList=mlist;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=null;
            // The same layout is inflated for every viewType, including the header type that
            // getItemViewType reports for position 0.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_not_payment, parent, false);


        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final Datum list = OfferList.get(position);

        // The total goes through formatNumber below, so a non-numeric total is shown exactly as
        // received.
        holder.txtView_price.setText(formatNumber(list.getTotal()));
        holder.txtName.setText("عنوان خدمت");






        // If building the image request throws, the catch loads the placeholder drawable directly
        // so the row still gets an image, and logs the message to standard output.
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



   /**
    * Parses the text as a double and regroups it with the "#,###" pattern, so "1500000" becomes
    * "1,500,000" and a fraction is rounded off ("12.6" gives "13"). Text that does not parse, null
    * included, comes back unchanged because the exception is swallowed. The grouping separator
    * follows the default locale.
    */
   public String formatNumber(String s){

        try {
           DecimalFormat f = new DecimalFormat("#,###");
           double d = Double.parseDouble(s);
           s=f.format(d);
        }catch (Exception e){}

        return s;

    }
    @Override
    public int getItemCount() {
        return OfferList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtView_price,txtName;


        RoundedImageView image;

        public MyViewHolder(View v) {
            super(v);
            txtView_price = (TextView)v.findViewById(R.id.txtView_price);
            txtName = (TextView)v.findViewById(R.id.txtName);

            image = v.findViewById(R.id.image);

                      }
    }



    @Override
    public int getItemViewType(int position) {
        // Position 0 reports VIEW_HEADER and every other position reports VIEW_NORMAL.
        return isPositionHeader(position) ? VIEW_HEADER : VIEW_NORMAL;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

}
