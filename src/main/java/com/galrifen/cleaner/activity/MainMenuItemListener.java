/*
 * Acts on taps in the dashboard overflow menu, reaching MainActivity through the click listener
 * that built the popup. Each item hands the activity to one helper: the premium or about screens
 * from AdsManager, a rate dialog, or ConnectivityChecker's share, feedback and more-apps actions.
 */
package com.galrifen.cleaner.activity;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import app.cyvabex.AdsManager;
import app.cyvabex.RateUsDialog;
import app.inhouse.ConnectivityChecker;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.AnalyticsLogger;

class MainMenuItemListener implements MenuBuilder.Callback
{
    final MainMenuClickListener clickListener;

    MainMenuItemListener(final MainMenuClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onMenuModeChange(MenuBuilder p1)
    {
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem p2)
    {
        // Every branch, and the fall-through for unknown ids, returns false, so this callback
        // never reports an item as handled.
        switch (p2.getItemId())
        {
            case R.id.menu_premium:
                AdsManager.getInstance().showPremium(clickListener.mainActivity);
                return false;
            case R.id.menu_rate_us:
                RateUsDialog rateUsDialog = new RateUsDialog();
                rateUsDialog.showRateUs(clickListener.mainActivity);
                return false;
            case R.id.menu_shareapp:
                // A new ConnectivityChecker is made on each tap, and the message text is passed as
                // a literal.
                new ConnectivityChecker().shareApp(clickListener.mainActivity, "Share this cool & fast performance app with friends & family");
                return false;
            case R.id.menu_feedback:
                new ConnectivityChecker().sendFeedback(clickListener.mainActivity, "Please share your valuable feedback.");
                return false;
            case R.id.menu_moreapps:
                new ConnectivityChecker().openMoreApps(clickListener.mainActivity);
                return false;
            case R.id.menu_aboutus:
                // The event is logged before the about screen is shown, so it is recorded even if
                // showing it throws.
                AnalyticsLogger.logEvent2(clickListener.mainActivity, "AN_FIREBASE_ME_ABOUT");
                AdsManager.getInstance().showAboutUs(clickListener.mainActivity);
                return false;

        }
        return false;
    }
}
