/*
 * Checks that HCLog output depends on what Foundation.init was given: without a Java logger
 * nothing reaches the handler, and once one is given, each call arrives as a level letter, tag and
 * message. After each test, reset passes nulls to init so the logger does not carry over, and a
 * second test checks that background work still runs when no thread handle is supplied.
 */
package com.huawei.hwmfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;
import com.huawei.hwmlogger.HCLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * HCLog writes nothing until the SDK gives Foundation its loggers, then every level reaches
 * the Java logger.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggingTest {
    private final List<String> lines = new ArrayList<>();

    private final IJavaLoggerHandler javaLogger = new IJavaLoggerHandler() {
        private void add(String level, String tag, String msg) {
            lines.add(level + "/" + tag + ": " + msg);
        }

        @Override
        public void v(String tag, String msg) {
            add("V", tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            add("D", tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            add("I", tag, msg);
        }

        @Override
        public void c(String tag, String msg) {
            add("C", tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            add("W", tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            add("E", tag, msg);
        }

        @Override
        public void j(String tag, String msg) {
            add("J", tag, msg);
        }
    };

    @After
    public void reset() {
        Foundation.init(null, null, null, null, null, null, null, null);
    }

    @Test
    public void linesReachTheJavaLoggerOnceTheSdkIsInitialised() {
        HCLog.i("Conf", "before init");
        assertTrue(lines.isEmpty());

        // Only the log path supplier and the Java logger are given, and the logger later reports
        // the path exactly as supplied.
        Foundation.init(null, () -> "/tmp/logs/", null, null, null, null, javaLogger, null);
        HCLog.i("Conf", "joined");
        HCLog.e("Conf", "failed");
        HCLog.w("Net", "slow");
        HCLog.d("Dev", "route 2");

        // The list is checked right after the calls and in call order, so each line is forwarded
        // synchronously.
        assertEquals("[I/Conf: joined, E/Conf: failed, W/Net: slow, D/Dev: route 2]", lines.toString());
        assertEquals("/tmp/logs/", Foundation.getLogger().getLogPath());
    }

    @Test
    public void backgroundWorkRunsOnTheDefaultPoolWhenTheHostGivesNone() throws Exception {
        // No thread handle is given, yet getThreadHandle still returns one that runs the task on
        // another thread.
        Foundation.init(null, null, null, null, null, null, null, null);
        // A one-element array lets the lambda store the thread it ran on.
        Thread[] worker = new Thread[1];
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        Foundation.getThreadHandle().start(() -> {
            worker[0] = Thread.currentThread();
            done.countDown();
        });
        // The latch waits up to five seconds, so a task that never runs fails the test instead of
        // hanging it.
        assertTrue(done.await(5, java.util.concurrent.TimeUnit.SECONDS));
        assertTrue(worker[0] != Thread.currentThread());
    }
}
