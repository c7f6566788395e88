/*
 * Supplies spinner rows that pair a label from the string list passed as fakeData with an image
 * loaded from the Service at the same index. Both getView and getDropDownView build their rows
 * through createItemView, so the closed spinner and its drop-down look alike. The ArrayAdapter
 * count comes from the string list alone.
 */
package com.zenrovik.polo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.get_base.Service;
import com.zenrovik.polo.view.PicassoTrustAll;

import java.util.List;

public class SpinnerServicesAdapter extends ArrayAdapter<String> {
    private final int mResource;
    private final LayoutInflater mInflater;
    private final List<String> name;
    private final List<Service> data;
    private final Context mContext;

    /**
     * The string list goes to super, so getCount and getItem follow it. The Service list is only
     * read by index to load images.
     */
    public SpinnerServicesAdapter(Context context, int resource, List<Service> data, List<String> fakeData) {
        super(context, resource, 0, fakeData);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.name = fakeData;
        this.data = data;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        // attachToRoot is false because the spinner adds the returned row itself.
        final View view = mInflater.inflate(mResource, parent, false);

        TextView textView = (TextView) view.findViewById(R.id.spinner_textview);
        ImageView img = (ImageView) view.findViewById(R.id.image);

        // The first entry gets no visible image, but the load below still runs for it.
        if (position == 0) {
            img.setVisibility(View.GONE);
        }

        // Any exception from the index lookup or from building the request drops to the catch. For
        // example, with four names and three Service entries, position 3 throws
        // IndexOutOfBoundsException and gets the placeholder.
        try {
            // The error and placeholder drawables cover slow or failed downloads. The catch only
            // sees exceptions thrown while the request is built.
            PicassoTrustAll.getInstance(mContext)
                    .load(data.get(position).getImage_url())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(img);
        } catch (Exception ex) {
            PicassoTrustAll.getInstance(mContext)
                    .load(R.drawable.placeholder)
                    .into(img);
            System.out.println("Error " + ex.getMessage());
        }
        // The label is set after the try, so it appears even when the image request threw.
        textView.setText(name.get(position));

        return view;
    }

}
