/*
 * Caches the title and image views of one subcategory row, looked up once per holder; a layout
 * without either id leaves that field null.
 */
package com.zenrovik.polo.adapter.list_subcat.list_home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;

public class Holder_SubCat_List extends RecyclerView.ViewHolder {

    public TextView title;
    public ImageView image;

    public Holder_SubCat_List(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        image = (ImageView) itemView.findViewById(R.id.image);
    }
}
