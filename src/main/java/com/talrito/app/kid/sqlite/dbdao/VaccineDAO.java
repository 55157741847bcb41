/*
 * Stores VaccineDataBean records in the vaccine table through the inherited AbstractDB helpers.
 * Beans become ContentValues for insert and update, and query rows are read back into beans by
 * column position. fetchData returns every row with a given rowid, sorted by unitid.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.gears.vaccine.VaccineDataBean;
import com.talrito.app.kid.sqlite.AbstractDB;

import java.util.ArrayList;

public class VaccineDAO extends AbstractDB{
    
    public static final String TABLE_NAME = "vaccine";
    
    public static final String ROWID="rowid";
    public static final String ID = "_id";
    public static final String UNITID = "unitid";
    public static final String TYPEID = "typeid";
    public static final String LONGTIME = "longtime";
    public static final String Time = "time";
    
    /**
     * The column order here (rowid, unitid, typeid, longtime, time) is what select * returns, and
     * cursor2Bean reads columns 0 to 4 in that order.
     */
    public static final String create_table ="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+ROWID+" INTEGER"+", "+UNITID+" INTEGER"+", "+TYPEID+" INTEGER"+", "+LONGTIME+" DOUBLE"+", "+Time+" TEXT"+")";

    public VaccineDAO(Context context) {
        super(context);
    }
    
    public void insertData(VaccineDataBean bean){
        ContentValues cvalues =bean2ContentValue(bean);
        insert(TABLE_NAME, null, cvalues);
    }
    
    public void updateDataByUnitId(int id,VaccineDataBean data){
        ContentValues cv =bean2ContentValue(data);
        // Every row whose unitid matches is overwritten with all five bean values, rowid included.
        update(TABLE_NAME, cv, UNITID +"='"+id+"'", null);
        
    }
    
    public ArrayList<VaccineDataBean> fetchData(int rowid){
        ArrayList<VaccineDataBean> list = new ArrayList<VaccineDataBean>();
        String QUERY ="select * from "+TABLE_NAME+" where "+ROWID+" = "+ rowid +" ORDER BY "+UNITID;
        Cursor cursor =query(QUERY, null);
        int temp =0;
        while(cursor.moveToNext()){
            // temp always equals the list size here, so each row is appended; for example, the
            // third row goes to index 2.
            list.add(temp, cursor2Bean(cursor));
            temp++;
        }
        cursor.close();
        // The inherited close() runs after the cursor is closed, so each fetch ends by closing the
        // helper.
        close();
        return list;
    }
    
    /**
     * Reads by index, not by name, so adding or reordering columns in create_table needs matching
     * changes here.
     */
    private VaccineDataBean cursor2Bean(Cursor cursor){
        VaccineDataBean bean = new VaccineDataBean();
        bean.rowid = cursor.getInt(0);
        bean.unitid = cursor.getInt(1);
        bean.typeid = cursor.getInt(2);
        bean.longtime = cursor.getDouble(3);
        bean.time = cursor.getString(4);
        return bean;
    }
    
    private ContentValues bean2ContentValue(VaccineDataBean data){
        ContentValues cvalues = new ContentValues();
        cvalues.put(ROWID, data.getRowid());
        cvalues.put(UNITID, data.getUnitid());
        cvalues.put(TYPEID, data.getTypeid());
        cvalues.put(LONGTIME, data.getLongtime());
        cvalues.put(Time, data.getTime());
        return cvalues;
    }

}
