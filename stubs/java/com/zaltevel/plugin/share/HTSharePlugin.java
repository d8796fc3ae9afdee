/*
 * Stand-in for the SDK's share plugin and the social apps behind it (WeChat, QQ, Weibo are not
 * available here). A share succeeds for a platform that initPlugin set up when the content has a
 * link or an image, and fails otherwise; the share listener hears either.
 */
package com.zaltevel.plugin.share;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class HTSharePlugin {
    public interface HTShareListener {
        void onShareSuccess(HTSharePluginObject shareObject);

        void onShareFailure(HTSharePluginObject shareObject);
    }

    /** What was shared, and where. */
    public static class HTSharePluginObject {
        public final String social;
        public final Map<String, Object> content;

        HTSharePluginObject(String social, Map<String, Object> content) {
            this.social = social;
            this.content = content;
        }
    }

    private static final HTSharePlugin sInstance = new HTSharePlugin();

    private final Map<String, Map<String, String>> mPlatforms = new HashMap<String, Map<String, String>>();
    private HTShareListener mListener;

    public static HTSharePlugin plugin() {
        return sInstance;
    }

    public void initPlugin(Activity activity, Map<String, String> pars, String platform) {
        mPlatforms.put(platform, pars);
    }

    public void setShareListener(HTShareListener listener) {
        mListener = listener;
    }

    public void doShare(Activity activity, Map<String, Object> content, String social) {
        String platform = social.startsWith("wechat") ? "wechat" : social.equals("qzone") ? "qq" : social;
        HTSharePluginObject shareObject = new HTSharePluginObject(social, content);
        boolean hasMedia = content.containsKey("link_url") || content.containsKey("image_local_path");
        if (mPlatforms.containsKey(platform) && hasMedia) {
            mListener.onShareSuccess(shareObject);
        } else {
            mListener.onShareFailure(shareObject);
        }
    }
}
