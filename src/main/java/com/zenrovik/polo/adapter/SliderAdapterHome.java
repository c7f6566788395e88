/*
 * Supplies Slide pages to a ViewPager, each inflated from the adapter layout with a title, content
 * text and a media image. Tapping the page's frame opens its link with ACTION_VIEW when the link
 * is non-null. instantiateItem adds the view to the pager and returns it as the page key;
 * isViewFromObject compares that key by identity and destroyItem removes it.
 */
package com.zenrovik.polo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.home_slider.Slide;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.util.List;

public class SliderAdapterHome extends PagerAdapter {

    private Context context;
    private List<Slide> data;
    private Dialog dialog2;


    public SliderAdapterHome(Context context, List<Slide> icon) {

        this.context = context;
        this.data=icon;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // inflate the slide layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is given to inflate; the view is attached by the addView call near the end.
        View myImageLayout = inflater.inflate(R.layout.adapter, null);


        // get the reference of the imageview and textview
        RoundedImageView imageView = myImageLayout.findViewById(R.id.image);
        FrameLayout linearLayout = myImageLayout.findViewById(R.id.frame);
        TextView textView =  myImageLayout.findViewById(R.id.titleTextView);
        TextView desc =  myImageLayout.findViewById(R.id.contentTextView);

        textView.setText(data.get(position).getTitle());
        desc.setText(data.get(position).getContent());

        // The media URL goes to the loader without toString(). error() and placeholder() cover a
        // failed or pending load, and the catch covers anything thrown while building the request.
        try {
            PicassoTrustAll.getInstance(context).load(data.get(position).getMediaUrl())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder).into(imageView);
        }catch (Exception e)
        {
            PicassoTrustAll.getInstance(context).load(R.drawable.placeholder).into(imageView);
            System.out.println("Error " + e.getMessage());
        }


        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only a null link is skipped. The link is converted with toString() before
                    // parsing, and failures such as no activity for the URI are printed and then
                    // ignored.
                    if(data.get(position).getLink()!=null)
                    {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(position).getLink().toString()));
                        context.startActivity(browserIntent);
                    }

                }catch (Exception e)
                {
                    System.out.println("Error " + e.getMessage());
                }
            }
        });


        ((ViewPager) container).addView(myImageLayout, 0);


        return myImageLayout;
    }



    /**
     * Removes the view that instantiateItem added, which also serves as the page key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
