/*
 * Baby tool event: the id and eventType from the base, plus objdetail, a record whose class
 * depends on the type and which IwToolEventVOList sets.
 */
package com.talrito.app.kid.beans;

/**
 * 宝宝动态（工具记录）：objdetail 按事件类型为 Util* 记录
 * 1 记账 2 过敏 3 奶瓶 4 母乳 5 换尿布 6 辅食 7 身高 8 看病 9 睡觉 10 服药 11 体温 12 体重 13 天使日记 14 头围
 */
public class IwToolEventVO extends IwEventVO {

	private static final long serialVersionUID = 1L;

	private Object objdetail;

	public Object getObjdetail() {
		return objdetail;
	}

	public void setObjdetail(Object objdetail) {
		this.objdetail = objdetail;
	}
}
