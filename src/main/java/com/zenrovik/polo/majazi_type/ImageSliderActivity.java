/*
 * Full-screen pager of images whose URLs come from a static list on ProductDetailActivity, opened
 * at the page given by the "position" extra. onCreate builds the list once through urls(). The
 * adapter then creates one ImageView per page, loads it through PicassoTrustAll with the same
 * placeholder for loading and for failure, and removes it when the pager drops the page.
 * Subclasses override urls() to page through another source.
 */
package com.zenrovik.polo.majazi_type;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Picture;
import com.zenrovik.polo.view.PicassoTrustAll;

import java.util.ArrayList;
import java.util.List;

public class ImageSliderActivity extends Activity {
    private ViewPager viewPager;

    /**
     * Reads ProductDetailActivity.arrayDataGallery at call time, so that list must be filled
     * before this activity starts.
     */
    protected List<String> urls() {
        List<String> urls = new ArrayList<>();
        for (Picture picture : ProductDetailActivity.arrayDataGallery) {
            urls.add(picture.getMediaUrl());
        }
        return urls;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        // Copied once into a new list, so later changes to the static gallery do not reach the
        // adapter.
        final List<String> list = urls();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageSliderActivity.this);
                PicassoTrustAll.getInstance(ImageSliderActivity.this)
                        .load(list.get(position))
                        .error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .into(imageView);
                // The page must be added to the container here before its key object is returned.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The returned ImageView is both the page and its key, so an identity comparison
                // is enough.
                return view == object;
            }
        });
        // ViewPager clamps an out-of-range position, and the default of 0 opens the first image.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
