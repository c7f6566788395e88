package com.zenrovik.polo.majazi_type;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.api_model.product_detail.AerialPicture;
import com.zenrovik.polo.view.PicassoTrustAll;

import java.util.List;

public class ImageSliderActivity2 extends Activity {
    private ViewPager viewPager;
    private List<AerialPicture> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        list = ProductDetailActivity.arrayDataGallery_aerial;
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageSliderActivity2.this);
                PicassoTrustAll.getInstance(ImageSliderActivity2.this)
                        .load(list.get(position).getMediaUrl())
                        .error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
