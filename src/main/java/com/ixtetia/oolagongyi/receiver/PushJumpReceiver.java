/*
 * Routes a tapped push notification. If a task rooted at MainActivity is running, the incoming
 * intent goes to IntentLaunchHelper, which opens its target only when canLaunch allows. Otherwise
 * LauncherActivity is started with the push's "extras" string so the app starts from the
 * beginning.
 */
package com.ixtetia.oolagongyi.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixtetia.oolagongyi.activity.LauncherActivity;
import com.ixtetia.oolagongyi.core.IntentLaunchHelper;

import java.util.List;

public class PushJumpReceiver extends BroadcastReceiver {

    private boolean foundMainActivity = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks at most 100 running tasks, matching on the full class name of each task's base
        // activity.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : taskInfo) {
            Log.e("run", info.baseActivity.getClassName());
            if ("com.ixtetia.oolagongyi.activity.MainActivity".equals(info.baseActivity.getClassName())) {
                foundMainActivity = true;
                break;
            }
        }
        if (foundMainActivity) {
            IntentLaunchHelper helper = new IntentLaunchHelper(intent);
            if (helper.canLaunch()) {
                helper.launch(context);
            }
        } else {
            // App is not running: start from the launcher and pass the push extras along
            Intent launchIntent = new Intent(context, LauncherActivity.class);
            launchIntent.putExtra("extras", intent.getStringExtra("extras"));
            // The receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }
}
