/*
 * Shows a list of Product entries in a RecyclerView, one row_service_list_2 row each, and forwards
 * taps on three text actions to a listener the caller supplies. The constructor and update() set
 * the backing list, and getItemCount and onBindViewHolder read it by position, so the list must be
 * non-null. If the list changes, update() must be called again. Each MyView holder looks up its
 * views once and wires its click handlers to the adapter's onClickListener, passing the holder's
 * current adapter position.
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
import com.zenrovik.polo.api_model.get_cat_list.Product;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.util.List;

public class ProductsListAdapter2 extends RecyclerView.Adapter<ProductsListAdapter2.MyView> {


    private Context mContext;
    private List<Product> list;
    /**
     * Public, and read at tap time by every holder, so replacing it also affects rows already
     * created. It must be non-null before any action is tapped.
     */
    public ProductsListAdapter2.MyAdapterListener onClickListener;


    /**
     * Each callback gets the tapped view and the row's adapter position, which the caller uses to
     * index its own copy of the list.
     */
    public interface MyAdapterListener {
        void iconInfoOnClick(View view, int position);
        void iconSabtViewOnClick(View view, int position);
        void iconSabtRateViewOnClick(View view, int position);
    }

    /**
     * Swaps in the new list reference without copying and redraws every row. Later changes to
     * mlist show only after another notify.
     */
    public void update(List<Product> mlist){
        list=mlist;
        notifyDataSetChanged();
    }
    public ProductsListAdapter2(Context context,List<Product> horizontalList, MyAdapterListener listener) {
        this.list = horizontalList;
        mContext=context;
        this.onClickListener = listener;
    }

    @Override
    public ProductsListAdapter2 .MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_service_list_2, parent, false);

        return new ProductsListAdapter2 .MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final ProductsListAdapter2 .MyView holder, final int position) {

        // These three views are hidden on every bind, so no row shows them, whether it is new or
        // recycled.
        holder.ll.setVisibility(View.GONE);
        holder.ll_price.setVisibility(View.GONE);
        holder.line.setVisibility(View.GONE);

        holder.txtName.setText(list.get(position).getName());

        // If reading or parsing the short description throws, the description is cleared instead,
        // so a recycled holder does not keep the previous row's text.
        try {
            holder.txtDesc.setText(Html.fromHtml(list.get(position).getShortDescription()));
        }catch (Exception e)
        {
            holder.txtDesc.setText("");
        }

        // The duration and insurance lines are fixed labels with a dash where a value would go;
        // nothing from the product fills them.
        holder.txtDuration.setText(Html.fromHtml("مدت زمان: - دقیقه"));
        holder.txtBime.setText(Html.fromHtml("نوع بیمه: - "));


        // A null image URL makes toString() throw, and the catch then shows the placeholder.
        // Failures after the request has started are covered by error().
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

    /**
     * Holds the row's view references. It is an inner (non-static) class so its click handlers can
     * reach the adapter's onClickListener.
     */
    public class MyView extends RecyclerView.ViewHolder {

        public RoundedImageView image;
        public TextView txtName,txtDuration,txtBime,txtDesc;
        public LinearLayout ll,ll_price;
        public View line;
        public TextView txtView_info,txtView_sabt,txtView_sabt_rate;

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
            txtView_sabt_rate=view.findViewById(R.id.txtView_sabt_rate);

            txtView_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, not bind time, so it follows moves. It can
                    // be RecyclerView.NO_POSITION (-1) while a data change is pending, and it is
                    // passed on unchanged.
                    onClickListener.iconInfoOnClick(view, getAdapterPosition());
                }
            });

            txtView_sabt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.iconSabtViewOnClick(view, getAdapterPosition());
                }
            });
            txtView_sabt_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.iconSabtRateViewOnClick(view, getAdapterPosition());
                }
            });

        }


    }
}
