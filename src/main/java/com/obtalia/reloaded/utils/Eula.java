/*
 * Gates an Activity behind a license dialog until the user accepts it: acceptance is recorded in
 * the default SharedPreferences under the package name plus EULA_PREF_KEY, and later euh_la calls
 * then skip the dialog and report acceptance at once. The dialog is built and shown on a new
 * thread running its own Looper, while the accept and reject outcomes are delivered to the
 * EulaListener on the Activity's UI thread. Rejecting also finishes the Activity.
 */
package com.obtalia.reloaded.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.obtalia.reloaded.R;

/**
 * Classe Eula gestisce la EULA.
 */
public class Eula {
    /** Preference key per salvare la preferenza di accettazione della EULA. */
    public static final String EULA_PREF_KEY = "_eula.pref.key";
    
    /**
     * Any language value other than ENGLISH selects the Arabic strings.
     */
    public static final int ENGLISH= 1;
   	public static final int ARABIC= 2;
    
    /**
     * Interfaccia del listener su Eula.
     */
    public interface EulaListener {
        void onEulaAccepted();
        void onEulaRejected();
    }
    
    public static void euh_la(Activity activity, int language, EulaListener listener) {
    	final String packageName= activity.getPackageName();
        final SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(activity);
        
        // Only the presence of the key is checked, not its stored value.
        if (!pref.contains(packageName + EULA_PREF_KEY))
            showEulaDialog(activity, language, listener);
        else
            listener.onEulaAccepted();
    }
    
    public static void showEulaDialog(
            final Activity activity, 
            final int language, 
            final EulaListener listener) {
    	
    	// The worker thread prepares a Looper so the dialog and its click handlers run on it;
    	// Looper.loop then blocks this thread while the dialog is open.
    	Thread t= new Thread() {
    		public void run() {
    			try {
    				Looper.prepare();
    				String title= activity.getString(language == ENGLISH ? R.string.eula_diag_title_en : R.string.eula_diag_title_ar);
    				
    				// An empty title falls back to the app name; if that lookup throws, the empty
    				// title is kept.
    				if(TextUtils.isEmpty(title)) {
    					try {
    						title= activity.getString(R.string.app_name);
    					}
    					catch(Exception ex2) {
    						// do nothing
    					}
    				}
    				String description= activity.getString(language == ENGLISH ? R.string.eula_diag_desc_en : R.string.eula_diag_desc_ar);
    				String accept_text= activity.getString(language == ENGLISH ? R.string.eula_diag_accept_en : R.string.eula_diag_accept_ar);
    				String reject_text= activity.getString(language == ENGLISH ? R.string.eula_diag_reject_en : R.string.eula_diag_reject_ar);
    				AlertDialog.Builder dlg_builder= new AlertDialog.Builder(activity);
    				dlg_builder.setTitle(title);
    				dlg_builder.setMessage(description);
    				// Not cancelable, so only the two buttons can close the dialog.
    				dlg_builder.setCancelable(false);
    				dlg_builder.setNegativeButton(reject_text, new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						dialog.dismiss();
    						// The Activity is finished before onEulaRejected is posted to the UI
    						// thread.
    						activity.finish();
    						activity.runOnUiThread(new Runnable() {
    							@Override
    							public void run() {
    								listener.onEulaRejected();
    							}
    						});
    					}
    				});

    				dlg_builder.setPositiveButton(accept_text, new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						// Written with commit, before the dialog closes and before
    						// onEulaAccepted is posted, so the next euh_la call already finds the
    						// key.
    						PreferenceManager.getDefaultSharedPreferences(activity)
    						.edit()
    						.putBoolean(activity.getPackageName()+EULA_PREF_KEY,
    								true)
    								.commit();
    						dialog.dismiss();
    						activity.runOnUiThread(new Runnable() {
    							@Override
    							public void run() {
    								listener.onEulaAccepted();
    							}
    						});
    					}
    				});
    				AlertDialog dlg= dlg_builder.create();

    				dlg.show();
    				Looper.loop();
    				Looper.getMainLooper().quit();
    			}
    			catch(Exception ex1) {
    				// do nothing
    			}
    		}
    	};
    	t.start();
    }
}
