/*
 * Tests the HTTP error handling around Result: McFunction turning a failing Result into an
 * McHttpException inside an Rx chain, McObserver's callback order and toast, Result.check sorting
 * codes, ErrorHandler.parseResult, and the texts showError gives for a network exception and for a
 * bare code. Toasts are read back through Robolectric's ShadowToast.
 */
package com.drarezo.http.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.drarezo.http.R;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McFunction;
import com.drarezo.http.rx.McObserver;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Result<String> result(int code, String msg) {
        Result<String> result = new Result<>();
        result.setCode(code);
        result.setMsg(msg);
        // Every test result carries the same non-null data, so each outcome depends only on its
        // code and message.
        result.setData("payload");
        return result;
    }

    @Test
    public void failedRequestShowsTheServersMessageAndEndsTheObserver() {
        List<String> calls = new ArrayList<>();
        // The assertions right after subscribe rely on the whole chain having run by the time
        // subscribe returns.
        Observable.just(result(1001, "account locked"))
                .concatMap(new McFunction<String>(context))
                .subscribe(new McObserver<Result<String>>(context) {
                    @Override
                    public void onSuccess(Result<String> r) {
                        calls.add("success");
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        calls.add("failed " + ((McHttpException) e).getErrorCode());
                    }

                    @Override
                    public void onFinal() {
                        calls.add("final");
                    }
                });
        // Expected trace: code 1001 makes McFunction end the stream with an error, so onSuccess is
        // never called, onFailed gets the McHttpException carrying 1001, and onFinal runs after
        // it.
        assertEquals("[failed 1001, final]", calls.toString());
        assertEquals("account locked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkSortsCodesIntoSuccessExpiryAndError() throws Exception {
        assertTrue(result(Result.STATE_SUCCESS, null).check(true));
        try {
            // STATE_TOKEN_EXPIRE must raise AccessTokenExpiredException with error code 60004;
            // fail() catches a check that returns normally instead.
            result(Result.STATE_TOKEN_EXPIRE, "expired").check(true);
            fail();
        } catch (AccessTokenExpiredException expected) {
            assertEquals(60004, expected.getErrorCode());
        }
        try {
            result(500, "boom").check(true);
            fail();
        } catch (McHttpException expected) {
            assertEquals("boom", expected.getMessage());
        }
        // With false, the same unknown code returns false instead of throwing.
        assertEquals(false, result(500, "boom").check(false));
        assertEquals(15010, ErrorHandler.parseResult(result(15010, "x")).getErrorCode());
        // parseResult gives an exception for 15010 but null for 500, so a caller has to handle
        // null.
        assertNull(ErrorHandler.parseResult(result(500, "x")));
    }

    @Test
    public void networkErrorsAndBareCodesGetTheirTexts() {
        ErrorHandler.showError(context, new SocketTimeoutException());
        assertEquals(context.getString(R.string.http_connect_timeout), ShadowToast.getTextOfLatestToast());
        ErrorHandler.showError(context, new McHttpException(42, null));
        // With a null message the toast falls back to the error code as its text, here "42".
        assertEquals("42", ShadowToast.getTextOfLatestToast());
    }
}
