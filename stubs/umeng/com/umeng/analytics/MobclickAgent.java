// Stand-in for Umeng's analytics agent: its SDK cannot load on the JVM; this sends nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
