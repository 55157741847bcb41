package com.talrito.app.kid.sqlite.dbinterface;

import com.talrito.app.kid.sqlite.bean.RecordInfo;

import java.util.List;

/**
 * 录音接口类
 */
public interface IRecordDAO {
	
	/**
	 * 增加录音数据
	 * @param title 标题
	 * @param file  文件存放地址
	 * @param date 日期
	 */
	public boolean addRecord(String title, String file, String date);
	
	
	/**
	 * 批量增加录音数据
	 */
	public boolean addFileRecords();
	
	/**
	 * 删除该条录音
	 * @param rowId 录音ID
	 */
	public boolean delete(String rowId);
	
	/**
	 * 删除所有录音
	 */
	public boolean deleteAll();
	
	/**
	 * 修改录音title
	 * @param rowid ID
	 * @param title 标题
	 */
	public boolean update(String rowid, String title);
	
	/**
	 * 查找所有录音
	 */
	public List<RecordInfo> findAll();
	
}
