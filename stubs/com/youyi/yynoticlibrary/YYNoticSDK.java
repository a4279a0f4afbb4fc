// Stand-in for the maker's YYNoticSDK (not served by any registry): custom RemoteViews notifications whose view taps come back through a runtime-registered receiver.
package com.youyi.yynoticlibrary;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

public class YYNoticSDK {
    private static final String CHANNEL_ID = "yy_notic";
    private static final String EXTRA_ID = "noticID";
    private static final String EXTRA_VIEW = "viewID";
    private static final YYNoticSDK sInstance = new YYNoticSDK();

    private Context mContext;
    private BroadcastReceiver mReceiver;
    private final Map<Integer, OnRemoteViewClickListener> mListeners = new HashMap<>();
    private final Map<Integer, RemoteViews> mViews = new HashMap<>();
    private final Map<Integer, NotificationCompat.Builder> mBuilders = new HashMap<>();

    public static YYNoticSDK getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        destroy();
        mContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int id = intent.getIntExtra(EXTRA_ID, 0);
                OnRemoteViewClickListener listener = mListeners.get(id);
                if (listener != null) {
                    listener.click(id, intent.getIntExtra(EXTRA_VIEW, 0));
                }
            }
        };
        IntentFilter filter = new IntentFilter(action(mContext));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    private static String action(Context context) {
        return context.getPackageName() + ".YYNOTIC_CLICK";
    }

    public void view(Context context, int id, int layoutRes, int smallIcon, boolean ongoing, boolean autoCancel,
                     OnRemoteViewClickListener listener, int... clickViewIds) {
        if (mReceiver == null || mContext != context.getApplicationContext()) {
            init(context);
        }
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), layoutRes);
        for (int i = 0; i < clickViewIds.length; i++) {
            Intent intent = new Intent(action(mContext)).setPackage(mContext.getPackageName())
                    .putExtra(EXTRA_ID, id).putExtra(EXTRA_VIEW, clickViewIds[i]);
            // One request code per notification and view, so the extras of each stay apart.
            PendingIntent pi = PendingIntent.getBroadcast(mContext, id * 16 + i, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(clickViewIds[i], pi);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setCustomContentView(remoteViews)
                .setOngoing(ongoing)
                .setAutoCancel(autoCancel);
        mListeners.put(id, listener);
        mViews.put(id, remoteViews);
        mBuilders.put(id, builder);
        NotificationManagerCompat.from(mContext).notify(id, builder.build());
    }

    public void setTextViewText(int id, int viewId, String text) {
        RemoteViews remoteViews = mViews.get(id);
        if (remoteViews == null) {
            return;
        }
        remoteViews.setTextViewText(viewId, text);
        NotificationManagerCompat.from(mContext).notify(id, mBuilders.get(id).build());
    }

    public void cancelNotic(Context context, int id) {
        NotificationManagerCompat.from(context).cancel(id);
        mListeners.remove(id);
        mViews.remove(id);
        mBuilders.remove(id);
    }

    public void cancelAll(Context context) {
        NotificationManagerCompat.from(context).cancelAll();
        mListeners.clear();
        mViews.clear();
        mBuilders.clear();
    }

    public void destroy() {
        if (mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                // already gone with its context
            }
            mReceiver = null;
        }
    }

    public interface OnRemoteViewClickListener {
        void click(int noticID, int remoteViewId);
    }
}
