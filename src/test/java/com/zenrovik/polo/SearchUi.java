package com.zenrovik.polo;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** What the search and places tests do on screen: open a screen, read the rows. */
final class SearchUi {

    private SearchUi() {
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of one view of every row on screen, once the rows are laid out. */
    static List<String> rows(RecyclerView rv, int id) {
        AppTest.waitFor(() -> rv.getChildCount() == rv.getAdapter().getItemCount());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getLayoutManager().findViewByPosition(i).findViewById(id)).getText().toString());
        }
        return out;
    }
}
