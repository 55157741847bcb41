package com.talrito.app.kid.gears.iasktwo;

import android.os.Bundle;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;

public class InvitePageActivity extends  BaseScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatisticsDAO.insertDataByNumber(mContext, "2106");
		setTopTitle("其他方式邀请好友",0,0,null,0,0,null,R.drawable.diary_title_bg,false);
		setContent(R.layout.iask_invite_friend);
		String inviteStr =  getIntent().getStringExtra("inivte");
		if(inviteStr!=null&&!"".equals(inviteStr.trim())){
			TextView inviteId = (TextView)this.findViewById(R.id.invite_id);
			inviteId.setText(inviteStr);
		}		
	}
	
}
