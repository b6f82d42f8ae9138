/*
 * Builds and shows the dashboard overflow popup anchored to MainActivity.moreMenuButton. The menu
 * resource is inflated into a MenuBuilder and shown through a MenuPopupHelper themed with
 * popupMenuStyle, with icons forced on and right gravity. Item taps go to MainMenuItemListener,
 * which is given this listener so it can reach the activity.
 */
package com.galrifen.cleaner.activity;

import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import com.galrifen.cleaner.R;

class MainMenuClickListener implements View.OnClickListener
{
    final MainActivity mainActivity;

    MainMenuClickListener(final MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View p1)
    {
        MenuBuilder popup = new MenuBuilder(mainActivity);
        MenuInflater inflater = new MenuInflater(mainActivity);
        inflater.inflate(R.menu.dashboard_menu, popup);
        ContextThemeWrapper wrapper = new ContextThemeWrapper(mainActivity, R.style.popupMenuStyle);
        MenuPopupHelper menuHelper = new MenuPopupHelper(wrapper,
                popup, mainActivity.moreMenuButton);
        menuHelper.setForceShowIcon(true);
        popup.setCallback(new MainMenuItemListener(this));
        menuHelper.setGravity(Gravity.RIGHT);
        menuHelper.show();
    }
}
