package com.branoro.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

/**
 * Creates the app's background jobs by their tag for the JobManager.
 */
public class McJonCreator implements JobCreator {
    @Nullable
    @Override
    public Job create(@NonNull String tag) {
        if (DataEraseJob.TAG.equals(tag)) {
            return new DataEraseJob();
        }
        return null;
    }
}
