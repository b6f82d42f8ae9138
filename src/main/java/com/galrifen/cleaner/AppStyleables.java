package com.galrifen.cleaner;

/**
 * R's styleable arrays under the names the views read them by.
 */
public final class AppStyleables {
    public static final int[] AvatarImageBehavior = R.styleable.AvatarImageBehavior;
}
