package com.drarezo.mail.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.drarezo.mail.Account;
import com.drarezo.mail.MailFixture;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.TestMailConfig;
import com.drarezo.mail.TestMailApplication;
import com.drarezo.mail.search.LocalSearch;
import com.melletix.gateway.MailGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;


import static org.robolectric.Shadows.shadowOf;

/**
 * What the mail screen tests share: a mail gateway replacement holding two mails for ann, and
 * screens started and closed as the program does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMailApplication.class)
public abstract class MailScreenTestBase {
    MailFixture fixture;
    MailGateway gateway;
    TestMailConfig config;
    Application app;

    @Before
    public void setUp() throws Exception {
        fixture = new MailFixture();
        gateway = fixture.gateway;
        app = RuntimeEnvironment.getApplication();
        config = new TestMailConfig("ann@example.com", "secret", gateway.url());
        gateway.deliver("ann@example.com", "Bob <bob@example.com>", "Lunch", "<p>At noon?</p>").dateTimeSent = "2026-01-01 10:00:00";
        MailGateway.Mail report = gateway.deliver("ann@example.com", "carl@example.com", "Report", "numbers");
        report.dateTimeSent = "2026-01-01 11:00:00";
        report.ccRecipients = "dan@example.com";
        gateway.attach(report, "report.txt", "1,2,3".getBytes());
    }

    private final java.util.List<ActivityController<?>> launched = new java.util.ArrayList<>();

    /** Starts a screen; every screen started is closed after the test, leaving the controller. */
    <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        for (int i = launched.size() - 1; i >= 0; i--) {
            try {
                launched.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen that finished itself is gone already
            }
        }
        fixture.close();
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** An account set up as the sign-in leaves it: folders listed, inbox brought, default. */
    Account signedIn(String email, String password) throws Exception {
        Account account = fixture.readyAccount(email, password);
        account.setValid(true);
        account.save(Preferences.getPreferences(app));
        Preferences.getPreferences(app).setDefaultAccount(account);
        return account;
    }

    LocalSearch inbox(Account account) {
        LocalSearch search = new LocalSearch(account.getAutoExpandFolderName());
        search.addAllowedFolder(account.getAutoExpandFolderName());
        search.addAccountUuid(account.getUuid());
        return search;
    }

    /** A plain screen to start others from. */
    public static class K9ActivityHost extends K9Activity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

}
