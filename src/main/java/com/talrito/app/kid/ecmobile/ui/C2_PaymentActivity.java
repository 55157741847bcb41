/*
 * Shows the payment methods passed in the "payment" intent extra as JSON. Each entry of its
 * "payment_list" array becomes a PAYMENT that PaymentListAdapter shows, and taps and the back
 * button go to listener objects that are given this activity.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.ecmobile.models.protocols.PAYMENT;
import com.talrito.app.kid.ecmobile.ui.adapter.PaymentListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C2_PaymentActivity extends Activity{
	
	private TextView titleView;
	private ImageView backButton;
	private ListView listView;
	
	private PaymentListAdapter adapter;
	
	/**
	 * Filled only in onCreate, before the adapter is created from it.
	 */
	ArrayList<PAYMENT> payments = new ArrayList<PAYMENT>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_c2_payment);
		
		String str = getIntent().getStringExtra("payment");
		// With no extra, or with no non-empty "payment_list", the list stays empty and an empty
		// ListView is shown.
		if(str !=null){
			try {
				JSONObject job = new JSONObject(str);
				JSONArray paylistArray = job.optJSONArray("payment_list");
				if(paylistArray !=null && paylistArray.length() >0){
					payments.clear();
					
					for (int i = 0; i < paylistArray.length(); i++) {
						JSONObject jsonObject = paylistArray.getJSONObject(i);
						PAYMENT builder = PAYMENT.fromJson(jsonObject);
						payments.add(builder);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The shared ec_c2_payment layout has a message view that this screen does not use.
		findViewById(R.id.ec_message).setVisibility(View.GONE);
		
		titleView = (TextView)findViewById(R.id.top_view_text);
		String title = getBaseContext().getResources().getString(R.string.ec_balance_pay);
		titleView.setText(title);
		backButton = (ImageView)findViewById(R.id.top_view_back);
		backButton.setOnClickListener(new PaymentBackClickListener(this));
		
		listView = (ListView)findViewById(R.id.payment_list);
		adapter = new PaymentListAdapter(this, payments);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new PaymentItemClickListener(this));
	}

}
