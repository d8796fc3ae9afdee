/*
 * Drives TerransForce.pushMessage under Robolectric and checks three things: the alarm it
 * schedules through AlarmManager, the notification posted when that alarm fires, and the repeat
 * interval of a later message.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import play.Host;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Test
    public void alarmPostsTheMessage() throws Exception {
        Host.start(true);
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        // Taken before the call, so the expected trigger, about 5000 ms later for a delay of 5,
        // can be checked within a 1000 ms window.
        long now = System.currentTimeMillis();
        TerransForce.pushMessage("hello", 5, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(Math.abs(alarm.triggerAtTime - now - 5000) < 1000);
        assertEquals(0, alarm.interval);

        assertTrue(Host.fireAlarm());
        Notification notification = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(TerransForce.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // With 3 instead of 1 as the last argument, the test expects a repeating alarm whose
        // interval is the 60 given here times 1000.
        TerransForce.pushMessage("again", 60, 3);
        assertEquals(60000, alarms.peekNextScheduledAlarm().interval);
    }
}
