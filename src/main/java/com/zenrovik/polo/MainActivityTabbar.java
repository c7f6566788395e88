package com.zenrovik.polo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class MainActivityTabbar extends AppCompatActivity {

    private static TextView txtBadge;
    private TextView[] tabs;
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabbar);
        txtBadge = findViewById(R.id.txt_badge);
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_cart),
                findViewById(R.id.tab_profile), findViewById(R.id.tab_articles)};
        fragments = new Fragment[]{new FragmentHome(), new FragmentCart(), new FragmentProfile(), new FragmentArticles()};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        selectTab(0);
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? Color.WHITE : Color.parseColor("#B2DFDB"));
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragments[index]).commitNow();
        fragments[index].setUserVisibleHint(true);
    }

    public static void changeTabBadge(String count) {
        if (txtBadge != null) {
            txtBadge.setText(count);
            txtBadge.setVisibility(count == null || count.equals("0") ? View.GONE : View.VISIBLE);
        }
    }
}
