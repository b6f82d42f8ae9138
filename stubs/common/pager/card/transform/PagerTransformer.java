// Part of the glazy viewpager stub (not served by any registry): shrinks and dims pages as they
// move away from the centre.
package common.pager.card.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PagerTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // ViewPager counts position from its left edge, and the pager's side padding puts the centred card that far in.
        float centre = (float) ((View) page.getParent()).getPaddingLeft() / page.getWidth();
        float away = Math.min(1f, Math.abs(position - centre));
        page.setScaleX(1f - 0.1f * away);
        page.setScaleY(1f - 0.1f * away);
        page.setAlpha(1f - 0.4f * away);
    }
}
