package com.talrito.app.kid.gears.iask2Bean;

/**
 * 用户主页用到bean
 *
 */
public class PersonPageBean {
	/**
	 * Only the id is held. The sample lists "user" fields not mapped here.
	 */
	public String id;//用户id
	
	//@	"user": {
	//		"age": "3",
	//		"credit": "785",
	//		"followAll": "1",
	//		"followFlag": "1",
	//		"imageUrl": "1",
	//		"level": "1",
	//		"sign": "个性签名",
	//		"uid": "1"
	//		}

}
