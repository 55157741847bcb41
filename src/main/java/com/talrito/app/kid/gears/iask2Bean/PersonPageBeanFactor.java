/*
 * Holds a mutable UserVO list that starts empty; setFf replaces the list reference itself.
 */
package com.talrito.app.kid.gears.iask2Bean;

import com.talrito.app.kid.beans.UserVO;

import java.util.ArrayList;

public class PersonPageBeanFactor {
	ArrayList<UserVO> ff = new ArrayList<UserVO>();

	public ArrayList<UserVO> getFf() {
		return ff;
	}

	public void setFf(ArrayList<UserVO> ff) {
		this.ff = ff;
	}

}
