/*
 * Receives the first three column selections and the first column's index when MyWheelView is
 * confirmed.
 */
package com.talrito.app.views;

/**
 * MyWheelView 确定时的另一种回调：前三列的选中项与第一列的序号。
 */
public interface IWheelViewDataChanger {
	void newData(String index1, String index2, String index3, int position);
}
