/*
 * Alarm screen: onCreate fills the dialog title and message, puts the time extra into the message,
 * starts the alarm sound once and closes the screen when the button is tapped. onDestroy releases
 * the sound player however the screen is closed.
 */
package com.talrito.app.kid.gears.weiyan;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrito.app.kid.R;

/**
 * @title 叮咛奶瓶提醒: 到了设定的喂奶时间(FeedBottleAlarmReceiver 传来 extra "time"), 响铃并提示家长喂奶
 */
public class FeedBottleAlarmActivity extends Activity {
	public static final String TAG = "FeedBottleAlarmActivity";

	private MediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottlealarm_layout);
		// May be null when the screen is started without the extra; the message then gets an empty
		// string instead of the text "null".
		String time = getIntent().getStringExtra("time");
		((TextView) findViewById(R.id.dialog_title)).setText(R.string.feedingbottle_alarm_title);
		((TextView) findViewById(R.id.dialog_content)).setText(getString(R.string.feedbottle_alarm_message, time == null ? "" : time));
		Button ok = (Button) findViewById(R.id.dialog_button);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 提示音
		mPlayer = MediaPlayer.create(this, R.raw.alarm);
		// MediaPlayer.create returns null when the player cannot be made, so the screen still
		// shows, just without sound.
		if (mPlayer != null) {
			mPlayer.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPlayer != null) {
			// Releasing here frees the player whether the user tapped the button or the activity
			// ended some other way; setting the field to null keeps the player from being released
			// twice.
			mPlayer.release();
			mPlayer = null;
		}
	}
}
