/*
 * Bottom input bar for a posting screen, working in one of two modes picked by which
 * setOwerActivity overload the owner calls. With an IaskTopicActivity owner, onClick opens the
 * camera, the album or a share-tool activity (survey, diary, temperature, account or feeding).
 * Before a tool opens, isHasData checks whether it clashes with data already attached. On a clash,
 * toShowDialog offers to clear that data and continue through go. With a plain Activity host,
 * onClick passes to onHostClick, which toggles the keyboard and starts ImagePicker intents.
 */
package com.talrito.app.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.ImageBean;
import com.talrito.app.kid.gears.accountnew.ShareAccountActivity;
import com.talrito.app.kid.gears.diarynew.ShareDiaryActivity;
import com.talrito.app.kid.gears.iask2Bean.ShareAccountBean;
import com.talrito.app.kid.gears.iask2Bean.ShareFeedBean;
import com.talrito.app.kid.gears.iask2Bean.ShareImageBean;
import com.talrito.app.kid.gears.iask2Bean.ShareTextBean;
import com.talrito.app.kid.gears.iasktwo.IaskTopicActivity;
import com.talrito.app.kid.gears.survey.ShareSurverActivity;
import com.talrito.app.kid.gears.temperature.ShareTempertatureActivity;
import com.talrito.app.kid.gears.weiyan.ShareWeiyangActivity;
import com.talrito.app.kid.util.CameraHelp;
import com.talrito.app.kid.util.ImagePicker;
import com.talrito.app.kid.util.MobileUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SelectToolDataView extends LinearLayout implements View.OnClickListener{

	/**
	 * Equals the literal request code that onClick and go pass when starting the survey and
	 * temperature activities, so owners can compare those results against it.
	 */
	public static final int SHARE_CODE = 1983;
	/**
	 * Keyboard state as this bar sees it. The keyboard button flips it, opening the tool strip or
	 * calling reset clears it, and the owner can correct it through setKeyBoardState when the
	 * keyboard changes outside the bar.
	 */
	private boolean isopen = false;
	/**
	 * tools is the strip of share-tool icons. The selected state of open records whether the area
	 * is expanded; it starts selected.
	 */
	View tools, open;
	/**
	 * Owner in tool-sharing mode. Every legacy click sends keyboard and startActivityForResult
	 * calls to it, so it must be set before any such click.
	 */
	IaskTopicActivity owner;
	private EditText text;
	/**
	 * Attached pictures and diary entries. isHasData compares the first bean's type string with
	 * the tool being opened. Stays null until setDataList, and the photo and diary clicks call
	 * size() on it.
	 */
	private ArrayList<ShareImageBean> logcalImg = null;
	/**
	 * Attached survey or temperature records, capped at 5 by both onClick and go.
	 */
	private ArrayList<ShareTextBean> tooldatalist = null;
	private ArrayList<ShareFeedBean> feebList = null;
	ArrayList<ShareAccountBean> beanList = null;
	/**
	 * Filled only by setDataCount; a repeated key overwrites the earlier count.
	 */
	Hashtable<String, Integer> count = new Hashtable<String, Integer>();
	public static String KEY_TEXTDATA = "textcount", KEY_IMADATA = "imgcount"; 
	public static String KEY_DIARYDATA = "diarycount";
	/**
	 * Both modes block the camera and album once the attached count reaches this value;
	 * setMax_photos changes it.
	 */
	private int max_photos = 3;                                                                              //照片的最多数目
	private Context context;
	private boolean toolseanble = true;                                         //插入工具是否可点
	/**
	 * Crop output size handed to CameraHelp after the camera or album starts. Both values are set
	 * together through setZoomOutX_OutY.
	 */
	private int outputX = 200;
	private int outputY = 200;
	private boolean needzoom;                                                   //照相后是否需要裁页
	/** The api v1 screens (circle, doctor, letters) that own the bar through setOwerActivity(Activity): photos only. */
	private Activity host;
	/**
	 * Created by setOwerActivity(Activity) and dropped by release. onHostClick and
	 * handleActivityResult both need it, so they work only between those two calls.
	 */
	private ImagePicker picker;
	/**
	 * Counts pictures in host mode. setPhotoList replaces it with the owner's list, and reset
	 * swaps in a fresh empty list rather than emptying the owner's.
	 */
	private ArrayList<ImageBean> photoList = new ArrayList<ImageBean>();
	/**
	 * Both constructors keep the context for the inflater, dialogs and toasts. They then inflate
	 * at once, so the buttons exist before any setter runs.
	 */
	public SelectToolDataView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public SelectToolDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public void setMax_photos(int max_photos) {
		this.max_photos = max_photos;
	}
	
	/**
	 * findViewById finds the buttons only after the inflated layout has been added. The
	 * constructors inflate it; a later call from an owner finds it there and does nothing.
	 */
	public void init() {
		if (tools != null) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and then added with explicit params, so the root's own layout
		// attributes do not size it.
		View view = inflater.inflate(R.layout.select_tooldata, null);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1
			); // 利用LinearLayout设置权重
		addView(view, layout);
		
		// tools must be assigned here because it is also the flag that makes a repeated init
		// return early.
		tools = findViewById(R.id.tool_icon_div);                                   //工具数据 
		findViewById(R.id.selete_tools_surey).setOnClickListener(this);             //问券调査
		findViewById(R.id.selete_tools_diary).setOnClickListener(this);             //私密手记
		findViewById(R.id.selete_tools_temprature).setOnClickListener(this);        //体温曲线
		findViewById(R.id.selete_tools_account).setOnClickListener(this);           //记账本
		findViewById(R.id.selete_tools_weiyang).setOnClickListener(this);           //喂养方式
	    findViewById(R.id.seltool_keybaord).setOnClickListener(this);               //软键盘
	    findViewById(R.id.sletool_inserttool).setOnClickListener(this);             //插入工具
	    findViewById(R.id.seltool_tackphone).setOnClickListener(this);              //拍照
	    findViewById(R.id.seltool_slephone).setOnClickListener(this);              //选择照片
	    open = findViewById(R.id.seltool_open);                                    //隐藏工具条
	    open.setOnClickListener(this);
	    // The toggle starts selected, which is the state in which its next click hides the strip
	    // and the keyboard.
	    open.setSelected(true);
	}
	
	public void setDataCount(String key, int pcount) {
		count.put(key, pcount);
	}
	/**
	 * Both references are kept, not copied, so the owner's later edits to these lists are seen by
	 * the next click or isHasData check.
	 */
	public void setDataList(ArrayList<ShareImageBean> plogcalImg, ArrayList<ShareTextBean> ptooldatalist) {
		this.logcalImg = plogcalImg;
		this.tooldatalist = ptooldatalist;
	}
	public void  setWeiyangList(ArrayList<ShareFeedBean> feebList) {
		this.feebList = feebList;
	}
	/**
	 * Once beanList is non-null, even if empty, isHasData reaches the account branch whenever the
	 * earlier lists hold nothing.
	 */
	public void setAccountList(ArrayList<ShareAccountBean> feebList) {
		this.beanList = feebList;
	}
	/**
	 * Lets the owner report keyboard changes the bar did not make, so the next keyboard click goes
	 * in the right direction.
	 */
	public void setKeyBoardState(boolean pisopen) {
		isopen = pisopen;
	}
	public void setOwerActivity(IaskTopicActivity isTopactivity) {
		this.owner = isTopactivity;
	}
	public boolean getKeyBoardState() {
		return isopen;
	}
	/**
	 * The api v1 screens: the tool strip is hidden, the camera and album buttons go through an
	 * ImagePicker, whose result the owner reads with handleActivityResult, and the post may be
	 * anonymous.
	 */
	public void setOwerActivity(Activity activity) {
		// Setting host sends every later click to onHostClick until release clears it. Java picks
		// the overload from the argument's declared type.
		this.host = activity;
		picker = new ImagePicker(activity);
		findViewById(R.id.sletool_inserttool).setVisibility(View.GONE);
		findViewById(R.id.seltool_anonymous).setVisibility(View.VISIBLE);
	}
	/** The owner shows the picked pictures in its own layout; the bar needs only the text box. */
	public void bindViews(EditText ptext, LinearLayout imagesLayout) {
		this.text = ptext;
	}
	public boolean getCheckBoxIsCheck() {
		// The anonymous box is made visible only by setOwerActivity(Activity).
		return ((CheckBox) findViewById(R.id.seltool_anonymous)).isChecked();
	}
	/** Camera and album each give one picture, which joins the ones already picked. */
	public boolean isAppendMode() {
		return true;
	}
	public List<ImageBean> handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Delegates to the picker, so it must be called after setOwerActivity(Activity) and before
		// release.
		return picker.handleResult(requestCode, resultCode, data);
	}
	/** The owner's current pictures, counted against max_photos. */
	public void setPhotoList(ArrayList<ImageBean> list) {
		// Held by reference, so the count follows the owner's own additions and removals.
		photoList = list;
	}
	/**
	 * Returns the host-mode bar to its start: no counted pictures, anonymous unchecked, keyboard
	 * taken as closed and tool strip hidden. It leaves the selected state of open and the
	 * tool-mode lists untouched.
	 */
	public void reset() {
		photoList = new ArrayList<ImageBean>();
		((CheckBox) findViewById(R.id.seltool_anonymous)).setChecked(false);
		isopen = false;
		tools.setVisibility(View.GONE);
	}
	public void release() {
		// diaryPhoto is static, so clearing it affects every instance of this bar. The next
		// setPicture call then builds a new CameraHelp.
		host = null;
		picker = null;
		diaryPhoto = null;
	}
	/**
	 * Host-mode handler. Only the keyboard, camera, album and open ids react; any other id falls
	 * through the switch.
	 */
	private void onHostClick(int id) {
		switch (id) {
		case R.id.seltool_keybaord:
			if (isopen) {
				MobileUtils.hideKeyBorad(text);
			} else {
				MobileUtils.showKeyBorad(text);
			}
			isopen = !isopen;
			break;
		case R.id.seltool_tackphone:
		case R.id.seltool_slephone:
			// Uses >=, so a list already over the limit is blocked too. For example, with
			// max_photos 3 and three pictures, the toast names the limit and no intent starts.
			if (photoList.size() >= max_photos) {
				Toast.makeText(context, "只限"+max_photos+"张，请单击图片删除", Toast.LENGTH_LONG).show();
				break;
			}
			MobileUtils.hideKeyBorad(text);
			if (id == R.id.seltool_tackphone) {
				// The result reaches the host, which passes it to handleActivityResult with the
				// same request code.
				host.startActivityForResult(picker.getCameraIntent(), CameraHelp.SURVEY_CAMERA_WITH_DATA);
			} else {
				host.startActivityForResult(picker.getAlbumIntent(), CameraHelp.SURVEY_PHOTO_WITH_DATA);
			}
			break;
		case R.id.seltool_open:
			// Selected means expanded, so a click hides the keyboard, or otherwise shows it, and
			// then flips the state. In this mode the tool strip itself is never shown.
			if (open.isSelected()) {
				MobileUtils.hideKeyBorad(text);
			} else {
				MobileUtils.showKeyBorad(text);
			}
			open.setSelected(!open.isSelected());
			break;
		}
	}
	public void setEditText(EditText ptext) {
		// text is the field every keyboard call targets. Set it here or through bindViews before
		// any keyboard click.
		this.text = ptext;
	}
	/**
	 * 设置工具图标不可用
	 */
	public void setToolUnEnable() {
		// Only the tool-mode insert button reads this flag, and nothing here sets it back to true.
		toolseanble = false;
		findViewById(R.id.sletool_inserttool).setBackgroundResource(R.drawable.seltool_inserttool_unenable);
	}
	@Override
    public void onClick(View v){
		int id = v.getId();
		// Host mode takes priority: while host is set, the tool-mode switch below is never
		// reached.
		if (host != null) {
			onHostClick(id);
			return;
		}
		switch (id) {
		case R.id.seltool_keybaord:
			if (isopen) {                                                                //关闭软键盘
				owner.hideKeyBorad(text);
			} else {	
				text.requestFocus();
				// Opening the keyboard hides the tool strip, so the keyboard and the strip never
				// show together from this button.
				tools.setVisibility(View.GONE);                                      //选择工具条隐藏掉
				owner.showKeyBorad(text);
			}
			isopen = isopen ? false : true;
			break;
		case R.id.sletool_inserttool:
			if (toolseanble) {                                                             //允许插入工具
				// Showing the strip closes the keyboard and marks it closed, and reselects the
				// toggle so its next click collapses the area.
				owner.hideKeyBorad(text);                                                  //关闭软键盘
				isopen = false;
				tools.setVisibility(View.VISIBLE);                                     //选择工具条展示出来
				open.setSelected(true);
			} else {
				Toast.makeText(context, "不可以插入工具数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.seltool_tackphone:                                                    //拍照
			// Compared with ==, so this blocks at exactly max_photos pictures. For example, with 3
			// allowed and three attached, the toast appears and the camera does not start.
			if (logcalImg.size() == max_photos) {
				Toast.makeText(context, "只限"+max_photos+"张，请单击图片删除", Toast.LENGTH_LONG).show();
				break;
			}
			owner.hideKeyBorad(text);
	    	// The new CameraHelp goes into the static diaryPhoto, where setPicture finds it when
	    	// the owner's activity result arrives.
	    	diaryPhoto = new CameraHelp(owner);
			diaryPhoto.startCamera("/lmyr/photos/iask/", needzoom);
			diaryPhoto.setOutputX(outputX);
			diaryPhoto.setOutputY(outputY);
			break;
		case R.id.seltool_slephone:                                                     //选择照片
			if (logcalImg.size() == max_photos) {
				Toast.makeText(context, "只限"+max_photos+"张，请单击图片删除", Toast.LENGTH_LONG).show();
				break;
			}
			owner.hideKeyBorad(text);
			diaryPhoto = new CameraHelp(owner);
			diaryPhoto.startPhoto("/lmyr/photos/iask/", needzoom);
			diaryPhoto.setOutputX(outputX);
			diaryPhoto.setOutputY(outputY);
			break;
		case R.id.seltool_open:
			
			// Collapsing hides the strip and the keyboard. Expanding shows only the keyboard and
			// leaves the strip hidden until the insert button is pressed.
			if (open.isSelected()) {                          //隐藏工具条
				tools.setVisibility(View.GONE);
				owner.hideKeyBorad(text);
				open.setSelected(false);
			} else {                                          //展示工具条
				owner.showKeyBorad(text);
				open.setSelected(true);
			}
			break;
		case R.id.selete_tools_surey:                                                   //问卷调查
			// Each tool first calls isHasData with its type digit: "1" survey, "6" diary, "2"
			// temperature, "8" account, "7" feeding. On false, nothing starts now, though a
			// confirm dialog may already be showing.
			if (!isHasData("1")) {
				break;
			}
			// Survey and temperature share tooldatalist and its cap of 5 records.
			if (tooldatalist.size() == 5) {
				Toast.makeText(context, "只限5条记录，请单击删除", Toast.LENGTH_LONG).show();
				break;
			}
			Intent t = new Intent(context, ShareSurverActivity.class);
			t.putExtra("textlist", tooldatalist);                                     //问卷调查数据
			owner.startActivityForResult(t, 1983);
			break;
		case R.id.selete_tools_diary:                                                   //私密日记
			if (!isHasData("6")) {
				break;
			}
			// The diary shares the picture cap with the camera and album because its entries are
			// kept in logcalImg.
			if (logcalImg.size() == max_photos) {
				Toast.makeText(context, "只限"+max_photos+"张，请单击图片删除", Toast.LENGTH_LONG).show();
				break;
			}
			Intent t1 = new Intent(context, ShareDiaryActivity.class);
			t1.putExtra("imglist", logcalImg);
			owner.startActivityForResult(t1, ShareDiaryActivity.SHARE_DIARY);
			break;
		case R.id.selete_tools_temprature:                                               //体温
			if (!isHasData("2")) {
				break;
			}
			if (tooldatalist.size() == 5) {
				Toast.makeText(context, "只限5条记录，请单击删除", Toast.LENGTH_LONG).show();
				break;
			}
			Intent t2 = new Intent(context, ShareTempertatureActivity.class);
			t2.putExtra("textlist", tooldatalist);
			owner.startActivityForResult(t2, 1983);
			break;
		case R.id.selete_tools_account:                                                   //记账
			if (!isHasData("8")) {
				break;
			}
			Intent t4 = new Intent(context, ShareAccountActivity.class);
			// Static fields of IaskTopicActivity go in as extras, together with the current list,
			// so the tool activity starts from the data already attached.
			t4.putExtra("account", IaskTopicActivity.account);
			t4.putExtra("textlist", beanList);
			owner.startActivityForResult(t4, 901);
			break;
		case R.id.selete_tools_weiyang:                                                     //喂养、、
			if (!isHasData("7")) {
				break;
			}
			Intent t3 = new Intent(context, ShareWeiyangActivity.class);
			t3.putExtra("weiyang", IaskTopicActivity.weiyang);
			t3.putExtra("textlist", feebList);
			owner.startActivityForResult(t3, 911);
			break;
		}
    }
	/**
	 * Returns true when the tool with this type digit may open given what is already attached. On
	 * a clash it calls toShowDialog with the matching go case and returns false. Checks run in
	 * this order: a diary entry among the pictures, then the first non-empty list of tooldatalist
	 * or feebList, then a non-null beanList.
	 */
	public Boolean isHasData(String type) {
		Boolean b = true;
		if (logcalImg != null) {
			boolean ishasdiary = false;
			if (logcalImg.size() > 0) {
				// Joins the requested type with the first picture's type. The endings "54" and
				// "45" pair the camera and album kinds, which may mix without a dialog; for
				// example, type "5" with a first picture of type "4" gives "54".
				String temptype = type + logcalImg.get(0).type;
				boolean selandtakephonte = false;               //是否外选择照片或拍照
				if (temptype.endsWith("54") || temptype.endsWith("45")) {
					selandtakephonte = true;
				}
				// A diary entry anywhere in the list matters only when the request differs from
				// the first picture's kind. For example, type "1" with a diary entry shows dialog
				// 4 and returns false, while type "6" returns true.
				if (!type.equals(logcalImg.get(0).type) && !selandtakephonte) {
					for (int i = 0; i < logcalImg.size(); i++) {
						if (logcalImg.get(i).type.equals("6")) {
							ishasdiary = true;
						}
					}
					if (ishasdiary) {
						if (type.endsWith("5")) {                   //照相
							toShowDialog(2);
					    }
						if (type.endsWith("6")) {                         //日记
							return true;
						}
						if (type.endsWith("4")) {                          //选择照片
							toShowDialog(3);
						}
						if (type.endsWith("1")) {                          //回答
							toShowDialog(4);
					    }
						if (type.endsWith("2")) {                          //体温
							toShowDialog(5);
						}
						if (type.endsWith("7")) {                          //喂养
							toShowDialog(7);
						}
						if (type.endsWith("8")) {                          //记账
							toShowDialog(6);
						}
						return false;
					}
				}
			}
		}
		// Only the first record's type classifies the list. Types "1" to "3" admit only the survey
		// type "1", "4" admits only temperature "2", and any other type lets every tool through.
		if (tooldatalist != null && tooldatalist.size() > 0) {
			String temptype = tooldatalist.get(0).type;
			if (temptype.equals("1") || temptype.equals("2") || temptype.equals("3")) {
				if (type.equals("1")) {                             //回答
					return true;
				}
				if (type.endsWith("5")) {                           //照相
					toShowDialog(2);
				}
				if (type.endsWith("6")) {                           //日记！！
					toShowDialog(1);
				}
				if (type.endsWith("4")) {                           //选择照片
					toShowDialog(3);
				}
				if (type.endsWith("1")) {
					toShowDialog(4);
				}
				if (type.endsWith("2")) {
					toShowDialog(5);
				}
				if (type.endsWith("7")) {    
					toShowDialog(7);
				}
				if (type.endsWith("8")) {
					toShowDialog(6);
				}
            } else if (temptype.equals("4")){
				if (type.equals("2")) {                             //体温
					return true;
				}
				if (type.endsWith("5")) {                           //照相
					toShowDialog(2);
				}
				if (type.endsWith("1")) {
					toShowDialog(4);
				}
				if (type.endsWith("6")) {                           //日记！！
					toShowDialog(1);
				}
				if (type.endsWith("4")) {                           //选择照片
					toShowDialog(3);
				}
				if (type.endsWith("7")) {
					toShowDialog(7);
				}
				if (type.endsWith("8")) {
					toShowDialog(6);
				}
			} else {
				return true;
			}
			return false;
		} else if (feebList != null && feebList.size() > 0) {
			if (!type.equals("7")) {
				if (type.endsWith("5")) {                           //照相
					toShowDialog(2);
				}
				if (type.endsWith("1")) {
					toShowDialog(4);
				}
				if (type.endsWith("6")) {                           //日记！！
					toShowDialog(1);
				}
				if (type.endsWith("4")) {                           //选择照片
					toShowDialog(3);
				}
				if (type.endsWith("2")) {
					toShowDialog(5);
				}
				if (type.endsWith("8")) {
					toShowDialog(6);
				}
				return false;
			}
		}else if (beanList != null) {
			Log.e("456", "------beanList:"+beanList.size());
            if (beanList.size() > 0) {
            	if (!type.equals("8")) {
    				if (type.endsWith("5")) {                           //照相
    					toShowDialog(2);
    				}
    				if (type.endsWith("1")) {
    					toShowDialog(4);
    				}
    				if (type.endsWith("6")) {                           //日记！！
    					toShowDialog(1);
    				}
    				if (type.endsWith("4")) {                           //选择照片
    					toShowDialog(3);
    				}
    				if (type.endsWith("2")) {
    					toShowDialog(5);
    				}
    				if (type.endsWith("7")) {    
    					toShowDialog(7);
    				}
    				return false;
            	}else{
            		return true;
            	}
            }
        }
		// Reached only when no branch objected, so the result is true.
		return b;
	}
	
	/**
	 * Asks whether to drop the existing share. Confirming first calls owner.clearData(type) and
	 * then go(type), so the new tool opens on cleared data; the neutral button only dismisses. The
	 * same int decides both what clearData receives and which go case runs.
	 */
	public void toShowDialog(final int type) {
		AlertDialog alertDialog = new AlertDialog.Builder(context)
		  .setMessage("放弃已有分享？")
		  .setIcon(R.drawable.a_1)
		  .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		   //确定按钮点击事件
		   public void onClick(DialogInterface dialog, int which) {
			  owner.clearData(type);
			  go(type);
		   }      
		  })
		  .setNeutralButton("取消", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {//关闭按钮点击事件
		   }
		  }).create();  
		 alertDialog.show();
	}
	
	/**
	 * Opens a tool by dialog number: 1 diary, 2 camera, 3 album, 4 survey, 5 temperature, 6
	 * account, 7 feeding. Any other number matches no case. The picture and record caps are
	 * checked again here.
	 */
	public void go(int type) {
		switch (type) {
		case 1:                                                   //日记
			if (logcalImg.size() == max_photos) {
				Toast.makeText(context, "只限"+max_photos+"张，请单击图片删除", Toast.LENGTH_LONG).show();
				break;
			}
			Intent t1 = new Intent(context, ShareDiaryActivity.class);
			t1.putExtra("imglist", logcalImg);
			owner.startActivityForResult(t1, ShareDiaryActivity.SHARE_DIARY);
			break;
		case 2:                                                   //照相
			if (logcalImg.size() == max_photos) {
				Toast.makeText(context, "只限"+max_photos+"张，请单击图片删除", Toast.LENGTH_LONG).show();
				break;
			}
			owner.hideKeyBorad(text);
	    	diaryPhoto = new CameraHelp(owner);
			diaryPhoto.startCamera("/lmyr/photos/iask/", needzoom);
			break;
		case 3:                                                   //选择图片
			if (logcalImg.size() == max_photos) {
				Toast.makeText(context, "只限"+max_photos+"张，请单击图片删除", Toast.LENGTH_LONG).show();
				break;
			}
			owner.hideKeyBorad(text);
	    	diaryPhoto = new CameraHelp(owner);
			diaryPhoto.startPhoto("/lmyr/photos/iask/", needzoom);
			diaryPhoto.setOutputX(outputX);
			diaryPhoto.setOutputY(outputY);
			break;
		case 4:                                                   //问卷调查
			if (tooldatalist.size() == 5) {
				Toast.makeText(context, "只限5条记录，请单击删除", Toast.LENGTH_LONG).show();
				break;
			}
			Intent t = new Intent(context, ShareSurverActivity.class);
			t.putExtra("textlist", tooldatalist);                                     //问卷调查数据
			owner.startActivityForResult(t, 1983);
			break;
		case 5:                                                  //体温
			if (tooldatalist.size() == 5) {
				Toast.makeText(context, "只限5条记录，请单击删除", Toast.LENGTH_LONG).show();
				break;
			}
			Intent t2 = new Intent(context, ShareTempertatureActivity.class);
			t2.putExtra("textlist", tooldatalist);
			owner.startActivityForResult(t2, 1983);
			break;
		case 6:
			Intent t4 = new Intent(context, ShareAccountActivity.class);
			t4.putExtra("account", IaskTopicActivity.account);
			t4.putExtra("textlist", beanList);
			owner.startActivityForResult(t4, 901);
			break;
		case 7:
			Intent t3 = new Intent(context, ShareWeiyangActivity.class);
			t3.putExtra("weiyang", IaskTopicActivity.weiyang);
			t3.putExtra("textlist", feebList);
			owner.startActivityForResult(t3, 911);
			break;
	}
	}
	/**
	 * 设置拍照时，是否需要裁剪照片
	 * @param pneed
	 */
	public void setZoom(boolean pneed) {
		needzoom = pneed;
	}
	/**
	 * Static, so one CameraHelp is shared by every instance and by onClick, go and setPicture. The
	 * most recent camera or album start replaces it.
	 */
	public static CameraHelp diaryPhoto;
   
	public String setPicture(int requestCode, int resultCode, Intent data) {
		// When no capture helper exists, for example after release, one is built for owner first.
		// The returned string comes straight from CameraHelp.setPicture.
		if (diaryPhoto == null) {
			diaryPhoto = new CameraHelp(owner);
		}
		return diaryPhoto.setPicture(requestCode, resultCode, data);
	}
	/**
	 * 设置照相时的数据
	 * @param PoutputX
	 * @param PoutputY
	 */
	public void setZoomOutX_OutY(int PoutputX, int PoutputY) {
		outputX = PoutputX;
		outputY = PoutputY;
	}
	public void hideToolView() {
		// Hides the strip only; the selected state of open and isopen keep their values.
		tools.setVisibility(View.GONE);
	}
}
