package cn.sharesdk.onekeyshare;

/*
 * Stand-in for ShareSDK's one-key share dialog (the older program com.hs.wellatra shares through
 * it). Not the SDK: no share platforms and no dialog; show() keeps the share it was given in
 * OnekeyShare.shown, so a run can see what would have been shared.
 */

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
    /** Every share shown in this process, oldest first. */
    public static final List<OnekeyShare> shown = new ArrayList<OnekeyShare>();

    public int notificationIcon;
    public String notificationTitle, title, titleUrl, text, imagePath, url, comment, site, siteUrl;

    public void setNotification(int icon, String title) {
        notificationIcon = icon;
        notificationTitle = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(Context context) {
        shown.add(this);
    }
}
