/*
 * Opens the signature editor with an old signature and checks the remaining-character counter.
 * Send is then pressed twice. With empty text the screen stays open. With new text the screen
 * finishes, returns the text as EXTRA_SIGNATURE, and the contacts server stores it for the
 * signed-in user.
 */
package com.branoro.activity;

import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.connect.R;
import com.drarezo.contacts.ContactsAndMeServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Edit the personal signature: the counter follows the text, an empty one is not sent, a new one is stored on the server and handed back. */
@RunWith(ContactsAndMeServers.Runner.class)
@Config(application = ContactsAndMeServers.App.class)
public class SignatureActivityTest {

    @Before
    public void signIn() throws Exception {
        ContactsAndMeServers.signIn();
    }

    @Test
    public void theNewSignatureIsStoredAndReturned() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignatureActivity.class).putExtra("oldSignature", "Hello");
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.input);
        TextView counter = activity.findViewById(R.id.word_number);
        assertEquals("Hello", input.getText().toString());
        // The counter shows the characters left out of 30: Hello has 5, so 25/30.
        assertEquals("25/30", counter.getText().toString());

        input.setText("");
        // The send item's id comes from another module's R class; with empty text the screen does
        // not finish.
        shadowOf(activity).clickMenuItem(com.branoro.wrap.R.id.action_send);
        assertFalse(activity.isFinishing());

        input.setText("Out of office");
        // Out of office has 13 characters, which leaves 17 of 30.
        assertEquals("17/30", counter.getText().toString());
        shadowOf(activity).clickMenuItem(com.branoro.wrap.R.id.action_send);
        // Finishing is polled; the result code, the returned extra and the server's copy are
        // checked after it.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Out of office", shadowOf(activity).getResultIntent().getStringExtra(SignatureActivity.EXTRA_SIGNATURE));
        assertEquals("Out of office", ContactsAndMeServers.contacts.getSign(ContactsAndMeServers.USER));
    }
}
