/*
 * Drives a stored erase order end to end: the test gives the fake server an erase order and the
 * device the matching preference, writes a private file, schedules the erase job through the job
 * library, then runs it inside the library's platform job service. It then checks that the file is
 * gone, that the job no longer reports itself enabled, and that the server records the outcome.
 * Each test signs in first, and afterwards pending jobs are cancelled and the JobManager singleton
 * is cleared so the next test builds its own.
 */
package com.branoro.job;

import static com.drarezo.contacts.ContactsAndMeServers.store;
import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.preference.PreferenceManager;

import com.drarezo.contacts.ContactsAndMeServers;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

/** Remote data wipe: an erase order kept on the device clears the app's data when its job runs, and the server is told it is done. */
@RunWith(ContactsAndMeServers.Runner.class)
@Config(application = ContactsAndMeServers.App.class)
public class DataEraseJobTest {

    @Before
    public void signIn() throws Exception {
        ContactsAndMeServers.signIn();
    }

    @After
    public void forgetJobs() {
        // Cancelling pending requests and then nulling the library's static instance field by
        // reflection lets the next test call JobManager.create afresh; otherwise the manager built
        // here, with its job creator, stays in place for later tests.
        JobManager.instance().cancelAll();
        ReflectionHelpers.setStaticField(JobManager.class, "instance", null);
    }

    @Test
    public void aPendingEraseClearsTheDataAndReportsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        store.mam.orderErase("erase-1", "phone");
        // The preference holds the same id, erase-1, that the server was given just above, and the
        // outcome is looked up under that id at the end.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(DataEraseJob.KEY, "erase-1").commit();
        File note = new File(app.getFilesDir(), "note.txt");
        Files.write(note.toPath(), "private".getBytes());

        // As the app sets up jobs and the login screen schedules the erase.
        JobManager.create(app).addJobCreator(new McJonCreator());
        DataEraseJob.scheduleJobImmediately();
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(DataEraseJob.TAG);
        // Exactly one request with the job's tag must be pending, so a second scheduling or a
        // request left over from another test fails this check.
        assertEquals(1, requests.size());
        JobRequest request = requests.iterator().next();
        // The system then runs it in the library's job service.
        PlatformJobService service = Robolectric.buildService(PlatformJobService.class).create().get();
        // Runs the request synchronously through the library's common proxy code with a real
        // service as context, so the result is known at once instead of waiting on a system
        // scheduler.
        Job.Result result = new JobProxy.Common(service, new JobCat("test"), request.getJobId()).executeJobRequest(request, null);

        assertEquals(Job.Result.SUCCESS, result);
        assertFalse(note.exists());
        assertFalse(DataEraseJob.enable(app));
        // The server's report may come from another thread, so the check polls until the outcome
        // stored for erase-1 reads complete.
        waitFor(() -> "complete".equals(store.mam.getEraseOutcomes().get("erase-1")));
    }
}
