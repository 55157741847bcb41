/*
 * Two callbacks, one for confirming and one for cancelling a menu.
 */
package com.talrito.app.views;

public interface IShareMenu {
    public abstract void processOK();
    
    public abstract void processCancel();
}
