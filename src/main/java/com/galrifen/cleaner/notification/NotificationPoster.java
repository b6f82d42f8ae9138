/*
 * Builds and posts custom-layout notifications for six topics: memory, duplicate images, junk,
 * storage, battery temperature and cache. Each show method follows the same path. It fills a
 * RemoteViews layout with text, wraps an intent for MapperActivity in a PendingIntent, makes sure
 * the channel exists on Android O and later, and builds the notification with NotificationCompat.
 * It then sets auto-cancel, sound and vibration on the built object, logs an analytics event and
 * posts it. The only shared state is the channel id, and each method reuses one integer as both
 * its PendingIntent request code and its notification id.
 */
package com.galrifen.cleaner.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.mapper.MapperActivity;
import com.galrifen.cleaner.util.AnalyticsLogger;

import java.util.ArrayList;

public class NotificationPoster {

    /**
     * Channel id passed to every builder and channel in this class, so all six notifications share
     * one channel. Creating the channel again with the same id on later calls does not add a
     * second channel; the system keeps one channel per id.
     */
    private String ID = "910";

    /**
     * Rasterizes any Drawable at its intrinsic size into a new ARGB_8888 bitmap. For example, a 48
     * by 48 icon gives a 48 by 48 bitmap drawn across its full area. A drawable with no intrinsic
     * size reports -1, so createBitmap throws IllegalArgumentException; inside showRamNotification
     * that ends in the catch block.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawableObj) {
        Bitmap result;
        Drawable drawable = drawableObj;
        result = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        // Drawing uses the drawable's bounds. Without setting them to the canvas size, the bounds
        // may be empty or stale and the bitmap could stay blank or be cropped.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return result;
    }

    /**
     * Puts up to seven app icons into the image slots image1 to image7 and two text lines into the
     * layout, then posts with id 101. The whole body sits in a try block. A null list, a failed
     * cast or a drawable with no size only prints the exception, and then no notification is
     * posted and no analytics event is logged.
     */
    void showRamNotification(String titletts, String titletts2, ArrayList<Drawable> drawables, Context context1) {

        try {

            // A null list throws NullPointerException here, before anything is built, and goes
            // straight to the catch block.
            System.out.println("here is the size " + drawables.size());
            Context context = context1;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notificationview);

            // An empty list skips every image slot and the tv text, so those views keep whatever
            // the layout itself defines.
            if(drawables.size() !=0){
                // From O on, each drawable is drawn onto a new bitmap, so any Drawable subclass
                // works. Below O, each one is cast to BitmapDrawable and its own bitmap is reused
                // as is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The test is strictly greater than 7. Lists of up to seven drawables take
                    // the else branch, which fills any slot without a drawable with the
                    // launcher icon.
                    if (drawables.size()>7)
                    {
                        // Only indices 0 to 6 are used. With ten drawables, items 7 to 9 are
                        // dropped and the "..." text stands in for them.
                        Bitmap b1 = getBitmapFromDrawable(drawables.get(0));
                        Bitmap b2 = getBitmapFromDrawable(drawables.get(1));
                        Bitmap b3 = getBitmapFromDrawable(drawables.get(2));
                        Bitmap b4 = getBitmapFromDrawable(drawables.get(3));
                        Bitmap b5 = getBitmapFromDrawable(drawables.get(4));
                        Bitmap b6 = getBitmapFromDrawable(drawables.get(5));
                        Bitmap b7 = getBitmapFromDrawable(drawables.get(6));
                        contentView.setImageViewBitmap(R.id.image1, b1);
                        contentView.setImageViewBitmap(R.id.image2, b2);
                        contentView.setImageViewBitmap(R.id.image3, b3);
                        contentView.setImageViewBitmap(R.id.image4, b4);
                        contentView.setImageViewBitmap(R.id.image5, b5);
                        contentView.setImageViewBitmap(R.id.image6, b6);
                        contentView.setImageViewBitmap(R.id.image7, b7);
                        // The same "..." text is set in all four image branches, whatever the
                        // count.
                        contentView.setTextViewText(R.id.tv,"...");

                    }
                    else
                    {
                        // Decoded once for every slot without a drawable.
                        Bitmap launcher = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                        Bitmap b1 = getBitmapFromDrawable(drawables.get(0));
                        // Each slot checks the size on its own. With three drawables, b1 to b3
                        // come from indices 0 to 2, and b4 to b7 all point to the one launcher
                        // bitmap.
                        Bitmap b2 = drawables.size() > 1 ? getBitmapFromDrawable(drawables.get(1)) : launcher;
                        Bitmap b3 = drawables.size() > 2 ? getBitmapFromDrawable(drawables.get(2)) : launcher;
                        Bitmap b4 = drawables.size() > 3 ? getBitmapFromDrawable(drawables.get(3)) : launcher;
                        Bitmap b5 = drawables.size() > 4 ? getBitmapFromDrawable(drawables.get(4)) : launcher;
                        Bitmap b6 = drawables.size() > 5 ? getBitmapFromDrawable(drawables.get(5)) : launcher;
                        Bitmap b7 = drawables.size() > 6 ? getBitmapFromDrawable(drawables.get(6)) : launcher;
                        contentView.setImageViewBitmap(R.id.image1, b1);
                        contentView.setImageViewBitmap(R.id.image2, b2);
                        contentView.setImageViewBitmap(R.id.image3, b3);
                        contentView.setImageViewBitmap(R.id.image4, b4);
                        contentView.setImageViewBitmap(R.id.image5, b5);
                        contentView.setImageViewBitmap(R.id.image6, b6);
                        contentView.setImageViewBitmap(R.id.image7, b7);
                        contentView.setTextViewText(R.id.tv,"...");

                    }
                }
                else
                {
                    // Pre-O path: no new bitmaps are allocated. Every drawable must be a
                    // BitmapDrawable, or the cast throws ClassCastException and the method ends in
                    // the catch block without posting.
                    if (drawables.size()>7)
                    {
                        // The bitmaps owned by the drawables are handed to the RemoteViews
                        // directly, not copies.
                        Bitmap b1 = ((BitmapDrawable) drawables.get(0)).getBitmap();
                        Bitmap b2 = ((BitmapDrawable) drawables.get(1)).getBitmap();
                        Bitmap b3 = ((BitmapDrawable) drawables.get(2)).getBitmap();
                        Bitmap b4 = ((BitmapDrawable) drawables.get(3)).getBitmap();
                        Bitmap b5 = ((BitmapDrawable) drawables.get(4)).getBitmap();
                        Bitmap b6 = ((BitmapDrawable) drawables.get(5)).getBitmap();
                        Bitmap b7 = ((BitmapDrawable) drawables.get(6)).getBitmap();
                        contentView.setImageViewBitmap(R.id.image1, b1);
                        contentView.setImageViewBitmap(R.id.image2, b2);
                        contentView.setImageViewBitmap(R.id.image3, b3);
                        contentView.setImageViewBitmap(R.id.image4, b4);
                        contentView.setImageViewBitmap(R.id.image5, b5);
                        contentView.setImageViewBitmap(R.id.image6, b6);
                        contentView.setImageViewBitmap(R.id.image7, b7);
                        contentView.setTextViewText(R.id.tv,"...");

                    }
                    else
                    {
                        // Decoded once for every slot without a drawable.
                        Bitmap launcher = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                        // Index 0 always exists here because the list is known to be non-empty.
                        // Slots past the list size fall back to the launcher bitmap, as in the O
                        // branch.
                        Bitmap b1 = ((BitmapDrawable) drawables.get(0)).getBitmap();
                        Bitmap b2 = drawables.size() > 1 ? ((BitmapDrawable) drawables.get(1)).getBitmap() : launcher;
                        Bitmap b3 = drawables.size() > 2 ? ((BitmapDrawable) drawables.get(2)).getBitmap() : launcher;
                        Bitmap b4 = drawables.size() > 3 ? ((BitmapDrawable) drawables.get(3)).getBitmap() : launcher;
                        Bitmap b5 = drawables.size() > 4 ? ((BitmapDrawable) drawables.get(4)).getBitmap() : launcher;
                        Bitmap b6 = drawables.size() > 5 ? ((BitmapDrawable) drawables.get(5)).getBitmap() : launcher;
                        Bitmap b7 = drawables.size() > 6 ? ((BitmapDrawable) drawables.get(6)).getBitmap() : launcher;

                        contentView.setImageViewBitmap(R.id.image1, b1);
                        contentView.setImageViewBitmap(R.id.image2, b2);
                        contentView.setImageViewBitmap(R.id.image3, b3);
                        contentView.setImageViewBitmap(R.id.image4, b4);
                        contentView.setImageViewBitmap(R.id.image5, b5);
                        contentView.setImageViewBitmap(R.id.image6, b6);
                        contentView.setImageViewBitmap(R.id.image7, b7);
                        contentView.setTextViewText(R.id.tv,"...");

                    }
                }
            }

            // Runs for every list size, including empty. contentTitle gets the first string and
            // title gets the second.
            contentView.setTextViewText(R.id.contentTitle, titletts);
            contentView.setTextViewText(R.id.title, titletts2);

            // The extras carry "deeplink" and "ram_key" for MapperActivity to read when the
            // notification is tapped.
            Intent intent1 = new Intent(context, MapperActivity.class);
            intent1.setAction(Intent.ACTION_MAIN);
            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
            intent1.putExtra("click_type","deeplink");
            intent1.putExtra("click_value","ram_key");


            // Request code 101 matches the notification id used by notify. Extras are not part of
            // intent matching, so each method needs its own request code to keep its own
            // PendingIntent. With FLAG_UPDATE_CURRENT, a later call with the same code replaces
            // the extras of the existing one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, intent1, PendingIntent.FLAG_UPDATE_CURRENT);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // On O and later, a notification posted to a channel that does not exist is not
                // shown, so the channel is created before notify. High importance lets the channel
                // sound and pop up.
                NotificationChannel mNotifyChannel = new NotificationChannel(ID, "Super Cleaner", NotificationManager.IMPORTANCE_HIGH);
                mNotifyChannel.setDescription("Super Cleaner Notification");
                notificationManager.createNotificationChannel(mNotifyChannel);

            }

            // Below O the channel id given to the builder has no effect.
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context, ID);

            // Each setContentText call replaces the previous value, so the builder ends with
            // titletts2 as its text. The visible content comes from the custom view set next.
            notification.setContentText(titletts);
            notification.setContentText(titletts2);
            notification.setContent(contentView);
            notification.setContentIntent(pendingIntent);

            // Lollipop and later use the shared app icon as the small icon. Older versions use a
            // memory-specific icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notification.setSmallIcon(R.drawable.noti_app_icon);
            } else {
                notification.setSmallIcon(R.drawable.noti_ram);
            }

            // These fields are set on the built object, after the builder has run. contentIntent
            // repeats the builder's intent, and FLAG_AUTO_CANCEL removes the notification when it
            // is tapped. On O and later, sound and vibration follow the channel settings, so the
            // defaults bits matter only on older versions.
            Notification buildNotification = notification.build();
            buildNotification.contentIntent = pendingIntent;
            buildNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            buildNotification.defaults |= Notification.DEFAULT_SOUND;
            buildNotification.defaults |= Notification.DEFAULT_VIBRATE;
            // The event is logged just before posting. Here it sits inside the try block, so it is
            // skipped whenever an earlier step throws.
            AnalyticsLogger.logEvent2(context, "AN_FIREBASE_NOTIFICATION_RAM");
            // Posting again with id 101 replaces the current memory notification instead of adding
            // a second one.
            notificationManager.notify(101, buildNotification);
        } catch (Exception e) {
            // Any exception is only printed, so the caller cannot tell that no notification was
            // posted.
            System.out.println("exception is in notificationview " + e);
        }

    }


    /**
     * Unlike the memory method, this one has no try block, so exceptions reach the caller. The
     * three strings fill title, title2 and contentTitle in order, and the method posts with id 112
     * using the same value as its request code.
     */
    void showDuplicateImageNotification(String title, String titletts2, String titletts, Context context) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notificationimage_layout);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.title2, titletts2);
        contentView.setTextViewText(R.id.contentTitle, titletts);

        Intent intent1 = new Intent(context, MapperActivity.class);
        intent1.setAction(Intent.ACTION_MAIN);
        intent1.addCategory(Intent.CATEGORY_LAUNCHER);
        intent1.putExtra("click_type","deeplink");
        // "duplicate_image" is the value MapperActivity receives for this notification.
        intent1.putExtra("click_value","duplicate_image");



        // Request code 112 keeps this PendingIntent apart from those of the other five methods.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 112, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mNotifyChannel = new NotificationChannel(ID, "Super Cleaner", NotificationManager.IMPORTANCE_HIGH);
            mNotifyChannel.setDescription("Super Cleaner Notification");
            notificationManager.createNotificationChannel(mNotifyChannel);
        }


        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, ID);

        // Only one title is set here. The second setContentText replaces the first, so the
        // builder's text ends as titletts.
        notification.setContentTitle(title);
        notification.setContentText(titletts2);
        notification.setContentText(titletts);
        notification.setContent(contentView);
        notification.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setSmallIcon(R.drawable.noti_app_icon);
        } else {
            notification.setSmallIcon(R.drawable.noti_imagedup);
        }


        Notification buildNotification = notification.build();
        buildNotification.contentIntent = pendingIntent;
        buildNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        buildNotification.defaults |= Notification.DEFAULT_SOUND;
        buildNotification.defaults |= Notification.DEFAULT_VIBRATE;
        AnalyticsLogger.logEvent2(context, "AN_FIREBASE_NOTIFICATION_DUPLICATE_PHOTO");
        // Id 112 matches the request code, so a repeat call replaces this notification.
        notificationManager.notify(112, buildNotification);
    }

    /**
     * Fills title, title2 and contentTitle with the three strings in order. It posts with id 108,
     * and the tap extras carry "junk_key".
     */
    void showJunkNotification(String title2,String title,String titletts, Context context) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notificationjunk_layout);
        contentView.setTextViewText(R.id.title, title2);
        contentView.setTextViewText(R.id.title2, title);
        contentView.setTextViewText(R.id.contentTitle, titletts);


            Intent intent1 = new Intent(context, MapperActivity.class);
            intent1.setAction(Intent.ACTION_MAIN);
            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
            intent1.putExtra("click_type","deeplink");
            intent1.putExtra("click_value","junk_key");


            // Request code 108 is shared with the notification id below.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 108, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mNotifyChannel = new NotificationChannel(ID, "Super Cleaner", NotificationManager.IMPORTANCE_HIGH);
            mNotifyChannel.setDescription("Super Cleaner Notification");
            notificationManager.createNotificationChannel(mNotifyChannel);


        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, ID);

        // The second setContentTitle replaces the first, so the builder's title ends as title, not
        // title2.
        notification.setContentTitle(title2);
        notification.setContentTitle(title);
        notification.setContentText(titletts);
        notification.setContent(contentView);
        notification.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setSmallIcon(R.drawable.noti_app_icon);
        } else {
            // The junk-specific small icon is used only below Lollipop.
            notification.setSmallIcon(R.drawable.noti_junk);
        }


        Notification buildNotification = notification.build();
        buildNotification.contentIntent = pendingIntent;
        buildNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        buildNotification.defaults |= Notification.DEFAULT_SOUND;
        buildNotification.defaults |= Notification.DEFAULT_VIBRATE;
        AnalyticsLogger.logEvent2(context, "AN_FIREBASE_NOTIFICATION_JUNK");
        // Reposting with id 108 replaces any junk notification already shown.
        notificationManager.notify(108, buildNotification);
    }
    /**
     * Follows the same pattern as the junk method, with a storage layout, the "storage_key" extra
     * and id 109.
     */
    void showStorageNotification(String title2,String title,String titletts, Context context) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notificationstorage_layout);
        contentView.setTextViewText(R.id.title, title2);
        contentView.setTextViewText(R.id.title2, title);
        contentView.setTextViewText(R.id.contentTitle, titletts);

            Intent intent1 = new Intent(context, MapperActivity.class);
            intent1.setAction(Intent.ACTION_MAIN);
            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
            intent1.putExtra("click_type","deeplink");
            intent1.putExtra("click_value","storage_key");


            // Request code 109 pairs with notification id 109.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 109, intent1, PendingIntent.FLAG_UPDATE_CURRENT);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mNotifyChannel = new NotificationChannel(ID, "Super Cleaner", NotificationManager.IMPORTANCE_HIGH);
            mNotifyChannel.setDescription("Super Cleaner Notification");
            notificationManager.createNotificationChannel(mNotifyChannel);


        }


        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, ID);

        // As in the junk method, the builder's title ends as title, because the second call
        // replaces the first.
        notification.setContentTitle(title2);
        notification.setContentTitle(title);
        notification.setContentText(titletts);
        notification.setContent(contentView);
        notification.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setSmallIcon(R.drawable.noti_app_icon);
        } else {
            notification.setSmallIcon(R.drawable.noti_storage);
        }

        Notification buildNotification = notification.build();
        buildNotification.contentIntent = pendingIntent;
        buildNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        buildNotification.defaults |= Notification.DEFAULT_SOUND;
        buildNotification.defaults |= Notification.DEFAULT_VIBRATE;
        AnalyticsLogger.logEvent2(context, "AN_FIREBASE_NOTIFICATION_STORAGE");
        // Id 109 replaces any storage notification already shown.
        notificationManager.notify(109, buildNotification);
    }

    /**
     * Takes only two strings: the first fills title and the builder title, and the second fills
     * contentTitle and the builder text. It uses request code and notification id 110, with the
     * "cpu_cooler_key" extra.
     */
    void showBatteryTempNotification(String titletts,String titletts2, Context context) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notificationlayout);
        contentView.setTextViewText(R.id.title, titletts);
        contentView.setTextViewText(R.id.contentTitle, titletts2);

            Intent intent1 = new Intent(context, MapperActivity.class);
            intent1.setAction(Intent.ACTION_MAIN);
            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
            intent1.putExtra("click_type","deeplink");
            intent1.putExtra("click_value","cpu_cooler_key");


            // Request code 110 matches the notify id at the end of this method.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 110, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mNotifyChannel = new NotificationChannel(ID, "Super Cleaner", NotificationManager.IMPORTANCE_HIGH);
            mNotifyChannel.setDescription("Super Cleaner Notification");
            notificationManager.createNotificationChannel(mNotifyChannel);
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, ID);

        // The only method here where the builder's title and text each get one value, both
        // matching the custom view.
        notification.setContentTitle(titletts);
        notification.setContentText(titletts2);
        notification.setContent(contentView);
        notification.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setSmallIcon(R.drawable.noti_app_icon);
        } else {
            notification.setSmallIcon(R.drawable.noti_temp);
        }


        Notification buildNotification = notification.build();
        buildNotification.contentIntent = pendingIntent;
        buildNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        buildNotification.defaults |= Notification.DEFAULT_SOUND;
        buildNotification.defaults |= Notification.DEFAULT_VIBRATE;
        AnalyticsLogger.logEvent2(context, "AN_FIREBASE_NOTIFICATION_BATTERY_TEMP");
        // Reposting with id 110 replaces the current battery temperature notification.
        notificationManager.notify(110, buildNotification);
    }

    /**
     * Fills title, title2 and contentTitle in order, and posts with id 107 and the "cache_key"
     * extra.
     */
    void showCacheNotification(String title, String titletts2 ,String titletts, Context context) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notificationcache_layout);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.title2, titletts2);
        contentView.setTextViewText(R.id.contentTitle, titletts);

            Intent intent1 = new Intent(context, MapperActivity.class);
            intent1.setAction(Intent.ACTION_MAIN);
            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
            intent1.putExtra("click_type","deeplink");
            intent1.putExtra("click_value","cache_key");

            // Request code 107 pairs with notification id 107.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 107, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mNotifyChannel = new NotificationChannel(ID, "Super Cleaner", NotificationManager.IMPORTANCE_HIGH);
            mNotifyChannel.setDescription("Super Cleaner Notification");
            notificationManager.createNotificationChannel(mNotifyChannel);


        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, ID);

        notification.setContentTitle(title);
        // This call replaces the title set just before, so the builder's title ends as titletts2.
        notification.setContentTitle(titletts2);
        notification.setContentText(titletts);
        notification.setContent(contentView);
        notification.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setSmallIcon(R.drawable.noti_app_icon);
        } else {
            notification.setSmallIcon(R.drawable.noti_cache);
        }


        Notification buildNotification = notification.build();
        buildNotification.contentIntent = pendingIntent;
        buildNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        buildNotification.defaults |= Notification.DEFAULT_SOUND;
        buildNotification.defaults |= Notification.DEFAULT_VIBRATE;
        AnalyticsLogger.logEvent2(context, "AN_FIREBASE_NOTIFICATION_CACHE");
        // Id 107 replaces any cache notification already shown.
        notificationManager.notify(107, buildNotification);

    }
}
