// Stand-in for the Facebook SDK's ShareDialog; the real SDK can't be had here. It shows nothing and
// keeps the content it was asked to show.
package com.facebook.share.widget;

import android.support.v4.app.Fragment;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    private static ShareLinkContent shownContent;

    public static boolean canShow(Class<ShareLinkContent> contentType) {
        return true;
    }

    public static void show(Fragment fragment, ShareLinkContent content) {
        // Shows nothing; the SDK opens the share dialog here.
        shownContent = content;
    }

    public static ShareLinkContent getShownContent() {
        return shownContent;
    }
}
