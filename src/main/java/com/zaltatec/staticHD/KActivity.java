/*
 * Hosts the wallpaper preview screen: a GL surface view rendered by KRenderer, a menu button, an
 * adaptive banner and an interstitial ad. onCreate wires the surface to the renderer, starts ad
 * loading and forwards horizontal and vertical drag deltas to the renderer on the GL thread.
 * Tapping the button opens a list dialog; building that dialog shows a loaded interstitial, and
 * picking an item runs setMenu, which maps the item index to an intent. Lifecycle callbacks pass
 * pause and resume to both the banner and the surface view so rendering and ad refresh stop while
 * hidden.
 */
package com.zaltatec.staticHD;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class KActivity extends Activity {

    private final static String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private final static String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private KRenderer krsnaLive;
    private OverGLSurface mGLSurfaceView;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private FrameLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.over_surface_btn);

        mGLSurfaceView = findViewById(R.id.gl_surface_view);
        krsnaLive = new KRenderer(this);
        // The client version has to be set before setRenderer, because setRenderer starts the
        // render thread that creates the context.
        mGLSurfaceView.setEGLContextClientVersion(2);
        mGLSurfaceView.setRenderer(krsnaLive);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Loading begins at startup so an interstitial may be ready by the time the menu first
        // opens; until onAdLoaded runs, interstitialAd stays null.
        loadInterstitial();
        adContainerView = findViewById(R.id.ad_view_container);
        // Posting defers the banner until after layout, so getAdSize can read the container's real
        // width instead of 0.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
        findViewById(R.id.image_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With the managed-dialog API the dialog for this id is created once and
                        // reused, so onCreateDialog, and the interstitial it shows, run only on
                        // the first tap.
                        showDialog(1);
                    }
                });
        mGLSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            float previousX;
            float previousY;

            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                if (event != null) {
                    // Resetting the anchor on each press keeps a new drag from jumping by the
                    // distance moved since the previous gesture ended.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        previousX = event.getX();
                        previousY = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Deltas are measured from the previous event, e.g. moving from x = 100 to
                        // x = 152 gives deltaX = 52, which the renderer turns into 2 degrees.
                        final float deltaX = event.getX() - previousX;
                        final float deltaY = event.getY() - previousY;
                        previousX = event.getX();
                        previousY = event.getY();

                        // Queueing runs the update on the GL thread, the same thread that reads
                        // xRotation in onDrawFrame.
                        mGLSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                krsnaLive.handleTouchDrag(deltaX, deltaY);
                            }
                        });
                    }
                    // Returning true claims the gesture so the following MOVE events keep arriving
                    // here.
                    return true;
                } else {
                    return false;
                }
            }

        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        // Pausing the surface view stops its render thread and may discard the EGL context, after
        // which the renderer rebuilds its resources in onSurfaceCreated.
        mGLSurfaceView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        mGLSurfaceView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    private void setMenu(final int item) {

        mGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // item is the position in the menu_items array: 0 opens the live wallpaper preview
                // for another package's wallpaper service, 1 a share chooser, 2 and 4 store pages,
                // 3 a web page; any other index does nothing.
                if (item == 0) {
                    final Intent intent = new Intent();
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName("com.zaltatec.ripple",
                                    "com.zaltatec.wallpaper.GLWallpaperService"));
                    startActivity(intent);
                } else if (item == 1) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check this Radha Krishna Wallpaper for Android Mobile");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.zaltatec.ripple");
                    startActivity(Intent.createChooser(shareIntent, "Share"));
                } else if (item == 2) {
                    final Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.zaltatec.ripple"));
                    startActivity(webIntent);
                } else if (item == 3) {
                    final Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://blog.example/p/live-wallpaper.html"));
                    startActivity(webIntent);
                } else if (item == 4) {
                    final Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                    // Setting the package restricts the intent to the store app, so no browser is
                    // offered as a handler.
                    webIntent.setPackage("com.android.vending");
                    startActivity(webIntent);
                }
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Shows the interstitial only when one has loaded; with none, the menu opens without an
        // ad.
        showInterstitial();
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(getResources().getStringArray(R.array.menu_items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                setMenu(item);
            }
        });
        return builder.create();
    }

    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        // Clearing the container first prevents a second AdView being stacked on top of an earlier
        // one.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();
        // Before layout the container width is 0, so the full display width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Pixels become density-independent units for the adaptive size, e.g. 1080 px at density
        // 2.625 gives 411.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, INTERSTITIAL_AD_UNIT_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Clearing the reference after the ad closes means
                                // showInterstitial does nothing until loadInterstitial assigns a
                                // new ad.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves no ad, so opening the menu shows the dialog alone.
                        interstitialAd = null;
                    }
                });
    }
}
