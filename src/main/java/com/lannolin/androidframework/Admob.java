/*
 * Shows a bottom banner and timed full-screen interstitial ads through the Google Mobile Ads SDK.
 * init decides from stored preferences whether ads run at all and which kinds, filling missing
 * settings from resources. It then builds the banner view and starts loading the interstitial.
 * startFullScreen schedules showFullScreen after a random delay once an interstitial is ready, and
 * adListener starts a new interstitial load after each failure, open or close. The activity's
 * pause, resume and destroy callbacks must be forwarded so the banner view follows its lifecycle.
 */
package com.lannolin.androidframework;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Admob {
	
	private String bannerCode;
	private String interscode;
	private InterstitialAd interstitial;
	private int adUnitRefreshRate;
	private int timingOffset;
	/**
	 * True once the current interstitial has loaded; cleared when it is opened, since a shown ad
	 * must be replaced.
	 */
	private Boolean adLoaded;
	private int adsShown;
	private Activity activity;
	private AdRequest interstitialRequest;
	private boolean bannerEnabled = true;
	private boolean fullScreenEnabled = true;
	private Timer countDown = null;
  public static final String ADS_DISABLED = "ads_disabled";
  public static final String GAMES_TILL_BANNER = "gamesTillBanner";
  public static final String GAMES_TILL_INTER = "gamesTillFullScreen";
  public static final String AD_UNIT_REFRESH_RATE = "ad_unit_refresh_rate";
  public static final String AD_SHOWRANDOM_OFFSET = "ad_show_random_offset";
  public static final String BANNER_ENABLED = "ad_unit_banner_enabled";
  public static final String INTER_ENABLED = "ad_unit_full_screen_enabled";
  public static final String BANNER_KEY = "ad_unit_banner";
  public static final String INTER_KEY = "ad_unit_full_screen";
	
	private static Admob instance = null;
	
	public static Admob getInstance() {
		if (instance == null) {
			instance = new Admob();
			instance.activity = FrameworkInit.getInstance().getActivity();
		}
		return instance;
	}
	
	public void init() {
    
		// With ads disabled nothing is created and the banner is marked as not loading.
		if (PreferenceHelper.getInstance().getBoolean(ADS_DISABLED)) {
      PreferenceHelper.getInstance().setBoolean("bannerLoading", false);
		} else {

      try {
        // The banner needs both its enable flag and enough played games; for example, games 3
        // against gamesTillBanner 5 keeps it off.
        bannerEnabled = PreferenceHelper.getInstance().getBoolean(BANNER_ENABLED) && PreferenceHelper.getInstance().getInt("games") >= PreferenceHelper.getInstance().getInt(GAMES_TILL_BANNER);
        fullScreenEnabled = PreferenceHelper.getInstance().getBoolean(INTER_ENABLED);
        PreferenceHelper.getInstance().setBoolean("bannerLoading", bannerEnabled);
      if (bannerEnabled) {
        // Stored settings win; an empty string or zero counts as unset and is filled from the
        // resource of the same name.
        if ("".equals(PreferenceHelper.getInstance().getString(BANNER_KEY))) {
          PreferenceHelper.getInstance().setString(BANNER_KEY, RHelper.getStringFromResource("ad_unit_banner"));
        }
      }
      if (fullScreenEnabled) {
        if ("".equals(PreferenceHelper.getInstance().getString(INTER_KEY))) {
          PreferenceHelper.getInstance().setString(INTER_KEY, RHelper.getStringFromResource("ad_unit_full_screen"));
        }
        if (PreferenceHelper.getInstance().getInt(AD_UNIT_REFRESH_RATE) == 0) {
          PreferenceHelper.getInstance().setInt(AD_UNIT_REFRESH_RATE, RHelper.getIntFromResource("ad_unit_refresh_rate"));
        }
        if (PreferenceHelper.getInstance().getInt(AD_SHOWRANDOM_OFFSET) == 0) {
          PreferenceHelper.getInstance().setInt(AD_SHOWRANDOM_OFFSET, RHelper.getIntFromResource("ad_show_random_offset"));
        }
      }
		
			bannerCode = PreferenceHelper.getInstance().getString(BANNER_KEY);
			interscode = PreferenceHelper.getInstance().getString(INTER_KEY);
			adUnitRefreshRate = PreferenceHelper.getInstance().getInt(AD_UNIT_REFRESH_RATE);
			timingOffset = PreferenceHelper.getInstance().getInt(AD_SHOWRANDOM_OFFSET);
			
			// Reset before loading so startFullScreen only triggers a load until onAdLoaded
			// reports a ready ad.
			adLoaded = false;
      if (fullScreenEnabled)  {
        adsShown = 0;
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(interscode);
        loadAd();
      }

      if (bannerEnabled) {
        // A full-screen vertical layout with bottom gravity is laid over the existing content so
        // the banner sits at the bottom of the screen.
        LinearLayout bannerLayout = new LinearLayout(activity);
        bannerLayout.setOrientation(LinearLayout.VERTICAL);
        bannerLayout.setGravity(Gravity.BOTTOM);
        activity.addContentView(bannerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        adView = new AdView(activity);
        bannerLayout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      // Configure the SmartBanner
      adView.setAdSize(AdSize.SMART_BANNER);
      adView.setAdUnitId(bannerCode);
      AdRequest.Builder builder = new AdRequest.Builder();
      // Test devices and keywords come from string arrays and are added to every request, here and
      // in loadAd.
      String[] test_devices = RHelper.getStringArrayFromResource("test_devices");
      for (String device : test_devices) {
        builder.addTestDevice(device);
      }

      String[] admob_keywords = RHelper.getStringArrayFromResource("admob_keywords");
      for (String keyword : admob_keywords) {
        builder.addKeyword(keyword);
      }

      // Start loading the ad.
      AdRequest adRequest = builder.build();
      adView.loadAd(adRequest);
      adView.setBackgroundColor(Color.BLACK);
      adView.setBackgroundColor(Color.TRANSPARENT);
      }
      } catch (Exception e) {
        // ad setup failures are ignored
      }
    }

	}

	/**
	 * Changes only this instance's flags, not the stored ads_disabled preference, so the next init
	 * decides again from preferences.
	 */
	public void disableAds() {
		bannerEnabled = false;
		fullScreenEnabled = false;
		hideBanner();
	}
  private AdView adView = null;


  private AdListener bannerAdListener = new AdListener() {
    @Override
    public void onAdLoaded() {
      Helper.throwToast("Banner Ad Loaded!");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
      Helper.throwToast("Banner Ad Failedtoload!");
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLeftApplication() {
    }
  };

	public void hideBanner() {
		// View changes must run on the UI thread; INVISIBLE keeps the banner's space in the
		// layout.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
        if (adView != null) {
				  adView.setVisibility(View.INVISIBLE);
        }
			}
		});
	}



	/**
	 * Skipped entirely when there is no network, and nothing retries until startFullScreen or a
	 * listener event calls it again; exceptions are swallowed.
	 */
	private void loadAd() {
    try {
      if (Helper.isNetworkConnected()) {
        AdRequest.Builder builder = new AdRequest.Builder();
        for (String device : RHelper.getStringArrayFromResource("test_devices")) {
          builder.addTestDevice(device);
        }

        for (String keyword : RHelper.getStringArrayFromResource("admob_keywords")) {
        	builder.addKeyword(keyword);
      	}


        interstitialRequest = builder.build();
        interstitial.loadAd(interstitialRequest);
        interstitial.setAdListener(adListener);
      }
    } catch (Exception e) {

    }
  }
	
	/**
	 * Forward from the activity's onPause; with no banner created these calls do nothing.
	 */
	public void onPause() {
    if (adView != null) {
      adView.pause();
    }
  }
  public void onResume() {
    if (adView != null) {
      adView.resume();
    }
  }
  public void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
  }
	
  public void startFullScreen() {
		if (PreferenceHelper.getInstance().getBoolean(ADS_DISABLED)) {
			return;
		}
		if (!fullScreenEnabled) {
			return;
		}
		if (!adLoaded) {
			loadAd();
			return;
		}
    try {
      // The delay in milliseconds is a random part of the refresh rate in seconds, plus the
      // offset: refresh 30, nextFloat 0.5 and offset 2000 give 15000 + 2000 = 17000.
      long sRandom = (long)(new Random().nextFloat() * adUnitRefreshRate * 1000f);
      sRandom = sRandom + timingOffset;
      Log.d("timing", sRandom + "");
      // countDown keeps only the latest timer, so stopFullScreen cancels only the most recent
      // schedule; the task runs on the timer's own thread.
      countDown = new Timer();
      countDown.schedule(new TimerTask() {
        @Override
        public void run() {
          showFullScreen();
        }
      }, sRandom);
    } catch (Exception e) {

    }
	}
	
	private AdListener adListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			adLoaded = true;
		}

		@Override
		public void onAdFailedToLoad(int i) {
			// retry after a delay
      DownloadAdsTask downloadAdsTask = new DownloadAdsTask();
      // DownloadAdsTask waits five seconds off the UI thread and then calls loadAd on it; the
      // three nulls are its unused arguments.
      downloadAdsTask.execute(null, null, null);
		}

		@Override
		public void onAdOpened() {
			// The shown ad is used up until the next one has loaded.
			adLoaded = false;
			loadAd();
		}

		@Override
		public void onAdLeftApplication() {
		}

		@Override
		public void onAdClosed() {
			// A closed ad starts the next load; adLoaded was already cleared when it opened.
			loadAd();
		}
	};
	
	private class DownloadAdsTask extends AsyncTask<Void, Void, Void> {
	    @Override
	    protected Void doInBackground(Void... voids) {
		      try {
	              Thread.sleep(5000);
	              activity.runOnUiThread(new Runnable() {
	                public void run(){
	                  loadAd();
	                }
	              });
	          
		      } catch(Exception e) {
		    	  e.printStackTrace();
		      }

	        return null;
		}
	}
	
	
	public void stopFullScreen() {
		if (countDown != null) {
			countDown.cancel();
		}
	}
	
	public void showFullScreen() {
		// Rechecked at show time, so a timer that fires after the preference is set shows nothing.
		if (adLoaded && !PreferenceHelper.getInstance().getBoolean(ADS_DISABLED)) {
				try {
					activity.runOnUiThread(new Runnable() {
						public void run() {
              try {
                interstitial.show();
                // Counts interstitials shown since init last reset it.
                adsShown++;
              } catch (Exception e) {

              }
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		
	}
}
