/*
 * Android service that posts a status-bar notification whose text comes either from a serialized
 * message in its start intent or from a static queue. onStart reads the message and shows it at
 * once. The PushThread runnable polls instead: checkPushStatus pops the queue head once its mark
 * time has passed, then showNotification runs. Both paths hand the text over through the shared
 * mMessage field, so each one sets it before calling showNotification.
 */
package org.cocos2dx.TerransForce;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.xd.jiujian.guopan.R;

import java.util.ArrayList;
import java.util.List;

public class TFNotifitionService extends Service{
	/**
	 * Static, so every instance of the service shares this queue; an entry behind the head cannot
	 * be shown until the head itself falls due.
	 */
	static List<TFNotificationMessage> mMessageList = new ArrayList<TFNotificationMessage>();
	
	String mMessage= "";
	Context context = this;
	public TFNotifitionService(){
		super();
		System.out.println("TFNotifitionService.TFNotifitionService()");
	}
	public TFNotifitionService(Context context)
	{
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate()
	{
		System.out.println("onCreate()"+mMessageList.size());
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		if(intent != null)
		{
			// The extra stored under TerransForce.SER_KEY must hold a TFNotificationMessage; its
			// text overwrites mMessage, which showNotification then reads.
			TFNotificationMessage nmObj = (TFNotificationMessage) intent.getSerializableExtra(TerransForce.SER_KEY);
			mMessage = nmObj.getMessage();
			showNotification();
		}
	}
	
	public class PushThread implements Runnable
	{

		@Override
		public void run() {
			System.out.println("TFNotifitionService.PushThread.run()"+mMessageList.size());
			while(true)
			{
				
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					 e.printStackTrace();
				}
				if(checkPushStatus())
				showNotification();
			}
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	public boolean  checkPushStatus()
	{
		boolean isOk = false;
		// Marks are compared with wall-clock milliseconds, so a head whose mark is 1000 ms in the
		// past counts as due and is removed as its text is taken.
		long curTime = System.currentTimeMillis();
		if(mMessageList.size() > 0)
		{
			// only the first queued message is checked
			if(mMessageList.get(0).getMark() < curTime)
			{
				isOk = true;
				mMessage = mMessageList.get(0).getMessage();
				mMessageList.remove(0);
			}
		}
		
		return isOk;
	}
	
	public void showNotification(){
		
		Intent it = new Intent(Intent.ACTION_MAIN);
		it.setClassName(this, "org.cocos2dx.TerransForce.TerransForce");
		it.addCategory(Intent.CATEGORY_LAUNCHER);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		
		// Request code 0 with flags 0 means an equal intent yields the same PendingIntent, which
		// opens the launcher activity named above.
		PendingIntent pintent = PendingIntent.getActivity(this, 0, it, 0);
		Notification.Builder builder = new Notification.Builder(this)
		.setContentTitle("")
		.setContentText(mMessage)
		.setSmallIcon(R.drawable.icon)
		.setAutoCancel(true)
		.setOngoing(false)
		.setWhen(System.currentTimeMillis())
		.setContentIntent(pintent);
		
		Notification nn = null;
        // getNotification is used below API 16 (JELLY_BEAN), where build() is not available on the
        // builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            nn = builder.getNotification();
        } else {
            nn = builder.build();
        }
		
		NotificationManager nm= (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);		
		// The id is a fixed resource constant, so each new notification replaces the previous one
		// instead of stacking.
		nm.notify(R.string.app_name, nn);
	}

}
