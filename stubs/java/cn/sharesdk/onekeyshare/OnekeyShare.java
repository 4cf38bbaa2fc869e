// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (the Mob sharing SDK can't be had
// here). show() sends nothing anywhere: it records what it was asked to share, readable through
// getLastShared().
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

public class OnekeyShare {
    private static HashMap<String, Object> lastShared;

    private HashMap<String, Object> params = new HashMap<String, Object>();

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void show(Context context) {
        lastShared = new HashMap<String, Object>(params);
    }

    /** What the last show() was asked to share (keys: text, title, titleUrl, url, imageUrl, platform, disableSSO). */
    public static HashMap<String, Object> getLastShared() {
        return lastShared;
    }
}
