// Part of the glazy viewpager stub (not served by any registry): the content of one pager card,
// filled in by the with* setters.
package common.pager.card;

import com.kannan.glazy.views.GlazyImageView;

import java.io.Serializable;

public class PagerCard implements Serializable {
    private String title;
    private String subtitle;
    private String description;
    private int imageRes;
    private GlazyImageView.ImageCutType imageCutType;
    private int imageCutHeight;

    public PagerCard withTitle(String title) {
        this.title = title;
        return this;
    }

    public PagerCard withSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public PagerCard withDescription(String description) {
        this.description = description;
        return this;
    }

    public PagerCard withImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public PagerCard withImageCutType(GlazyImageView.ImageCutType imageCutType) {
        this.imageCutType = imageCutType;
        return this;
    }

    /** In dp. */
    public PagerCard withImageCutHeight(int imageCutHeight) {
        this.imageCutHeight = imageCutHeight;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public int getImageRes() {
        return imageRes;
    }

    public GlazyImageView.ImageCutType getImageCutType() {
        return imageCutType;
    }

    public int getImageCutHeight() {
        return imageCutHeight;
    }
}
