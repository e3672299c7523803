/*
 * Runs the app's main menu screen: init builds six buttons that open the setup chooser, current
 * setup, camera, photos, upload chooser and app wall, plus two slide-in info and help panels and a
 * set of banner and interstitial ads. Choices made in the two option dialogs are saved through a
 * store that getStore reopens on demand, then the matching screen is started. A Handler loop swaps
 * which top banner and which bottom banner is visible every 15 seconds until onDestroy removes it.
 * Returning from the camera or barcode screen asks showInterstitialAd, whose count and timestamp
 * limit how often showAd runs.
 */
package com.appspot.sohguanh.StampCameraAd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovik.mobileads.Belvovik;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appspot.sohguanh.StampCameraAd.OptionChooserDialog.OptionSelectedEvent;
import com.appspot.sohguanh.StampCameraAd.OptionChooserDialog.OptionSelectedListener;
import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;
import com.facebook.ads.AdSize;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Random;

/**
 * Keeps every menu, panel and ad view in fields so that init, the rotation runnable and the
 * lifecycle methods can share them. init must run after setContentView(R.layout.main), because it
 * looks up ll, rlTop, rlBottom, adView2, the panels and the two image buttons by id.
 */
public class StampCamera extends Activity {

	public static String TAG = "StampCamera";
	/**
	 * Request codes passed to startActivityForResult. onActivityResult reacts only to these two
	 * values, 10 and 20, so any new camera-like screen needs its own code added there.
	 */
	private static int TAKE_PICTURE = 10;
	private static int TAKE_BARCODE = 20;
	private Resources m_resources;
	
	/**
	 * The six menu buttons. m_setup and m_setupCurrent share one row, and m_photos and m_moreApps
	 * share another. m_takePicture and m_batchUpload each fill a row of their own.
	 */
	private MyRoundRectView m_setup;
	private MyRoundRectView m_setupCurrent;
	private MyRoundRectView m_takePicture;
	private MyRoundRectView m_photos;
	private MyRoundRectView m_batchUpload;
	private MyRoundRectView m_moreApps;
	private LinearLayout m_llInfo;
	private LinearLayout m_llHelp;
	/**
	 * Loaded once in init and reused on every open and close of the info panel (left pair) and the
	 * help panel (right pair).
	 */
	private Animation m_animSlideInLeft;
	private Animation m_animSlideOutLeft;
	private Animation m_animSlideInRight;
	private Animation m_animSlideOutRight;
	private ImageView m_imgInfo;
	private ImageView m_imgHelp;
	
	/**
	 * StampCamera database
	 */
	private StampCameraStore m_store;

	private com.google.android.gms.ads.InterstitialAd interstitial;
	private com.mobfox.sdk.interstitialads.InterstitialAd mobfoxInterstitial;
	/**
	 * Created in init, where they also begin loading, so that showAd can later test whether each
	 * one is ready before showing it.
	 */
	private com.appnext.ads.interstitial.Interstitial	appNextInterstitial;
	private com.belvovik.mobileads.ads.BelvovikInterstitial	belvovikInterstitial;
	private com.facebook.ads.InterstitialAd facebookInterstitial;

	/**
	 * Bottom-row banners. adView2 comes from the inflated layout, and the other four are built in
	 * init and added to rlBottom. The rotation marks one of the five VISIBLE at a time.
	 */
	private Banner adView;
	private com.mobfox.sdk.bannerads.Banner adView2;
	private com.appbrain.AppBrainBanner adView3;
	private com.belvovik.mobileads.ads.BelvovikBannerView adView4;
	private com.facebook.ads.AdView adView5;
	
	/**
	 * Top-row banners. Each pairs a RelativeLayout inflated from its own layout with the object
	 * that drives it. All five are stacked centred in rlTop, and visibility alone decides which
	 * one shows.
	 */
	private RelativeLayout belvovikBannerRL;
	private BelvovikBanner belvovikBanner;

	private RelativeLayout startappBannerRL;
	private StartappBanner startappBanner;

	private RelativeLayout appNextBannerRL;
	private AppnextBanner appNextBanner;
	
	private RelativeLayout avocarrotBannerRL;
	private AvocarrotBanner avocarrotBanner;
	private RelativeLayout facebookBannerRL;
	private FacebookBanner facebookBanner;	
	/**
	 * m_runnable reposts itself on m_handler every 15000 ms. onDestroy removes it so that no tick
	 * touches views after the activity is gone.
	 */
	private Handler m_handler;	
	private Runnable m_runnable;
	private static int INTERSTITIAL_AD_MAX=5; //maximum show ad only 5 times per app run
	private static int INTERSTITIAL_AD_SPAN=300; //each ad show must be at least 5 min apart (5X60secs=300secs)
	/**
	 * Pacing state for interstitials: how many have been allowed so far and the time in ms of the
	 * last allowed one. These are instance fields, so both reset whenever a new instance of this
	 * activity is created.
	 */
	private int loadAdCnt;
	private long loadAdTime;
	/**
	 * Returns true when another interstitial may be shown, and records that grant. The first call
	 * always passes. Later calls pass only when at least INTERSTITIAL_AD_SPAN seconds have gone by
	 * since the last pass, and nothing passes once loadAdCnt reaches INTERSTITIAL_AD_MAX. Example:
	 * a call at 0 s passes, one at 200 s is refused, and one at 310 s passes, setting the count to
	 * 2 and restarting the timer from 310 s. After the fifth pass, every call returns false.
	 */
	private boolean showInterstitialAd() {
		boolean show=false;
		if(loadAdCnt<INTERSTITIAL_AD_MAX) {
			if(loadAdCnt==0) {
				loadAdTime=System.currentTimeMillis();
				loadAdCnt++;
				show=true;
			} else {
				long curr=System.currentTimeMillis();				
				// Whole seconds, truncated by integer division. For example, 299999 ms gives 299,
				// which still fails the 300 s check.
				int currLoadAdTime=(int) ((curr-loadAdTime)/1000);
				if(currLoadAdTime>=INTERSTITIAL_AD_SPAN) {
					loadAdTime=curr;
					loadAdCnt++;
					show=true;
				}
			}
		}
		return show;
		
	}
	/**
	 * Picks one of five networks with equal odds. The slot was already used up in
	 * showInterstitialAd, so if the picked network has no ad ready, nothing is shown and the slot
	 * still counts. Only the AppNext, Belvovik and Facebook branches check readiness first.
	 */
	private void showAd(boolean showAd) {
		// A new Random is made on each call. nextInt(5) yields 0 to 4, one value per network
		// branch below, each equally likely.
		if(showAd) {		
	    	Random r = new Random();
	    	int num=r.nextInt(5);
			if(num==0) {
				if(appNextInterstitial!=null && appNextInterstitial.isAdLoaded()) {
					appNextInterstitial.showAd();
				}
			} else if(num==1) {
				StartAppAd.showAd(this);								
			} else if(num==2) {	
				if(belvovikInterstitial!=null && belvovikInterstitial.isAdReady()) {
					belvovikInterstitial.show(this);
				}
			} else if(num==3) {	
				AppBrain.getAds().showInterstitial(this);							
			} else if(num==4) {	
				if(facebookInterstitial!=null && facebookInterstitial.isAdLoaded()) {
					facebookInterstitial.show();
				}
			}
		}
		
	}
	
	/**
	 * Returns the shared store. It builds a new StampCameraStore when none exists yet or when the
	 * current one reports isOpen() false, as happens after onSaveInstanceState closes it. Code in
	 * this activity reaches the store through here rather than reading m_store directly.
	 */
	private StampCameraStore getStore() {
		if ( (m_store == null) || (m_store.isOpen() == false) ) {
			m_store = new StampCameraStore(this);
		}
		return m_store;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are not read, so a cancelled capture counts toward the interstitial
		// pacing just like a completed one. Results for any other request code are ignored.
		if(requestCode==TAKE_PICTURE || requestCode==TAKE_BARCODE) {
		     showAd(showInterstitialAd());
		}		
	}
	
	/**
	 * Builds the whole screen in one pass. It creates the menu buttons and adds them to ll in four
	 * rows, then creates the banners and interstitials and starts them loading. Next it stacks the
	 * banners in rlTop and rlBottom and wires the info and help panels. Last, it schedules the
	 * first rotation tick 15 s out. savedInstanceState is not read.
	 */
	private void init(Bundle savedInstanceState) {

		m_resources = getResources();
        
		LinearLayout ll = ( LinearLayout ) findViewById( R.id.ll );
		
		// One LayoutParams object is shared by all six buttons, so any change to it affects every
		// button. weight 1 splits a two-button row evenly. The margins are in pixels: 5 above and
		// 5 below each button.
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	    //{left, top, right, bottom}
		lllp.setMargins(0, 5, 0, 5);
		lllp.gravity = Gravity.CENTER;
		lllp.weight=1;

		m_setup = new MyRoundRectView( this, m_resources.getString( R.string.setup) , 0.4f, 0.1f, getWindowManager());
		m_setup.setLayoutParams(lllp);
		m_setup.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
	        	final OptionChooserDialog optionChooserDialog = new OptionChooserDialog(StampCamera.this); 
	        	optionChooserDialog.setTitle(m_resources.getString(R.string.sel_option));         
	        	// Position matters. The index the dialog reports, 0 to 10, is matched to a setup
	        	// screen by the if-chain below in this same order, so the array and the chain must
	        	// be changed together.
	        	String [] options = {
	        			m_resources.getString(R.string.setup_date_format),
	        			m_resources.getString(R.string.setup_custom_text),
	        			m_resources.getString(R.string.setup_gps),
	        			m_resources.getString(R.string.setup_take_pic_icon),
	        			m_resources.getString(R.string.setup_zoom_control),
	        			m_resources.getString(R.string.setup_shape),
	        			m_resources.getString(R.string.setup_setting),
	        			m_resources.getString(R.string.setup_timer),
	        			m_resources.getString(R.string.setup_image_effect),
	        			m_resources.getString(R.string.setup_sticker),
	        			m_resources.getString(R.string.setup_image_frame)
	        			};
	        	// Preselects the index saved from the user's previous choice.
	        	optionChooserDialog.setSelectedPos(getStore().getUserOption());
	        	optionChooserDialog.setData(options);
	        	optionChooserDialog.setOnOptionSelectedListener(new OptionSelectedListener() {
				   public void optionSelected(OptionSelectedEvent event) {
					    int option = event.getSelectedOptionPos();
					    // Saved before the screen opens, so the next dialog preselects this choice
					    // even if the user backs out of that screen. An index outside 0 to 10
					    // would be stored but would open nothing.
					    getStore().putUserOption(option);
					    if( option==0 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.setup.SetupDateFormat.class );
					        startActivity( intent );					    	
					    } else if( option==1 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.setup.SetupCustomText.class );
					        startActivity( intent );					    	
					    } else if( option==2 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.setup.SetupGPS.class );
					        startActivity( intent );					    	
					    } else if( option==3 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.setup.SetupTakePicIcon.class );
					        startActivity( intent );					    	
					    } else if( option==4 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.setup.SetupZoomControl.class );
					        startActivity( intent );					    	
					    } else if( option==5 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.setup.SetupShape.class );
					        startActivity( intent );					    	
					    } else if( option==6 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.setup.SettingPref.class );
					        startActivity( intent );					    	
					    } else if( option==7 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.setup.SetupTimer.class );
					        startActivity( intent );					    	
						} else if( option==8 ) {
							Intent intent = new Intent();
							intent.setClass(StampCamera.this, com.appspot.sohguanh.StampCameraAd.setup.SetupImageEffect.class);
							startActivity( intent );
						} else if( option==9 ) {
							Intent intent = new Intent();
							intent.setClass(StampCamera.this, com.appspot.sohguanh.StampCameraAd.setup.SetupSticker.class);
							startActivity( intent );				    		
					    } else if( option==10 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.setup.SetupImageFrame.class );
					        startActivity( intent );					    	
					    }					   
				   }
				});
	        	optionChooserDialog.show();		
			}	
		});
		m_setupCurrent = new MyRoundRectView( this, m_resources.getString( R.string.setup_current) , 0.4f, 0.1f, getWindowManager());
		m_setupCurrent.setLayoutParams(lllp);
		m_setupCurrent.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.setup.SetupCurrent.class );
				startActivity( intent );
			}	
		});
		m_takePicture = new MyRoundRectView( this, m_resources.getString( R.string.take_picture) , 0.8f, 0.1f, getWindowManager());
		m_takePicture.setLayoutParams(lllp);
		m_takePicture.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// mode starts at 0, so an empty value, the normal-mode string, a null or any
				// unrecognised string all open TakePicture. Only an exact match of the
				// barcode-mode string opens TakeBarcode.
				int mode = 0;
				String modeStr = getStore().getCameraMode();
				if("".equals(modeStr) || getResources().getString(R.string.camera_mode_normal).equals(modeStr)) { 
					mode=0;
				}
				if(getResources().getString(R.string.camera_mode_barcode).equals(modeStr) ) {
					mode=1;
				}				
				if(mode==0) {
	   				Intent intent = new Intent();
					intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.TakePicture.class );
					// Started for a result so that returning from it lets onActivityResult
					// consider an interstitial.
					startActivityForResult(intent, TAKE_PICTURE);
				} else if(mode==1) {
				    Intent intent = new Intent();
				    intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.TakeBarcode.class );
				    startActivityForResult(intent, TAKE_BARCODE);									
				}
			}	
		});
		m_photos = new MyRoundRectView( this, m_resources.getString( R.string.photos) , 0.4f, 0.1f, getWindowManager());
		m_photos.setLayoutParams(lllp);
		m_photos.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.photo.PhotoScan.class );
				startActivity( intent );
			}	
		});
		m_batchUpload = new MyRoundRectView( this, m_resources.getString( R.string.batch_upload) , 0.8f, 0.1f, getWindowManager());
		m_batchUpload.setLayoutParams(lllp);
		m_batchUpload.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
	        	final OptionChooserDialog optionChooserDialog = new OptionChooserDialog(StampCamera.this); 
	        	optionChooserDialog.setTitle(m_resources.getString(R.string.sel_option));         
	        	// Eight upload targets, indexed 0 to 7 in the same order as the if-chain below.
	        	// Each index opens that target's preference screen. This choice is stored
	        	// separately from the setup option, through putUserUploadOption.
	        	String [] options = {
	        			m_resources.getString(R.string.upload_facebook),
	        			m_resources.getString(R.string.upload_flickr),
	        			m_resources.getString(R.string.upload_ftp),
	        			m_resources.getString(R.string.upload_google_drive),
	        			m_resources.getString(R.string.upload_imageshack),
	        			m_resources.getString(R.string.upload_imgur),
	        			m_resources.getString(R.string.upload_one_drive),
	        			m_resources.getString(R.string.upload_picasa)
	        			};
	        	optionChooserDialog.setSelectedPos(getStore().getUserUploadOption());
	        	optionChooserDialog.setData(options);
	        	optionChooserDialog.setOnOptionSelectedListener(new OptionSelectedListener() {
				   public void optionSelected(OptionSelectedEvent event) {
					    int option = event.getSelectedOptionPos();
					    getStore().putUserUploadOption(option);
					    if( option==0 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.upload.FacebookPref.class );
					        startActivity( intent );					    	
					    } else if( option==1 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.upload.FlickrPref.class );
					        startActivity( intent );					    	
					    } else if( option==2 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.upload.FtpPref.class );
					        startActivity( intent );					    	
					    } else if( option==3 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.upload.GoogleDrivePref.class );
					        startActivity( intent );					    	
					    } else if( option==4 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.upload.ImageShackPref.class );
					        startActivity( intent );					    	
					    } else if( option==5 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.upload.ImgurPref.class );
					        startActivity( intent );					    	
					    } else if( option==6 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.upload.OneDrivePref.class );
					        startActivity( intent );
					    } else if( option==7 ) {
					        Intent intent = new Intent();
					        intent.setClass( StampCamera.this, com.appspot.sohguanh.StampCameraAd.upload.PicasaPref.class );
					        startActivity( intent );					    	
					    }					   
				   }
				});
	        	optionChooserDialog.show();					
			}	
		});
		m_moreApps = new MyRoundRectView( this, m_resources.getString( R.string.more_apps) , 0.4f, 0.1f, getWindowManager());
		m_moreApps.setLayoutParams(lllp);
		m_moreApps.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(StampCamera.this, MyAppwall.class);
				startActivity(i);
			}	
		});
		// Rows in ll, top to bottom: setup beside current setup, then take picture, then batch
		// upload, then photos beside more apps.
		LinearLayout llSetup = new LinearLayout(this);
		llSetup.setOrientation(LinearLayout.HORIZONTAL);
		llSetup.setGravity(Gravity.CENTER_HORIZONTAL);
		llSetup.addView(m_setup);
		llSetup.addView(m_setupCurrent);
		
		ll.addView(llSetup);
		ll.addView(m_takePicture);
		ll.addView(m_batchUpload);

		LinearLayout llSetup2 = new LinearLayout(this);
		llSetup2.setOrientation(LinearLayout.HORIZONTAL);
		llSetup2.setGravity(Gravity.CENTER_HORIZONTAL);
		
		llSetup2.addView(m_photos);
		llSetup2.addView(m_moreApps);
		ll.addView(llSetup2);
		
		adView = new Banner(this);
		// adView2 must exist in R.layout.main, since it is looked up rather than created. It is
		// not added to rlBottom below, because it already sits in the inflated layout.
		adView2 = (com.mobfox.sdk.bannerads.Banner) findViewById(R.id.adView2);
		adView3 = new AppBrainBanner(this);
		adView4 = new com.belvovik.mobileads.ads.BelvovikBannerView(this);
		adView4.setAdZoneId("YOUR_BELVOVIK_ZONE_ID");
		adView4.loadAd();
		adView5 = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
		adView5.loadAd();
		
		// Only adView starts VISIBLE. The rotation's if-chain advances from whichever banner is
		// visible, so if none were, no branch would match and the bottom row would never change.
		adView.setVisibility(View.VISIBLE);
		adView2.setVisibility(View.GONE);
		adView3.setVisibility(View.GONE);
		adView4.setVisibility(View.GONE);
		adView5.setVisibility(View.GONE);
		
		adView2.setInventoryHash("YOUR_MOBFOX_INVENTORY_HASH"); 
		adView2.setRefresh(10); 
		adView2.load();

		// Each interstitial starts loading here, long before showAd can first run, since showAd
		// only follows a return from a camera screen.
		appNextInterstitial = new com.appnext.ads.interstitial.Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
		appNextInterstitial.loadAd();
		
		belvovikInterstitial = new com.belvovik.mobileads.ads.BelvovikInterstitial("YOUR_BELVOVIK_INTERSTITIAL_ZONE_ID");
		belvovikInterstitial.loadAd();

		facebookInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
		facebookInterstitial.loadAd();
		
		// AppBrain is set up here in onCreate. Any AppBrain.getAds() call in showAd comes later,
		// after a camera screen returns.
		AppBrain.init(this);
		
		// Each top layout is inflated without a parent and handed to its wrapper together with
		// this activity. Only the AppNext layout starts VISIBLE, which gives the top rotation its
		// defined starting point.
		appNextBannerRL = (RelativeLayout)getLayoutInflater().inflate(R.layout.appnext_banner, null);
		appNextBanner = new AppnextBanner("YOUR_APPNEXT_PLACEMENT_ID", appNextBannerRL, 5, this);
		appNextBannerRL.setVisibility(View.VISIBLE);
		avocarrotBannerRL = (RelativeLayout)getLayoutInflater().inflate(R.layout.avocarrot_banner, null);
		avocarrotBanner = new AvocarrotBanner("YOUR_AVOCARROT_PLACEMENT_ID", avocarrotBannerRL, 5, this);
		avocarrotBannerRL.setVisibility(View.GONE);
		startappBannerRL = (RelativeLayout)getLayoutInflater().inflate(R.layout.startapp_banner, null);
		startappBanner = new StartappBanner("YOUR_STARTAPP_APP_ID", startappBannerRL, 5, this);
		startappBannerRL.setVisibility(View.GONE);
		belvovikBannerRL = (RelativeLayout)getLayoutInflater().inflate(R.layout.belvovik_banner, null);
		belvovikBanner = new BelvovikBanner("YOUR_BELVOVIK_BANNER_ZONE_ID", belvovikBannerRL, 5, this);
		belvovikBannerRL.setVisibility(View.GONE);        
		facebookBannerRL = (RelativeLayout)getLayoutInflater().inflate(R.layout.facebook_banner, null);
		facebookBanner = new FacebookBanner("YOUR_FACEBOOK_NATIVE_BANNER_PLACEMENT_ID", facebookBannerRL, 5, this);
		facebookBannerRL.setVisibility(View.GONE);
		RelativeLayout rlTop = ( RelativeLayout) findViewById(R.id.rlTop);
		// The same centred params are used for all five top layouts, so they overlap exactly and
		// only the visible one is seen.
		RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlTop.addView(appNextBannerRL  , params);
		rlTop.addView(avocarrotBannerRL, params);
		rlTop.addView(startappBannerRL , params);
		rlTop.addView(belvovikBannerRL   , params);
		rlTop.addView(facebookBannerRL , params);
		RelativeLayout rlBottom = ( RelativeLayout) findViewById(R.id.rlBottom);
		RelativeLayout.LayoutParams  params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlBottom.addView(adView , params1);
		rlBottom.addView(adView3, params1);
		rlBottom.addView(adView4, params1);
		rlBottom.addView(adView5, params1);
		
		// Slide in animations
		m_animSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		m_animSlideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
		m_animSlideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		m_animSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);

		// Info windows
		m_llInfo = (LinearLayout) findViewById(R.id.llInfo);
		// Both panels contain a child with id btnClose, so each lookup is scoped to its own panel
		// rather than the whole activity.
		final Button btnCloseInfo = (Button) m_llInfo.findViewById(R.id.btnClose);
		btnCloseInfo.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				m_llInfo.startAnimation(m_animSlideOutLeft);
				// INVISIBLE rather than GONE keeps the panel's space in the layout while it is
				// hidden.
				m_llInfo.setVisibility(View.INVISIBLE);
		  }
		});
		TextView txt = (TextView) m_llInfo.findViewById(R.id.txtInfo);
		txt.setText(getInfo());
		// Runs after setText on the parsed HTML. It turns web addresses, email addresses, phone
		// numbers and map addresses in the info text into links. The help text is not linkified.
		Linkify.addLinks(txt, Linkify.ALL);
		
		m_llHelp = (LinearLayout) findViewById(R.id.llHelp);
		final Button btnCloseHelp = (Button) m_llHelp.findViewById(R.id.btnClose);
		btnCloseHelp.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				m_llHelp.startAnimation(m_animSlideOutRight);
				m_llHelp.setVisibility(View.INVISIBLE);
		  }
		});
		txt = (TextView) m_llHelp.findViewById(R.id.txtHelp);
		txt.setText(getHelp());
		m_imgInfo = (ImageView) findViewById(R.id.imgInfo);
		m_imgInfo.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// Runs the help panel's close handler first, so the two panels are never left open
				// together. The help icon below does the same in reverse.
				btnCloseHelp.performClick();
				m_llInfo.startAnimation(m_animSlideInLeft);
				m_llInfo.setVisibility(View.VISIBLE);
		  }
		});
		m_imgHelp = (ImageView) findViewById(R.id.imgHelp);
		m_imgHelp.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				btnCloseInfo.performClick();
				m_llHelp.startAnimation(m_animSlideInRight);
				m_llHelp.setVisibility(View.VISIBLE);
		  }
		});
		//Rotate the banner
		m_handler = new Handler();
		m_runnable = new Runnable() {
		   @Override 
		   public void run() {
		        try {
		        	// Each wrapper's showAd2 is called on every tick, whether or not its layout is
		        	// the one currently shown.
		        	if (appNextBanner != null) {
		     	       appNextBanner.showAd2();
		     	    }
		        	if (startappBanner != null) {
		        		startappBanner.showAd2();
		     	    }
		        	if (avocarrotBanner != null) {
		        		avocarrotBanner.showAd2();
		        	}
		        	if (belvovikBanner != null) {
		        		belvovikBanner.showAd2();
		     	    }
		        	if (facebookBanner != null) {
		        		facebookBanner.showAd2();
		        	}
		        	// Advances the top row one step: AppNext, then StartApp, Belvovik, Avocarrot,
		        	// Facebook, and back to AppNext. Each branch sets all five visibilities, so
		        	// exactly one stays VISIBLE. A full cycle takes 5 × 15 s = 75 s.
		        	if(appNextBannerRL.getVisibility() == View.VISIBLE) {
		        		appNextBannerRL.setVisibility(View.GONE);
		     	    	startappBannerRL.setVisibility(View.VISIBLE);
		     	    	belvovikBannerRL.setVisibility(View.GONE);
		     	    	avocarrotBannerRL.setVisibility(View.GONE);
		     	    	facebookBannerRL.setVisibility(View.GONE);
		        	} else if(startappBannerRL.getVisibility() == View.VISIBLE) {
		        		appNextBannerRL.setVisibility(View.GONE);
		     	    	startappBannerRL.setVisibility(View.GONE);
		     	    	belvovikBannerRL.setVisibility(View.VISIBLE);
		     	    	avocarrotBannerRL.setVisibility(View.GONE);
		     	    	facebookBannerRL.setVisibility(View.GONE);
		        	} else if(belvovikBannerRL.getVisibility() == View.VISIBLE) {
		        		appNextBannerRL.setVisibility(View.GONE);
		     	    	startappBannerRL.setVisibility(View.GONE);
		     	    	belvovikBannerRL.setVisibility(View.GONE);
		     	    	avocarrotBannerRL.setVisibility(View.VISIBLE);
		     	    	facebookBannerRL.setVisibility(View.GONE);
		        	} else if(avocarrotBannerRL.getVisibility() == View.VISIBLE) {
		        		appNextBannerRL.setVisibility(View.GONE);
		     	    	startappBannerRL.setVisibility(View.GONE);
		     	    	belvovikBannerRL.setVisibility(View.GONE);
		     	    	avocarrotBannerRL.setVisibility(View.GONE);
		     	    	facebookBannerRL.setVisibility(View.VISIBLE);
		        	} else  if (facebookBannerRL.getVisibility() == View.VISIBLE) {
		        		appNextBannerRL.setVisibility(View.VISIBLE);		     	    	
		     	    	startappBannerRL.setVisibility(View.GONE);
		     	    	belvovikBannerRL.setVisibility(View.GONE);
		     	    	avocarrotBannerRL.setVisibility(View.GONE);
		     	    	facebookBannerRL.setVisibility(View.GONE);
		        	}
		        	// The bottom row advances the same way: adView, adView2, adView3, adView4,
		        	// adView5, then adView again.
		        	if(adView.getVisibility()==View.VISIBLE) {
		        		adView.setVisibility(View.GONE);
		        		adView2.setVisibility(View.VISIBLE);
		        		adView3.setVisibility(View.GONE);
		        		adView4.setVisibility(View.GONE);
		        		adView5.setVisibility(View.GONE);
		        	} else if(adView2.getVisibility()==View.VISIBLE) {
		        		adView.setVisibility(View.GONE);
		        		adView2.setVisibility(View.GONE);
		        		adView3.setVisibility(View.VISIBLE);
		        		adView4.setVisibility(View.GONE);
		        		adView5.setVisibility(View.GONE);
		        	} else if(adView3.getVisibility()==View.VISIBLE) {
		        		adView.setVisibility(View.GONE);
		        		adView2.setVisibility(View.GONE);
		        		adView3.setVisibility(View.GONE);
		        		adView4.setVisibility(View.VISIBLE);
		        		adView5.setVisibility(View.GONE);
		        	}  else if(adView4.getVisibility()==View.VISIBLE) {
		        		adView.setVisibility(View.GONE);
		        		adView2.setVisibility(View.GONE);
		        		adView3.setVisibility(View.GONE);
		        		adView4.setVisibility(View.GONE);
		        		adView5.setVisibility(View.VISIBLE);
		        	} else if(adView5.getVisibility()==View.VISIBLE) {
		        		adView.setVisibility(View.VISIBLE);
		        		adView2.setVisibility(View.GONE);
		        		adView3.setVisibility(View.GONE);
		        		adView4.setVisibility(View.GONE);
		        		adView5.setVisibility(View.GONE);
		        	}
					// Reposting at the end of the try means the loop goes on only when a tick
					// completes. A NullPointerException thrown above skips the repost, and no
					// later tick is scheduled.
					m_handler.postDelayed(m_runnable, 15000);
		        } catch (NullPointerException ne) {
		        	
		        }
		   }
		};		
		// The first tick comes 15 s after init. After that, the runnable schedules itself.
		m_handler.postDelayed(m_runnable, 15000);
	}
	
	/**
	 * Joins the header and three info strings with <p> tags and parses the result with
	 * Html.fromHtml. The string resources can therefore carry HTML markup, which becomes styled
	 * text in txtInfo.
	 */
	private Spanned getInfo() {
		StringBuffer bufferInfo = new StringBuffer();
		bufferInfo.append(m_resources.getString(R.string.info_sub_header));
		bufferInfo.append("<p>");
		bufferInfo.append(m_resources.getString(R.string.info_1));
		bufferInfo.append("<p>");
		bufferInfo.append(m_resources.getString(R.string.info_2));
		bufferInfo.append("<p>");
		bufferInfo.append(m_resources.getString(R.string.info_3));
		return Html.fromHtml(bufferInfo.toString());
	}
	
	/**
	 * Built the same way as getInfo: the help header and thirteen help strings, separated by <p>
	 * tags, then parsed as HTML for txtHelp.
	 */
	private Spanned getHelp() {
		StringBuffer bufferInfo = new StringBuffer();
		bufferInfo.append(m_resources.getString(R.string.help_sub_header));
		bufferInfo.append("<p>");
		bufferInfo.append(m_resources.getString(R.string.help_1));
		bufferInfo.append("<p>");
		bufferInfo.append(m_resources.getString(R.string.help_2));
		bufferInfo.append("<p>");
		bufferInfo.append(m_resources.getString(R.string.help_3));
		bufferInfo.append("<p>");
		bufferInfo.append(m_resources.getString(R.string.help_4));
		bufferInfo.append("<p>");
		bufferInfo.append(m_resources.getString(R.string.help_5));
		bufferInfo.append("<p>");
		bufferInfo.append(m_resources.getString(R.string.help_6));
		bufferInfo.append("<p>");
		bufferInfo.append(m_resources.getString(R.string.help_7));
		bufferInfo.append("<p>");
		bufferInfo.append(m_resources.getString(R.string.help_8));
		bufferInfo.append("<p>");
		bufferInfo.append(m_resources.getString(R.string.help_9));
		bufferInfo.append("<p>");
		bufferInfo.append(m_resources.getString(R.string.help_10));
		bufferInfo.append("<p>");
		bufferInfo.append(m_resources.getString(R.string.help_11));
		bufferInfo.append("<p>");
		bufferInfo.append(m_resources.getString(R.string.help_12));
		bufferInfo.append("<p>");
		bufferInfo.append(m_resources.getString(R.string.help_13));
		return Html.fromHtml(bufferInfo.toString());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The StartApp and Belvovik SDKs are set up before init(), which creates their banner and
		// interstitial objects and starts loading ads.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.disableSplash();		
		Belvovik.initialize(this);
		// setContentView must come before init, whose findViewById calls need R.layout.main
		// already inflated.
		setContentView(R.layout.main);
		
		init(savedInstanceState);
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Closes the store whenever state is saved. The next getStore call then sees isOpen()
        // false and opens a fresh StampCameraStore.
        super.onSaveInstanceState(outState);
        if (m_store != null) {
            m_store.close();
        }
    }	
    
	/**
	 * These four lifecycle overrides only call super. Ads, the rotation and the store are not
	 * paused or resumed here.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
		
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// Pending ticks are removed first, so the rotation runnable cannot run against a destroyed
		// activity. The store is then closed if one was ever opened.
		if( m_handler != null ) {
			m_handler.removeCallbacks(m_runnable);			
		} 
		super.onDestroy();
        if (m_store != null) {
            m_store.close();
        }				
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean res = super.onCreateOptionsMenu(menu);
		// About gets item id 0 and Exit gets id 1. onOptionsItemSelected branches on exactly these
		// ids. The method returns whatever the superclass returned.
		menu.add(0, 0, 0, m_resources.getString(R.string.about) );
		menu.add(0, 1, 0, m_resources.getString(R.string.exit) );
		return res;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = super.onOptionsItemSelected(item);
		// Id 0 shows an About dialog that is not cancelable, so only its OK button closes it. Id 1
		// calls finish(), which leads on to onDestroy stopping the rotation and closing the store.
		if( item.getItemId()==0 ) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(getResources().getString(R.string.app_name));
	        builder.setMessage(getResources().getString(R.string.about_msg));
	        builder.setCancelable(false);
	        builder.setPositiveButton(getResources().getString(R.string.ok),  new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });
	            builder.show();
		} else if( item.getItemId()==1 ) {
			finish();
		}
		return res;
	}	
	
}
