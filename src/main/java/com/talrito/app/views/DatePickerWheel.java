package com.talrito.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talrito.app.kid.R;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Year, month and day wheels kept inside minDate..maxDate. Months are zero-based in selectedDate
 * but shown as 1 to 12.
 */
public class DatePickerWheel extends FrameLayout {

    private Context context;
    private LinearLayout dayWheelLayout;
    private LinearLayout monthWheelLayout;
    Calendar minDate;
    private Calendar maxDate;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    Calendar selectedDate;
    Calendar scratchCalendar;
    private OnDateChangedListener listener;

    public DatePickerWheel(Context context) {
        this(context, null);
    }

    public DatePickerWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // initialization based on locale
        selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(System.currentTimeMillis());
        scratchCalendar = Calendar.getInstance();

        // minDate and maxDate must exist before setMinDate/setMaxDate, which also clamp
        // selectedDate. So a today later than the default maximum starts as 2014-12-31.
        minDate = Calendar.getInstance();
        // Date years are counted from 1900
        setMinDate(new Date(1900 - 1900, 0, 1).getTime());
        maxDate = Calendar.getInstance();
        // Month 11 is December.
        setMaxDate(new Date(2014 - 1900, 11, 31).getTime());

        LayoutInflater.from(this.context).inflate(R.layout.date_picker_wheel, this, true);

        yearWheel = (WheelView)findViewById(R.id.year);
        yearWheel.setCyclic(false);
        yearWheel.setLabel("年");

        monthWheel = (WheelView)findViewById(R.id.month);
        monthWheel.setAdapter(new NumericWheelAdapter(1, Calendar.DECEMBER+1));
        monthWheel.setCyclic(false);
        monthWheel.setLabel("月");

        dayWheel = (WheelView)findViewById(R.id.day);
        dayWheel.setCyclic(false);
        dayWheel.setLabel("日");
        
        dayWheelLayout = (LinearLayout)findViewById(R.id.layoutDayWheel);
        monthWheelLayout = (LinearLayout)findViewById(R.id.layoutMonthWheel);

        // One listener instance is shared by all three wheels.
        FeederDialog changedListener = new FeederDialog(this);
        scratchCalendar.clear();
        yearWheel.addChangingListener(changedListener);
        monthWheel.addChangingListener(changedListener);
        dayWheel.addChangingListener(changedListener);
    }

    final void notifyDateChanged() {
        if(listener != null){
            // The month is reported zero-based.
            listener.onDateChanged(this, this.getYear(), this.getMonth(), this.getDay());
        }
    }

    final void setClampedDate(int year, int month, int day) {
        // Calendar is lenient by default, so an out-of-range day rolls over before clamping. For
        // example, day 31 of a 30-day month becomes the 1st of the next month.
        selectedDate.set(year, month, day);
        if(selectedDate.before(minDate)) {
            selectedDate.setTimeInMillis(minDate.getTimeInMillis());
        }
        else if (selectedDate.after(maxDate)) {
            selectedDate.setTimeInMillis(maxDate.getTimeInMillis());
        }
    }

    /**
     * Each current item is an offset from its adapter's first value. In the minimum year the month
     * wheel starts at the minimum month and the day wheel at the minimum day, and in the maximum
     * year both stop at maxDate.
     */
    final void updateWheels() {
    	if(selectedDate.get(Calendar.YEAR) == minDate.get(Calendar.YEAR)){
    		if(selectedDate.get(Calendar.MONTH) == minDate.get(Calendar.MONTH)){
    			dayWheel.setAdapter(new NumericWheelAdapter(minDate.get(Calendar.DAY_OF_MONTH), selectedDate.getActualMaximum(Calendar.DATE)));
    		}else{
    			dayWheel.setAdapter(new NumericWheelAdapter(1, selectedDate.getActualMaximum(Calendar.DATE)));
    		}
    		monthWheel.setAdapter(new NumericWheelAdapter(minDate.get(Calendar.MONTH)+1, 12));
    	}else if(selectedDate.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR)){
    		if(selectedDate.get(Calendar.MONTH) == maxDate.get(Calendar.MONTH)){
    			dayWheel.setAdapter(new NumericWheelAdapter(1, maxDate.get(Calendar.DATE)));
    		}else{
    			dayWheel.setAdapter(new NumericWheelAdapter(1, selectedDate.getActualMaximum(Calendar.DATE)));
    		}
    		monthWheel.setAdapter(new NumericWheelAdapter(1, maxDate.get(Calendar.MONTH)+1));
    	}else{
    		dayWheel.setAdapter(new NumericWheelAdapter(1, selectedDate.getActualMaximum(Calendar.DATE)));
    		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
    	}
    	
    	yearWheel.setAdapter(new NumericWheelAdapter(minDate.get(Calendar.YEAR), maxDate.get(Calendar.YEAR)));
    	// For example, year 2012 with a minimum of 1900 is item 112.
    	yearWheel.setCurrentItem(selectedDate.get(Calendar.YEAR)-minDate.get(Calendar.YEAR), false);
    	
    	if(selectedDate.get(Calendar.YEAR) == minDate.get(Calendar.YEAR)){
    		monthWheel.setCurrentItem(selectedDate.get(Calendar.MONTH)-minDate.get(Calendar.MONTH), false);
    		if(selectedDate.get(Calendar.MONTH) == minDate.get(Calendar.MONTH)){
    			dayWheel.setCurrentItem(selectedDate.get(Calendar.DAY_OF_MONTH)-minDate.get(Calendar.DAY_OF_MONTH), false);
    		}else{
    			dayWheel.setCurrentItem(selectedDate.get(Calendar.DAY_OF_MONTH)-1, false);
    		}
    	}else{
    		// The month wheel starts at 1 here, so the zero-based month equals the item offset.
    		monthWheel.setCurrentItem(selectedDate.get(Calendar.MONTH), false);
    		dayWheel.setCurrentItem(selectedDate.get(Calendar.DAY_OF_MONTH)-1, false);
    	}
    	
    }


    /**
     * Initialize the state. If the provided values lie outside the supported
     * range they are clamped before updating the wheels.
     *
     * @param year The initial year.
     * @param monthOfYear The initial month <strong>starting from zero</strong>.
     * @param dayOfMonth The initial day of the month.
     * @param onDateChangedListener How user is notified date is changed by
     *            user, can be null.
     */
    public void init(int year, int monthOfYear, int dayOfMonth,
            OnDateChangedListener onDateChangedListener) {
        setClampedDate(year, monthOfYear, dayOfMonth);
        updateWheels();
        this.listener = onDateChangedListener;
    }
    public int getDay() {
        return selectedDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Gets the maximal date supported by this picker in
     * milliseconds since January 1, 1970 00:00:00 in
     * {@link java.util.TimeZone#getDefault()} time zone.
     * <p>
     * Note: The default maximal date is 2014-12-31.
     * <p>
     *
     * @return The maximal supported date.
     */
    public long getMaxDate() {
        return maxDate.getTimeInMillis();
    }

    /**
     * Gets the minimal date supported by this picker in
     * milliseconds since January 1, 1970 00:00:00 in
     * {@link java.util.TimeZone#getDefault()} time zone.
     * <p>
     * Note: The default minimal date is 1900.
     * <p>
     *
     * @return The minimal supported date.
     */
    public long getMinDate() {
        return minDate.getTimeInMillis();
    }

    public int getMonth() {
        return selectedDate.get(Calendar.MONTH);
    }

    /**
     * The year is read from the wheel, while month and day come from selectedDate.
     */
    public int getYear() {
        return yearWheel.getCurrentItem()+minDate.get(Calendar.YEAR);
    }

    /**
     * Sets the maximal date supported by this picker in
     * milliseconds since January 1, 1970 00:00:00 in
     * {@link java.util.TimeZone#getDefault()} time zone.
     *
     * @param maxDate The maximal supported date.
     */
    public void setMaxDate(long maxDate) {
        this.maxDate.setTimeInMillis(maxDate);
        // Narrowing the range drags the selection inside it, but the wheels are not rebuilt here.
        if (selectedDate.after(this.maxDate)) {
            selectedDate.setTimeInMillis(this.maxDate.getTimeInMillis());
        }
    }

    /**
     * Sets the minimal date supported by this picker in
     * milliseconds since January 1, 1970 00:00:00 in
     * {@link java.util.TimeZone#getDefault()} time zone.
     *
     * @param minDate The minimal supported date.
     */
    public void setMinDate(long minDate) {
        this.minDate.setTimeInMillis(minDate);
        if (selectedDate.before(this.minDate)) {
            selectedDate.setTimeInMillis(this.minDate.getTimeInMillis());
        }
    }

}
