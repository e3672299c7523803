/*
 * Shows a scrolling wall of native ads gathered from six ad sources, each loaded by its own
 * background task. onCreate starts the tasks and a loading dialog. Each task builds its provider's
 * banner object, then polls that object's loaded flag for up to about twelve seconds. Back on the
 * UI thread, a task that loaded inflates one row per ad, lets the banner fill it through showAd3,
 * slides it in from alternating sides and appends it to the shared LinearLayout, so rows appear in
 * the order the tasks finish. The banner fields, layout, animations and dialog are shared by all
 * tasks, and onDestroy cancels every task.
 */
package com.appspot.sohguanh.StampCameraAd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvovik.mobileads.Belvovik;
import com.appnext.appnextsdk.API.AppnextAd;
import com.facebook.ads.NativeAd;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.Random;

public class MyAppwall extends Activity {
	
	/**
	 * Container that every task appends its ad rows to; rows end up grouped by provider in the
	 * order the tasks finish, not the order they were started.
	 */
	private LinearLayout ll;
	private Animation m_animSlideInLeft, m_animSlideInRight, m_animSlideInUp, m_animSlideOutLeft, m_animSlideOutRight;
	private MyBanner myBanner;
	private AppnextBanner appnextBanner;
	private StartappBanner startappBanner;
	private FacebookBanner facebookBanner;
	private AvocarrotBanner avocarrotBanner;
	private BelvovikBanner belvovikBanner;
	/**
	 * Shared by all six tasks: whichever task reaches onPostExecute first cancels it, and later
	 * tasks see it is no longer showing and leave it alone.
	 */
	private ProgressDialog m_progressDialog;
	/**
	 * Holds every started task so onDestroy can cancel each one.
	 */
	private ArrayList<AsyncTask<Void, Void, Boolean>> m_tasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The Startapp and Belvovik SDKs are set up before any task below creates a banner from
		// them.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.disableSplash();		
		Belvovik.initialize(this);
		
		// The content view must be set before findViewById below, otherwise ll would be null when
		// the tasks try to add rows.
		setContentView(R.layout.my_appwall);
		
		m_animSlideInLeft 		= AnimationUtils.loadAnimation(this,R.anim.slide_in_left);
		m_animSlideOutLeft		= AnimationUtils.loadAnimation(this,R.anim.slide_out_left);
		m_animSlideInRight 		= AnimationUtils.loadAnimation(this,R.anim.slide_in_right);
		m_animSlideOutRight		= AnimationUtils.loadAnimation(this,R.anim.slide_out_right);	
		
		m_animSlideInUp			= AnimationUtils.loadAnimation(this,R.anim.slide_in_up);				
				
		ll = (LinearLayout) this.findViewById(R.id.appwall_ll);
		
		//TODO: Need a "No Ad" line item if all Ad Providers failed to load 
		
		m_progressDialog = ProgressDialog.show(MyAppwall.this	, null, "Loading...");
		// Set after show(), so the dialog is a plain spinner with no progress value.
		m_progressDialog.setIndeterminate(true);
		// Cancelable lets the user close the spinner with Back while the tasks keep running; their
		// rows are still added when they finish.
		m_progressDialog.setCancelable(true);
		    
		// The tasks run side by side on the thread pool, so a slow provider does not hold back the
		// others, and each provider's banners appear as soon as they load. onPreExecute runs
		// during executeOnExecutor(), so the Belvovik, Avocarrot and Facebook banners are built
		// right here in onCreate.
		m_tasks.add(new AppnextTask(new Param(5,"YOUR_APPNEXT_PLACEMENT_ID")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
		m_tasks.add(new StartappTask(new Param(5,"YOUR_STARTAPP_APP_ID")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
		m_tasks.add(new BelvovikTask(new Param(1,"YOUR_BELVOVIK_ZONE_ID")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
		m_tasks.add(new AvocarrotTask(new Param(1,"YOUR_AVOCARROT_PLACEMENT_ID")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
		m_tasks.add(new FacebookTask(new Param(1,"YOUR_FACEBOOK_PLACEMENT_ID")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
		// MyBannerTask is the only task that also uses numAd when choosing rows; the other tasks
		// only pass it to their banner's constructor and show whatever list the banner holds.
		m_tasks.add(new MyBannerTask(new Param(5,"sgh")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }
    
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled task skips onPostExecute, so nothing is added to this screen once it is gone.
        for (AsyncTask<Void, Void, Boolean> task : m_tasks) {
        	task.cancel(true);
        }
        // Closes the dialog in case no task reached onPostExecute before the activity was
        // destroyed.
        m_progressDialog.dismiss();
    }
    
    /**
     * Loads MyBanner ads and shows up to numAd of them, picked at random.
     */
    private class MyBannerTask extends AsyncTask<Void, Void, Boolean> {
    	
    	private Param param;
    	
    	public MyBannerTask(Param param) {
    		this.param = param;
    	}
    		
 		@Override
 		protected void onPreExecute() {
 			super.onPreExecute();
 		}
 		
 		@Override
 		protected Boolean doInBackground(Void... params) {
 			// Unlike the Facebook, Avocarrot and Belvovik tasks, this banner is constructed on the
 			// pool thread rather than the UI thread.
 			myBanner = new MyBanner(param.placementId, param.numAd, MyAppwall.this);
 			int retry = 0;
			try {
				// The flag is checked before each sleep, so an already loaded banner returns at
				// once; otherwise it sleeps at most four times, 3 s each, about 12 s in all.
				// Example: loaded turns true during the second sleep, so the loop exits with retry
				// at 2 after about 6 s.
				while(!myBanner.loaded && (retry < 4)) {
 					Thread.sleep(3000); //sleep for 3 seconds
 					retry++;
 				}
 			} 
			catch (InterruptedException ie) {
 				ie.printStackTrace();				
 			}
			catch(Exception e) {
				e.printStackTrace();
			}
 			
 			// Read once more after the last sleep, so an ad that loaded during that final wait
 			// still counts.
 			return myBanner.loaded;
 		}
 		
 		protected void onPostExecute(Boolean result) {
 			// A false result, meaning the wait timed out, adds no rows but still falls through to
 			// closing the dialog below.
 			if(result!=null && result) {
	 			ArrayList<MyBanner.MyAd> myBannerArrayList = myBanner.arrayList;
	 			if(myBannerArrayList!=null && !myBannerArrayList.isEmpty()) {
	 				Random random = new Random();
	 				// Picks without repeats: each chosen ad is removed, so the loop stops at numAd
	 				// rows or when the list runs out. With 8 ads and numAd 5, five random rows are
	 				// added and 3 ads remain; with 3 ads, only three rows appear.
	 				for(int i=0; i<param.numAd && !myBannerArrayList.isEmpty(); i++) {
	 					int index = random.nextInt(myBannerArrayList.size());
			 			// Inflated with no parent, so the row takes the LinearLayout's default
			 			// layout params when added below.
			 			RelativeLayout rl = (RelativeLayout)MyAppwall.this.getLayoutInflater().inflate(R.layout.my_banner, null);
						myBanner.showAd3(myBannerArrayList.get(index), rl, MyAppwall.this);
						// Even positions (0, 2, 4) slide in from the left and odd ones from the
						// right, giving an alternating zigzag.
						if(i % 2 == 0) {
							rl.startAnimation(m_animSlideInLeft);
			    	 	}
						else {
							rl.startAnimation(m_animSlideInRight);
						}
						ll.addView(rl);	
						// The local variable is the same list as myBanner.arrayList, so this
						// removes from the banner's own list and it keeps only the ads not shown.
						myBannerArrayList.remove(index);
			 		}
	 			}
 			}
 			// Closes the spinner whether or not this provider delivered ads.
 			if (m_progressDialog.isShowing()) { 				
 				m_progressDialog.cancel(); 				
			} 
 		} //end onPostExecute 					
 	} //end MyBannerTask
    
    /**
     * Shows every Facebook ad the banner loaded, one row each.
     */
    private class FacebookTask extends AsyncTask<Void, Void, Boolean> {
    	
    	private Param param;
    	
    	public FacebookTask(Param param) {
    		this.param = param;
    	}
    		
 		@Override
 		protected void onPreExecute() {
 			super.onPreExecute();
 			// Built in onPreExecute on the UI thread, so the banner object exists before
 			// doInBackground starts polling its flag.
 			facebookBanner = new FacebookBanner(param.placementId, param.numAd, MyAppwall.this);
 		}
 		
 		@Override
 		protected Boolean doInBackground(Void... params) {		
 			int retry = 0;
			try {
				while(!facebookBanner.loaded && (retry < 4)) {
 					Thread.sleep(3000); //sleep for 3 seconds
 					retry++;
 				}
 			} 
			catch (InterruptedException ie) {
 				ie.printStackTrace();				
 			}
			catch(Exception e) {
				e.printStackTrace();
			}
 			
 			return facebookBanner.loaded;
 		}
 		
 		protected void onPostExecute(Boolean result) {
 			if(result!=null && result) {
	 			ArrayList<NativeAd> myBannerArrayList = facebookBanner.arrayList;
	 			if(myBannerArrayList!=null && !myBannerArrayList.isEmpty()) {
	 				// Every ad in the list is shown; the row count is bounded only by what the
	 				// banner loaded, not by numAd here.
	 				for(int i=0; i<myBannerArrayList.size(); i++) {
			 			RelativeLayout rl = (RelativeLayout)MyAppwall.this.getLayoutInflater().inflate(R.layout.facebook_banner, null);
						facebookBanner.showAd3(myBannerArrayList.get(i), rl, MyAppwall.this);
						if(i % 2 == 0) {
							rl.startAnimation(m_animSlideInLeft);
			    	 	}
						else {
							rl.startAnimation(m_animSlideInRight);
						}
						ll.addView(rl);							
			 		}
	 			}
 			}
 			if (m_progressDialog.isShowing()) { 				
 				m_progressDialog.cancel(); 				
			} 
 		} //end onPostExecute 					
 	} //end FacebookTask

    
    /**
     * Same flow as FacebookTask, with Avocarrot ads and the Avocarrot row layout.
     */
    private class AvocarrotTask extends AsyncTask<Void, Void, Boolean> {
    	
    	private Param param;
    	
    	public AvocarrotTask(Param param) {
    		this.param = param;
    	}
    		
 		@Override
 		protected void onPreExecute() {
 			super.onPreExecute();
 			// Also created on the UI thread, before the poll starts.
 			avocarrotBanner = new AvocarrotBanner(param.placementId, param.numAd, MyAppwall.this);
 		}
 		
 		@Override
 		protected Boolean doInBackground(Void... params) {		
 			int retry = 0;
			try {
				while(!avocarrotBanner.loaded && (retry < 4)) {
 					Thread.sleep(3000); //sleep for 3 seconds
 					retry++;
 				}
 			} 
			catch (InterruptedException ie) {
 				ie.printStackTrace();				
 			}
			catch(Exception e) {
				e.printStackTrace();
			}
 			
 			return avocarrotBanner.loaded;
 		}
 		
 		protected void onPostExecute(Boolean result) {
 			if(result!=null && result) {
	 			ArrayList<AvocarrotBanner.NativeInfo> myBannerArrayList = avocarrotBanner.arrayList;
	 			if(myBannerArrayList!=null && !myBannerArrayList.isEmpty()) {
	 				for(int i=0; i<myBannerArrayList.size(); i++) {
			 			RelativeLayout rl = (RelativeLayout)MyAppwall.this.getLayoutInflater().inflate(R.layout.avocarrot_banner, null);
						avocarrotBanner.showAd3(myBannerArrayList.get(i), rl, MyAppwall.this);
						if(i % 2 == 0) {
							rl.startAnimation(m_animSlideInLeft);
			    	 	}
						else {
							rl.startAnimation(m_animSlideInRight);
						}
						ll.addView(rl);							
			 		}
	 			}
 			}
 			if (m_progressDialog.isShowing()) { 				
 				m_progressDialog.cancel(); 				
			} 
 		} //end onPostExecute 					
 	} //end AvocarrotTask
    
    /**
     * Same flow for Belvovik, whose SDK onCreate initialises before this task is started.
     */
    private class BelvovikTask extends AsyncTask<Void, Void, Boolean> {
    	
    	private Param param;
    	
    	public BelvovikTask(Param param) {
    		this.param = param;
    	}
    		
 		@Override
 		protected void onPreExecute() {
 			super.onPreExecute();
 			belvovikBanner = new BelvovikBanner(param.placementId, param.numAd, MyAppwall.this);
 		}
 		
 		@Override
 		protected Boolean doInBackground(Void... params) {		
 			int retry = 0;
			try {
				while(!belvovikBanner.loaded && (retry < 4)) {
 					Thread.sleep(3000); //sleep for 3 seconds
 					retry++;
 				}
 			} 
			catch (InterruptedException ie) {
 				ie.printStackTrace();				
 			}
			catch(Exception e) {
				e.printStackTrace();
			}
 			
 			return belvovikBanner.loaded;
 		}
 		
 		protected void onPostExecute(Boolean result) {
 			if(result!=null && result) {
	 			ArrayList<BelvovikBanner.NativeInfo> myBannerArrayList = belvovikBanner.arrayList;
	 			if(myBannerArrayList!=null && !myBannerArrayList.isEmpty()) {
	 				for(int i=0; i<myBannerArrayList.size(); i++) {
			 			RelativeLayout rl = (RelativeLayout)MyAppwall.this.getLayoutInflater().inflate(R.layout.belvovik_banner, null);
						belvovikBanner.showAd3(myBannerArrayList.get(i), rl, MyAppwall.this);
						if(i % 2 == 0) {
							rl.startAnimation(m_animSlideInLeft);
			    	 	}
						else {
							rl.startAnimation(m_animSlideInRight);
						}
						ll.addView(rl);													
			 		}
	 			}
 			}
 			if (m_progressDialog.isShowing()) { 				
 				m_progressDialog.cancel(); 				
			} 
 		} //end onPostExecute 					
 	} //end BelvovikTask
    
    /**
     * Same flow for Startapp, but like MyBannerTask the banner is built on the pool thread.
     */
    private class StartappTask extends AsyncTask<Void, Void, Boolean> {
    	
    	private Param param;
    	
    	public StartappTask(Param param) {
    		this.param = param;
    	}
 		
 		@Override
 		protected void onPreExecute() {
 			super.onPreExecute();
 		}
 		
 		@Override
 		protected Boolean doInBackground(Void... params) {
 			// Depends on StartAppSDK.init, which onCreate calls before starting this task.
 			startappBanner = new StartappBanner(param.placementId, param.numAd, MyAppwall.this);
 			int retry = 0;
			try {
				while(!startappBanner.loaded && (retry < 4)) {
 					Thread.sleep(3000); //sleep for 3 seconds
 					retry++;
 				}
 			} 
			catch (InterruptedException ie) {
 				ie.printStackTrace();				
 			}
			catch(Exception e) {
				e.printStackTrace();
			}
 			
 			return startappBanner.loaded;
 		}
 		
 		protected void onPostExecute(Boolean result) {
 			if(result!=null && result) {
	 			ArrayList<NativeAdDetails> myBannerArrayList = startappBanner.arrayList;
	 			if(myBannerArrayList!=null && !myBannerArrayList.isEmpty()) {
	 				for(int i=0; i<myBannerArrayList.size(); i++) {
			 			RelativeLayout rl = (RelativeLayout)MyAppwall.this.getLayoutInflater().inflate(R.layout.startapp_banner, null);
						startappBanner.showAd3(myBannerArrayList.get(i), rl, MyAppwall.this);
						if(i % 2 == 0) {
							rl.startAnimation(m_animSlideInLeft);
			    	 	}
						else {
							rl.startAnimation(m_animSlideInRight);
						}
						ll.addView(rl);							
			 		}
	 			}
 			}
 			if (m_progressDialog.isShowing()) { 				
 				m_progressDialog.cancel(); 				
			} 
 		} //end onPostExecute 					
 	} //end StartappTask
    
    
    /**
     * Same flow for Appnext: the banner is created in doInBackground and every loaded ad is shown.
     */
    private class AppnextTask extends AsyncTask<Void, Void, Boolean> {
    	
    	private Param param;
    	
    	public AppnextTask(Param param) {
    		this.param = param;
    	}
 		
		@Override
 		protected void onPreExecute() {
 			super.onPreExecute();
 		}
 		
 		@Override
 		protected Boolean doInBackground(Void... params) { 			
			appnextBanner = new AppnextBanner(param.placementId, param.numAd, MyAppwall.this);
 			int retry = 0;
			try {
				while(!appnextBanner.loaded && (retry < 4)) {
 					Thread.sleep(3000); //sleep for 3 seconds
 					retry++;
 				}
 			} 
			catch (InterruptedException ie) {
 				ie.printStackTrace();				
 			}
			catch(Exception e) {
				e.printStackTrace();
			}
 			
 			return appnextBanner.loaded;
 		}
 		
 		protected void onPostExecute(Boolean result) {
 			if(result!=null && result) {
	 			ArrayList<AppnextAd> myBannerArrayList = appnextBanner.arrayList;
 			
 	 			if(myBannerArrayList!=null && !myBannerArrayList.isEmpty()) {
	 				// The index sets the slide direction as in the other tasks, restarting at left
	 				// for this provider's first row.
	 				for(int i=0; i<myBannerArrayList.size(); i++) {
			 			RelativeLayout rl = (RelativeLayout)MyAppwall.this.getLayoutInflater().inflate(R.layout.appnext_banner, null);
						appnextBanner.showAd3(myBannerArrayList.get(i), rl, MyAppwall.this);
						if(i % 2 == 0) {
							rl.startAnimation(m_animSlideInLeft);
			    	 	}
						else {
							rl.startAnimation(m_animSlideInRight);
						}
						ll.addView(rl);
			 		}
	 			}	
 			}
 			if (m_progressDialog.isShowing()) { 				
				m_progressDialog.cancel(); 				
			} 			
		} //end onPostExecute 			
 	} //end AppnextTask
    
    /**
     * Carries one task's input: the ad count handed to the banner and the placement or zone id
     * string.
     */
    private class Param {
    	public int numAd;
    	public String placementId;
    	public  Param(int numAd, String placementId) {
    		this.numAd = numAd;
    		this.placementId = placementId;
    	}
    }
    
}
