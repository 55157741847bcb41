/*
 * Wraps starting activities and committing fragment transactions. start_activity adds extras and a
 * slide animation, start_activity_for_task adds NEW_TASK so a plain Context can start it, and
 * startRegisterActivity opens registration only if it is not already on top.
 */
package com.talrito.app.kid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;

public class IntentUtil {
	/**
	 * 启动activity
	 * 
	 * @param activity
	 * @param cls
	 * @param bundle
	 */
	public static void start_activity(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
		// Must follow startActivity directly for the slide animation to apply to this switch.
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

    public static void start_activity_for_task(Context ctx,Class <?> cls){
        Intent it = new Intent(ctx, cls);
        it.putExtra("showfouce", true);
        it.putExtra("force", true);

        // A Context that is not an Activity can only start an activity in a new task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(it);
    }
	
	/**
	 * 启动activity
	 * 
	 * @param activity
	 * @param intent
	 */
	public static void start_activity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
	
public static void startFragment(
			FragmentTransaction ft,
			Fragment fragment,
			Bundle b,
			int enterAnim,
			int exitAnim,
			int popAnim,
			int popOutAnim,
			int containerId, boolean needStack) {
		
		// The fragment is swapped in only when it is non-null and containerId is non-zero, yet the
		// back-stack entry and commit still happen otherwise.
		if (null != fragment) {
			if (null != b) {
				fragment.setArguments(b);
			}
			if (containerId != 0) {
				ft.replace(containerId, fragment);
			}
		}
		
		if (needStack) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}


    /**
     * 启动注册窗口
     * @param activity
     */
    public static void startRegisterActivity(Context activity){
        // Checks the class name so a second registration screen is not stacked over one already
        // showing.
        boolean isRegister = MobileUtils.isTopActivy(IAskRegActivity.class.getName());
        if(!isRegister){
            start_activity_for_task(activity,IAskRegActivity.class);
        }
    }
}
