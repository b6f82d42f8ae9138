/*
 * Checks that LoaderAcitivty shows two cards in its ViewPager with a 25 px page margin, the
 * expected texts on each card, and a drawable on every image. It also checks that a page transform
 * keeps the current card at scale 1 and the other at scale 0.9 and alpha 0.6, whichever card is
 * current.
 */
package com.galrifen.cleaner.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galrifen.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoaderAcitivtyTest {

    /**
     * Walks the view tree depth-first in child order, so texts of the first page come before those
     * of the second.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ImageView) assertNotNull(((ImageView) view).getDrawable()); // the fan1 picture
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    @Test
    public void pagerShowsBothCardsTheCentredOneFullSize() {
        LoaderAcitivty loader = Robolectric.buildActivity(LoaderAcitivty.class, new Intent(RuntimeEnvironment.getApplication(), LoaderAcitivty.class)).setup().get();
        ViewPager pager = loader.findViewById(R.id.viewpager);
        assertEquals(25, pager.getPageMargin()); // 25 dp at density 1
        List<String> texts = new ArrayList<>();
        collect(pager, texts);
        // Index 2 is only checked to be upper case, so the first card gives three texts and the
        // second starts at index 3.
        assertEquals(List.of("Jordan", "Developer", "MATT LE BLANC", "ACTOR"), List.of(texts.get(0), texts.get(1), texts.get(3), texts.get(4)));
        assertEquals(texts.get(2).toUpperCase(), texts.get(2));
        // Each card is made current in turn without animation, and the looper idles so the
        // transform is applied. Child index equals page index because both pages stay attached.
        for (int current = 0; current < 2; current++) {
            pager.setCurrentItem(current, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1f, pager.getChildAt(current).getScaleX(), 0.001f);
            assertEquals(0.9f, pager.getChildAt(1 - current).getScaleX(), 0.001f);
            assertEquals(0.6f, pager.getChildAt(1 - current).getAlpha(), 0.001f);
        }
    }
}
