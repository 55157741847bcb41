/*
 * Shows the delivery methods from the "shipping_list" array in the same "payment" JSON extra used
 * by the payment screen, and reuses its ec_c2_payment layout. Each entry becomes a SHIPPING shown
 * by ShippingListAdapter. An empty extra, or a list with no entries, is reported to the user with
 * a toast instead.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.ecmobile.models.protocols.SHIPPING;
import com.talrito.app.kid.ecmobile.ui.adapter.ShippingListAdapter;
import com.talrito.app.kid.ecmobile.views.MessageToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C3_DistributionActivity extends Activity{

	private TextView titleView;
	private ImageView backButton;
	private ListView listView;
	
	private ShippingListAdapter adapter;
	
	ArrayList<SHIPPING> shippings = new ArrayList<SHIPPING>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_c2_payment);
		String str = getIntent().getStringExtra("payment");
		
		try {
			// An empty or null extra shows the prompt and returns before the title, back button
			// and list are set up, so the layout appears with nothing wired.
			if(TextUtils.isEmpty(str)){
				MessageToast message = new MessageToast(C3_DistributionActivity.this, "请创建收货地址！");
				message.setGravity(Gravity.CENTER, 0, 0);
				message.show();
				return;
			}
			JSONObject job = new JSONObject(str);
			JSONArray deliveryListArray = job.optJSONArray("shipping_list");
			if(deliveryListArray !=null && deliveryListArray.length() >0){
				shippings.clear();
				
				for (int i = 0; i < deliveryListArray.length(); i++) {
					JSONObject jsonObject = deliveryListArray.getJSONObject(i);
					SHIPPING builder = SHIPPING.fromJson(jsonObject);
					shippings.add(builder);
				}
			}
		} catch (JSONException e) {
			// Parse errors are only printed. Entries added before the failure remain, and an empty
			// result falls through to the no-shipping branch below.
			e.printStackTrace();
		}
		
		Resources res = getBaseContext().getResources();
		String title = res.getString(R.string.ec_balance_shipping);
		titleView = (TextView)findViewById(R.id.top_view_text);
		titleView.setText(title);
			
		backButton = (ImageView)findViewById(R.id.top_view_back);
		backButton.setOnClickListener(new ShippingBackClickListener(this));
				
		listView = (ListView)findViewById(R.id.payment_list);
		// The adapter is created only when there is data. An empty list hides the ListView and
		// shows ec_no_mode_of_distribution.
		if(shippings.size() > 0){
			listView.setVisibility(View.VISIBLE);
			adapter = new ShippingListAdapter(this, shippings);
			listView.setAdapter(adapter);
		}else{
			listView.setVisibility(View.GONE);
			String noShipping = res.getString(R.string.ec_no_mode_of_distribution);
			MessageToast message = new MessageToast(C3_DistributionActivity.this, noShipping);
			message.setGravity(Gravity.CENTER, 0, 0);
			message.show();

		}
	
		// Set in both branches, including when the list is hidden.
		listView.setOnItemClickListener(new ShippingItemClickListener(this));

	}
}
