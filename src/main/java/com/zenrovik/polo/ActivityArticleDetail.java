/*
 * Shows one article passed in through the launching intent. onCreate relaxes the StrictMode
 * policies and then calls initUI. initUI binds the views and reads the title, date, description
 * and image path from the intent extras. It loads the image with a placeholder drawable and
 * renders the description as HTML. Tapping the back image finishes the activity.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovik.polo.view.PicassoTrustAll;

import java.lang.reflect.Method;

public class ActivityArticleDetail extends Activity {
    private ImageView image_back;
    private TextView txtContent;
    private ImageView img;
    private TextView txtView_date;
    private TextView txtView_title;
    private Boolean more_less = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (android.os.Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initUI();
    }

    private void initUI() {
        txtView_title = (TextView) findViewById(R.id.txtView_title);
        txtView_date = (TextView) findViewById(R.id.txtView_date);
        img = (ImageView) findViewById(R.id.imageNews);
        image_back = (ImageView) findViewById(R.id.img_back);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtContent = (TextView) findViewById(R.id.txtContent);
        // The launching intent must carry extras, because getExtras returns null when there are
        // none. The title and desc strings are dereferenced below, so a missing "title" or "desc"
        // key throws NullPointerException.
        Bundle extra = getIntent().getExtras();
        String title = extra.getString("title");
        String date = extra.getString("date");
        String desc = extra.getString("desc");
        String image_path = extra.getString("image");
        img.setVisibility(View.VISIBLE);
        // Failures while the image is fetched show the error drawable. This catch covers only
        // exceptions thrown while the request is built or started, and then it loads the
        // placeholder resource directly instead.
        try {
            PicassoTrustAll.getInstance(getApplicationContext())
                    .load(image_path)
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(img);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(getApplicationContext())
                    .load(R.drawable.placeholder)
                    .into(img);
        }
        txtView_date.setText(date);
        txtView_title.setText(title.toString());
        // Html.fromHtml turns markup in the description into styled text rather than showing the
        // raw tags.
        txtContent.setText(Html.fromHtml(desc.toString()));
    }
}
