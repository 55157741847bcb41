/*
 * A home-screen panel of health tool tiles. It inflates a layout, wires seven tiles to click
 * handlers and shows a sleep-alarm icon when a timer is stored in preferences. The handlers drive
 * the hosting HomeActivity: they check isBabyInforNotReady and MyPrefs.getUpFailPos before opening
 * the chosen activity, and for most tiles they then finish the home screen.
 */
package com.talrito.app.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.survey.SurveyMainActivity;
import com.talrito.app.kid.gears.temperature.TemperatureNewActivity;
import com.talrito.app.kid.gears.vaccine.VaccineActivity;
import com.talrito.app.kid.gears.weiyan.WeiYanMainActivity;
import com.talrito.app.kid.medicalfiles.FilesMainActivity;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;

public class HealthToolView extends RelativeLayout {
	private Context mContext;
	private HomeActivity home;
    private ImageView sleep_alarm;
	public HealthToolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		home = getActivity(context);
		initView();
	}

	public HealthToolView(Context context) {
		super(context);
		mContext = context;
		home = getActivity(context);
		initView();
	}

	private HomeActivity getActivity(Context mContext) {

		// The view must be created with a HomeActivity as its context. Any other context fails
		// this cast in the constructor.
		return (HomeActivity) (Activity)mContext;
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.healthtool, this, true);
		sleep_alarm=(ImageView) findViewById(R.id.sleep_alarm);
		findViewById(R.id.home_sel_doctor).setOnClickListener(
				new myOnclickListener());
		findViewById(R.id.home_sel_temrature).setOnClickListener(
				new myOnclickListener());
		findViewById(R.id.home_sel_vaccine).setOnClickListener(
				new myOnclickListener());
		findViewById(R.id.home_sel_weiyan).setOnClickListener(
				new myOnclickListener());
		findViewById(R.id.home_sel_height).setOnClickListener(
				new myOnclickListener());
		findViewById(R.id.home_sel_weight).setOnClickListener(
				new myOnclickListener());
		findViewById(R.id.home_sel_headsize).setOnClickListener(
				new myOnclickListener());
        // Sets the initial visibility of the icon. The method is public so the host can refresh it
        // after the timer changes.
        JudgmentTime();
	}

    public void JudgmentTime() {
        // Any non-empty stored timer string makes the alarm icon visible.
        if (MyPrefs.getTimer(mContext).length()>0){
        	sleep_alarm.setVisibility(View.VISIBLE);
        }else{
        	sleep_alarm.setVisibility(View.GONE);
        }
    }
	private class myOnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_sel_doctor:

				// When isBabyInforNotReady returns true, the tile does nothing.
				if (!home.isBabyInforNotReady()) {
					home.forDoctor();
				}
				break;
			case R.id.home_sel_temrature:
				if (!home.isBabyInforNotReady()) {
					// A non-zero getUpFailPos shows the update dialog instead of opening the
					// screen.
					if (MyPrefs.getUpFailPos(mContext) != 0) {
						home.showUpdataDiag(false);
					}else{
					home.go(TemperatureNewActivity.class);
					home.finish();
					}
				}
				break;
			case R.id.home_sel_vaccine:
				if (!home.isBabyInforNotReady()) {
					home.go(VaccineActivity.class);
					home.finish();
				}
				break;
			case R.id.home_sel_weiyan:
				// This tile skips the isBabyInforNotReady check and leaves the home screen open.
				// It records statistic code "3500" after opening the screen.
				if (MyPrefs.getUpFailPos(mContext) != 0) {
					home.showUpdataDiag(false);
				}else{
				home.go(WeiYanMainActivity.class);
				StatisticsDAO.insertDataByNumber(mContext, "3500");
				}
				break;
			case R.id.home_sel_height:
				if (!home.isBabyInforNotReady()) {
					home.go(FilesMainActivity.class);
					home.finish();
				}
				break;
			case R.id.home_sel_weight:
				if (!home.isBabyInforNotReady()) {
					if (MyPrefs.getUpFailPos(mContext) != 0) {
						home.showUpdataDiag(false);
					}else{
						home.go(SurveyMainActivity.class);
						home.finish();
					}
				}
				break;
			case R.id.home_sel_headsize:
				if (!home.isBabyInforNotReady()) {
					// Opens the same activity as the home_sel_weiyan tile, but this one requires
					// baby information and finishes the home screen.
					home.go(WeiYanMainActivity.class);
					home.finish();
				}
				break;
			default:
				break;
			}
		}

	}

}
