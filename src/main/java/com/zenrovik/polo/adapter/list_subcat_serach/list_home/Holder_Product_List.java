/*
 * Caches the title, image and the CardView with id cardView_edit of one row. The lookups run once,
 * when the holder is built.
 */
package com.zenrovik.polo.adapter.list_subcat_serach.list_home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;

public class Holder_Product_List extends RecyclerView.ViewHolder {

    public TextView title;
    public ImageView image;
    public CardView cardView_edit;

    public Holder_Product_List(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        image = (ImageView) itemView.findViewById(R.id.image);
        // The view with this id must be a CardView, or this cast throws.
        cardView_edit = (CardView) itemView.findViewById(R.id.cardView_edit);
    }
}
