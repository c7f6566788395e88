/*
 * Binds unpaid orders to rows showing price, a converted calendar date and a fixed unpaid status,
 * with a visible delete icon on each row. Taps on the delete icon and on the pay text are passed
 * to the owning screen as a view and adapter position through onClickListner. update swaps in a
 * new list and redraws every row.
 */
package com.zenrovik.polo.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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

public class MyOrderNotSendRecycleAdapter extends RecyclerView.Adapter<MyOrderNotSendRecycleAdapter.MyViewHolder> {

    private static final int VIEW_HEADER = 0;
    private static final int VIEW_NORMAL = 1;
    private List<Datum> OfferList;
    Context context;
    /**
     * Click listener for this adapter instance.
     */
    private onClickListner onclicklistner;
    ChangeToShamsi changeDate=new ChangeToShamsi ();

    /**
     * Both callbacks receive the position read when the tap happens; the receiver must look the
     * item up in the same list the adapter currently holds.
     */
    public interface onClickListner {

        void iconDeleteViewOnClick(View v, int position);
        void iconItemViewOnClick(View v, int position);

    }

    /**
     * Replaces the list reference without copying it and redraws all rows; later changes to the
     * caller's list show up only after another notify.
     */
    public void update(List<Datum> mlist){
        this.OfferList = mlist;
        notifyDataSetChanged();
    }

    public MyOrderNotSendRecycleAdapter(Context context, List<Datum> offerList, onClickListner oicl) {
        this.OfferList = offerList;
        this.context = context;
        onclicklistner = oicl;
    }

    /**
     * The viewType is ignored, so every row, the first included, uses the same order row layout.
     */
    @Override
    public MyViewHolder onCreateViewHolder (ViewGroup parent,
                                            int viewType) {

        View view =LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_order_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Datum offer = this.OfferList.get(position);
        holder.imgDelete.setVisibility(View.VISIBLE);
        // The price is grouped with FormatHelper.formatNum, a currency word is appended, and the
        // whole string is converted to Persian digits.
        holder.price.setText(FormatHelper.toPersianNumber(FormatHelper.formatNum(""+offer.getPrice()) + " تومان"));
        holder.date.setText(getShamsi(offer.getDate()));
        holder.status.setText("پرداخت نشده");
    }

    @Override
    public int getItemCount() {
        return OfferList.size();
    }
    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" timestamp to a year/month/day Persian-calendar string in
     * Persian digits; text that does not parse is returned unchanged.
     */
    public String getShamsi(String load_time)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateObj = null;
        try {
            dateObj = sdf.parse(load_time);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateObj);
            int day=cal.get(Calendar.DAY_OF_MONTH);
            int h=cal.get(Calendar.SECOND);
            // Calendar months are zero-based, so a month index of 2 is passed to the converter as
            // 3.
            changeDate.GregorianToPersian(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH));
            load_time= String.valueOf(changeDate.getYear())+"/"+String.valueOf(changeDate.getMonth())+"/"+ String.valueOf(changeDate.getDay());
            load_time = FormatHelper.toPersianNumber(FormatHelper.toPersianNumber(load_time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return load_time;
    }

    /**
     * Position 0 reports VIEW_HEADER and every other position VIEW_NORMAL, but binding and layout
     * are the same for both.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_HEADER;
        }
        return VIEW_NORMAL;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView status;
        TextView price;
        TextView txtpay;
        TextView date;
        ImageView imgDelete;
        CardView card_view;

        public MyViewHolder(View itemView) {

            super(itemView);
            status = (TextView) itemView.findViewById(R.id.order_status);
            price = (TextView) itemView.findViewById(R.id.orderTotalPrice);
            txtpay = (TextView) itemView.findViewById(R.id.txtpay);
            date = (TextView) itemView.findViewById(R.id.orderDate);
            imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);
            card_view = (CardView) itemView.findViewById(R.id.card_view);

            // The listeners are set once per holder and read getAdapterPosition at click time, so
            // a recycled holder reports its current row.
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclicklistner.iconDeleteViewOnClick(v,getAdapterPosition());
                }
            });

            txtpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclicklistner.iconItemViewOnClick(v,getAdapterPosition());
                }
            });


        }

    }
}
