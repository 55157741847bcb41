/*
 * Serializable holder for one OriginBean under the key origin, null until it is set.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

public class Icon_file_metaBean implements Serializable{

	private static final long serialVersionUID = 856032046669481204L;
    
	
	private OriginBean origin = null;

	public OriginBean getOrigin() {
		return origin;
	}

	public void setOrigin(OriginBean origin) {
		this.origin = origin;
	}

	
}
