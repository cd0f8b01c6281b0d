/*
 * Shows one ongoing progress notification per import, keyed by the id passed to the constructor,
 * and mirrors start and finish on the default EventBus. Calls arrive as FileStorage.importFile
 * makes them: a start, progress from the copier, then a finish that may come without a start and
 * that updates and then removes the notification.
 */
package com.solrivio.geoworld.storage;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.solrivio.geoworld.activities.NoteEditActivity;
import com.solrivio.geoworld.actions.FlaggedItemAction;
import com.solrivio.geoworld.actions.NamedItemDefault;
import com.solrivio.geoworld.model.Attachment;

import org.greenrobot.eventbus.EventBus;

public class ImportNotifier implements FileImportListener {
    private int notificationId;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private int lastProgress;

    public ImportNotifier(Context context, int notificationId) {
        this.notificationId = notificationId;
        this.lastProgress = 0;
        Intent notificationIntent = new Intent(context, NoteEditActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With CLEAR_TOP and SINGLE_TOP, a tap reuses a running NoteEditActivity and closes
        // activities above it.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        builder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_upload_done)
                .setContentTitle("GeoWorld import")
                .setOngoing(true)
                .setGroup("GeoWorldImport")
                .setContentIntent(contentIntent)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setProgress(100, 0, false);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onImportStarted(String fileName) {
        String content = String.format("Importing %s", fileName);
        builder.setContentText(content);
        notificationManager.notify(notificationId, builder.build());
        EventBus.getDefault().post(new NamedItemDefault(content));
    }

    @Override
    public void onProgress(int total, int done) {
        // Float arithmetic keeps 100 * done from overflowing an int. The notification is redrawn
        // only when progress rises by at least two points: from 10, a value of 11 is skipped and
        // 12 is posted, which limits notify calls.
        int progress = (int) (100f * done / total);
        if (progress > lastProgress + 1) {
            builder.setProgress(100, progress, false);
            notificationManager.notify(notificationId, builder.build());
            lastProgress = progress;
        }
    }

    @Override
    public void onImportFinished(boolean success, Attachment attachment, String content) {
        builder.setProgress(0, 0, false);
        builder.setContentText(content);
        notificationManager.notify(notificationId, builder.build());
        // The final text is posted and the notification removed at once, so the outcome reaches
        // other code through the FlaggedItemAction event.
        notificationManager.cancel(notificationId);
        EventBus.getDefault().post(new FlaggedItemAction(success, attachment, content));
    }
}
