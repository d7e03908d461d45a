/*
 * Handles GCM intents passed on by GcmBroadcastReceiver. Send-error and deleted notices are
 * dropped. A regular message is parsed as JSON when the notifications preference is on, stored raw
 * in preferences, and shown as a status-bar notification whose text is the message title. The
 * manager field is filled by sendNotification and read on the next message to cancel the earlier
 * notification. The receiver's wake lock is released after the branches finish.
 */
package com.miderex.badrnews.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.miderex.badrnews.R;
import com.miderex.badrnews.activities.DetailActivity;
import com.miderex.badrnews.pojo.NewsItemPojo;
import com.miderex.badrnews.utils.CommonMethod;
import com.miderex.badrnews.utils.Constants;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends IntentService {

	private NotificationManager mNotificationManager;
	/**
	 * Every notification from the String overload is posted and cancelled under this single id, so
	 * a new message replaces the one shown before it.
	 */
	private int NOTIFICATION_ID = 1;
	private String TAG = "GcmIntentService";
	NotificationCompat.Builder builder;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type; only regular GCM
			 * messages are handled.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				// send errors are ignored
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				// deleted-message notices are ignored
			}
			// If it's a regular GCM message, do some work.
			else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {

				try {
					// Waits one second before handling the message; an interrupt just ends the
					// wait early.
					Thread.sleep(1000);
				} catch (InterruptedException e) {

				}

				// Defaults to true, so notifications are shown until false has been stored under
				// this key.
				boolean isNotificationsOn = CommonMethod
						.getPreferncesBoolean(getApplicationContext(),
								Constants.PREF_KEY_IS_NOTIFICATION_ON, true);
				if (isNotificationsOn) {
					String msg = extras.getString("message");
					Log.i("Notification", msg);
					try {

						// Null until sendNotification has run in this service instance; after
						// that, the id-1 notification already showing is removed before the new
						// one is posted.
						if (mNotificationManager != null) {
							try {
								mNotificationManager.cancel(NOTIFICATION_ID);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Parsing comes first, so text that is not valid JSON throws here and is
						// neither stored nor shown. An object without a title is stored but not
						// shown, because getString throws only after setPrefernces. For example,
						// {"title":"X"} is saved and then shown with the text X.
						JSONObject jsonResponse = new JSONObject(msg);
						CommonMethod.setPrefernces(getApplicationContext(),
								Constants.PREF_KEY_NOTIFICATION_NEWS_DATA,
								msg);
						sendNotification(jsonResponse.getString("title"));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Post notification of received message.
	private void sendNotification(NewsItemPojo newsItem) {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(this, DetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(Constants.TAG_INTENT_DETAIL_OBJECT_POJO, newsItem);
		intent.putExtra(Constants.TAG_INTENT_DETAIL_HEADER_TITLE, getResources().getString(R.string.category_breaking_news));

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.ic_launcher).setSound(alarmSound)
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText(newsItem.getTitle()).setAutoCancel(true);

		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(newsItem.getNews_id(), mBuilder.build());
	}

	// Post notification of received message.
	private void sendNotification(String msg) {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(this, DetailActivity.class);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for DetailActivity
		// across messages; this intent carries no extras.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.ic_launcher).setSound(alarmSound)
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText(msg).setAutoCancel(true);

		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

}
