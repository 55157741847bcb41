/*
 * Holds one money entry and, in converBabyEventData, derives display fields from its stored codes.
 * moneyCount, held in hundredths, becomes loacalmoneyCount; note is wrapped in brackets or
 * blanked; and accountType is mapped to a category name and an item name from KeepItem's sort and
 * item tables. The Pay_item and Local_pay_item accessors share one field, as do the two content
 * accessors. converBabyEventData rewrites note in place, so calling it twice wraps the note twice.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.base.interfacedef.IConverBabyEvent;
import com.talrito.app.kid.gears.accountnew.KeepItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UtilAccount implements Serializable,IConverBabyEvent {

	private Long id;
	private float loacalmoneyCount;
	private String systemDate;
	private String userId;
	private String clientId;
    private int accountType;
    private int moneyCount;
    private String testDate;
    private String note;
    private String status;
    
	private BigDecimal source; 
	
	private String local_pay_item;
	private String loacal_pay_content;

	
	
	 
	public float getLoacalmoneyCount() {
		return loacalmoneyCount;
	}

	public void setLoacalmoneyCount(float moneyCount) {
		this.loacalmoneyCount = moneyCount;
	}

	public String getPay_item() {
		return local_pay_item;
	}

	public void setPay_item(String pay_item) {
		this.local_pay_item = pay_item;
	}

	public String getPay_content() {
		return loacal_pay_content;
	}

	public void setPay_content(String pay_content) {
		this.loacal_pay_content = pay_content;
	}
	
	

	public String getLocal_pay_item() {
		return local_pay_item;
	}

	public void setLocal_pay_item(String local_pay_item) {
		this.local_pay_item = local_pay_item;
	}

	public String getLoacal_pay_content() {
		return loacal_pay_content;
	}

	public void setLoacal_pay_content(String loacal_pay_content) {
		this.loacal_pay_content = loacal_pay_content;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSystemDate() {
		return systemDate;
	}

	public void setSystemDate(String systemDate) {
		this.systemDate = systemDate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public int getMoneyCount() {
		return moneyCount;
	}

	public void setMoneyCount(int moneyCount) {
		this.moneyCount = moneyCount;
	}

	public String getTestDate() {
		return testDate;
	}

	public void setTestDate(String testDate) {
		this.testDate = testDate;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public BigDecimal getSource() {
		return source;
	}

	public void setSource(BigDecimal source) {
		this.source = source;
	}

	@Override
	public void converBabyEventData() {
		// Locale.ROOT fixes '.' as the decimal separator so Float.parseFloat can read the
		// formatted text back; for example, moneyCount 1234 gives 12.34, 1200 gives 12, and 5
		// gives 0.05.
		DecimalFormat df1=new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		loacalmoneyCount = Float.parseFloat(df1.format((float)moneyCount/100));
		if( note!=null && !note.equals("null") && note.length()!=0 ){
			note=" ("+note+" )";
		}else
			note="";
		
		
		// If KeepItem.item has fewer rows than sort, the resulting index error is swallowed here
		// and both local fields keep their previous values until the null checks below.
		try {
			String typestr = "";
			String content = "";
			int all = KeepItem.sort.length;
			int temptotal = accountType;
			boolean finish = false;
			// accountType counts through every category and its items in order
			for (int i = 0; i < all && !finish; i++) {
				int k = 0;
				// Each category takes length+1 positions: k = 0 is the category itself, and k ≥ 1
				// is its item k-1. With item[0] of length 2, accountType 1 names category 0 with
				// empty content, 2 and 3 give its two items, and 4 names category 1. An
				// accountType that is zero, negative or past the last position never brings
				// temptotal to exactly zero, so both strings stay empty.
				while (k < KeepItem.item[i].length + 1) {
					if (--temptotal == 0) {
						typestr = KeepItem.sort[i];
						if( k-1<KeepItem.item[i].length && k>0)
						content = KeepItem.item[i][k - 1];
						finish = true;
						break;
					}
					k++;
				}
			}
			
			local_pay_item=typestr;
			loacal_pay_content=content;
			
		} catch (Exception e) {
		}
		
		if( local_pay_item==null || local_pay_item.equals("null") )
			local_pay_item="";
		if( loacal_pay_content==null || loacal_pay_content.equals("null") )
			loacal_pay_content="";
	}	
}
