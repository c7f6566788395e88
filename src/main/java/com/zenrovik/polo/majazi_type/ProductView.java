/*
 * Pages through picture files kept in a hidden .pics folder under polo on external storage.
 * onCreate lists the folder once, keeps the regular files whose names do not end in .zip, and
 * sorts them by path. It then hands the list to an inline PagerAdapter that creates a full-size
 * ImageView for each page and loads the file into it, scaled to fit inside.
 */
package com.zenrovik.polo.majazi_type;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.polo.R;
import com.zenrovik.polo.view.PicassoTrustAll;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductView extends Activity {

    private List<File> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_view);

        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/polo/" + ".pics");
        // listFiles returns null when the folder is missing or unreadable, which leaves the pager
        // with zero pages.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Skips subfolders and .zip archives; the check is case-sensitive, so .ZIP files
                // are kept.
                if (file.isFile() && !file.getName().endsWith(".zip")) {
                    pictures.add(file);
                }
            }
        }
        // File's natural order compares path strings, so 10.jpg sorts before 2.jpg.
        Collections.sort(pictures);

        ViewPager pager = (ViewPager) findViewById(R.id.pager_product);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ProductView.this);
                // MATCH_PARENT on both axes gives fit() a measured size to scale to.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                PicassoTrustAll.getInstance(ProductView.this).load(pictures.get(position)).fit().centerInside().into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
