/*
 * Turns a share type code, given as a decimal string, into a new bean of the matching ShareBean
 * subclass, and returns null for codes it does not handle.
 */
package com.talrito.app.kid.gears.iask2Bean;

/**
 * 
 * 日记分享的bean生产工厂
 */
public class FactoryBeanShare {
    
    /**
     * 身高
     */
    public final static int SHENGAO=1;
    
    /**
     * 体重
     */
    public final static int TIZHONG=2;
    
    /**
     * 头围
     */
    public final static int TOUWEI=3;
    
    /**
     * 体温计
     */
    public final static int TIWENJI=4;
    
    
    /**
     * 照片
     */
    public final static int ZHAOPIAN=5;
    
    /**
     * 天使日记
     */
    public final static int TIANSHIRIJI=6;
    
    /**
     * 喂养工具
     */
    public final static int WEIYANGGONGJU=7;
    
    /**
     * 记账工具
     */
    public final static int JIZHANGGONGJU=8;
    
    /**
     * 喂养工具
     */
    public final static int WEIYANGGONGJUHEAD=9;
    /**
     * 记账工具
     */
    public final static int JIZHANGGONGJUHEAD=10;
    
    /**
     * 生产bean，未知类型返回null
     * @参数： @param type
     */
    public static ShareBean makeBean(String type){
        ShareBean shareBean=null;
        // Integer.valueOf throws NumberFormatException for null or non-numeric input such as
        // "abc", so bad codes surface as an exception rather than a null result.
        switch (Integer.valueOf(type)) {
        // Codes 1 to 4 all yield a ShareTextBean; each call builds a new object, so callers never
        // share one instance.
        case SHENGAO://身高
            shareBean=new ShareTextBean();
            break;
        case TIZHONG://体重
            shareBean=new ShareTextBean();
            break;
        case TOUWEI://头围
            shareBean=new ShareTextBean();
            break;
        case TIWENJI://体温计
            shareBean=new ShareTextBean();
            break;
        case TIANSHIRIJI://天使日记
            shareBean=new ShareImageBean();
            break;
        case WEIYANGGONGJU://喂养工具
            shareBean=new ShareFeedBean();
            break;
        case JIZHANGGONGJU://记账工具
            shareBean=new ShareAccountBean();
            break;
        // Codes 9 and 10 produce the same bean types as 7 and 8.
        case WEIYANGGONGJUHEAD://喂养工具
            shareBean=new ShareFeedBean();
            break;
        case JIZHANGGONGJUHEAD://记账工具
            shareBean=new ShareAccountBean();
            break;
        // Any code without a case, such as ZHAOPIAN (5) or 11, ends here, so makeBean("5") returns
        // null and callers must check the result.
        default:
            break;
        }
        return shareBean;
    }
}
