/*
 * Shows product pictures in a ViewPager, one page per Picture, with each image loaded from its
 * media URL. Pages are keyed by their own view: instantiateItem returns it, isViewFromObject
 * compares by identity and destroyItem removes it. showAlert is public and builds a full-screen
 * dialog on its first call, then reuses that dialog.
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
import com.zenrovik.polo.majazi_type.api_model.product_detail.Picture;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.util.List;

public class SliderAdapterDetail extends PagerAdapter {

    /**
     * Pictures are shown one per page, in list order.
     */
    private List<Picture> data;
    private Context context;
    /**
     * Built on the first showAlert call and reused afterwards.
     */
    private Dialog dialog2;

    public SliderAdapterDetail(Context context, List<Picture> icon) {
        this.context = context;
        this.data = icon;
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
        // GONE, unlike INVISIBLE, also frees the text's space. No tap listener is set here, so
        // pages never open the dialog.
        txtInfo.setVisibility(View.GONE);


        // If getMediaUrl returns null, toString throws and the catch loads the placeholder
        // drawable and logs the message. The placeholder also shows while loading and on failure.
        try {

            PicassoTrustAll.getInstance(context)
                    .load(data.get(position).getMediaUrl().toString())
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
        // The page view doubles as the key that isViewFromObject compares by identity.
        vp.addView(layout_slider, 0);
        return layout_slider;
    }

    // Prepares and shows the info dialog
    public void showAlert(String str_desc, String icon) {
        // Setup runs only when no dialog exists yet. Later calls skip it and only rebind the text
        // views, the image and the close listener.
        if (dialog2 == null) {
            dialog2 = new android.app.Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.dialog_show_info);
            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog2.getWindow().getAttributes().dimAmount = 0.7f;
            dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // SYSTEM_UI_FLAG_FULLSCREEN exists only from API 16, so older platforms use the window
            // fullscreen flag.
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


        txtTitle.setText(str_desc);
        txtDesc.setText(str_desc);


        // Falls back to the placeholder drawable if starting the load throws.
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

        // Set again on each call; dismiss hides the dialog but keeps it for reuse.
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
