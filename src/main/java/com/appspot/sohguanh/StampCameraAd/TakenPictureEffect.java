/*
 * Shows a picture file with one of 24 image treatments applied and lets the user save the result
 * as a JPEG. init takes the file path and an effect number from the saved instance state or from
 * the launching intent, then calls the matching task method. Each task method starts an AsyncTask
 * that decodes the file and transforms it on a worker thread, puts the result in the shared field
 * m_bmPic, and shows it in the ImageView on the UI thread. save later compresses that same field
 * to disk, using a folder read from the store, which getStore opens on demand and onDestroy
 * closes. All tasks share one progress-dialog field, so it always refers to the dialog of the task
 * started most recently.
 */
package com.appspot.sohguanh.StampCameraAd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;
import com.appspot.sohguanh.StampCameraAd.utilities.MyBitmapUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Activity driven by init, which onCreate calls after the layout is inflated; the Save and Exit
 * buttons and the two menu entries are the only user actions besides the back key.
 */
public class TakenPictureEffect extends Activity {

    /**
     * Null until getStore is first called, which in the shown code happens only inside save's
     * background task.
     */
    private StampCameraStore m_store;
    /**
     * Result bitmap shared between threads: effect tasks write it in doInBackground, onPostExecute
     * shows it, and save's task compresses it. It stays null until a decode and transform succeed,
     * and a failed run leaves the previous value in place.
     */
    private Bitmap m_bmPic;
    /**
     * Replaced by every task's onPreExecute; each onPostExecute cancels whatever dialog the field
     * holds when it runs, and onDestroy dismisses it.
     */
    private ProgressDialog m_progressDialog;
    private ImageView m_imgPic;
    private Button m_btnSave;
    private Button m_btnExit;
    /**
     * Set first in init, because every task's onPreExecute and the options menu read strings
     * through it.
     */
    private Resources m_resources;
    /**
     * Path of the source image. Every task decodes this file again, so each effect starts from the
     * file on disk and never from an earlier result.
     */
    private String m_filename;
    /**
     * Effect number from the intent or saved state; init maps 1 to 24 to the task methods, and any
     * other value, including the 0 that getInt returns for a missing key, starts no task.
     */
    private int m_effect;

    /**
     * Reuses the cached store while it reports itself open and otherwise builds a new one, so
     * callers never open or check it themselves; a store closed by cleanUp is replaced on the next
     * call.
     */
    private StampCameraStore getStore() {
        if ((m_store == null) || (!(m_store.isOpen()))) {
            m_store = new StampCameraStore(this);
        }
        return m_store;
    }

    /**
     * Called from onDestroy; does nothing when no store was ever created.
     */
    private void cleanUp() {
        if (m_store != null)
            m_store.close();

    }

    /**
     * Check if the primary "external" storage device is available for writing
     */
    private boolean canGetExternalStorageWrite() {
        // Result is true for exactly one state, MEDIA_MOUNTED; the read-only mount and every other
        // state return false.
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            // to know is we can neither read nor write
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }

    /**
     * Effect 1: shows the file without any transform. Unlike the other task methods, it assigns
     * the decode result straight to m_bmPic, so a failed decode sets the field to null.
     */
    private void previewEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the UI thread before the worker starts. Because the dialog
                // is cancelable, the back key can close it, but no cancel listener is attached, so
                // the task keeps running and still sets the image.
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Runs on a worker thread; BitmapFactory.decodeFile returns null when the file is
                // missing or cannot be decoded.
                m_bmPic = BitmapFactory.decodeFile(m_filename);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the UI thread after doInBackground returns, which is why
                // the view is touched only here.
                m_progressDialog.cancel();
                // A null bitmap leaves the ImageView as it was, so the user sees an empty view
                // when the decode failed on first launch.
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 2. Like the task methods that follow it, this one decodes the file, passes the bitmap
     * to one MyBitmapUtil2 transform and stores what the transform returns.
     */
    private void blockEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Decoded again on each run instead of reusing m_bmPic, so the transform always
                // works on the original file.
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                // When the decode fails, m_bmPic keeps its previous value; on a fresh start that
                // is null and nothing is shown.
                if (b != null)
                    m_bmPic = MyBitmapUtil2.block(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 3; same task shape as blockEffect, with MyBitmapUtil2.blur as the transform.
     */
    private void blurEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.blur(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 4; same decode, transform and show sequence, with MyBitmapUtil2.bump.
     */
    private void bumpEffect() {

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.bump(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 5; same task shape, with MyBitmapUtil2.colorHalfTone.
     */
    private void colorHalfToneEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.colorHalfTone(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 6; same task shape, with MyBitmapUtil2.contour.
     */
    private void contourEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.contour(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 7; same task shape, with MyBitmapUtil2.crystallize.
     */
    private void crystallizeEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.crystallize(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 8; same task shape, with MyBitmapUtil2.diffuse.
     */
    private void diffuseEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.diffuse(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 9; same task shape, with MyBitmapUtil2.displace.
     */
    private void displaceEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.displace(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 10; same task shape, with MyBitmapUtil2.dog.
     */
    private void dogEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.dog(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 11; same task shape, with MyBitmapUtil2.edge.
     */
    private void edgeEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.edge(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 12; same task shape, with MyBitmapUtil2.emboss.
     */
    private void embossEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.emboss(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 13; same task shape, with MyBitmapUtil2.highPass.
     */
    private void highPassEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.highPass(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 14; same task shape, with MyBitmapUtil2.invert, which is a different helper from the
     * invertColor used in the sketch chain.
     */
    private void invertEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.invert(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 15; same task shape, with MyBitmapUtil2.kaleidoscope.
     */
    private void kaleidoscopeEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.kaleidoscope(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 16; same task shape, with MyBitmapUtil2.marble.
     */
    private void marbleEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.marble(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 17; same task shape, with MyBitmapUtil2.motionBlur.
     */
    private void motionBlurEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.motionBlur(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 18; same task shape, with MyBitmapUtil2.noise.
     */
    private void noiseEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.noise(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 19; same task shape, with MyBitmapUtil2.oil.
     */
    private void oilEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.oil(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 20; same task shape, but the helper is MyBitmapUtil2.pointilize, without the "r" in
     * the method name.
     */
    private void pointilizerEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.pointilize(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 21; same task shape, with MyBitmapUtil2.polar.
     */
    private void polarEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.polar(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 22; same task shape, with MyBitmapUtil2.smartBlur.
     */
    private void smartBlurEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.smartBlur(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 23: the only task that chains several MyBitmapUtil2 calls instead of one transform.
     */
    private void sketchEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The chain runs in this order: decode the file, convert it to grayscale, invert
                // the colors, apply gaussianBlur with the argument 10, then combine the result
                // with the grayscale bitmap in getSketchBitmap. The grayscale bitmap g is kept
                // because the last step needs both it and the blurred negative.
                Bitmap s = BitmapFactory.decodeFile(m_filename);
                // A null at any stage stops the chain and leaves m_bmPic unchanged, so partial
                // results are never shown.
                if (s != null) {
                    Bitmap g = MyBitmapUtil2.grayScale(s);
                    if (g != null) {
                        Bitmap i = MyBitmapUtil2.invertColor(g);
                        if (i != null) {
                            Bitmap b = MyBitmapUtil2.gaussianBlur(i, 10);
                            if (b != null) {
                                m_bmPic = MyBitmapUtil2.getSketchBitmap(b, g);
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Effect 24 and the last one init dispatches; same task shape, with MyBitmapUtil2.weave.
     */
    private void weaveEffect() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.processing));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                Bitmap b = BitmapFactory.decodeFile(m_filename);
                if (b != null)
                    m_bmPic = MyBitmapUtil2.weave(b);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                m_progressDialog.cancel();
                if (m_bmPic != null)
                    m_imgPic.setImageBitmap(m_bmPic);

            }
        };
        task.execute();
    }

    /**
     * Writes the current m_bmPic to a new timestamped JPEG and asks the media scanner to index it.
     * The dialog closes either way; a picture that was not written is also told with a toast.
     */
    private void save() {
        // Unlike the effect tasks, this one returns a Boolean, so onPostExecute can tell whether
        // the file was written.
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                // Uses the saving string instead of processing; it replaces m_progressDialog in
                // the same way the effect tasks do.
                m_progressDialog = ProgressDialog.show(TakenPictureEffect.this, null, m_resources.getString(R.string.saving));
                m_progressDialog.setIndeterminate(true);
                m_progressDialog.setCancelable(true);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // nothing to save if the picture was not decoded or processed yet
                if (m_bmPic == null)
                    return false;
                // The name has one-second resolution from the default time zone, with the pattern
                // yyyyMMdd-HHmmss plus ".jpg". FileOutputStream replaces an existing file of the
                // same name, so two saves within the same second end up in one file.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
                String filename = formatter.format(Calendar.getInstance().getTime()) + ".jpg";
                // Reading the folder setting opens the store on this worker thread if needed; a
                // null or empty setting falls back to the external Pictures folder.
                String saveFolder = getStore().getCameraSaveFolder();
                File path;
                if ((saveFolder != null) && !("".equalsIgnoreCase(saveFolder))) {
                    path = new File(saveFolder, filename);
                } else {
                    // The target folder is not created here. If it does not exist, the
                    // FileOutputStream constructor throws and the catch below returns false.
                    path = new File((Environment.getExternalStorageDirectory() + File.separator + "Pictures"), filename);
                }
                // Any IOException, including a missing folder or a failed write, returns false.
                try {
                    FileOutputStream fos = new FileOutputStream(path);
                    // Quality 100 is the top of the 0 to 100 range that Bitmap.compress accepts
                    // for JPEG, so the file is as large as the encoder makes it.
                    m_bmPic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    // The stream is closed before the media scan starts, so the scanner finds a
                    // complete file.
                    fos.close();
                    // Below API 19 a MEDIA_MOUNTED broadcast with the file URI asks the system to
                    // rescan. From API 19 on, MediaScannerConnection scans just this path; the
                    // completion listener is empty, so nothing waits for the scan.
                    if (Build.VERSION.SDK_INT < 19) {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(path)));
                    } else {
                        MediaScannerConnection.scanFile(TakenPictureEffect.this, new String[]{path.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                    }
                } catch (IOException e) {
                    // A false result makes onPostExecute show the save_failed toast.
                    return false;
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The dialog is cancelled whether or not the write succeeded, and the toast
                // appears only on failure.
                m_progressDialog.cancel();
                if (!result) {
                    Toast.makeText(TakenPictureEffect.this, m_resources.getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                }
            }
        };
        task.execute();
    }

    /**
     * Must run after setContentView, because it looks up views by id and starts a task whose
     * onPostExecute uses m_imgPic.
     */
    private void init(Bundle savedInstanceState) {
        m_resources = getResources();

        // Saved state wins over the intent, so a recreated activity runs the same effect on the
        // same file again. The result is recomputed rather than restored, because the bitmap
        // itself is never saved.
        if (savedInstanceState != null) {
            m_filename = savedInstanceState.getString("m_filename");
            m_effect = savedInstanceState.getInt("m_effect");
        } else {
            // The intent carries a bundle under the key "picture" with a "filename" string and an
            // "effect" int; a missing bundle or an empty filename leads to finish.
            Bundle bundle = getIntent().getBundleExtra("picture");
            if (bundle != null) {
                m_filename = bundle.getString("filename");
                if ((m_filename == null) || (m_filename.length() == 0)) {
                    finish();
                }
                m_effect = bundle.getInt("effect");
            } else {
                finish();
            }
        }

        // Looked up before the task starts, so onPostExecute has a view to fill; with m_effect 23,
        // for example, sketchEffect runs its grayscale, invert, blur and combine chain and then
        // shows the result here.
        m_imgPic = (ImageView) findViewById(R.id.imgPic);
        if (m_effect == 1) {
            previewEffect();
        } else if (m_effect == 2) {
            blockEffect();
        } else if (m_effect == 3) {
            blurEffect();
        } else if (m_effect == 4) {
            bumpEffect();
        } else if (m_effect == 5) {
            colorHalfToneEffect();
        } else if (m_effect == 6) {
            contourEffect();
        } else if (m_effect == 7) {
            crystallizeEffect();
        } else if (m_effect == 8) {
            diffuseEffect();
        } else if (m_effect == 9) {
            displaceEffect();
        } else if (m_effect == 10) {
            dogEffect();
        } else if (m_effect == 11) {
            edgeEffect();
        } else if (m_effect == 12) {
            embossEffect();
        } else if (m_effect == 13) {
            highPassEffect();
        } else if (m_effect == 14) {
            invertEffect();
        } else if (m_effect == 15) {
            kaleidoscopeEffect();
        } else if (m_effect == 16) {
            marbleEffect();
        } else if (m_effect == 17) {
            motionBlurEffect();
        } else if (m_effect == 18) {
            noiseEffect();
        } else if (m_effect == 19) {
            oilEffect();
        } else if (m_effect == 20) {
            pointilizerEffect();
        } else if (m_effect == 21) {
            polarEffect();
        } else if (m_effect == 22) {
            smartBlurEffect();
        } else if (m_effect == 23) {
            sketchEffect();
        } else if (m_effect == 24) {
            weaveEffect();
        }

        // Save is enabled as soon as the activity shows. Pressing it before a task finishes writes
        // the bitmap m_bmPic holds at that moment, or fails with the toast while it is still null.
        m_btnSave = (Button) findViewById(R.id.btnSave);
        m_btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });

        // Exit only finishes the activity; onDestroy then closes the store and the dialog.
        m_btnExit = (Button) findViewById(R.id.btnExit);
        m_btnExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The layout is set before init because init calls findViewById for the image and both
     * buttons.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taken_picture_effect);
        init(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("m_filename", m_filename);
        outState.putInt("m_effect", m_effect);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Runs cleanUp first, so the store is closed before the dialog is dismissed.
     */
    public void onDestroy() {
        super.onDestroy();
        cleanUp();
        // A task still running then finds its dialog closed, not on a window that is gone.
        if (m_progressDialog != null)
            m_progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean res = super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, 0, Menu.NONE, m_resources.getString(R.string.save));
        menu.add(Menu.NONE, 1, Menu.NONE, m_resources.getString(R.string.exit));
        return res;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean res = super.onOptionsItemSelected(item);
        if (item.getItemId() == 0) {
            save();
        } else if (item.getItemId() == 1) {
            finish();
        }
        return res;
    }
}
