/*
 * Loads a batch of StartApp native ads and binds them into a fixed set of banner views: an icon, a
 * title, a rating, an install button and two clickable areas. All three constructors start the
 * same load with the given ad count. The Activity constructor binds through showAd and the
 * RelativeLayout constructor through showAd2 as soon as ads arrive. The context-only constructor
 * just stores the list and sets loaded, leaving binding to the caller through showAd3. Binding
 * starts an asynchronous icon download, fills the texts, routes clicks on the button and both
 * click areas to the ad, and records an impression.
 */
package com.appspot.sohguanh.StampCameraAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class StartappBanner {	
 
    /**
     * Fetches a bitmap from the first URL in the background and sets it on the view afterwards.
     * Any exception while opening or decoding is printed and yields null, which leaves the view
     * unchanged.
     */
    static class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private ImageView image;
 
        public DownloadImage(ImageView image) {
            this.image = image;
        }
 
        protected void onPreExecute() {
            super.onPreExecute();
        }
 
        protected Bitmap doInBackground(String... urls) {
            String imageURL = urls[0];
            Bitmap bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
 
        protected void onPostExecute(Bitmap result) {
        	if (result != null && image != null)
        		image.setImageBitmap(result);
        }
    }

	//Layout holding the startapp_banner_* views that receive the banner sent from Startapp
 	private final RelativeLayout     relativeLayout;
	private final Activity activity;
	
	/**
	 * Set to true only by the context-only constructor, once ads arrive. It stays false on failure
	 * and in the other constructors.
	 */
	public boolean loaded;
	
	private StartAppNativeAd         startAppNativeAd;
	public ArrayList<NativeAdDetails> arrayList;
	/**
	 * Index of the next ad to bind. It is reset to 0 on each load and wrapped in showAd and
	 * showAd2.
	 */
	private int                      currAdNumber;
	/**
	 * Ad currently bound. The click listeners in showAd and showAd2 read this field at click time,
	 * so they target the most recently bound ad.
	 */
	private NativeAdDetails          nativeAd;
	private Context                  context;
		
	public StartappBanner(String placementID, Activity activity, int numAd, Context context) { 
				
		super();		
		this.context      = context;
		this.relativeLayout = null;
		this.activity = activity;
		startAppNativeAd = new StartAppNativeAd(this.context);
		// Automatic bitmap download is off, so the icon is fetched by DownloadImage from
		// getImageUrl instead.
		NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
			                .setAdsNumber(numAd)
		                    .setAutoBitmapDownload(false)
			    .setPrimaryImageSize(1);
		
		startAppNativeAd.loadAd(nativeAdPreferences, new AdEventListener() {
				
				@Override
				public void onReceiveAd(Ad arg0) {
										
					arrayList = startAppNativeAd.getNativeAds();
					currAdNumber = 0;
					showAd();
					
				}
				
				@Override
				public void onFailedToReceiveAd(Ad arg0) {
				}
			});		
	}
	
	/**
	 * Needs the Activity constructor, because views are looked up in activity, which the other
	 * constructors leave null. Calls cycle through the list: with three ads, successive calls bind
	 * ads 0, 1, 2, then 0 again. The method does nothing while the list is null or empty, for
	 * example before loading completes.
	 */
	public void showAd () {
		
		if (arrayList == null || arrayList.isEmpty())
			return;
		if (currAdNumber >= arrayList.size()) {
			currAdNumber = 0;
		}
		nativeAd = arrayList.get(currAdNumber++);					
		
		// The icon download is started here and finishes later. The rating is formatted with one
		// decimal in the default locale, so 3.96 becomes 4.0.
		new DownloadImage(((ImageView) activity.findViewById(R.id.startapp_banner_icon))).execute(nativeAd.getImageUrl());
		((TextView) activity.findViewById(R.id.startapp_banner_title)).setText(nativeAd.getDescription());
		((TextView) activity.findViewById(R.id.startapp_banner_rating)).setText(String.format("%.1f", nativeAd.getRating()));
		Button   btn  = (Button) activity.findViewById(R.id.startapp_banner_install);
		btn.setText("Install");
		btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nativeAd.sendClick(context);					
				}
			});		
		activity.findViewById(R.id.startapp_banner_click).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nativeAd.sendClick(context);					
				}
		});				
		activity.findViewById(R.id.startapp_banner_privacy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nativeAd.sendClick(context);					
			}
	    });				
		
		// An impression is recorded on every call, including repeat binds of the same ad.
		nativeAd.sendImpression(context);		
	}
				
	/**
	 * Same binding and rotation as showAd, but the views are found inside relativeLayout, so it
	 * needs the RelativeLayout constructor.
	 */
	public void showAd2 () {
		
		if (arrayList == null || arrayList.isEmpty())
			return;
		if (currAdNumber >= arrayList.size()) {
			currAdNumber = 0;
		}
		nativeAd = arrayList.get(currAdNumber++);					
		
		new DownloadImage(((ImageView) relativeLayout.findViewById(R.id.startapp_banner_icon))).execute(nativeAd.getImageUrl());
		((TextView) relativeLayout.findViewById(R.id.startapp_banner_title)).setText(nativeAd.getDescription());
		((TextView) relativeLayout.findViewById(R.id.startapp_banner_rating)).setText(String.format("%.1f", nativeAd.getRating()));
		Button   btn  = (Button) relativeLayout.findViewById(R.id.startapp_banner_install);
		btn.setText("Install");
		btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nativeAd.sendClick(context);					
				}
			});		
		relativeLayout.findViewById(R.id.startapp_banner_click).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nativeAd.sendClick(context);					
				}
		});				
		relativeLayout.findViewById(R.id.startapp_banner_privacy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nativeAd.sendClick(context);					
			}
	    });				
		
		nativeAd.sendImpression(context);		
	}
		
	public StartappBanner(String placementID, RelativeLayout relativeLayout, int numAd, Context context) { 
		
		super();		
		this.context      = context;
		this.activity = null;
		this.relativeLayout = relativeLayout;
		startAppNativeAd = new StartAppNativeAd(this.context);
		NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
			                .setAdsNumber(numAd)
		                    .setAutoBitmapDownload(false)
			    .setPrimaryImageSize(1);
		
		startAppNativeAd.loadAd(nativeAdPreferences, new AdEventListener() {
				
				@Override
				public void onReceiveAd(Ad arg0) {
										
					arrayList = startAppNativeAd.getNativeAds();
					currAdNumber = 0;
					showAd2();
					
				}
				
				@Override
				public void onFailedToReceiveAd(Ad arg0) {
				}
			});		
	}
	
	/**
	 * Binds a caller-supplied ad into the given layout without touching the rotation index or the
	 * nativeAd field. Its click listeners capture the parameter, so each keeps the ad it was bound
	 * with. Returns silently if any argument is null.
	 */
	public void showAd3 (NativeAdDetails nativeAd, RelativeLayout relativeLayout, Context context) {
		
		if (nativeAd == null || relativeLayout == null || context == null)
			return;
		
		new DownloadImage(((ImageView) relativeLayout.findViewById(R.id.startapp_banner_icon))).execute(nativeAd.getImageUrl());
		((TextView) relativeLayout.findViewById(R.id.startapp_banner_title)).setText(nativeAd.getDescription());
		((TextView) relativeLayout.findViewById(R.id.startapp_banner_rating)).setText(String.format("%.1f", nativeAd.getRating()));
		Button   btn  = (Button) relativeLayout.findViewById(R.id.startapp_banner_install);
		btn.setText("Install");
		btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nativeAd.sendClick(context);					
				}
			});		
		relativeLayout.findViewById(R.id.startapp_banner_click).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nativeAd.sendClick(context);					
				}
		});				
		relativeLayout.findViewById(R.id.startapp_banner_privacy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nativeAd.sendClick(context);					
			}
	    });				
		
		nativeAd.sendImpression(context);		
	}
		
		/**
		 * Only loads the ads. The caller can check loaded, read arrayList and pass an entry to
		 * showAd3.
		 */
		public StartappBanner(String placementID, int numAd, Context context) { 
		
		super();
		this.context      = context;
		this.activity = null;
		this.relativeLayout = null;
		startAppNativeAd = new StartAppNativeAd(this.context);		
		NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
			                .setAdsNumber(numAd)
		                    .setAutoBitmapDownload(false)
			    .setPrimaryImageSize(1);
		// Cleared before the load starts, so loaded turns true only from onReceiveAd.
		loaded = false;
		startAppNativeAd.loadAd(nativeAdPreferences, new AdEventListener() {
			
			@Override
			public void onReceiveAd(Ad arg0) {
									
				arrayList = startAppNativeAd.getNativeAds();
				loaded = true;
			}
			
			@Override
			public void onFailedToReceiveAd(Ad arg0) {
									
			}
		});		
		
	}
}
