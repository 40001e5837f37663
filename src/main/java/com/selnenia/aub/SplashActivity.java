/*
 * Runs the launch screen. It registers for push through PushController while notifications are
 * on, and plays a sound on the
 * first launch of each calendar day. It runs the logo and bee frame animations plus a movement
 * animation for the bee. After 2800 ms it opens MainMenuActivity with a fade and finishes. The
 * last-played time is kept through LocalDataProvider, and the MediaPlayer created here is released
 * in onDestroy.
 */
package com.selnenia.aub;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.selnenia.aub.data.local.LocalDataProvider;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Calendar;
import java.util.Date;

public class SplashActivity extends BaseActivity {
	AnimationDrawable animation;
	AnimationDrawable animationbee;
	ImageView animate_bee;
	MediaPlayer mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_main);		
		
		LocalDataProvider ldp = new LocalDataProvider(SplashActivity.this);
		// Registers for push only while the notifications setting is on.
		if (ldp.getNotification()) {
			PushController pc = new PushController();
			pc.enable(this);
		}

		mp = MediaPlayer.create(SplashActivity.this, R.raw.bee1);

		// Play the sound only on the first launch of the day
		Date date = new Date(ldp.getDate());
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Day, month and year are all compared, so the same day number in another month or year
		// still counts as a new day. For example, a stored 5 March against today's 5 April differs
		// in MONTH, so the sound plays and the stored time is updated.
		if (cal.get(Calendar.DAY_OF_MONTH) != Calendar.getInstance().get(
				Calendar.DAY_OF_MONTH)
				|| cal.get(Calendar.MONTH) != Calendar.getInstance().get(
						Calendar.MONTH)
				|| cal.get(Calendar.YEAR) != Calendar.getInstance().get(
						Calendar.YEAR)) {
			ldp.setDate(Calendar.getInstance().getTimeInMillis());
			mp.start();
		}

		ImageView animate_logo = (ImageView) findViewById(R.id.splash_logo);

		// Load the ImageView that will host the animation and
		// set its background to our AnimationDrawable XML resource.
		animate_logo.setBackgroundResource(R.drawable.splash_animation);

		// Get the background, which has been compiled to an AnimationDrawable object.
		animation = (AnimationDrawable) animate_logo.getBackground();

		// Starting the frame animation is posted to the view's queue, so it runs once the view is
		// attached rather than during onCreate.
		animate_logo.post(new Runnable() {
			public void run() {
				animation.start();
			}
		});
		
		animate_bee = (ImageView) findViewById(R.id.splash_bee);

		// Load the ImageView that will host the animation and
		// set its background to our AnimationDrawable XML resource.
		animate_bee.setBackgroundResource(R.drawable.bee_anim);		
		animationbee = (AnimationDrawable) animate_bee.getBackground();

		Animation beeTrack = AnimationUtils.loadAnimation(this, R.anim.bee_track);
		beeTrack.reset();
		// Fill-after keeps the bee at the track's end position once the movement finishes.
		beeTrack.setFillAfter(true);
		animate_bee.clearAnimation();
		animate_bee.startAnimation(beeTrack);
		
		animate_bee.post(new Runnable() {
			public void run() {
				animationbee.start();
			}
		});

		// The delay counts from onCreate, whatever the length of the sound or animations.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent startmainmenu = new Intent(SplashActivity.this,
						MainMenuActivity.class);
				startActivity(startmainmenu);
				overridePendingTransition(R.anim.mainfadein,
						R.anim.splashfadeout);
				// Finishing removes the splash from the back stack, so Back from the main menu
				// does not return here.
				finish();
			}
		}, 2800);
	}
	
	@Override
	protected void onDestroy() {
		mp.release();
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getTracker().sendView("Splash");
	}
}
