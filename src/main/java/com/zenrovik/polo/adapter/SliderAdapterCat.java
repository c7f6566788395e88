/*
 * Feeds CategorySliderModel pages to a ViewPager, each built from item_slider_detail with an
 * image, an info text and a tappable area. Tapping the info text opens a shared full-screen dialog
 * with the page's name, description and image. Tapping the area opens the page's link with
 * ACTION_VIEW unless the link is the string "empty". instantiateItem returns the page view itself
 * as the key, which isViewFromObject and destroyItem rely on. The dialog is created on first use
 * and kept in dialog2 for every later page.
 */
package com.zenrovik.polo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.polo.R;
import com.zenrovik.polo.model.CategorySliderModel;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.util.List;

public class SliderAdapterCat extends PagerAdapter {

    private Context context;
    private List<CategorySliderModel> data;
    private Dialog dialog2;
    /**
     * When true, every page hides its info text, so the dialog cannot be opened from any page.
     */
    private Boolean flag_empty_cat;


    public SliderAdapterCat(Context context, List<CategorySliderModel> icon,Boolean flag_empty_cat) {

        this.context = context;
        this.data=icon;
        this.flag_empty_cat=flag_empty_cat;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the inflated view as the
        // page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // inflate the slide layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, then added to the pager by hand before returning.
        View myImageLayout = inflater.inflate(R.layout.item_slider_detail, null);


        TextView textInfo =  myImageLayout.findViewById(R.id.txtInfo);
        ImageView ImageView = myImageLayout.findViewById(R.id.imageview);
        RelativeLayout linearLayout = myImageLayout.findViewById(R.id.linearLayout);

        // INVISIBLE, not GONE, so the text still takes up its space and the layout matches pages
        // that show it.
        if (flag_empty_cat){
            textInfo.setVisibility(View.INVISIBLE);
        }

        textInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page's url is also passed as the dialog's image source, so the dialog shows
                // the same picture as the page.
                showAlert(data.get(position).getName(),data.get(position).getDesc(),data.get(position).getUrl());
            }
        });

        // A null url throws on toString(), and the catch shows the placeholder.
        try {
            PicassoTrustAll.getInstance(context).load(data.get(position).getUrl().toString()).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(ImageView);
        }catch (Exception e)
        {
            PicassoTrustAll.getInstance(context).load(R.drawable.placeholder).into(ImageView);
            System.out.println("Error " + e.getMessage());
        }

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // "empty" marks a page with no link. A null link throws on equals(), and any
                    // exception here, including no app able to open the URI, is dropped, so the
                    // tap does nothing.
                    if(!data.get(position).getLink().equals("empty"))
                    {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(position).getLink()));
                        context.startActivity(browserIntent);
                    }

                }catch (Exception e)
                {}
            }
        });

        ((ViewPager) container).addView(myImageLayout, 0);


        return myImageLayout;
    }

    /**
     * Builds the dialog only on the first call. Later calls reuse it and only refill its views, so
     * the window setup below runs once per adapter.
     */
    public void showAlert(String t,String c,String i) {

        if (dialog2==null)
        {
            dialog2 = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.dialog_show_info);
            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog2.getWindow().getAttributes().dimAmount = 0.7f;
            dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // SYSTEM_UI_FLAG_FULLSCREEN exists only from API 16, so older versions fall back to
            // the window's fullscreen flag.
            if (Build.VERSION.SDK_INT < 16)
                dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            else {
                View decorView = dialog2.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        TextView txtTitle = dialog2.findViewById(R.id.txtTitle);
        TextView txtDesc = dialog2.findViewById(R.id.txtDesc);
        TextView txtClose = dialog2.findViewById(R.id.txtClose);
        RoundedImageView image_m = dialog2.findViewById(R.id.image);


        txtTitle.setText(t);
        txtDesc.setText(c);

        try {
            // The image is loaded from the third argument. If building the request throws, the
            // placeholder is loaded instead.
            PicassoTrustAll.getInstance(context).load(i).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(image_m);
        }catch (Exception e)
        {
            PicassoTrustAll.getInstance(context).load(R.drawable.placeholder).into(image_m);
        }


        // The close listener is set again on every call, and it always dismisses the one shared
        // dialog.
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });

        dialog2.show();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
