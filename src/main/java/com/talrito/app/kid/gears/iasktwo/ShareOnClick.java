/*
 * Callback through which a click reports the chosen share type.
 */
package com.talrito.app.kid.gears.iasktwo;

/**
 * 分享回调接口
 */

public interface ShareOnClick {
    public void shareOnclick(String shareType);
}
