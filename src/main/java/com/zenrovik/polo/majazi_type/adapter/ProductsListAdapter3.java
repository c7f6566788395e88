/*
 * Shows search result Items as rows with a title, an HTML description and an image, reusing the
 * products row layout. The description passes through Html.fromHtml so markup renders as styled
 * text. Images are requested from the item's image URL through the PicassoTrustAll loader, with a
 * bundled placeholder for loading, failure or a missing URL. update replaces the list and redraws
 * every row.
 */
package com.zenrovik.polo.majazi_type.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.search_majazi.Item;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.util.List;

public class ProductsListAdapter3 extends RecyclerView.Adapter<ProductsListAdapter3.MyView> {
    private Context mContext;
    private List<Item> list;

    /**
     * Holds a row's title, description and rounded image, looked up once when the layout is
     * inflated.
     */
    public class MyView extends RecyclerView.ViewHolder {
        public TextView txtName;
        public TextView txtProvinceDesc;
        public RoundedImageView image;

        public MyView(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            txtProvinceDesc = view.findViewById(R.id.txtProvinceDesc);
            image = view.findViewById(R.id.image);

        }
    }

    /**
     * Stores the given list by reference and rebinds every visible row.
     */
    public void update(List<Item> mlist) {
        this.list = mlist;
        notifyDataSetChanged();
    }

    public ProductsListAdapter3(Context context, List<Item> horizontalList) {
        this.list = horizontalList;
        mContext = context;

    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_products_list, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        // The title fills the view named txtName, and the description fills txtProvinceDesc,
        // matching the shared layout's ids.
        holder.txtName.setText(list.get(position).getTitle());
        holder.txtProvinceDesc.setText(Html.fromHtml(list.get(position).getDescription()));


        // If the image URL is null, toString throws before a request is built, and the catch sets
        // the placeholder directly. error() covers download failures.
        try {
            PicassoTrustAll
                    .getInstance(mContext)
                    .load(list.get(position).getImageUrl().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll
                    .getInstance(mContext)
                    .load(R.drawable.placeholder)
                    .into(holder.image);
            System.out.println("Error " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
