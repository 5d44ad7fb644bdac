package radio.fm.web.tra.alarm;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The job that sets the system alarm for the next active alarm, from Android O on, where a
 * service can't be started from the background.
 */
public class AlarmJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        AlarmService.setNextAlarm(this);
        // Done: nothing left running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
