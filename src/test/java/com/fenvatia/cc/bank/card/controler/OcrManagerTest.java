/*
 * Runs bank-card recognition through the manager, with a Handler on the main looper recording each
 * message code. A blank 4×4 frame is passed and the looper drained. Exactly one message and an
 * empty card number are expected, and then the engine is closed.
 */
package com.fenvatia.cc.bank.card.controler;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvatia.cc.bank.card.vo.BankCardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Bank-card OCR. Without a licence the engine refuses, and the manager reports it. */
@RunWith(RobolectricTestRunner.class)
public class OcrManagerTest {

    @Test
    public void recognitionWithoutLicenceIsRefused() {
        List<Integer> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        OcrManager manager = new OcrManager(handler, RuntimeEnvironment.getApplication());

        // The buffer holds width × height bytes, and both rects cover the whole 4×4 frame.
        manager.recognBC(new byte[16], 4, 4, new Rect(0, 0, 4, 4), new Rect(0, 0, 4, 4));
        // The result is posted to the handler, so the looper is drained before the messages are
        // counted.
        ShadowLooper.idleMainLooper();

        // 205: the engine answered with a negative code, i.e. no recognition took place.
        assertEquals(1, messages.size());
        assertEquals(205, (int) messages.get(0));
        BankCardInfo info = manager.getResult("/tmp/card.jpg");
        // With no recognition, getResult still returns an info object, and its number is empty
        // rather than null.
        assertEquals("", info.getNum());
        manager.closeEngine();
    }
}
