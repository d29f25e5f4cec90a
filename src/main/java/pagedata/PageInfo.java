/*
 * Starts with empty strings. setActivity stores the activity's full class name and a title,
 * turning a null title into an empty string.
 */
package pagedata;

import android.app.Activity;

import app.util.CommonUtils;

/**
 * The page an automatic page-view event describes.
 */
public class PageInfo {
    public String pageName = "";
    public String pageTitle = "";

    public void setActivity(Activity activity) {
        pageName = activity.getClass().getName();
        String title = CommonUtils.getActivityTitle(activity);
        pageTitle = title == null ? "" : title;
    }
}
