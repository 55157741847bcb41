/*
 * Declares the storage operations for SurveyInfoBean records: insert, delete by record id, update,
 * lookup, listing, and closing the store.
 */
package com.talrito.app.kid.gears.survey;

import com.talrito.app.kid.sqlite.bean.SurveyInfoBean;

import java.util.List;

public interface ISurveyDao {
	/**
	 * 插入新的SurveyRecord
	 * 
	 * @return
	 */
	public boolean insertSurvey(SurveyInfoBean info);

	public boolean deleteSurvey(String recid);

	public boolean updateSurvey(SurveyInfoBean info);

	public SurveyInfoBean isExistBySurvey(String id);

	/**
	 * This overload differs from the bean version in two ways: it takes a raw values string plus
	 * the record id, and it returns no success flag.
	 */
	public void updateSurvey(String values, String recid);

	public void close();
	
	public List<SurveyInfoBean> getAllSurvey(); 
}
