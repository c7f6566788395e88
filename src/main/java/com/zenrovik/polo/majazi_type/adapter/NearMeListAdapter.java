/*
 * Shows nearby Product entries, each with a distance label, name, HTML short description and
 * image. The distance text is shortened to at most four characters before the unit label is
 * appended. Descriptions pass through Html.fromHtml, so markup renders as styled text. Images load
 * through the PicassoTrustAll loader, with a bundled placeholder for loading, failure or a missing
 * URL.
 */
package com.zenrovik.polo.majazi_type.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.api_model.near_me.Product;
import com.zenrovik.polo.view.PicassoTrustAll;

import java.util.List;

public class NearMeListAdapter extends RecyclerView.Adapter<NearMeListAdapter.MyView> {
    private Context mContext;
    private List<Product> list;

    /**
     * Holds the four views of a row, found once on inflation.
     */
    public class MyView extends RecyclerView.ViewHolder {
        public TextView txtDistance;
        public TextView txtName;
        public TextView txtProvinceDesc;
        public ImageView image;

        public MyView(View view) {
            super(view);
            txtDistance = view.findViewById(R.id.txtDistance);
            txtName = view.findViewById(R.id.txtName);
            txtProvinceDesc = view.findViewById(R.id.txtProvinceDesc);
            image = view.findViewById(R.id.image);

        }
    }

    /**
     * Replaces the list by reference and rebinds every visible row.
     */
    public void update(List<Product> mlist) {
        this.list = mlist;
        notifyDataSetChanged();
    }

    public NearMeListAdapter(Context context, List<Product> horizontalList) {
        this.list = horizontalList;
        mContext = context;

    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nearme_list, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        // Distance arrives as text and is cut, not rounded, to its first four characters. So
        // "12.3456" shows as "12.3", "3.5" stays whole, and "1234.5" becomes "1234".
        String text = list.get(position).getDistance();
        if (list.get(position).getDistance().length() > 4)
            text = list.get(position).getDistance().substring(0, 4);

        holder.txtDistance.setText(text + " کیلومتر ");
        holder.txtName.setText(list.get(position).getName());
        // fromHtml parses tags in the description instead of showing them as literal text.
        holder.txtProvinceDesc.setText(Html.fromHtml(list.get(position).getShortDescription()));


        // A null image URL makes toString throw before the request starts, and the catch then
        // loads the placeholder directly. error() handles failed downloads.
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
