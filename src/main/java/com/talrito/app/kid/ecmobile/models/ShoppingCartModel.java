package com.talrito.app.kid.ecmobile.models;

import android.content.Context;

/** 商城购物车：homeCartList 取当前账号的购物车 */
public class ShoppingCartModel extends BaseModel {

	public ShoppingCartModel(Context context) {
		super(context);
	}

	public void homeCartList() {
		get(ProtocolConst.CARTLIST);
	}
}
