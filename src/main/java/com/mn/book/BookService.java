/*
 * Started by BookReceiver, it posts one notification that opens MainActivity with the
 * ApplicationRunFromAlarm extra, and then stops itself. All the work is in onStart; onBind returns
 * null, so nothing can bind to it.
 */
package com.mn.book;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class BookService extends Service {

	private NotificationManager mManager;

	public BookService() {

	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);


		mManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
		// The value equals the key; MainActivity only checks that it is non-null before it jumps
		// to the page for the current day.
		myIntent.putExtra(BookConstants.ApplicationRunFromAlarm, BookConstants.ApplicationRunFromAlarm);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
		// extras on each reminder.
		PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), 0,myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification n =  new Notification.Builder(getApplicationContext())
		.setContentIntent(activity).setSmallIcon(R.drawable.ic_launcher).setTicker(getString(R.string.book_name)).setWhen(System.currentTimeMillis())
		.setAutoCancel(true).setContentTitle(getString(R.string.book_name))
		.setContentText(getString(R.string.book_name)).build();

		// A fixed id of 0 makes each new reminder replace the last one rather than stack, and
		// auto-cancel removes it once tapped.
		mManager.notify(0, n);
		// Its one task is done, so the service does not stay running.
		stopSelf();




	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
