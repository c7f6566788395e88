/*
 * Shows a product's attributes in a vertical RecyclerView, taking the rows from the static list
 * ProductDetailActivity.arrayDataAttrs rather than from the launching intent. onCreate sets the
 * layout, initUI finds the list view and gives it a slide-in layout animation, and initCatList
 * then attaches a ProductDetailListAdapter, but only when the list has entries.
 */
package com.zenrovik.polo.store;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Attribute;

import java.util.List;

public class ProductDetailListActivity  extends Activity {

    RecyclerView recyclerView;


    ProductDetailListAdapter adapter;
    /**
     * Read once when the activity object is built, so the static list must already be filled and
     * non-null by then; a null list fails at the size() check in initCatList.
     */
    List<Attribute> arrayData = ProductDetailActivity.arrayDataAttrs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_detail);
        initUI();

        initCatList();


    }

    private void initUI() {

        recyclerView = (RecyclerView) findViewById(R.id.recycler_comment);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_slide_right);
        recyclerView.setLayoutAnimation(controller);

    }

    private void initCatList() {

        // An empty list leaves the RecyclerView with no layout manager or adapter, so the screen
        // stays blank.
        if (arrayData.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ProductDetailListAdapter(getApplicationContext(), arrayData);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

    }



}
