package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.common.data.bean.ParsableBean;

/**
 * One page of questions plus paging numbers. next_cursor and total_number come straight from the
 * reply and are not checked against list.size().
 */
public class AskDoctorBeanListBean implements Serializable,ParsableBean{
    
    private static final long serialVersionUID = 6474043594147367002L;
    
    private int next_cursor;
    private int total_number;
    private List<String> tags;
    /**
     * tags and list are null, not empty, when their keys are absent.
     */
    private ArrayList< AskDoctorBean> list;
    /**
     * actor and profession_campaign have getters but no setters. Only Gson, which writes fields
     * directly, fills them.
     */
    private UserActorBean actor;
    private DoctorOnlineBean profession_campaign;
    /**
     * @return the next_cursor
     */
    public int getNext_cursor() {
        return next_cursor;
    }
    
    /**
     * @return the total_number
     */
    public int getTotal_number() {
        return total_number;
    }
    
    /**
     * @return the tags
     */
    public List<String> getTags() {
        return tags;
    }
    
    /**
     * @return the list
     */
    public ArrayList<AskDoctorBean> getList() {
        return list;
    }
    
    /**
     * @return the actor
     */
    public UserActorBean getActor() {
        return actor;
    }
    
    /**
     * @return the profession_campaign
     */
    public DoctorOnlineBean getProfession_campaign() {
        return profession_campaign;
    }

    /**
     * @param next_cursor the next_cursor to set
     */
    public void setNext_cursor(int next_cursor) {
        this.next_cursor = next_cursor;
    }
    
    /**
     * @param total_number the total_number to set
     */
    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }
    
    /**
     * @param tags the tags to set
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }
    
    /**
     * @param list the list to set
     */
    public void setList(ArrayList<AskDoctorBean> list) {
        this.list = list;
    }
 


    @Override
    public ParsableBean parse(String jsonText) {
        // Only null skips Gson. Empty text reaches fromJson, which returns null for it.
        if (jsonText != null) {
            return new GsonBuilder().create().fromJson(jsonText, AskDoctorBeanListBean.class);
        }
        return null;
    }
    
    

}
