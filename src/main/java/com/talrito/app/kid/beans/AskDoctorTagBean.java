/*
 * The class has no fields, so Gson parsing of valid non-null JSON text yields an empty instance,
 * and null text yields null.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class AskDoctorTagBean implements Serializable,ParsableBean{

    @Override
    public ParsableBean parse(String jsonText) {
        if(jsonText != null){
            return new GsonBuilder().create().fromJson(jsonText, AskDoctorTagBean.class);
        }
        return null;
    }

}
