/*
 * Declares storage operations for TimeInfo records: insert, update, delete by creation time, and
 * list all, with each change reporting success as a boolean.
 */
package com.talrito.app.kid.sqlite.dbinterface;

import com.talrito.app.kid.gears.temperature.TimeInfo;

import java.util.List;

public interface IRatureDao {
	/**
	 *  插入一条数据
	 */
	public boolean insertSurvey(TimeInfo rature);
	/**
	 * 删除一条数据
	 */
	public boolean deleteSurvey(String createTime);
	/**
	 *  更新一条数据
	 */
	public boolean updateSurvey(TimeInfo rature);

	/**
	 * 获取全部的时间
	 */
	public List<TimeInfo> getAllRature();
}
