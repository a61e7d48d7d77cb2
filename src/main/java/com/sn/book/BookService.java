/*
 * Posts one notification each time it is started, then stops itself. Tapping the notification
 * opens MainActivity with the ApplicationRunFromAlarm extra set, which makes MainActivity move to
 * the page for today.
 */
package com.sn.book;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class BookService extends Service
{
    private NotificationManager mManager;

    @Override
    public void onCreate() {  super.onCreate(); }

    @Override
    public void onStart(Intent intent, int startid)
    {
        super.onStart(intent, startid);
        mManager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent bIntent = new Intent(this.getApplicationContext(), MainActivity.class);
        // The extra's value only has to be non-null, since MainActivity checks for it with
        // getString.
        bIntent.putExtra(BookConstants.ApplicationRunFromAlarm, BookConstants.ApplicationRunFromAlarm);
        // FLAG_UPDATE_CURRENT reuses a matching pending intent but replaces its extras with these.
        PendingIntent bPendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, bIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(this.getApplicationContext()).setContentIntent(bPendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher).setTicker(this.getString(R.string.book_name))
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                    .setContentTitle(this.getString(R.string.book_name))
                    .setContentText(this.getString(R.string.book_name)).build();
        // The fixed id 0 makes a new reminder replace one still showing instead of adding a
        // second.
        mManager.notify(0, notification);
        // Nothing else to do, so the service stops instead of staying running.
        stopSelf();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
