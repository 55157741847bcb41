package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

/**
 * Values are stored as received, untrimmed. The sample price " 30" keeps its leading space.
 */
public class MarketBean implements Serializable{
//	"addChips": "0",
//    "code": "XXXXYYYYY",
//    "describe": "请输入规格",
//    "id": "1",
//    "img": "客服信息",
//    "name": "商品名称1 ",
//    "payUrl": "支付链接",
//    "price": " 30",
//    "showUrl": "展示链接"
	public String addChips;
	public String code;
	public String describe;
	public String id;
	public String img;
	public String name;
	public String payUrl;
	public String price;
	public String showUrl;
	public String type;
	public String num;
}
