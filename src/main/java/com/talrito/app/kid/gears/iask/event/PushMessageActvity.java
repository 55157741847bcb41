/*
 * Shows a pushed message taken from intent extras and acts on the user's choice. On OK, a client
 * version lower than the pushed version starts the APK download service. Otherwise the id opens
 * the event registration screen (type "2") or the event info screen (type "1"). Each branch
 * records a statistics number.
 */
package com.talrito.app.kid.gears.iask.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.service.DownAPK;
import com.talrito.app.constant.KidConfig;
import com.talrito.app.kid.R;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;

public class PushMessageActvity extends Activity implements View.OnClickListener {
	
	public static final String TYPE="type";
	public static final String ID="id";
	public static final String CONTENT="content";
	public static final String VERSION="version";
	String id, type, content, version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iask_pushmsg);
		content=getIntent().getStringExtra(CONTENT);
		id=getIntent().getStringExtra(ID);
		type=getIntent().getStringExtra(TYPE);
		version=getIntent().getStringExtra(VERSION);
		if(content!=null){
			((TextView) findViewById(R.id.pushcontent)).setText(content);
		}
		findViewById(R.id.pushcontent_ok).setOnClickListener(this);
		findViewById(R.id.pushcontent_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pushcontent_ok:
			// Both values must parse as integers or parseInt throws; a client at "12" and a push
			// at "13" starts the upgrade.
			if (Integer.parseInt(KidConfig.CLIENT_VERSION) < Integer.parseInt(version)) {
				Toast.makeText(this, "版本太低了，升级开始啦", Toast.LENGTH_LONG).show();
				startService(new Intent(this,
						DownAPK.class));
				StatisticsDAO.insertDataByNumber(this, "3409");
			}else{

				StatisticsDAO.insertDataByNumber(this, "3406");
				// Other types neither open a screen nor finish, so the message stays on screen.
				if(type.equals("2")){
					Intent i=new Intent(this,IAskEventRegActivity.class);
					i.putExtra("eventid", id);
					startActivity(i);
					finish();
				}else if(type.equals("1")){
					Intent i=new Intent(this,IAskEventInforActivity.class);
					i.putExtra("eventid", id);
					startActivity(i);
					finish();
				}
			}
			break;
		case R.id.pushcontent_cancel:
			StatisticsDAO.insertDataByNumber(this, "3407");
			finish();
			break;
		}
	}

}
