/*
 * Answers any broadcast it receives by starting BookService, which posts the reading reminder.
 */
package com.sn.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BookReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent bIntent)
    {
         context.startService(new Intent(context,BookService.class));
    }
}
