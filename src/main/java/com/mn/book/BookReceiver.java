/*
 * On any broadcast it receives, such as each firing of the weekly alarm set in PreferenceActivity,
 * starts BookService, which posts the reminder.
 */
package com.mn.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BookReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, BookService.class));	
	}

}
