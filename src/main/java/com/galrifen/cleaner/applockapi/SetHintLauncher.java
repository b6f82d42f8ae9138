/*
 * Opens the SetHint screen from the settings page, passing the string extra "key" with value "2"
 * on each click.
 */
package com.galrifen.cleaner.applockapi;

import android.content.Intent;
import android.view.View;

class SetHintLauncher implements View.OnClickListener {
    final SettingPage settingPage;
    SetHintLauncher(SettingPage settingPage){
        this.settingPage = settingPage;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(settingPage,
                com.galrifen.cleaner.applockapi.SetHint.class);
        intent.putExtra("key", "2");
        settingPage.startActivity(intent);
    }
}
