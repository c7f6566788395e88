/*
 * Displays cart items read-only: each row_cart_list2 row shows name, original price and count, and
 * the plus, minus and delete controls are hidden on every bind. The list reference is swapped
 * through update, which redraws every row. Images come from each item's own image URL, with a
 * placeholder while loading and on error.
 */
package com.zenrovik.polo.adapter;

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
import com.zenrovik.polo.view.FormatHelper;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.io.File;
import java.util.List;

public class PishFactorCartDetailAdapter extends RecyclerView.Adapter<PishFactorCartDetailAdapter.MyViewHolder> {
    private List<Datum> OfferList;
    Context context;

    public PishFactorCartDetailAdapter(Context context, List<Datum> offersList) {
        OfferList = offersList;
        this.context = context;
    }


    public  void update(List<Datum> mlist){
        OfferList=mlist;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cart_list2, parent, false);
        return new MyViewHolder(view);
    }



    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Datum list = OfferList.get(position);


        // The controls are hidden on each bind rather than once at creation, so every row, new or
        // recycled, stays without edit controls.
        holder.minus.setVisibility(View.GONE);
        holder.plus.setVisibility(View.GONE);
        holder.imgDelete.setVisibility(View.GONE);

        holder.title.setText(list.getName());
        // The price passes through FormatHelper.formatNum and then toPersianNumber, while the
        // count below goes only through toPersianNumber.
        holder.price.setText(FormatHelper.toPersianNumber(FormatHelper.formatNum(list.getOriginalPrice())));
        holder.number.setText(FormatHelper.toPersianNumber(list.getCount()));





        // If building the request with the item's URL throws, the catch loads the placeholder
        // drawable instead and logs the message to standard output.
        try {
            PicassoTrustAll.getInstance(context)
                    .load(list.getImage())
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
     * Returns true only when the path names an existing file with a non-zero length. A missing
     * file and an empty file both give false, and path must not be null because new File(null)
     * throws NullPointerException.
     */
    private boolean hasFile(String path){
        File f = new File(path);
        if(f.exists() && f.length()>0){
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return OfferList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView price;
        RoundedImageView image;
        TextView number;
        ImageView plus,minus,imgDelete;
        LinearLayout linear_count;

        public MyViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            price = (TextView) v.findViewById(R.id.txtView_finalPrice);
            image = v.findViewById(R.id.image);
            number=(TextView) v.findViewById(R.id.number);
            plus=(ImageView) v.findViewById(R.id.plus);
            minus=(ImageView) v.findViewById(R.id.minus);
            imgDelete=(ImageView) v.findViewById(R.id.imgDelete);
            linear_count=(LinearLayout)v.findViewById(R.id.linear_count);


        }
    }





}
