/*
 * Callback receiving the caller's request type and the fetched response string.
 */
package com.talrito.app.kid.gears.ireader;

public interface IFGetData {
    public void onFectchData(int type, String result);
}
