/*
 * Binds cart items to rows showing name, price, count and image. Each row's plus, minus and delete
 * taps become calls on a MyAdapterListener, with the row's current position. The adapter keeps the
 * list reference it is given, and update swaps it and redraws every row. The listener decides what
 * each tap does, so the owning screen must index the same list it passed in.
 */
package com.zenrovik.polo.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.cart.api_model.Datum;
import com.zenrovik.polo.view.ChangeToShamsi;
import com.zenrovik.polo.view.FormatHelper;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.io.File;
import java.util.List;

public class MyCartProductAdapter extends RecyclerView.Adapter<MyCartProductAdapter.MyViewHolder> {

    /**
     * The same list object the caller holds, until update replaces it; positions from the listener
     * index into it.
     */
    private List<Datum> OfferList;
    Context context;
    ChangeToShamsi changeDate = new ChangeToShamsi();
    public MyAdapterListener onClickListener;


    public MyCartProductAdapter(Context context, List<Datum> list, MyAdapterListener listener) {
        this.OfferList = list;
        this.context = context;
        this.onClickListener = listener;
    }

    public void update(List<Datum> mlist) {
        this.OfferList = mlist;
        // Full redraw, since no per-item change information is kept.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_cart_list2, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Datum datum = OfferList.get(position);



        // Rows are recycled, so visibility is reset on every bind.
        holder.linear_count.setVisibility(View.VISIBLE);

        holder.title.setText(datum.getName());
        // formatNum groups the price string, then its digits are shown in Persian; the count gets
        // only the digit conversion.
        holder.price.setText(FormatHelper.toPersianNumber(FormatHelper.formatNum(datum.getOriginalPrice())));
        holder.number.setText(FormatHelper.toPersianNumber(datum.getCount()));

        try {
            // Remote image, with a placeholder while loading and on a load error. If building the
            // request throws, the catch loads the placeholder directly.
            PicassoTrustAll
                    .getInstance(context).load(datum.getImage()).error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);


        } catch (Exception e) {
            PicassoTrustAll
                    .getInstance(context).load((int) R.drawable.placeholder)
                    .into(holder.image);
            System.out.println("Error " + e.getMessage());
        }
    }


    @Override
    public int getItemCount() {


        return OfferList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView image;
        TextView title;

        TextView price;
        TextView number;
        ImageView minus, plus, imgDelete;
        LinearLayout linear_count;


        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title);
            price = view.findViewById(R.id.txtView_finalPrice);
            image = view.findViewById(R.id.image);
            number = view.findViewById(R.id.number);
            plus = view.findViewById(R.id.plus);
            minus = view.findViewById(R.id.minus);
            imgDelete = view.findViewById(R.id.imgDelete);

            linear_count = view.findViewById(R.id.linear_count);


            // Listeners are set once per holder. getAdapterPosition reads the position at tap
            // time, so a recycled holder reports its current row.
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.iconPlusOnClick(v, getAdapterPosition());
                }
            });
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.iconMinusViewOnClick(v, getAdapterPosition());
                }
            });
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.iconDeleteViewOnClick(v, getAdapterPosition());
                }
            });


        }
    }

    /**
     * True only when a file exists at path and is non-empty.
     */
    private boolean hasFile(String path) {
        File file = new File(path);
        return file.exists() && file.length() > 0;

    }


    /**
     * Callbacks for the three row buttons, each given the tapped view and its adapter position.
     */
    public interface MyAdapterListener {

        void iconPlusOnClick(View view, int position);

        void iconMinusViewOnClick(View view, int position);

        void iconDeleteViewOnClick(View view, int position);

    }


}
