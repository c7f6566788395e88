/*
 * Holds the views of one row_catfilter row, looked up once by id when the holder is built, and
 * registers itself as the click listener for the whole row.
 */
package com.zenrovik.polo.adapter.list_subcat.list_store.list_home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;

public class Holder_SubCat_List extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView txt_catname;
    public ImageView image ;
    public CardView relative;

    public Holder_SubCat_List(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);


        // findViewById returns null for an id the inflated layout lacks, so the layout must
        // contain txt_catname, cardview_top and image.
        txt_catname = (TextView) itemView.findViewById(R.id.txt_catname);
        relative = (CardView) itemView.findViewById(R.id.cardview_top);
        image = (ImageView) itemView.findViewById(R.id.image);

    }

    @Override
    public void onClick(View v) {

    }
}
