/*
 * Shows search result Item entries in the same row_service_list_2 layout as the product list,
 * filling only the title and image and forwarding taps on two text actions to a listener. The list
 * set by the constructor or update() is read by position in onBindViewHolder and getItemCount, so
 * it must be non-null. MyView looks up its views once per holder and reads the adapter's
 * onClickListener only when a tap happens.
 */
package com.zenrovik.polo.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.search.Item;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.util.List;

public class ProductsListSearchAdapter extends RecyclerView.Adapter<ProductsListSearchAdapter.MyView> {


    private Context mContext;
    private List<Item> list;
    public ProductsListSearchAdapter.MyAdapterListener onClickListener;


    /**
     * Only the info and sabt callbacks exist here. The layout's third action view,
     * txtView_sabt_rate, is never looked up or wired by this adapter.
     */
    public interface MyAdapterListener {
        void iconInfoOnClick(View view, int position);
        void iconSabtViewOnClick(View view, int position);
    }

    /**
     * Replaces the list reference without copying and rebinds every row.
     */
    public void update(List<Item> mlist){
        list=mlist;
        notifyDataSetChanged();
    }
    public ProductsListSearchAdapter(Context context,List<Item> horizontalList, MyAdapterListener listener) {
        this.list = horizontalList;
        mContext=context;
        this.onClickListener = listener;
    }

    @Override
    public ProductsListSearchAdapter .MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_service_list_2, parent, false);

        return new ProductsListSearchAdapter .MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final ProductsListSearchAdapter .MyView holder, final int position) {

        // Hidden on every bind so no row shows them, new or recycled.
        holder.ll.setVisibility(View.GONE);
        holder.ll_price.setVisibility(View.GONE);
        holder.line.setVisibility(View.GONE);

        holder.txtName.setText(list.get(position).getTitle());

        // The description is always set to empty text, which clears anything a recycled holder was
        // showing.
        holder.txtDesc.setText(Html.fromHtml(""));
        holder.txtDuration.setText(Html.fromHtml("مدت زمان: - دقیقه"));
        holder.txtBime.setText(Html.fromHtml("نوع بیمه: - "));


        // A null image URL throws on toString(), and the catch falls back to the placeholder. Load
        // failures after the request starts show the placeholder through error().
        try {
            PicassoTrustAll.getInstance(mContext).load(list.get(position).getImageUrl().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);
        }catch (Exception e)
        {
            PicassoTrustAll.getInstance(mContext).load(R.drawable.placeholder).into(holder.image);
            System.out.println("Error " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyView extends RecyclerView.ViewHolder {

        public RoundedImageView image;
        public TextView txtName,txtDuration,txtBime,txtDesc;
        public LinearLayout ll,ll_price;
        public View line;
        public TextView txtView_info,txtView_sabt;

        public MyView(View view) {
            super(view);
            txtName=view.findViewById(R.id.txtName);
            txtDuration=view.findViewById(R.id.txtDuration);
            txtBime=view.findViewById(R.id.txtBime);
            txtDesc=view.findViewById(R.id.txtDesc);
            image=view.findViewById(R.id.image);

            ll=view.findViewById(R.id.ll);
            ll_price=view.findViewById(R.id.ll_price);
            line=view.findViewById(R.id.line);

            txtView_info=view.findViewById(R.id.txtView_info);
            txtView_sabt=view.findViewById(R.id.txtView_sabt);

            txtView_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is taken at tap time. It may be RecyclerView.NO_POSITION (-1)
                    // while the row is being updated, and it is forwarded unchanged.
                    onClickListener.iconInfoOnClick(view, getAdapterPosition());
                }
            });

            txtView_sabt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.iconSabtViewOnClick(view, getAdapterPosition());
                }
            });

        }


    }
}
