package com.huawei.hwmbiz.feedback;

import android.app.Activity;
import com.huawei.hwmbiz.feedback.model.FeedbackModel;
import io.reactivex.Observable;
import java.util.List;

/**
 * Feedback: sends the user's description with the logs to the server, or by e-mail; uploads media and crash logs.
 */
public interface FeedbackApi {
    Observable<Boolean> submitQuickFeedback(String feedbackKeyword, String feedbackDesc);

    Observable<Boolean> submitForwardlyFeedback(FeedbackModel feedbackModel);

    Observable<Boolean> submitEmailFeedback(Activity activity, String receiver);

    Observable<Boolean> uploadMediaTraceLog(List<String> pathList);

    Observable<Boolean> uploadCrashLog(List<String> pathList, String zipFileName);
}
