/*
 * Builds SplashActivity, prints its visible texts and takes the intent it started, then builds and
 * shows MainActivityTabbar from that intent. Once the view pager has an adapter, the decor view is
 * laid out at a fixed 720 by 1280 px and printed again. It is then drawn into a bitmap of the same
 * size, which is saved as a PNG. printTexts walks the view tree depth first, skipping views that
 * are not visible and pager pages that are off screen.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/**
 * The program's start (README): the backend replacement on this machine, then SplashActivity under Robolectric,
 * run until MainActivityTabbar shows; prints the texts on screen and writes target/start.png.
 * Run with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("SplashActivity shows:");
        printTexts(splash.getWindow().getDecorView());
        Intent next = nextStarted(splash);
        assertEquals(MainActivityTabbar.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window so the decor view can be drawn.
        Activity main = Robolectric.buildActivity(MainActivityTabbar.class, next).setup().visible().get();
        // Waits for the pager adapter, because the pages only exist once it is set.
        waitFor(() -> ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null);
        View root = main.getWindow().getDecorView();
        // Exact specs matching the bitmap size, so the drawing fills the whole image.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println(main.getClass().getSimpleName() + " shows:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored; try-with-resources closes the
            // file even if compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View v) {
        // A view that is not visible hides its whole subtree, so its children are not walked
        // either.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                // Of a pager's pages, only the one on screen.
                if (!(v instanceof ViewPager) || child.getLeft() == v.getScrollX()) {
                    printTexts(child);
                }
            }
        }
    }
}
