package radio.fm.web.tra.alarm;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Has the next alarm scheduled when the alarms change (the alarm tab's broadcast) and after the
 * device boots, when the system has forgotten the alarm.
 */
public class AlarmServiceBroadcastReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // From Android O, a service can't be started from the background, so a job is used; it
        // has the same id 0 as the one the radios screen schedules, and replaces it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(context, AlarmJobService.class));
            builder.setOverrideDeadline(1);
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        } else {
            context.startService(new Intent(context, AlarmService.class));
        }
    }
}
