/*
 * A diaper record that extends Nursing with excrete type, spill-over, shape and color codes. The
 * constants give the defined codes for type, shape and color, and getNursing_type reports 1 for
 * every Nappy. parse binds JSON with Gson into a new Nappy, and the full constructor hands id,
 * timestamp, count and amount to Nursing before setting the four codes.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.common.data.bean.ParsableBean;

public class Nappy extends Nursing {

	public static final int NAPPY_RECORD_TYPE_URINE = 1;
	public static final int NAPPY_RECORD_TYPE_DEFECATE = 2;	// 大便
	public static final int NAPPY_RECORD_TYPE_ALL = 3;
	
	public static final int DEFECATE_SHAPE_NORMAL = 1;
	public static final int DEFECATE_SHAPE_MECONIUM = 2;		// 胎便
	public static final int DEFECATE_SHAPE_BREAST_FED_PIECES = 3;	// 母乳喂养
	public static final int DEFECATE_SHAPE_HARD = 4;			// 便秘
	public static final int DEFECATE_SHAPE_BALL = 5;			// 球状
	public static final int DEFECATE_SHAPE_OIL = 6;			// 油
	public static final int DEFECATE_SHAPE_FOAM = 7;			// 泡沫
	public static final int DEFECATE_SHAPE_DIARRHOEA = 8;		// 腹泻
	public static final int DEFECATE_SHAPE_SLAG = 9;	// 渣状

	public static final int DEFECATE_COLOR_GREEN = 2;
	public static final int DEFECATE_COLOR_TAN = 3;		//米黄色
	public static final int DEFECATE_COLOR_RUSSET = 4;
	public static final int DEFECATE_COLOR_GRAY = 5;
	public static final int DEFECATE_COLOR_LIME = 6;
	public static final int DEFECATE_COLOR_BROWN = 7;
	public static final int DEFECATE_COLOR_RED = 8;
	public static final int DEFECATE_COLOR_BLACK = 9;
	/**
	 * With NORMAL at 1, the color codes run from 1 to 9 without gaps, as the shape codes do.
	 */
	public static final int DEFECATE_COLOR_NORMAL = 1;
	
	/**
	 * Takes a NAPPY_RECORD_TYPE code; the setters store any int without checking it against the
	 * constants.
	 */
	private int excrete_type;
	
	private int spill_over;
	
	private int shape;
	
	private int color;

	

	public int getColor() {
		return color;
	}

	public int getExcrete_type() {
		return excrete_type;
	}

	/**
	 * Fixed at 1 for every Nappy, whatever its fields hold.
	 */
	@Override
	public int getNursing_type() {
		return 1;
	}

	public int getShape() {
		return shape;
	}

	public int getSpill_over() {
		return spill_over;
	}


	@Override
	public ParsableBean parse(String jsondata) {
		Nappy nappy = null;

		// Both null and the empty string return null without calling Gson.
		if (jsondata != null && !TextUtils.isEmpty(jsondata)) {
			Gson gson = new GsonBuilder().create();
			nappy = gson.fromJson((String) jsondata, Nappy.class);
		}
		return nappy;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setExcrete_type(int excrete_type) {
		this.excrete_type = excrete_type;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}

	public void setSpill_over(int spill_over) {
		this.spill_over = spill_over;
	}  

       /**
        * Lets Gson and callers create an empty record; all four codes start at 0, which matches
        * none of the constants.
        */
       public Nappy() {
    	   super();
       }
       
	   /**
	    * Example: new Nappy(id, ts, count, amount, NAPPY_RECORD_TYPE_DEFECATE, 0,
	    * DEFECATE_SHAPE_HARD, DEFECATE_COLOR_BROWN) stores excrete_type 2, spill_over 0, shape 4
	    * and color 7.
	    */
	   public Nappy(long id, long timestamp, int count, double amount, int excrete_type, int spill_over,
				int shape, int color) {
		super(id, timestamp, count, amount);
		this.excrete_type = excrete_type;
		this.spill_over = spill_over;
		this.shape = shape;
		this.color = color;
	}

}
