/*
 * Builds one CellIDInfo for the serving GSM or CDMA cell, serializes it with Gson inside
 * {"cells":[...]}, and posts it to the configured location URI. The reply becomes a Location
 * tagged as the network provider. The HTTP call runs on the calling thread and blocks until the
 * reply arrives. Any failure along the way is logged at debug level and gives null.
 */
package com.talrito.app.kid.util;

import java.util.Collections;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.google.gson.Gson;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;

/**
 * 基站定位：把当前服务基站（CellIDInfo）发给网络定位服务（server.properties 的 netlocation），
 * 请求 {"cells":[基站]}，回答 {"latitude","longitude","city"}（不认识的基站没有位置）。
 * 没有基站或服务没有回答时返回 null。
 */
public class NetLocation {

	/** 最近一次定位回答的城市，查不到为 "" */
	public static String city = "";

	public static Location getLocation(Context context) {
		try {
			CellIDInfo cell = getCellIDInfo(context);
			if (cell == null) {
				return null;
			}
			HttpPost post = new HttpPost(GlobalContext.NET_LOCATION_URI);
			post.setEntity(new StringEntity(new Gson().toJson(Collections.singletonMap("cells", Collections.singletonList(cell))), "UTF-8"));
			JSONObject reply = new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity(), "UTF-8"));
			// city is stored before the latitude check, so a reply without a position still
			// updates it. optString turns a missing city into "".
			city = reply.optString("city");
			// Only latitude is checked. A reply with latitude but no longitude makes getDouble
			// throw, which the catch turns into null.
			if (!reply.has("latitude")) {
				return null;
			}
			Location location = new Location(LocationManager.NETWORK_PROVIDER);
			location.setLatitude(reply.getDouble("latitude"));
			location.setLongitude(reply.getDouble("longitude"));
			return location;
		} catch (Exception e) {
			QLog.debug("NetLocation", e.toString());
			return null;
		}
	}

	/** 当前服务基站（GSM 或 CDMA），没有时为 null */
	private static CellIDInfo getCellIDInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		CellLocation cellLocation = tm.getCellLocation();
		CellIDInfo cell = new CellIDInfo();
		// A null or unrecognised cell location falls through to the else branch and returns null,
		// so no request is sent.
		if (cellLocation instanceof GsmCellLocation) {
			cell.cellId = ((GsmCellLocation) cellLocation).getCid();
			cell.locationAreaCode = ((GsmCellLocation) cellLocation).getLac();
			cell.radioType = "gsm";
		} else if (cellLocation instanceof CdmaCellLocation) {
			// For CDMA, the base station id and network id fill the cellId and locationAreaCode
			// fields.
			cell.cellId = ((CdmaCellLocation) cellLocation).getBaseStationId();
			cell.locationAreaCode = ((CdmaCellLocation) cellLocation).getNetworkId();
			cell.radioType = "cdma";
		} else {
			return null;
		}
		// 运营商编码：前三位是国家码，其余是网络码
		String operator = tm.getNetworkOperator();
		// For example, operator "12345" gives country code "123" and network code "45". A string
		// of three characters or fewer leaves both codes unset.
		if (operator != null && operator.length() > 3) {
			cell.mobileCountryCode = operator.substring(0, 3);
			cell.mobileNetworkCode = operator.substring(3);
		}
		return cell;
	}
}
