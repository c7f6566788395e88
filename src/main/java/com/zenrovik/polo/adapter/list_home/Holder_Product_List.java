/*
 * Holds the title, image and enclosing LinearLayout of one product row. They are looked up once
 * when the holder is built, so an adapter can bind data without searching the layout again.
 */
package com.zenrovik.polo.adapter.list_home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;

public class Holder_Product_List extends RecyclerView.ViewHolder {

    public TextView title;
    public ImageView image;
    public LinearLayout linear;

    public Holder_Product_List(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        image = (ImageView) itemView.findViewById(R.id.image);
        // The view with id linear must be a LinearLayout, or this cast throws.
        linear = (LinearLayout) itemView.findViewById(R.id.linear);
    }
}
