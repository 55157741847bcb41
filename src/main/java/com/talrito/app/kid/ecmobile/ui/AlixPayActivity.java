/*
 * Base Activity for paying an order through Alipay, specialised by EC_E4_HistoryActivity (order
 * history) and EC_C1_CheckOutActivity (checkout). onCreate creates PayHelper, runs a PayCheckTask
 * and listens for package installs, but only on the checkout screen or when the "flag" extra is
 * "await_pay". pay() builds a quoted key=value order string from orderInfo and the PayHelper
 * partner and seller, signs it with the private key, and hands the result to AlipayTask along with
 * the shared handler. handlePayResult turns a result code into UI that depends on which subclass
 * is running. onDestroy undoes the receiver registration under the same condition as onCreate.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.talrito.app.kid.R;
import com.talrito.app.kid.ecmobile.comms.pay.AlipayTask;
import com.talrito.app.kid.ecmobile.comms.pay.PayCheckTask;
import com.talrito.app.kid.ecmobile.comms.pay.PayDialogUtil;
import com.talrito.app.kid.ecmobile.comms.pay.PayHelper;
import com.talrito.app.kid.ecmobile.comms.pay.SignUtil;
import com.talrito.app.kid.ecmobile.models.protocols.ORDER_INFO;
import com.talrito.app.kid.ecmobile.views.AlertDialogView;
import com.talrito.app.kid.ecmobile.views.MessageToast;

import java.net.URLEncoder;

public class AlixPayActivity extends Activity {
	static String TAG = "AlixPayActivity";
	private ProgressDialog progressDialog = null;
	/**
	 * Registered only in onCreate under the await_pay/checkout condition, so it must be
	 * unregistered only under that same condition.
	 */
	private BroadcastReceiver payReceiver = new PayReceiver(this); 
	
	/**
	 * Created only in onCreate under the await_pay/checkout condition. pay(), buildOrderInfo() and
	 * hasPartnerConfig() all dereference it, so they need that setup to have run first.
	 */
	public PayHelper payHelper;
	
	private Handler handler = new PayHandler(this);


	// 商户订单信息
	public ORDER_INFO orderInfo;
	/**
	 * The "flag" intent extra, read once in onCreate and checked again in onDestroy. It may be
	 * null when the extra is absent.
	 */
	public String flag;

	/**
	 * 检查是否配置了partner和seller
	 */
	private boolean hasPartnerConfig() {
		// True only when partner and seller are both non-null and non-empty.
		return !(payHelper.partner == null || payHelper.partner.length() <= 0)
				&  !(payHelper.seller == null || payHelper.seller.length() <= 0);
	}

	/**
	 * 生成签名的元字符串
	 */
	String buildOrderInfo() {
		// The local String shares its name with the ORDER_INFO field, so the field is reached
		// through this.orderInfo. Every value except return_url is wrapped in double quotes
		// without encoding, giving for example partner="P"&out_trade_no="S1"&subject="..." and so
		// on. The signature is computed over this exact text, so changing the order, the quoting
		// or any value changes what gets signed.
		String orderInfo = "partner=" + "\"" + payHelper.partner + "\"";
		orderInfo += "&out_trade_no=" + "\"" + this.orderInfo.order_sn + "\"";
		orderInfo += "&subject=" + "\"" + this.orderInfo.subject + "\"";
		orderInfo += "&body=" + "\"" + this.orderInfo.desc+ "\"";

		orderInfo += "&total_fee=" + "\"" + this.orderInfo.order_amount + "\"";
		orderInfo += "&notify_url=" + "\"" + "shop.example/ecmobile/respond.php" + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&return_url=\"" + URLEncoder.encode("www.xxx.com")
				+ "\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&seller_id=" + "\"" + payHelper.seller + "\"";
		// 未付款交易的超时时间
		orderInfo += "&it_b_pay=\"1d\"";

		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式 固定名称
	 */
	String getSignType() {
		// Appended after the sign parameter in pay(), so it is not part of the signed text.
		return "sign_type=" + "\"" + "RSA" + "\"";
	}

	/**
	 * 支付接口
	 */
	protected void pay() {
		PayCheckTask pct = new PayCheckTask(this,handler);
		
		// Stops silently if the pre-pay check fails.
		if (!pct.check())
			return;

		String info = null;
		if (!hasPartnerConfig()) {
			PayDialogUtil.showAlert(
						this,
						getResources().getString(R.string.ec_prompt),
						"缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。",
						android.R.drawable.ic_dialog_alert);
			return;
		}
		try {
			// add sign
			AlipayTask pt = new AlipayTask();
			String orderInfo = buildOrderInfo();
			// sign for the order.
			String sign = URLEncoder.encode(SignUtil.sign(orderInfo, payHelper.privateKey));
			// Final form: <order string>&sign="<encoded signature>"&sign_type="RSA".
			info = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

			Log.d(TAG, "orderInfo==>" + info);
			pt.pay(info, handler, 1, this);
		} catch (Exception ex) {
			Toast.makeText(AlixPayActivity.this, R.string.ec_remote_call_failed,
					Toast.LENGTH_SHORT).show();
		}

	}
	

	/**
	 * dismissProgress
	 * 
	 **/
	void dismissProgress() {
		// Clears the reference after dismissing, so a second call does nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}


	 @Override 
	   public void finish() {  
	       super.finish();  
	       // Runs after super.finish() so the push_left exit animation replaces the default one.
	       // Both start overrides below apply push_right in the same way.
	       AlixPayActivity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	   }
	 
	 @Override 
	   public void startActivity(Intent intent)
	   {  
	       super.startActivity(intent);  
		   AlixPayActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	   }
	 
	 @Override 
	   public void startActivityForResult(Intent intent, int requestCode)
	   {  
	       super.startActivityForResult(intent, requestCode);  
		   AlixPayActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	   }
	 

	/**
	 * flag1 marks the history screen and flag2 the checkout screen. Any other subclass gets no UI
	 * from this method. A null result throws at the first equals call.
	 */
	protected void handlePayResult(String result) {
		boolean flag1 = false;
		boolean flag2 = false;
		if(this instanceof EC_E4_HistoryActivity){
			flag1=true;
		}else if(this instanceof EC_C1_CheckOutActivity){
			flag2=true;
		}
		 
		// On "9000", history shows a confirm dialog. Checkout shows a toast, returns pay_status
		// 9000 to its caller and finishes.
		if (result.equals("9000")) {// 支付成功
			if (flag1) {
				AlertDialogView dView = new AlertDialogView(this,
						"提示", "支付成功!", true);
				dView.confirmButton.setOnClickListener(new AlertConfirmListener(this, dView));
				dView.show();
			}
			if (flag2) {
				MessageToast messageToast = new MessageToast(this, getResources().getString(R.string.ec_pay_success));
				messageToast.setGravity(Gravity.CENTER, 0, 0);
				messageToast.show();

				Intent intent = new Intent();
				intent.putExtra("pay_status", 9000);
				this.setResult(RESULT_OK, intent);
				this.finish();
	
			}
		} else if (result.equals("6000")) {

		} else if (result.equals("4000") || result.equals("6001")) {
			if (flag1) {
				MessageToast messageToast = new MessageToast(this, getResources().getString(R.string.ec_pay_channel));
				messageToast.setGravity(Gravity.CENTER, 0, 0);
				messageToast.show();
				((EC_E4_HistoryActivity)this).onPayCanceled();
			}
			if (flag2) {
				Intent intent = new Intent();
				intent.putExtra("pay_status", 4000);
				this.setResult(RESULT_OK, intent);
				this.finish();
			}
		} else {// 其他错误
			// Any other code shows ec_pay_failed. Checkout also returns pay_status -9000 and
			// finishes.
			if (flag1) {
				MessageToast messageToast = new MessageToast(this, getResources().getString(R.string.ec_pay_failed));
				messageToast.setGravity(Gravity.CENTER, 0, 0);
				messageToast.show();
			}
			if (flag2) {
				
				MessageToast messageToast = new MessageToast(this, getResources().getString(R.string.ec_pay_failed));
				messageToast.setGravity(Gravity.CENTER, 0, 0);
				messageToast.show();
				
				Intent intent = new Intent();
				intent.putExtra("pay_status", -9000);
				this.setResult(RESULT_OK, intent);
				this.finish();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// && binds tighter than ||, so this reads (flag is "await_pay") or (this is the checkout
		// screen). It matches the registration test in onCreate.
		if(flag != null && flag.equals("await_pay") || this instanceof EC_C1_CheckOutActivity){
			unregisterReceiver(payReceiver);
		}
		dismissProgress();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// flag must be read before the condition below, and onDestroy relies on the same stored
		// value.
		flag = getIntent().getStringExtra("flag");
			if(flag != null && flag.equals("await_pay") || this instanceof EC_C1_CheckOutActivity){
				payHelper = new PayHelper(this);
				PayCheckTask pct = new PayCheckTask(this,handler);
				pct.check();
				
				// Package-added broadcasts carry a package: data URI, and a filter without the
				// "package" scheme would not match them.
				IntentFilter payFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
				payFilter.addDataScheme("package");
				registerReceiver(payReceiver, payFilter);
			}
	}


}
