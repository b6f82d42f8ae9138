// Stub of the android-auto-scroll-view-pager library (not served by any registry): a ViewPager
// that moves one page every interval while auto scroll is on, wrapping at either end.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Touching the pager does not pause auto scroll in this stub, unlike the library, which by default
 * stops scrolling while a touch is down and starts it again when the touch ends.
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 1500;
    /** 0 moves to the previous page, any other value to the next one. */
    private int direction = 1;
    private boolean autoScroll;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + (direction == 0 ? -1 : 1);
                if (next < 0) {
                    setCurrentItem(count - 1, false);
                } else if (next >= count) {
                    setCurrentItem(0, false);
                } else {
                    setCurrentItem(next, true);
                }
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void startAutoScroll() {
        autoScroll = true;
        removeCallbacks(step);
        postDelayed(step, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(step);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
