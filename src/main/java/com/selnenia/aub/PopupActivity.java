/*
 * Displays a pushed message as a popup. PushController's notification opens this screen with
 * "Title" and "Body" extras, and setupPopup renders them as plain text on each resume. onNewIntent
 * swaps in the newer intent, so a later notification replaces the content on screen. "Open" starts
 * the app from SplashActivity when this popup is the root of a running task, and otherwise just
 * closes the popup; "Dismiss" always closes it.
 */
package com.selnenia.aub;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

public class PopupActivity extends Activity{	
	
	private TextView txtMessage, txtTitle;		
	private Button btnOpen, btnDismiss;	
	private Intent pushIntent;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.popup_main);	
		
		txtTitle = (TextView)findViewById(R.id.popup_title);
		txtMessage = (TextView)findViewById(R.id.popup_message);		
		btnOpen = (Button)findViewById(R.id.popup_btn_open);		
		btnDismiss = (Button)findViewById(R.id.popup_btn_dismiss);				
		
		pushIntent = getIntent();				
		
		btnOpen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				
				// When the popup started its own task, finishing it alone would leave nothing of
				// the app open, so the app is launched from the splash screen first.
				if(isOnlyActivityInStack()){					
					Intent main = new Intent(PopupActivity.this, SplashActivity.class);
					main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);					
					startActivity(main);
					finish();
				}																
				else{
					finish();
				}				
			}
		});
		
		btnDismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				finish();
			}
		});
	}		
	
	@Override
	protected void onResume() {		
		super.onResume();
		setupPopup();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {		
		super.onNewIntent(intent);
		// Only the field is replaced here. onResume runs after onNewIntent and redraws the popup
		// from it.
		pushIntent = intent;
	}
	
	protected void setupPopup() {	
        
        String message = pushIntent.getStringExtra("Body");
        String title = pushIntent.getStringExtra("Title");
        
        // An empty or missing extra leaves the layout's default text in place. fromHtml turns
        // markup into plain text; for example "<b>Exam</b> moved" shows as "Exam moved".
        if(!TextUtils.isEmpty(message)){        
        	message = Html.fromHtml(message).toString();
        	txtMessage.setText(message);
        }   
        
        if(!TextUtils.isEmpty(title)){       
        	title = Html.fromHtml(title).toString();
        	txtTitle.setText(title);
        }   
         
        
    }	
	private boolean isOnlyActivityInStack()
	{
	    ActivityManager am = (ActivityManager) getSystemService( Context.ACTIVITY_SERVICE );
	    boolean isOnlyActivity = false;

	    // The search stops at the first task whose base activity is this class. The result is true
	    // when any running task, not only the current one, was started by this popup.
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks( Integer.MAX_VALUE );
	    for( ActivityManager.RunningTaskInfo task : tasks )
	    {
	        if( task.baseActivity.getPackageName().equals( getPackageName() ) && task.baseActivity.getClassName().equals( getClass().getName() ) )
	        {
	            isOnlyActivity = true;
	            break;
	        }
	    }

	    return isOnlyActivity;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getTracker().sendView("Push popup");
	}
}
