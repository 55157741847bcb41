/*
 * Serializable holder for one shop category's id and name, filled by pasrseOneTypeBean from
 * goodsSort.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

/**
 * 商城分类bean
 *
 */
public class MarketTypeBean implements Serializable {
	
	private static final long serialVersionUID = -187366667882657548L;
    
//	   "id": "1",
//     "name": "分类"
	
	 public String id;
	 public String name;
}
