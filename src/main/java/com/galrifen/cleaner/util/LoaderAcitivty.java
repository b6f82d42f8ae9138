/*
 * Shows two sample cards in a GlazyViewPager. Each card is a PagerCard with a title, a subtitle,
 * an uppercased description and a wave-cut image, and it is added to a GlazyFragmentPagerAdapter.
 * The pager then gets the adapter, a page margin and a PagerTransformer.
 */
package com.galrifen.cleaner.util;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.kannan.glazy.pager.GlazyViewPager;
import com.kannan.glazy.pager.GlazyFragmentPagerAdapter;
import com.kannan.glazy.views.GlazyImageView;
import com.galrifen.cleaner.R;

import common.pager.card.DisplayUtils;
import common.pager.card.PagerCard;
import common.pager.card.transform.PagerTransformer;

public class LoaderAcitivty extends AppCompatActivity {


    private GlazyViewPager viewPager;
    private GlazyFragmentPagerAdapter pagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loader);

        viewPager = findViewById(R.id.viewpager);

        pagerAdapter = new GlazyFragmentPagerAdapter(getSupportFragmentManager(),getApplicationContext());

        // The drawable is looked up by name at runtime, and the id is 0 if no drawable named fan1
        // exists; both cards reuse this id.
        int id1 = getApplicationContext().getResources().getIdentifier("fan1", "drawable", getPackageName());

        PagerCard item1 = new PagerCard();
        item1.withTitle("Jordan");
        item1.withSubtitle("Developer");
        // The text is uppercased with the default locale's rules before the card stores it.
        item1.withDescription("Jordan Vale (born july 20, 1969) is an American actress, producer, and businesswoman. Aniston gained worldwide recognition for portraying Rachel Green on the popular television sitcom Friends, a role which earned her a Primetime Emmy Award, a Golden Globe Award, and a Screen Actors Guild Award.".toUpperCase());
        item1.withImageRes(id1);
        item1.withImageCutType(GlazyImageView.ImageCutType.WAVE);
        item1.withImageCutHeight(40);

        pagerAdapter.addCardItem(item1);

        PagerCard item2 = new PagerCard();
        item2.withTitle("MATT LE BLANC");
        item2.withSubtitle("ACTOR");
        item2.withDescription("Jordan Vale (born july 20, 1969) is an American actress, producer, and businesswoman. Aniston gained worldwide recognition for portraying Rachel Green on the popular television sitcom Friends, a role which earned her a Primetime Emmy Award, a Golden Globe Award, and a Screen Actors Guild Award.".toUpperCase());
        item2.withImageRes(id1);
        item2.withImageCutType(GlazyImageView.ImageCutType.WAVE);
        item2.withImageCutHeight(40);

        pagerAdapter.addCardItem(item2);


        viewPager.setAdapter(pagerAdapter);

        // 25 dp is converted to pixels for the device density before it is used as the margin.
        viewPager.setPageMargin(DisplayUtils.dpToPx(getApplicationContext(), 25));

        viewPager.setPageTransformer(false, new PagerTransformer());


    }

}
