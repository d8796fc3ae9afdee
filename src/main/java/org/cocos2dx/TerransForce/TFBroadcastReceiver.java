/*
 * Passes the alarm intent's serialized extra, as is, into an explicit intent for
 * TFNotifitionService; an intent without the extra forwards null.
 */
package org.cocos2dx.TerransForce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm set by TerransForce.SerializeMethod and starts TFNotifitionService with its
 * message.
 */
public class TFBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, TFNotifitionService.class);
        service.putExtra(TerransForce.SER_KEY, intent.getSerializableExtra(TerransForce.SER_KEY));
        context.startService(service);
    }
}
