// Part of the glazy viewpager stub (not served by any registry): shows one PagerCard as a card
// with its cut image, title, subtitle and description.
package com.kannan.glazy.pager;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.kannan.glazy.views.GlazyImageView;

import common.pager.card.DisplayUtils;
import common.pager.card.PagerCard;

public class GlazyCardFragment extends Fragment {
    private static final String ARG_CARD = "card";

    static GlazyCardFragment newInstance(PagerCard card) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CARD, card);
        GlazyCardFragment fragment = new GlazyCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        PagerCard card = (PagerCard) requireArguments().getSerializable(ARG_CARD);
        int pad = DisplayUtils.dpToPx(context, 16);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);

        GlazyImageView image = new GlazyImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (card.getImageRes() != 0) {
            image.setImageResource(card.getImageRes());
        }
        image.setCut(card.getImageCutType(), DisplayUtils.dpToPx(context, card.getImageCutHeight()));
        column.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        column.addView(text(context, card.getTitle(), 22, true, pad));
        column.addView(text(context, card.getSubtitle(), 14, false, pad));
        column.addView(text(context, card.getDescription(), 12, false, pad));

        CardView cardView = new CardView(context);
        cardView.setRadius(DisplayUtils.dpToPx(context, 8));
        cardView.setCardElevation(DisplayUtils.dpToPx(context, 4));
        cardView.setUseCompatPadding(true);
        cardView.addView(column);
        return cardView;
    }

    private static TextView text(Context context, String value, int sp, boolean bold, int pad) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(sp);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        view.setPadding(pad, pad / 4, pad, pad / 4);
        return view;
    }
}
