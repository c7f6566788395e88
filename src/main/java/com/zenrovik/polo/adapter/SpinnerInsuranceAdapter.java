/*
 * Builds spinner rows that pair a label with an Integer image entry at the same position, for both
 * the closed view and the drop-down. getView and getDropDownView both call createItemView, which
 * inflates a new row every time without reusing convertView. The image list is indexed in step
 * with the name list the base ArrayAdapter counts, so it needs at least as many entries.
 */
package com.zenrovik.polo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrovik.polo.R;
import com.zenrovik.polo.view.PicassoTrustAll;

import java.util.List;

public class SpinnerInsuranceAdapter extends ArrayAdapter<String> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mResource;
    private final List<String> name;
    /**
     * Holds Integer entries, not the URL strings of the answer spinner, and each one is handed
     * straight to the image loader.
     */
    private final List<Integer> dataImage;



    public SpinnerInsuranceAdapter(Context context, int resource,List<Integer> image, List<String> name) {
        // The 0 text view id is never used, since both view methods are overridden.
        super(context, resource, 0, name);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.name=name;
        dataImage=image;

    }
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        final View view = mInflater.inflate(mResource, parent, false);

        TextView offTypeName =  view.findViewById(R.id.spinner_textview);
        ImageView imageView = view.findViewById(R.id.image);
        // Only the first position hides its image, and the load below still runs for it.
        if(position==0)
            imageView.setVisibility(View.GONE);

        // A failed load shows the placeholder through error(). An exception thrown while starting
        // the request loads the placeholder in the catch.
        try {
            PicassoTrustAll.getInstance(mContext).load(dataImage.get(position))
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(imageView);
        }catch (Exception e)
        {
            PicassoTrustAll.getInstance(mContext).load(R.drawable.placeholder).into(imageView);
            System.out.println("Error " + e.getMessage());
        }

        offTypeName.setText(name.get(position));
        return view;
    }


}
