/*
 * Moves the base response class's cancel, complete and fail callbacks onto the UI thread by
 * posting each one through the app singleton's runOnUIThread. Cancel and complete forward to the
 * superclass inside the posted Runnable, while failure lets the tag handle the error and otherwise
 * shows a short Toast.
 */
package com.talrito.net.response;

import android.widget.Toast;

import com.talrito.app.KidApp;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.response.HttpResponse;

public abstract class AndroidHttpResponse<T> extends HttpResponse<T>{
	public AndroidHttpResponse() {
		super();
	}

	@Override
	protected void cancelInUIThread(final ITag<T> tag) {
		KidApp.getInstance().runOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				// The qualified AndroidHttpResponse.super is needed because a bare super inside
				// the anonymous Runnable would name the Runnable's own superclass.
				AndroidHttpResponse.super.cancelInUIThread(tag);
				
			}
		});
	}


	@Override
	protected void completeInUIThread(final ITag<T> tag, final DataState ds) {
		KidApp.getInstance().runOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				AndroidHttpResponse.super.completeInUIThread(tag, ds);
				
			}
		});
	}

	@Override
	protected void failInUIThread(final ITag<T> tag, final DataParseError error) {
		KidApp.getInstance().runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (!tag.refreshError(error)) {// 如果没有自己处理错误信息，那么就直接使用Toast显示错误信息
					Toast.makeText(KidApp.getInstance().getApplicationContext(), error.getErrMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
