/*
 * Loads the campaign feed through CampaignActivity, follows its "small" button to
 * CampaignAllActivity, and checks that the list has one view per CampaignManager item. Taps on the
 * second and third rows are checked by the intents they start: a deeplink to MapperActivity with
 * the item's key, and an ACTION_VIEW for a web link.
 */
package com.galrifen.cleaner.server.campaign_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.mapper.MapperActivity;
import com.galrifen.cleaner.server.CampaignActivity;
import com.galrifen.cleaner.server.campaign.CampaignManager;
import com.galrifen.cleaner.stubserver.BannerFeedStub;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.promo.data.ConfigStore;

/** The campaign screen opens the list of every campaign item; a tap does the item's action. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of StartApp, so both share the stand-in servers' one start
public class CampaignAllActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listsEveryCampaignItemAndTapsAct() throws Exception {
        StubServers.start();
        BannerFeedStub.serve("engine.example", BannerFeedStub.CAMPAIGN);
        CampaignActivity campaign = Robolectric.buildActivity(CampaignActivity.class, new Intent(context, CampaignActivity.class)).setup().get();
        // Waits up to about 10 s for the fallback to leave "NA", so the feed is stored and the
        // manager filled before the list opens.
        for (int i = 0; i < 200 && new ConfigStore(context).getFallback().equals("NA"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        campaign.findViewById(R.id.small).performClick();
        // Robolectric records started activities instead of launching them; the recorded intent is
        // used to build the list screen.
        Intent open = shadowOf(campaign).getNextStartedActivity();
        assertEquals(CampaignAllActivity.class.getName(), open.getComponent().getClassName());

        CampaignAllActivity all = Robolectric.buildActivity(CampaignAllActivity.class, open).setup().get();
        ViewGroup list = all.findViewById(R.id.campaignContainer);
        // One child per item, so the expected count follows whatever the feed holds.
        assertEquals(CampaignManager.getInstance().getAllItems().size(), list.getChildCount());
        // The first row uses the large-image layout.
        assertNotNull(list.getChildAt(0).findViewById(R.id.largeImageCampaign));
        View card = list.getChildAt(1);
        assertEquals("Junk piling up", ((TextView) card.findViewById(R.id.header)).getText().toString());

        card.performClick();
        // getNextStartedActivity takes the intent out of the queue, so the next call sees only the
        // following tap's intent.
        Intent mapper = shadowOf(all).getNextStartedActivity();
        assertEquals(MapperActivity.class.getName(), mapper.getComponent().getClassName());
        assertEquals("deeplink", mapper.getStringExtra("click_type"));
        assertEquals("junk_key", mapper.getStringExtra("click_value"));

        // This row's click is taken on its parentLayout child rather than the row view itself.
        list.getChildAt(2).findViewById(R.id.parentLayout).performClick();
        Intent browser = shadowOf(all).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://app-website.example/offer", browser.getDataString());
    }
}
