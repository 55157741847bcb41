package com.talrito.app.kid.sqlite.dbinterface;

import com.talrito.app.kid.sqlite.bean.SubscibeInfo;

import java.util.List;

/**
 * 订阅接口类
 */
public interface ISubscibeDAO {

	/**
	 * 增加订阅数据
	 * @param rssUrl 订阅地址
	 */
	public boolean insertSubs(String topic,String rssUrl,String title);
	
	/**
	 * 获取所有订阅
	 */
	public List<SubscibeInfo> getAllSubsByTopic();
	
	/**
	 * 判断是否存在
	 * @param topic 订阅名称
	 */
	public boolean isExistByTopic(String topic);
	
	/**
	 * 根据rowid删除项
	 */
	public boolean updateDelete(int rowid);

	/**
	 * 更新添加订阅
	 */
	public boolean updateInsert(List<SubscibeInfo> subs);
}
