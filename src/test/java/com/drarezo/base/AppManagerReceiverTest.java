/*
 * Sends the receiver three broadcasts against one open screen, each differing in action and task
 * id, and checks that only the finish action carrying that screen's task id marks the screen as
 * finishing.
 */
package com.drarezo.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.branoro.other.SignedInTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Finish a task's activities on broadcast: the app's open screens of that task close; another action or no task id leaves them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class AppManagerReceiverTest {

    @Test
    public void theTasksScreensCloseOnlyOnTheFinishAction() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The receiver is called directly through onReceive, so no broadcast registration is
        // involved.
        AppManagerReceiver receiver = new AppManagerReceiver();

        // A non-finish action value, even with the right task id, leaves the screen open.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("action", 2).putExtra("taskId", screen.getTaskId()));
        // The finish action without a taskId extra leaves the screen open as well.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("action", AppManagerReceiver.ACTION_FINISH_BY_TASK_ID));
        assertFalse(screen.isFinishing());

        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("action", AppManagerReceiver.ACTION_FINISH_BY_TASK_ID).putExtra("taskId", screen.getTaskId()));
        assertTrue(screen.isFinishing());
    }
}
