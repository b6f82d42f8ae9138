/*
 * Shows a 3x3 pattern grid where the user draws an unlock pattern, and acts on the result
 * according to the static CURRENT_STATUS mode. The mode comes from the "key" extra, or from
 * whether a pattern is already stored, and it also picks the header text and which controls are
 * visible. PatternView collects the touched dots into ar during a drag. When the finger lifts,
 * reset turns ar into a digit string and either records it, compares it with a first draw, or
 * checks it against the stored pattern. On success goToNext stores or accepts the pattern and
 * finishes, opening the next screen for some modes.
 */
package com.galrifen.cleaner.applockapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.cyvabex.AdsManager;

import com.galrifen.cleaner.R;

import java.util.ArrayList;

/**
 * Lock screen for setting, confirming, resetting and checking the pattern. Its fields are shared
 * with the inner PatternView, which reads and writes ar, e, s, cupi and check_times_enter
 * directly.
 */
public class PasswordActivity extends AppCompatActivity {
    /**
     * Static, so the value persists across instances and is overwritten on every onCreate. Values
     * handled here are 1 (initial setup), 2 (enter pattern), 3 (reset), 4 (unlock with
     * notification area and home-on-back) and 10 (only in goToNext).
     */
    public static int CURRENT_STATUS = 1;
    ImageView removeAds;
    TextView adstext;
    ImageView adsimage;
    Canvas c_s;
    TextView r;
    LinearLayout ll;
    String e;
    String s;
    String pn;
    TextView forgetp;
    RelativeLayout notification;
    Canvas bm;
    Vibrator vibrator;
    RelativeLayout rl_head;
    TextView headertext;
    ImageView appicon;
    boolean hid_pattern;
    AppSettings apps;
    LockPrefs lockPrefs;
    boolean vibratepattern;
    int vibrateDuration = 45;
    boolean pro_version = false;
    /**
     * Counts completed draws in the current attempt. In modes 1 and 3 it reaches 2 for the confirm
     * draw; in other modes only 1 is used, and a wrong draw drops it back to 0.
     */
    int check_times_enter = 0;
    /**
     * Encoded pattern of the last draw: each selected index plus one, concatenated, so dots 0, 4,
     * 8 give "159".
     */
    String cupi = "";
    int count = 1;
    /**
     * Indexes 0 to 8 of the dots selected in the current drag, in order, row by row from the top
     * left; cleared by reset after each draw.
     */
    ArrayList<Integer> ar = new ArrayList<>();
    ArrayList<Integer> arunused = new ArrayList<>();
    ArrayList<Integer> locked_data = new ArrayList<>();
    /**
     * Stroke width of the connecting lines, replaced in onCreate by 2% of the screen height.
     */
    public float Selected_dot = 60;
    String packageName = "app.pnd.chatall";
    public boolean timeLockShow = false;
    /**
     * Set only by a successful unlock in mode 4, so onStop skips raising Lockservice.lockShown.
     */
    public boolean exit = false;

    /**
     * Codes 1 to 5 all stamp the current time as the exit time, 6 clears the screen status
     * instead, and 0 or any other code changes nothing.
     */
    private void refreshLockType() {
        if(lockPrefs.getExitTimeCode()==6) {
            lockPrefs.setScreenStatus(false);
        } else if(lockPrefs.getExitTimeCode()==5) {
            long callTime = System.currentTimeMillis();
            lockPrefs.setExitTimeLong(callTime);
        } else if(lockPrefs.getExitTimeCode()==4) {
            long callTime = System.currentTimeMillis();
            lockPrefs.setExitTimeLong(callTime);
        } else if(lockPrefs.getExitTimeCode()==3) {
            long callTime = System.currentTimeMillis();
            lockPrefs.setExitTimeLong(callTime);
        } else if(lockPrefs.getExitTimeCode()==2) {
            long callTime = System.currentTimeMillis();
            lockPrefs.setExitTimeLong(callTime);
        } else if(lockPrefs.getExitTimeCode()==1) {
            long callTime = System.currentTimeMillis();
            lockPrefs.setExitTimeLong(callTime);
        } else if(lockPrefs.getExitTimeCode()==0) {

        }

    }

    // Returns the dot lying between dot i and the last selected dot, or "nodata"
    public String nes(int i) {
        System.out.println("getting to check " + i);
        System.out.println("getting to check  size " + ar.size());
        // Precondition: ar must be non-empty, since every branch reads its last element. Only
        // straight lines through a skipped dot are covered, and a dot already in ar is never
        // returned again. Example: ar = [0] and i = 2 gives "1"; ar = [1, 4] and i = 7 gives
        // "nodata" because 4 is already used.
        String p = "nodata";
        if (i == 0) {
            if (ar.get(ar.size() - 1) == 2) {
                if (!ar.contains(1)) {
                    p = "1";
                }
            } else if (ar.get(ar.size() - 1) == 6) {
                if (!ar.contains(3)) {
                    p = "3";
                }
            } else if (ar.get(ar.size() - 1) == 8) {
                if (!ar.contains(4)) {
                    p = "4";
                }
            }
        } else if (i == 3) {
            if (ar.get(ar.size() - 1) == 5) {
                if (!ar.contains(4)) {
                    p = "4";
                }
            }
        } else if (i == 6) {
            System.out.println("Locked data 2 "+ar);
            if (ar.get(ar.size() - 1) == 0) {
                if (!ar.contains(3)) {
                    p = "3";
                }
            } else if (ar.get(ar.size() - 1) == 2) {
                if (!ar.contains(4)) {
                    p = "4";
                }
            } else if (ar.get(ar.size() - 1) == 8) {
                if (!ar.contains(7)) {
                    p = "7";
                }
            }
        } else if (i == 1) {
            if (ar.get(ar.size() - 1) == 7) {
                if (!ar.contains(4)) {
                    p = "4";
                }
            }
        } else if (i == 7) {
            if (ar.get(ar.size() - 1) == 1) {
                if (!ar.contains(4)) {
                    p = "4";
                }
            }
        } else if (i == 2) {
            if (ar.get(ar.size() - 1) == 0) {
                if (!ar.contains(1)) {
                    p = "1";
                }
            } else if (ar.get(ar.size() - 1) == 6) {
                if (!ar.contains(4)) {
                    p = "4";
                }
            } else if (ar.get(ar.size() - 1) == 8) {
                if (!ar.contains(5)) {
                    p = "5";
                }
            }
        } else if (i == 5) {
            if (ar.get(ar.size() - 1) == 3) {
                if (!ar.contains(4)) {
                    p = "4";
                }
            }
        } else if (i == 8) {
            if (ar.get(ar.size() - 1) == 0) {
                if (!ar.contains(4)) {
                    p = "4";
                }
            } else if (ar.get(ar.size() - 1) == 2) {
                if (!ar.contains(5)) {
                    p = "5";
                }
            } else if (ar.get(ar.size() - 1) == 6) {
                if (!ar.contains(7)) {
                    p = "7";
                }
            }
        }
        return p;
    }

    /**
     * Uses the package's installed icon for logo_location. When status is true, t shows the app's
     * label; when false, it shows the password-reset string. If the package is not installed, the
     * exception is swallowed and both views keep their previous content.
     */
    public void setusernametext(String name, ImageView logo_location, TextView t, boolean status) {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(name, 0);
            PackageManager pm = getPackageManager();
            logo_location.setBackgroundDrawable(pm.getApplicationIcon(ai));
            CharSequence appName = pm.getApplicationLabel(ai);
            if (status) {
                t.setText("" + appName);
            } else {
                t.setText("" + getResources().getString(R.string.pindi_passwordrest));
            }
        } catch (PackageManager.NameNotFoundException e2) {
        }
    }

    /**
     * Called by reset once a draw is accepted. Each mode check is a separate if, but since
     * CURRENT_STATUS is one value, only one branch runs. finish() is called before the follow-up
     * work, and the code after it still runs in the same call.
     */
    public void goToNext() {
        System.out.println("Current Go Next " + CURRENT_STATUS);
        // In modes 1 and 3, e holds the confirmed pattern string from reset; pn takes it before it
        // is saved.
        pn = e;
        pattEnable(true);
        System.out.println("<<<<<get current status is  " + CURRENT_STATUS);
        if (CURRENT_STATUS == 1) {
            new LockPrefs(getApplicationContext()).setPattern(pn);
            finish();
            startActivity(new Intent(getApplicationContext(), SetHint.class));
        }
        if (CURRENT_STATUS == 2) {
            finish();
        }
        // Reset mode saves the new pattern, switches the lock type to 1 and turns the default PIN
        // off.
        if (CURRENT_STATUS == 3) {
            new LockPrefs(getApplicationContext()).setPattern(pn);
            finish();
            Toast.makeText(getApplicationContext(), "Passwrod reset sucessfully", Toast.LENGTH_LONG).show();
            lockPrefs.setLockType(1);
            new AppSettings().setDefaultPin(this, false);
        }
        // Unlock mode: exit is set first so the onStop that follows finish() does not mark the
        // lock as shown again.
        if (CURRENT_STATUS == 4) {
            exit = true;
            finish();
            refreshLockType();
            // With timeLockShow the timeout starts now; otherwise 0L is stored.
            if (timeLockShow) {
                apps.setTimeout(this, System.currentTimeMillis());
            } else {
                apps.setTimeout(this, 0L);
            }
        }
        if (CURRENT_STATUS == 10) {
            finish();
            startActivity(new Intent(getApplicationContext(), AppLockActivity.class));
        }
    }

    /**
     * Builds a view intent for the store's details page of pkg and starts it from co, so any
     * context can call it.
     */
    public void openPlayStore(Context co, String pkg) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        intent.setFlags(268435456);
        co.startActivity(intent);
    }

    /**
     * Writes "on" or "off" under the same key in the "pattern_enable" preferences. commit() writes
     * synchronously, so a later read sees the value at once.
     */
    public void pattEnable(boolean status) {
        SharedPreferences.Editor editor = getSharedPreferences("pattern_enable", 0).edit();
        if (status) {
            editor.putString("pattern_enable", "on");
        } else {
            editor.putString("pattern_enable", "off");
        }
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        System.out.println("this is inside passwordActivity");

        apps = new AppSettings();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = AppSettings.compressQuality;

        setContentView(R.layout.v2_loginpattern);

        LinearLayout lll = (LinearLayout) findViewById(R.id.adsbanner_pattern);
        // The banner view is added into the layout's adsbanner_pattern container, so that
        // container must exist in v2_loginpattern.
        lll.addView(AdsManager.getInstance().getBannerView(PasswordActivity.this));

        removeAds = (ImageView) findViewById(R.id.removeads);
        // With featureFlag set, the remove-ads button is hidden, although its click listener is
        // still attached.
        if (AppSettings.featureFlag)
            removeAds.setVisibility(View.GONE);
        removeAds.setOnClickListener(new ProAppClickListener(PasswordActivity.this));

        adsimage = (ImageView)findViewById(R.id.adsimage);
        adstext = (TextView)findViewById(R.id.adstext);

        // Default target package; it is replaced below when the intent carries a "pkg" extra.
        packageName = AppSettings.appPackage;

        apps = new AppSettings();
        hid_pattern = apps.isPattern(this);
        vibratepattern = apps.isVibration(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        forgetp = (TextView) findViewById(R.id.forgotaccess_pattern);
        appicon = (ImageView) findViewById(R.id.appicon);

        lockPrefs = new LockPrefs(getApplicationContext());
        // A missing extras bundle, a missing "key" or a non-numeric value all land in the catch.
        // The fallback is mode 1 when the stored pattern is "NA" (none set), else mode 2.
        try {
            Bundle extras = getIntent().getExtras();
            String status = extras.getString("key");
            CURRENT_STATUS = Integer.parseInt(status.toString());
        } catch (Exception e2) {
            if(lockPrefs.getPattern().equals("NA")) {
                CURRENT_STATUS = 1;
            } else {
                CURRENT_STATUS = 2;
            }
        }

        try {
            Bundle extraspkg = getIntent().getExtras();
            // Same catch-all pattern: without a "pkg" extra, packageName keeps the AppSettings
            // value.
            packageName = extraspkg.getString("pkg").toString();
        } catch (Exception e2) {}

        System.out.println("Currnt pkg "+packageName);
        System.out.println("Current status "+CURRENT_STATUS);


        rl_head = (RelativeLayout) findViewById(R.id.headerlayout);
        headertext = (TextView) findViewById(R.id.headertext);


        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();

        // Integer arithmetic before the float store: a 1920-pixel-high display gives 3840 / 100 =
        // 38.
        Selected_dot = (height * 2) / 100;
        getWindow().setSoftInputMode(3);
        LinearLayout titleBar = (LinearLayout) findViewById(R.id.title_bar);
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        r = (TextView) findViewById(R.id.login_pattern_text);
        // The forgot link is shown only when a recovery question or answer is stored; modes 1 and
        // 3 hide it again below.
        if (lockPrefs.getQuestion().equalsIgnoreCase("") && lockPrefs.getAnswer().equalsIgnoreCase("")) {
            forgetp.setVisibility(View.INVISIBLE);
        } else {
            forgetp.setVisibility(View.VISIBLE);
        }

        ll = (LinearLayout) findViewById(R.id.login_pt_add);
        System.out.println("now checking the  CURRENT_STATUS " + CURRENT_STATUS);

        notification = (RelativeLayout) findViewById(R.id.ideallayout2);
        notification.setVisibility(View.GONE);

        // Modes 1 and 3 hide the ad image, text and remove button; mode 3 passes false so the
        // header shows the reset string instead of the app name.
        if (CURRENT_STATUS == 1) {
            headertext.setText("Initial Setup");
            forgetp.setVisibility(View.GONE);
            r.setText("Set your pattern");
            setusernametext(packageName, appicon, headertext, true);
            adsimage.setVisibility(View.GONE);
            adstext.setVisibility(View.GONE);
            removeAds.setVisibility(View.GONE);
        }
        if (CURRENT_STATUS == 2) {
            headertext.setText("" + getResources().getString(R.string.pindi_enter_yoursecurity));
            setusernametext(packageName, appicon, headertext, true);
        }

        if (CURRENT_STATUS == 3) {
            System.out.println("now checking inside status == 3");
            headertext.setText("" + getString(R.string.pindi_password_rest));
            forgetp.setVisibility(View.GONE);
            r.setText("" + getResources().getString(R.string.pindi_drawyourpattern));
            setusernametext(packageName, appicon, headertext, false);
            adsimage.setVisibility(View.GONE);
            adstext.setVisibility(View.GONE);
            removeAds.setVisibility(View.GONE);
        }

        // Only mode 4 shows the ideallayout2 area, which was hidden for all modes just above.
        if(CURRENT_STATUS == 4) {
            notification = (RelativeLayout) findViewById(R.id.ideallayout2);
            notification.setVisibility(View.VISIBLE);
            setusernametext(packageName, appicon, headertext, true);
        }

        // The drawing surface is created after CURRENT_STATUS and hid_pattern are known, because
        // PatternView reads them while drawing.
        ll.addView(new PatternView(getApplicationContext()));
        // forget pattern
        forgetp.setOnClickListener(new RecoveryClickListener(PasswordActivity.this));

        initPlaceholder();
    }

    private void initPlaceholder() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the screen in every mode and returns false without passing the key to
        // super. In mode 4 it first launches the home screen, so closing the lock does not go back
        // to the locked app.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (CURRENT_STATUS == 4) {
                System.out.println("here is my CURRENT STATUS if " + CURRENT_STATUS);
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startMain.addCategory(Intent.CATEGORY_HOME);
                getApplicationContext().startActivity(startMain);
            }
            System.out.println("here is my CURRENT STATUS else " + CURRENT_STATUS);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }




    /**
     * Holds the per-drag touch state, selects dots in onDraw from the latest touch point, and
     * hands the finished draw to reset. Dots are numbered 0 to 8 row by row, and positions are
     * top-left corners of the dot bitmap.
     */
    public class PatternView extends View {
        float fingerX;
        float fingerY;
        Bitmap bitmapn;
        Bitmap offbitmap;
        Bitmap onbitmap;
        boolean[] hovering;
        /**
         * Marks dots reached by dragging into their box, so that the midpoint step runs only once
         * per dot; reset replaces the array with zeros.
         */
        int hoveringStatus[] = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        float halfW;
        float halfH;
        int lastSelectIndex;
        float beginX;
        float beginY;
        float endX;
        float endY;
        boolean activeed;
        float startX;
        float startY;
        /**
         * -100 means no touch, so before the first touch and after end() the hit tests in onDraw
         * select nothing.
         */
        float touchY = -100.0f;
        float touchX = -100.0f;
        final float[] x = new float[9];
        final float[] y = new float[9];
        float width;
        float height;
        Display display;
        Paint p;

        public PatternView(Context context) {
            super(context);

            // A blank 320 by 480 bitmap backs bm and is drawn first in every onDraw.
            bitmapn = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
            onbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.onpwd);
            offbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.offpwd);

            bm = new Canvas(bitmapn);
            display = getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
            // Integer division, so a 101-pixel-wide dot gives halfW 50; adding halfW and halfH to
            // a corner gives the dot's centre, used for every line.
            halfW = offbitmap.getWidth() / 2;
            halfH = offbitmap.getHeight() / 2;

            // 1st row
            x[0] = (width / 4) - halfW - 20f;
            y[0] = (height / 8) - halfH;

            // Columns sit near a quarter, a half and three quarters of the width, each with its
            // own pixel shift. Example: width 1080 and halfW 50 give x values 200, 500 and 790 for
            // the three columns.
            x[1] = (width / 2) - halfW +10f;
            y[1] = (height / 8) - halfH;

            x[2] = (width / 2) + (width / 4) - halfW + 30f;
            y[2] = (height / 8) - halfH;

            // 2nd row

            x[3] = (width / 4) - halfW - 20f;
            y[3] = (height / 8) + (height / 6) - halfH;

            x[4] = (width / 2) - halfW +10f;
            y[4] = (height / 8) + (height / 6) - halfH;

            x[5] = (width / 2) + (width / 4) - halfW + 30f;
            y[5] = (height / 8) + (height / 6) - halfH;

            // 3rd row

            x[6] = (width / 4) - halfW - 20f;
            y[6] = (height / 4) + (height / 5) - halfH;

            x[7] = (width / 2) - halfW +10f;
            y[7] = (height / 4) + (height / 5)  - halfH;

            x[8] = (width / 2) + (width / 4) - halfW + 30f;
            y[8] = (height / 4) + (height / 5) - halfH;


            // One flag per dot; a true flag draws the on bitmap instead of the off bitmap.
            hovering = new boolean[x.length];
            p = new Paint();
            p.setColor(Color.BLACK);
            p.setStyle(Paint.Style.FILL);
            p.setStrokeCap(Paint.Cap.ROUND);
            // Round caps make each line end in a disc of this width at the dot centres.
            p.setStrokeWidth(Selected_dot);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int k = 0;

            super.onDraw(canvas);
            c_s = canvas;
            // All dots are drawn off first; the loops below paint over them according to their
            // state.
            canvas.drawBitmap(bitmapn, 0.0f, 0.0f, p);

            for (int i = 0; i < x.length; i++) {
                canvas.drawBitmap(offbitmap, x[i], y[i], p);
            }

            // start draging
            if (!activeed) {
                // Before a drag is active, the first dot whose box contains the touch point
                // becomes the start. It sets lastSelectIndex, begin and start points, and it is
                // the first entry of ar.
                for (int i2 = 0; i2 < 9; i2++) {
                    if (touchX >= x[i2] && touchX <= ((float) offbitmap.getWidth()) + x[i2] && touchY >= y[i2] && touchY <= ((float) offbitmap.getHeight()) + y[i2]) {
                        lastSelectIndex = i2;
                        hovering[i2] = true;
                        activeed = true;

                        startX = x[i2] + halfW;
                        startY = y[i2] + halfH;

                        beginX = x[i2] + halfW;
                        beginY = y[i2] + halfH;
                        System.out.println("adding here 1 ");

                        if (!ar.contains(i2)) { ar.add(i2); }

                    }
                    if (hovering[i2]) {
                        // With hid_pattern set, a selected dot keeps the off image already drawn,
                        // so the pattern stays hidden while the selection is still recorded.
                        if (!hid_pattern) { canvas.drawBitmap(onbitmap, x[i2], y[i2], p); }
                    } else {
                        canvas.drawBitmap(offbitmap, x[i2], y[i2], p);
                    }
                }
            } else {
                // During a drag, each dot is tested against the current finger point; for every
                // dot not under the finger, the same rubber-band line from the last dot's centre
                // to the finger is drawn again.
                for (int i2 = 0; i2 < 9; i2++) {
                    if (touchX < x[i2] || touchX > ((float) offbitmap.getWidth()) + x[i2] || touchY < y[i2] || touchY > ((float) offbitmap.getHeight()) + y[i2]) {
                        fingerX = touchX;
                        fingerY = touchY;
                        // The colour change is never undone, so the later connecting lines and
                        // bitmaps use this colour too.
                        p.setColor(Color.rgb(255, 255, 204));
                        if (!hid_pattern) { canvas.drawLine(beginX, beginY, fingerX, fingerY, p); }
                    } else {
                        // A dot counts as newly entered only once per drag; entering it makes it
                        // the last selected dot and moves the line's start to its centre.
                        if (hoveringStatus[i2] == 0 && !hovering[i2]) {
                            // a dot lying halfway between the last and the new dot is selected too
                            float mediumX = (x[lastSelectIndex] + x[i2]) / 2.0f;
                            float mediumY = (y[lastSelectIndex] + y[i2]) / 2.0f;
                            // The midpoint must equal a dot's top-left corner exactly, as floats,
                            // for the in-between dot to be added here.
                            int j = 0;
                            while (true) {
                                if (j >= 9) {
                                    break;
                                } else if (mediumX != x[j] || mediumY != y[j]) {
                                    j++;
                                } else {
                                    if(!ar.contains(j)) {
                                        ar.add(j);
                                    }
                                    hovering[j] = true;
                                    hoveringStatus[j] = 1;
                                    break;
                                }
                            }
                            System.out.println("adding here 2 ");

                            hoveringStatus[i2] = 1;
                            hovering[i2] = true;
                            startX = x[lastSelectIndex] + halfW;
                            startY = y[lastSelectIndex] + halfH;
                            beginX = x[i2] + halfW;
                            beginY = y[i2] + halfH;
                            endX = beginX;
                            endY = beginY;
                            lastSelectIndex = i2;
                        }
                        // Adding to ar happens after the hover step, so the contains check keeps
                        // each index at most once. The vibration runs only for a dot not yet in
                        // ar.
                        if(!ar.contains(i2)) {
                            if(vibratepattern) { vibrator.vibrate(vibrateDuration); }

                            System.out.println("Locked getting data " + nes(i2));

                            // nes still sees the previous last entry of ar here, because i2 has
                            // not been added yet. Example: ar = [0] and entering dot 8 adds 4 and
                            // then 8, giving [0, 4, 8].
                            if(!nes(i2).equals("nodata")) {
                                hovering[Integer.parseInt(nes(i2))] = true;
                                ar.add(Integer.parseInt(nes(i2)));
                                ar.add(i2);
                                System.out.println("printing data "+ar);
                            } else {
                                ar.add(i2);
                            }
                        }
                    }
                    if (hovering[i2]) {
                        if (!hid_pattern) { canvas.drawBitmap(onbitmap, x[i2], y[i2], p); }
                    } else {
                        canvas.drawBitmap(offbitmap, x[i2], y[i2], p);
                    }
                }
            }

            // Joins consecutive entries of ar centre to centre; a single entry draws no segment.
            int size = ar.size();
            if (size > 1) {
                for (; k < size - 1; k++) {
                    if (!hid_pattern) {
                        canvas.drawLine(x[ar.get(k).intValue()] + halfW, y[ar.get(k).intValue()] + halfH, x[ar.get(k + 1).intValue()] + halfW, y[ar.get(k + 1).intValue()] + halfH, p);
                    }
                }
            }
        }

        /**
         * Runs only if a drag started on a dot. It moves the touch point off the grid before
         * reset, so the redraw selects nothing.
         */
        private void end() {
            System.out.println("On Touch Up " + activeed);
            if (activeed) {
                touchX = -100.0f;
                touchY = -100.0f;
                reset();
                invalidate();
            }
        }

        /**
         * touch and mv only record the point; all selection work happens in the onDraw triggered
         * by invalidate.
         */
        private void touch(float touchDownX, float touchDownY) {
            touchX = touchDownX;
            touchY = touchDownY;
        }

        private void mv(float touchMoveX, float touchMoveY) {
            touchX = touchMoveX;
            touchY = touchMoveY;
        }

        /**
         * Evaluates the finished draw and then clears all drag state. The string must be built
         * before ar.clear() at the end.
         */
        private void reset() {
            System.out.println("<<< check inside reset 0");
            cupi = "";
            for (int i = 0; i < ar.size(); i++) {
                locked_data.add(Integer.valueOf(ar.get(i).intValue() + 1));
                cupi += (ar.get(i).intValue() + 1) + "";
            }
            System.out.println("Locked data = "+cupi);
            locked_data.clear();
            // First draw: in modes 1 and 3 it is kept in e as the candidate; otherwise it is
            // checked against the stored pattern.
            check_times_enter++;
            if (check_times_enter == 1)  {
                System.out.println("<<< check inside reset entered time == 1");
                if(CURRENT_STATUS == 1||CURRENT_STATUS == 3) {
                    System.out.println("<<< check inside reset if entered status == 1 || 3");
                    e=cupi;
                    // At least four dots are required, and a shorter draw drops the counter back
                    // to 0. Example: "159" (three dots) is refused, "1593" is kept.
                    if(e.length() > 3) {
                        System.out.println("<<< check inside reset redraw your lock");
                        r.setText("Redraw your lock pattern");
                    } else {
                        System.out.println("<<< check inside reset else");
                        check_times_enter = 0;
                        Toast.makeText(getApplicationContext(),"Drag upto to 4 circle to set your pattern.",Toast.LENGTH_LONG).show();
                    }
                } else {
                    System.out.println("<<< check inside reset main else just before gonext");
                    System.out.println("Current "+lockPrefs.getPattern()+"User "+e);
                    // Plain string equality: the same dots in a different order give a different
                    // string and fail.
                    if (lockPrefs.getPattern().equals(cupi)) {
                        System.out.println("<<< check inside reset inside gonext loop");
                        goToNext();
                    } else {
                        check_times_enter = 0;
                        Toast.makeText(getApplicationContext(), ""+getResources().getString(R.string.pindi_wrongattempt), Toast.LENGTH_LONG).show();
                    }
                }
            }
            // Second draw in modes 1 and 3: it must equal the first draw exactly. A mismatch
            // clears both strings and starts over from the first draw.
            if (check_times_enter == 2)  {
                s = cupi;
                System.out.println("Current entered_pin_1 "+e);
                System.out.println("Current entered_pin_2 "+s);
                if(e.equals(s)) {
                    goToNext();
                } else {
                    check_times_enter = 0;
                    e = "";
                    s = "";
                    Toast.makeText(getApplicationContext(), "Wrong Pattern Try Again", Toast.LENGTH_LONG).show();
                    r.setText(""+getResources().getString(R.string.pindi_drawyourlockpattern));
                }
            }
            // -100 moves every line end off the grid until the next drag sets them again.
            beginX = -100.0f;
            beginY = -100.0f;
            fingerX = -100.0f;
            fingerY = -100.0f;
            startX = -100.0f;
            startY = -100.0f;
            endX = -100.0f;
            endY = -100.0f;
            ar.clear();
            hoveringStatus = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
            activeed = false;
            for (int i = 0; i < hovering.length; i++) {
                hovering[i] = false;
            }
        }

        /**
         * Returning true keeps later events of the gesture coming to this view. Code 0 records the
         * point through touch, 2 through mv, and 1 and 3 both close the drag through end; each
         * case redraws.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x2 = event.getX();
            float y2 = event.getY();
            switch (event.getAction()) {
                case 0:
                    touch(x2, y2);
                    invalidate();
                    break;
                case 1:
                    end();
                    invalidate();
                    break;
                case 2:
                    mv(x2, y2);
                    invalidate();
                    break;
                case 3:
                    System.out.println("In To action can");
                    end();
                    invalidate();
                    break;
            }
            return true;
        }
    }

    /**
     * When the screen stops without a successful mode 4 unlock, including after back or a wrong
     * exit, Lockservice.lockShown is set true.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!exit) {
            Lockservice.lockShown = true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100 && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

}
