package com.zenrovik.polo;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** What the search and places tests do on screen: row taps, row texts, toasts. */
final class SearchUi {

    private SearchUi() {
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps a row the way a finger does, so the screen's RecyclerItemClickListener sees it. */
    static void tap(RecyclerView rv, int position) {
        View row = rv.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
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

    static String toast() {
        AppTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtToast)).getText().toString();
    }
}
