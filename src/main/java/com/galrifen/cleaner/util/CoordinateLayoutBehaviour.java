/*
 * Moves and shrinks a circular avatar inside a CoordinatorLayout as the Toolbar it depends on
 * changes position. The constructor reads margins and a minimum avatar size from the
 * AvatarImageBehavior styleable, by index. On each change, updateAnchors first captures the anchor
 * values lazily, and then the child is placed and resized. Both position and size come from how
 * far the toolbar has moved relative to the first y seen.
 */
package com.galrifen.cleaner.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galrifen.cleaner.AppStyleables;
import com.galrifen.cleaner.R;

import org.lordatro.cleanexpert.util.CircleImageView;

public class CoordinateLayoutBehaviour extends CoordinatorLayout.Behavior<CircleImageView> {
    private float startMarginX;
    private float startMarginY;
    private float endMarginX;
    private float endMarginY;
    private float minAvatarSize;
    private int insetOffset;

    private int anchorHalfHeight;
    private int anchorY;
    private float initialDependentY;
    private float defaultPadding;
    private float basePadding;
    private int centerX;

    private Context mContext;

    private float collapseRatio;
    private int avatarSize;

    public CoordinateLayoutBehaviour(Context mContext, AttributeSet attributeSet) {
        this.mContext = mContext;
        if (attributeSet != null) {
            TypedArray typedArray = this.mContext.obtainStyledAttributes(attributeSet, AppStyleables.AvatarImageBehavior);
            // The indices are positional, so reordering the styleable's attributes changes which
            // dimension lands in which field; an absent attribute gives 0.
            this.startMarginX = typedArray.getDimension(1, 0.0f);
            this.startMarginY = typedArray.getDimension(4, 0.0f);
            this.endMarginX = typedArray.getDimension(3, 0.0f);
            this.endMarginY = typedArray.getDimension(2, 0.0f);
            this.minAvatarSize = typedArray.getDimension(0, 0.0f);
            typedArray.recycle();
        }
        init();
        this.defaultPadding = this.mContext.getResources().getDimension(R.dimen.campaign_padding);
    }

    private void loadPadding() {
        this.basePadding = this.mContext.getResources().getDimension(R.dimen.campaign_padding);
    }

    private void init() {
        loadPadding();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, CircleImageView child, View dependency) {
        return dependency instanceof Toolbar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, CircleImageView child, View dependency) {
        updateAnchors(child, dependency);
        // This ratio is the toolbar's current y over its first-seen y, e.g. 200 / 400 = 0.5, and
        // it falls toward 0 as the toolbar moves up.
        float distanceRatio = dependency.getY() / ((int) this.initialDependentY);
        float collapseRatio = this.collapseRatio;


        if (distanceRatio < collapseRatio) {
            // shrink the avatar and move it toward the toolbar while collapsing
            float progress = (collapseRatio - distanceRatio) / collapseRatio;
            float xOffset = ((float) (this.centerX - this.insetOffset)) * progress + (child.getHeight() / 2);
            float yOffset = ((float) (this.anchorY - this.anchorHalfHeight)) * (1.0f - distanceRatio) + (child.getHeight() / 2);
            child.setX(((float) this.centerX) - xOffset);
            child.setY(((float) this.anchorY) - yOffset);
            // Size shrinks linearly: with an avatar of 120, a minimum of 40 and progress 0.5,
            // width and height become 120 - 80 * 0.5 = 80, reaching the minimum at progress 1.
            float sizeReduction = (((float) this.avatarSize) - this.minAvatarSize) * progress;
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            lp.width = (int) (((float) this.avatarSize) - sizeReduction);
            lp.height = (int) (((float) this.avatarSize) - sizeReduction);
            child.setLayoutParams(lp);
        } else {
            // Above the threshold the avatar keeps its full size, stays centred on centerX and
            // only follows the toolbar vertically.
            float yOffset = ((float) (this.anchorY - this.anchorHalfHeight)) * (1.0f - distanceRatio) + (this.avatarSize / 2);
            child.setX((float) (this.centerX - (child.getWidth() / 2)));
            child.setY(((float) this.anchorY) - yOffset);
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            lp.width = this.avatarSize;
            lp.height = this.avatarSize;
            child.setLayoutParams(lp);
        }
        return true;
    }

    /**
     * Each field is captured on the first call where it is still 0, so a reading that really is 0
     * is read again later. collapseRatio uses anchorY and anchorHalfHeight, so it must be set
     * after them.
     */
    private void updateAnchors(CircleImageView childImageView, View dependency) {
        if (this.anchorY == 0) {
            this.anchorY = (int) dependency.getY();
        }
        if (this.anchorHalfHeight == 0) {
            this.anchorHalfHeight = dependency.getHeight() / 2;
        }
        if (this.avatarSize == 0) {
            this.avatarSize = childImageView.getHeight();
        }
        if (this.centerX == 0) {
            this.centerX = (int) (childImageView.getX() + ((float) (childImageView.getWidth() / 2)));
        }
        if (this.insetOffset == 0) {
            this.insetOffset = this.mContext.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_content_inset_material) + (((int) this.minAvatarSize) / 2);
        }
        if (this.initialDependentY == 0.0f) {
            this.initialDependentY = dependency.getY();
        }
        if (this.collapseRatio == 0.0f) {
            // Example: a child height of 120, a minimum of 40, anchorY 400 and half height 28 give
            // 80 / (372 * 2) ≈ 0.108, the distance ratio below which shrinking starts.
            this.collapseRatio = (((float) childImageView.getHeight()) - this.minAvatarSize) / (((float) (this.anchorY - this.anchorHalfHeight)) * 2.0f);
        }
    }
}
