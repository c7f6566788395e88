/*
 * Binds SubCategory entries to row_catfilter filter rows, showing each title in txt_catname and an
 * image loaded through PicassoTrustAll from getImage_url. The row at selectedPosition is styled as
 * the chosen one, with bold text at size 13, while other rows use normal weight at size 12; all
 * rows use the peyda font in black. update sets a new list and selection and redraws everything,
 * which is how a change of selection reaches the rows.
 */
package com.zenrovik.polo.adapter.list_subcat.list_store.list_home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.get_cat_list.SubCategory;
import com.zenrovik.polo.view.PicassoTrustAll;

import java.util.List;

public class Adapter_SubCat_Grid_List extends RecyclerView.Adapter<Holder_SubCat_List> {


    public List<SubCategory> mDataset;
    private int selectedPosition;

    private Context context;


    public Adapter_SubCat_Grid_List(Context context, List<SubCategory> data, int selectedPosition) {
        this.mDataset = data;
        this.context= context;
        this.selectedPosition = selectedPosition;

    }
    public void update(List<SubCategory> data, int selectedPosition) {
        mDataset = data;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    @Override
    public void onBindViewHolder(final Holder_SubCat_List holder, final int position) {
        holder.txt_catname.setText(mDataset.get(position).getTitle());

        // A null getImage_url throws on toString, and the catch falls back to the placeholder
        // drawable.
        try {
            PicassoTrustAll.getInstance(context)
                    .load(mDataset.get(position).getImage_url().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(context)
                    .load(R.drawable.placeholder)
                    .into(holder.image);
            System.out.println("Error " + e.getMessage());
        }



        // The font is read from the assets folder on every bind, and createFromAsset throws if
        // fonts/peyda.ttf is absent.
        Typeface font = Typeface.createFromAsset(context.getAssets(),
                "fonts/peyda.ttf");

        // Both branches set color, size and typeface, so a recycled row drops the previous
        // selection style; setTextSize with one argument takes scaled pixels.
        if (position == selectedPosition) {
            holder.txt_catname.setTextColor(context.getResources().getColor(R.color.black));
            holder.txt_catname.setTextSize(13);
            holder.txt_catname.setTypeface(font,Typeface.BOLD);

        } else {

            holder.txt_catname.setTextColor(context.getResources().getColor(R.color.black));
            holder.txt_catname.setTextSize(12);
            holder.txt_catname.setTypeface(font,Typeface.NORMAL);

        }

    }

    @Override
    public Holder_SubCat_List onCreateViewHolder(ViewGroup parent, int viewtype) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_catfilter, parent, false);
        v.setTag(mDataset);
        return new Holder_SubCat_List(v);
    }

}
