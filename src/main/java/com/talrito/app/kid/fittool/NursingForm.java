/*
 * Builds one add-record panel in code for the feeding tool and posts the chosen record. The
 * constructor clears the layer and fills it with a title, an optional number field, one button per
 * choice and a cancel button. Each choice button calls save with its own value. save sends
 * nursing_type, the choice and end_time, plus the number when there is a field. On success it
 * closes the panel and calls the activity's loadData. close empties and hides the layer and
 * re-enables the list.
 */
package com.talrito.app.kid.fittool;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.kid.beans.ResultBean;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import oauth.signpost.http.HttpParameters;

/**
 * 喂养工具的添加面板：在 addPageLayer 里放标题、（有时）一个数字输入框、几个选项按钮与“取消”；
 * 点选项即保存一条记录（POST /api/v1/nursing），保存后关掉面板并重新载入列表。
 */
class NursingForm {

	private final FeedToolActivity activity;
	private final ViewGroup layer;
	private final RefreshListView listView;
	private final int nursingType;
	private final String numberKey;
	private final String choiceKey;
	/**
	 * Created only when numberKey is non-null, and save reads it only in that case.
	 */
	private EditText input;

	/** numberKey 为输入框的数值的参数名（null 为没有输入框），choiceKey 为选项的参数名 */
	NursingForm(FeedToolActivity activity, ViewGroup layer, RefreshListView listView, int nursingType, String title,
			String numberKey, String hint, String choiceKey, String[] choices, int[] values) {
		this.activity = activity;
		this.layer = layer;
		this.listView = listView;
		this.nursingType = nursingType;
		this.numberKey = numberKey;
		this.choiceKey = choiceKey;
		layer.removeAllViews();
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setBackgroundColor(0xFFFFFFFF);
		// Converts 16 dp to pixels for the current screen density, giving for example 32 px at
		// density 2.
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
		form.setPadding(pad, pad, pad, pad);
		TextView titleView = new TextView(activity);
		titleView.setText(title);
		titleView.setTextSize(18);
		form.addView(titleView);
		if (numberKey != null) {
			input = new EditText(activity);
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			input.setHint(hint);
			form.addView(input);
		}
		// choices and values are read at the same index, so values must be at least as long as
		// choices.
		for (int i = 0; i < choices.length; i++) {
			// Copied to a final local so that each button's listener keeps its own value.
			final int value = values[i];
			Button b = new Button(activity);
			b.setText(choices[i]);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					save(value);
				}
			});
			form.addView(b);
		}
		Button cancel = new Button(activity);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		form.addView(cancel);
		layer.addView(form);
	}

	void save(int choice) {
		// Seconds since the epoch, used as end_time and as the base for begin_time.
		long now = System.currentTimeMillis() / 1000;
		HttpParameters params = new HttpParameters();
		params.put("nursing_type", String.valueOf(nursingType));
		params.put(choiceKey, String.valueOf(choice));
		params.put("end_time", String.valueOf(now));
		if (numberKey != null) {
			String text = input.getText().toString().trim();
			// An empty or blank field stops the save with a toast that names the field's hint, and
			// nothing is sent.
			if (text.length() == 0) {
				Toast.makeText(activity, "请输入" + input.getHint(), Toast.LENGTH_SHORT).show();
				return;
			}
			params.put(numberKey, text);
			if ("duration".equals(numberKey)) {
				// A duration in minutes backdates the start: 30 minutes with now at 1000000 gives
				// a begin_time of 998200.
				params.put("begin_time", String.valueOf(now - Long.parseLong(text) * 60));
			}
		}
		ApiClient.execute(RequestBuilder.getInstance().buildPost("/api/v1/nursing", params, null),
				new ApiCallbackT<ResultBean>() {
					@Override
					public void callback(ResultBean object, boolean success, AbstractApiClientException exception) {
						if (success) {
							close();
							activity.loadData();
						} else {
							Toast.makeText(activity, "保存失败，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				}, ResultBean.class);
	}

	void close() {
		layer.removeAllViews();
		layer.setVisibility(View.GONE);
		listView.setEnabled(true);
	}
}
