/*
 * Tests the places screens reached from search: CategoriesActivity with its province, service and
 * city spinners, the sub-category list in CategoriesActivity2, and NearMeActivity for a chosen
 * city. places() opens the search, taps the category row by its title and waits until the spinners
 * hold 3, 4 and 1 entries, so each test starts from the same loaded screen. filter() serves both
 * the sub-category and the near-me screens, which open the same filter dialog from txtFilter.
 * Choosing a city starts NearMeActivity straight away, with no search click.
 */
package com.zenrovik.polo;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.majazi_type.CategoriesActivity;
import com.zenrovik.polo.majazi_type.CategoriesActivity2;
import com.zenrovik.polo.majazi_type.NearMeActivity;
import com.zenrovik.polo.majazi_type.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static com.zenrovik.polo.SearchUi.open;
import static com.zenrovik.polo.SearchUi.rows;
import static org.junit.Assert.assertEquals;

public class PlacesTest extends AppTest {

    /** The places screen as the search opens it for the category "مراکز درمانی". */
    private CategoriesActivity places() {
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearch.class)
                .putExtra("cat_id", "").putExtra("search_title", "جستجو بین تمامی خدمت ها");
        // open builds the activity from the given intent; the search click then loads the category
        // rows.
        ActivitySearch s = open(ActivitySearch.class, intent);
        s.findViewById(R.id.img_search).performClick();
        RecyclerView cats = s.findViewById(R.id.recyclerSubCat);
        waitFor(() -> cats.getChildCount() > 0);
        // The row index is looked up by title, so the test does not depend on where that category
        // sits in the list.
        tapRow(cats, rows(cats, R.id.title).indexOf("مراکز درمانی"));
        CategoriesActivity p = open(CategoriesActivity.class, nextStarted(s));
        Spinner province = p.findViewById(R.id.provinceSpinner), service = p.findViewById(R.id.servicesSpinner);
        Spinner city = p.findViewById(R.id.citySpinner);
        // Before a province is chosen the city spinner holds one entry; after a province is chosen
        // it holds three.
        waitFor(() -> province.getCount() == 3 && service.getCount() == 4 && city.getCount() == 1);
        return p;
    }

    /** Opens the filter dialog, ticks one value of the first filter and applies it. */
    private static void filter(View screen, String value) {
        screen.findViewById(R.id.txtFilter).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView filters = d.findViewById(R.id.recycler_filter), values = d.findViewById(R.id.recycler_filter2);
        // The dialog must list exactly these two filters in this order; tapping the first one
        // loads its values into the second list.
        assertEquals(Arrays.asList("نوع مرکز", "ساعت کاری"), rows(filters, R.id.txtTitle));
        tapRow(filters, 0);
        ((CheckBox) values.getLayoutManager().findViewByPosition(rows(values, R.id.txtTitle).indexOf(value))).performClick();
        d.findViewById(R.id.txtView_yes).performClick();
    }

    @Test
    public void placesByProvinceAndServiceThenSubCategoryWithAttributeFilterThenNearACity() {
        CategoriesActivity p = places();
        ((Spinner) p.findViewById(R.id.provinceSpinner)).setSelection(2);
        ((Spinner) p.findViewById(R.id.servicesSpinner)).setSelection(2);
        Spinner city = p.findViewById(R.id.citySpinner);
        waitFor(() -> city.getCount() == 3);
        // Searching with the chosen province and service fills both the sub-category list and the
        // product list.
        p.findViewById(R.id.txtSearch).performClick();
        RecyclerView subs = p.findViewById(R.id.recyclerSubCat), found = p.findViewById(R.id.recyclerProduct);
        waitFor(() -> found.getAdapter().getItemCount() > 0);
        assertEquals(Collections.singletonList("بیمارستان"), rows(subs, R.id.txtName));
        assertEquals(Collections.singletonList("بیمارستان امام حسین"), rows(found, R.id.txtName));

        tapRow(subs, 0);
        CategoriesActivity2 sub = open(CategoriesActivity2.class, nextStarted(p));
        RecyclerView list = sub.findViewById(R.id.recyclerProduct);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("بیمارستان امام حسین", "بیمارستان پارس"), rows(list, R.id.txtName));
        assertEquals(View.VISIBLE, sub.findViewById(R.id.linearTag).getVisibility());
        // The decor view is passed because filter looks up txtFilter from the view it is given.
        filter(sub.getWindow().getDecorView(), "خصوصی");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("بیمارستان پارس"), rows(list, R.id.txtName));
        // img_circle is shown while a filter is applied; the last test checks that it is GONE
        // again after clearing.
        assertEquals(View.VISIBLE, sub.findViewById(R.id.img_circle).getVisibility());
        tapRow(list, 0);
        Intent detail = nextStarted(sub);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3102", detail.getStringExtra("product_id"));

        // The city is chosen on the first screen p, which then starts NearMeActivity.
        city.setSelection(1);
        NearMeActivity near = open(NearMeActivity.class, nextStarted(p));
        assertEquals("زنجان", ((TextView) near.findViewById(R.id.txt)).getText().toString());
        RecyclerView nearest = near.findViewById(R.id.recycler);
        waitFor(() -> nearest.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("کلینیک دندانپزشکی لبخند", "بیمارستان امام حسین", "بیمارستان پارس"), rows(nearest, R.id.txtName));
        // The first distance is shown in kilometres with two decimals and a trailing space.
        assertEquals("1.05 کیلومتر ", rows(nearest, R.id.txtDistance).get(0));
        tapRow(nearest, 1);
        // Row 1 is the second place in that order, whose product id is 3101.
        assertEquals("3101", nextStarted(near).getStringExtra("product_id"));
    }

    @Test
    public void searchingWithNothingChosenAsksForAChoice() {
        CategoriesActivity p = places();
        p.findViewById(R.id.txtSearch).performClick();
        // With nothing chosen, the search only shows a toast and leaves the product list empty.
        assertEquals("لطفا حداقل یک آیتم برای جستجو انتخاب نمایید", toast());
        assertEquals(0, ((RecyclerView) p.findViewById(R.id.recyclerProduct)).getAdapter().getItemCount());
    }

    @Test
    public void nearACityTheFilterNarrowsAndClearingItBringsAllBack() {
        CategoriesActivity p = places();
        Spinner province = p.findViewById(R.id.provinceSpinner), city = p.findViewById(R.id.citySpinner);
        // Province 1 also gives three cities, but the near list for it opens with a different
        // place.
        province.setSelection(1);
        waitFor(() -> city.getCount() == 3);
        city.setSelection(1);
        NearMeActivity near = open(NearMeActivity.class, nextStarted(p));
        RecyclerView list = near.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("بیمارستان پارس", rows(list, R.id.txtName).get(0));

        filter(near.getWindow().getDecorView(), "دولتی");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("بیمارستان امام حسین"), rows(list, R.id.txtName));

        near.findViewById(R.id.txtFilter).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Clearing and then applying the filter must bring back all three places and hide
        // img_circle.
        d.findViewById(R.id.txtClearFilter).performClick();
        d.findViewById(R.id.txtView_yes).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, near.findViewById(R.id.img_circle).getVisibility());
    }
}
