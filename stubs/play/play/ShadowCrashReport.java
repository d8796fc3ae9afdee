/*
 * Stand-in for Bugly's crash upload service: initCrashReport only keeps the app id, so no upload
 * thread starts and no server is called.
 */
package play;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CrashReport.class)
public class ShadowCrashReport {
    public static String appId;

    @Implementation
    protected static void initCrashReport(Context context, String crashReportAppID, boolean isDebug) {
        appId = crashReportAppID;
    }
}
