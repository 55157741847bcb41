/*
 * Holds one answer's data as public string fields with no logic or checks; it is Serializable so a
 * whole answer can be stored or passed between components intact.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

/**
 * 类名 AnswerInforBean
 * 描述： 回答信息的Bean
 */
public class AnswerInforBean implements Serializable{
    /**
     * Fixed id keeps earlier serialized answers readable while the field set stays compatible.
     */
    private static final long serialVersionUID = -694034746314272643L;
    public String answerDate;
    public String likeNum;
    public String isBest;
    public String type;
    public String username;
    public String renum;
    public String content;
    public String region;
    public String reanswer;
    public String userid;
    public String answerid;
    public String img;
    public String askid;
}
