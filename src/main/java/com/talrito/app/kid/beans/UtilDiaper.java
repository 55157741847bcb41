/*
 * Holds one diaper record with numeric poop type, shape and colour codes and an overflow flag.
 * converBabyEventData turns these into display strings by indexing WeiYanData's type, shape and
 * colour arrays. The derived local fields and source stay unset until that method runs, while the
 * full constructor sets every other field. A code of -1 skips its lookup, and any missing or
 * "null" text ends up as an empty string.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.base.interfacedef.IConverBabyEvent;
import com.talrito.app.kid.gears.weiyan.WeiYanData;

import java.io.Serializable;
import java.math.BigDecimal;

public class UtilDiaper implements Serializable,IConverBabyEvent {

    private Long id;
    private String systemDate;
    private String userId;
    private String clientId;
    private int poopType;
    private int poopColor;
    private int poopShape;
    private int overFlow;
    private String testDate;
    private String status;
    
    private BigDecimal source; 
    
    private String localpoopType;	//排污类 型
    private String localpoopShape;	//排污性状
    private String localpoopColor;	//排污颜色
    private String localoverflow;	//溢漏
    
    

    public String getLocalpoopType() {
		return localpoopType;
	}

	public void setLocalpoopType(String localpoopType) {
		this.localpoopType = localpoopType;
	}

	public String getLocalpoopShape() {
		return localpoopShape;
	}

	public void setLocalpoopShape(String localpoopShape) {
		this.localpoopShape = localpoopShape;
	}

	public String getLocalpoopColor() {
		return localpoopColor;
	}

	public void setLocalpoopColor(String localpoopColor) {
		this.localpoopColor = localpoopColor;
	}

	public String getLocaloverflow() {
		return localoverflow;
	}

	public void setLocaloverflow(String localoverflow) {
		this.localoverflow = localoverflow;
	}

	/**
	 * Leaves every int code at 0 rather than -1, so a record built this way and never filled maps
	 * to element 0 of each WeiYanData array.
	 */
	public UtilDiaper() {
    }

    public UtilDiaper(Long id, String systemDate, String userId, String clientId, int poopType, int poopColor, int poopShape, int overFlow, String testDate, String status) {
        this.id = id;
        this.systemDate = systemDate;
        this.userId = userId;
        this.clientId = clientId;
        this.poopType = poopType;
        this.poopColor = poopColor;
        this.poopShape = poopShape;
        this.overFlow = overFlow;
        this.testDate = testDate;
        this.status = status;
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

    public int getPoopType() {
        return poopType;
    }

    public void setPoopType(int poopType) {
        this.poopType = poopType;
    }

    public int getPoopColor() {
        return poopColor;
    }

    public void setPoopColor(int poopColor) {
        this.poopColor = poopColor;
    }

    public int getPoopShape() {
        return poopShape;
    }

    public void setPoopShape(int poopShape) {
        this.poopShape = poopShape;
    }

    public int getOverFlow() {
        return overFlow;
    }

    public void setOverFlow(int overFlow) {
        this.overFlow = overFlow;
    }

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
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
		// -1 marks an unrecorded code and leaves the matching local field as it was. Any other
		// value is used directly as an index, so a code outside the array's bounds throws
		// ArrayIndexOutOfBoundsException out of this method; for example, poopType 2 takes
		// WeiYanData.type[2].
		if(poopType != -1){
			localpoopType = WeiYanData.type[poopType];
		}
		if(poopShape != -1){
			localpoopShape = WeiYanData.shape[poopShape];
		}
		if(poopColor != -1){
			localpoopColor = WeiYanData.color[poopColor];
		}
		
		
		// Runs after the lookups so that a skipped code, or a table entry of "null" in any letter
		// case, still yields an empty string rather than null.
		if( localpoopType==null || localpoopType.equalsIgnoreCase("null") )
			localpoopType="";
		if( localpoopShape==null || localpoopShape.equalsIgnoreCase("null") )
			localpoopShape="";
		if( localpoopColor==null || localpoopColor.equalsIgnoreCase("null") )
			localpoopColor="";
		
		// Only exactly 1 selects the first label; 0, -1 or any other value selects the second, so
		// localoverflow is never null after this call.
		if( overFlow == 1 )
			localoverflow="是";
		else
			localoverflow="否";
	}

}
