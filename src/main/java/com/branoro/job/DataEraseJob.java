/*
 * Wipes the app's local data when an erase id is stored in default shared preferences, reports the
 * outcome through the MamSdk rest client, then clears preferences and restarts the app. onRunJob
 * does the work, and the static helpers schedule or cancel the job by TAG. enable tells whether an
 * erase is pending. A failed wipe returns RESCHEDULE, so the job runs again while the id is still
 * stored.
 */
package com.branoro.job;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.base.AppManager;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.start.activity.SplashActivity;
import com.drarezo.util.FileUtil;
import com.branoro.events.ShowLoadingDialogEvent;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DataEraseJob extends Job {

  /**
   * Preference key that holds the erase id; a non-empty value means an erase is pending, and
   * enable reads the same key.
   */
  public static final String KEY = "DataErase";

  public static final String TAG = "DataEraseJob";


  @Override
  @NonNull
  protected Result onRunJob(@NonNull Params params) {
    // A missing or empty id means no erase is pending, so the job only hides the loading dialog
    // and returns SUCCESS.
    String erase_id = PreferenceManager.getDefaultSharedPreferences(getContext())
        .getString(KEY, null);

    boolean isComplete = false;

    if (!TextUtils.isEmpty(erase_id)) {
      // Each step records its own success; a swallowed exception leaves its flag false, so one
      // failing step does not stop the other.
      boolean internalOk = false;
      try {
        FileUtil.clearApplicationData(getContext());
        internalOk = true;
      } catch (Exception ignored) {}

      // Nothing to clear when removable external storage is not mounted
      boolean externalOk = !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
          && Environment.isExternalStorageRemovable();
      if (!externalOk) {
        try {
          FileUtil.clearExternalApplicationData(getContext());
          externalOk = true;
        } catch (Exception ignored) {}
      }

      // The message names each failed step. For example, if internal succeeds and external throws,
      // msg is "clear external data error;" and isComplete is false, so dataEraseError is sent and
      // the job returns RESCHEDULE.
      StringBuilder msg = new StringBuilder();
      if (!internalOk) {
        msg.append("clear internal data error;");
      }
      if (!externalOk) {
        msg.append("clear external data error;");
      }
      isComplete = internalOk && externalOk;


      // The report call blocks until it finishes, so it completes before any restart; the job's
      // Result below does not depend on whether the report succeeds.
      Observable.just(isComplete).concatMap(aBoolean -> {
        if (aBoolean) {
          return MamSdk.restClient().dataEraseComplete(erase_id);
        } else {
          return MamSdk.restClient().dataEraseError(erase_id, msg.toString());
        }
      }).blockingSubscribe(new McObserver<com.drarezo.http.result.Result>(getContext()) {
        @Override
        public void onFailed(Throwable e) {
          MLog.e(e);
        }

        @Override
        public void onSuccess(com.drarezo.http.result.Result result) {

        }

        @Override
        public void report(Context context, Throwable e) {

        }
      });
    }


    // After a failed wipe the dialog stays up while the job is rescheduled.
    if (TextUtils.isEmpty(erase_id) || isComplete) {
      EventBus.getDefault().post(ShowLoadingDialogEvent.hideLoading());
    }

    if (isComplete) {
      // Clearing every preference also removes KEY, so enable returns false and a later run does
      // nothing; commit writes synchronously, so this reaches disk before restartApp ends the
      // process.
      PreferenceManager.getDefaultSharedPreferences(getContext())
          .edit()
          .clear()
          .commit();
      if (!AppManager.getActivityStack().isEmpty()) {
        restartApp(getContext());
      }
    }

    return isComplete || TextUtils.isEmpty(erase_id) ? Result.SUCCESS : Result.RESCHEDULE;
  }

  /**
   * Execution window is 30000 to 40000 ms from now, and the job runs only with a connected
   * network.
   */
  public static void scheduleJob() {
    new JobRequest.Builder(TAG).setExecutionWindow(
        TimeUnit.SECONDS.toMillis(30),
        TimeUnit.SECONDS.toMillis(40)).setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
        .build()
        .schedule();
  }

  /**
   * Runs as soon as possible, with no network requirement.
   */
  public static void scheduleJobImmediately() {
    new JobRequest.Builder(TAG).startNow().build().schedule();
  }

  public static boolean enable(Context context) {
    return !TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(context)
        .getString(KEY, null));
  }

  public static void cancelAll() {
    JobManager.instance().cancelAllForTag(TAG);
  }

  /**
   * Arms an RTC alarm 100 ms ahead that opens SplashActivity, then exits the process so the app
   * relaunches fresh; the VdsAgent calls bracket the PendingIntent creation with the same
   * arguments.
   */
  private void restartApp(Context context){
    Intent intent = new Intent(context, SplashActivity.class);
    VdsAgent.onPendingIntentGetActivityShortBefore(context, 123456, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
    PendingIntent restartIntent = PendingIntent.getActivity(context, 123456,
        intent, Intent.FLAG_ACTIVITY_NEW_TASK);
    VdsAgent.onPendingIntentGetActivityShortAfter(context, 123456, intent, Intent.FLAG_ACTIVITY_NEW_TASK, restartIntent);
    AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (mgr != null) {
      mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
    }
    System.exit(0);
  }


}
