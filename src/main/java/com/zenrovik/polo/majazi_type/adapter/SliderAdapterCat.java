/*
 * Pages a ViewPager through category slides, one page per CategorySliderModel, each showing the
 * image loaded from that entry's URL. Each page view is its own key: instantiateItem returns it,
 * isViewFromObject matches it by identity and destroyItem removes it. Tapping a page's info text
 * calls showAlert with that entry's name, description and URL. showAlert builds one dialog on
 * first use and reuses it afterwards.
 */
package com.zenrovik.polo.majazi_type.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.polo.R;
import com.zenrovik.polo.model.CategorySliderModel;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.util.List;

public class SliderAdapterCat extends PagerAdapter {

    /**
     * Held as passed in; pages and tap handlers index into it by position.
     */
    private List<CategorySliderModel> data;
    private Context context;
    /**
     * Created by the first showAlert call and reused, so later calls only rebind its contents.
     */
    private Dialog dialog2;
    /**
     * When true, every page's info text is set INVISIBLE, so it is not shown but its space stays
     * reserved.
     */
    private Boolean flag_empty_cat;

    public SliderAdapterCat(Context context, List<CategorySliderModel> icon, Boolean flag_empty_cat) {
        this.context = context;
        this.data = icon;
        this.flag_empty_cat = flag_empty_cat;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View layout_slider = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout_slider = inflater.inflate(R.layout.item_slider_detail, null);
        TextView txtInfo = layout_slider.findViewById(R.id.txtInfo);
        ImageView imageView = (ImageView) layout_slider.findViewById(R.id.imageview);
        if (flag_empty_cat) {
            txtInfo.setVisibility(View.INVISIBLE);
        }
        // Reads data at tap time using the captured position, not the entry that was present when
        // the page was built.
        txtInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(data.get(position).getName(), data.get(position).getDesc(), data.get(position).getUrl());
            }
        });


        // A null URL makes toString throw; the catch then loads the placeholder drawable and logs
        // the message. The same placeholder also shows while loading and when a download fails.
        try {

            PicassoTrustAll.getInstance(context)
                    .load(data.get(position).getUrl().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(imageView);

        } catch (Exception e) {
            PicassoTrustAll.getInstance(context)
                    .load(R.drawable.placeholder)
                    .into(imageView);
            System.out.println("Error " + e.getMessage());
        }

        ViewPager vp = (ViewPager) container;
        // Added as the pager's first child; the returned view is the key that isViewFromObject
        // matches later.
        vp.addView(layout_slider, 0);
        return layout_slider;
    }

    /**
     * The first call sets the dialog up: translucent full-screen theme, no title, dialog_show_info
     * content, a custom animation and a 0.7 dim behind it. Every call then fills in the title,
     * description and image and shows the dialog.
     */
    public void showAlert(String str_title, String str_desc, String icon) {
        if (dialog2 == null) {
            dialog2 = new android.app.Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.dialog_show_info);
            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog2.getWindow().getAttributes().dimAmount = 0.7f;
            dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // SYSTEM_UI_FLAG_FULLSCREEN exists only from API 16, so older platforms get the window
            // fullscreen flag instead.
            if (Build.VERSION.SDK_INT < 16) {
                dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog2.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        TextView txtTitle = dialog2.findViewById(R.id.txtTitle);
        TextView txtDesc = dialog2.findViewById(R.id.txtDesc);
        TextView txtClose = dialog2.findViewById(R.id.txtClose);
        RoundedImageView image = dialog2.findViewById(R.id.image);


        txtTitle.setText(str_title);
        txtDesc.setText(str_desc);


        try {

            PicassoTrustAll.getInstance(context)
                    .load(icon)
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(image);

        } catch (Exception e) {
            PicassoTrustAll.getInstance(context)
                    .load(R.drawable.placeholder)
                    .into(image);
        }

        // Replaced on each call; dismissing hides the dialog but keeps the object for the next
        // showAlert.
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
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
