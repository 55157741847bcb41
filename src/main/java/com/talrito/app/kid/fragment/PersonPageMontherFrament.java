/*
 * A fragment whose whole view is a RefreshListView created in code. getListView returns null until
 * onCreateView has run, so the host must wait for the view before attaching an adapter or
 * listeners.
 */
package com.talrito.app.kid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrito.app.kid.widget.RefreshListView;

/**
 * 个人主页的动态列表（妈妈动态和宝宝动态共用），由 IaskPersonMainPageActivity 的布局声明，
 * 页面取 getListView() 设置适配器和监听
 */
public class PersonPageMontherFrament extends Fragment {

	private RefreshListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = new RefreshListView(getActivity(), null);
		return mListView;
	}

	public RefreshListView getListView() {
		return mListView;
	}
}
