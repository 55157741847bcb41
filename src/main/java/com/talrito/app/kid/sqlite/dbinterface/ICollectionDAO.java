package com.talrito.app.kid.sqlite.dbinterface;

import com.talrito.app.kid.sqlite.bean.CollectionInfo;

import java.util.List;

/**
 * 文章收藏接口类
 */
public interface ICollectionDAO {
	/**
	 * 增加收藏数据
	 * @param type 接口所属分类
	 * @param title 文章标题
	 * @param uri 文章地址
	 * @param createDate 增加日期
	 */
	public boolean insertCollection(int type, String title, String uri, String summary, String img, String createDate,String channelid);
	
	/**
	 * 删除收藏项
	 * @param title 文章标题
	 */
	public boolean deleteCollectionByTitle(String title);
	
	/**
	 * 根据文章类型获取收藏项
	 */
	public List<CollectionInfo> getAllCollectionByType(int type);
	
	/**
	 * 判断是否存在
	 * @param title 标题
	 */
	public boolean isExistByTitle(String title);
	
	/**
	 * 判断是否存在
	 * @param uri URL
	 */
	public boolean isExistByUri(String uri);
	
	/**
	 * 根据rowid删除文章
	 */
	public boolean deleteCollectionByRowId(String rowid);
	
	/**
	 * 批量插入收藏文章
	 */
	public boolean updateInsert(List<CollectionInfo> colls);
	
	/**
	 * 批量删除收藏文章
	 */
	public boolean updateDelete(List<CollectionInfo> colls);
	
	/**
	 * 关闭数据库
	 */
	public boolean closedb();
}
