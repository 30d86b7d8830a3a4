// Stand-in for the translation client (com.drarezo.tanslate), which no registry serves. There is
// no translation service here: text messages are offered for translation, and every request is
// answered "not available".
package com.drarezo.tanslate;

import android.content.Context;

import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;

import io.reactivex.Observable;

public class TranslateHelper {
    public static final Companion Companion = new Companion();

    public static class Companion {
        /** Plain text messages can be translated. */
        public boolean suit(Context context, IMMessage message) {
            return message != null && MessageType.isTextType(message.getMessageSubType());
        }

        public Observable<TranslateResult> translate(Context context, String text) {
            return Observable.fromCallable(() -> new TranslateResult(false, null, "Translation is not available"));
        }
    }
}
