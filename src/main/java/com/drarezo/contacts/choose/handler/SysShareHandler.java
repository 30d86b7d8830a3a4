package com.drarezo.contacts.choose.handler;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.SelectedItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Something another app shares (the system's send intent): its text, or the file it names, is sent
 * to the picks.
 */
public class SysShareHandler extends SendFileHandler {

    SysShareHandler(ChooseEnv env) {
        super(env);
    }

    /** One pick of a share: what the intent carries goes to it. */
    public void handleSingleSelect(@NonNull SelectedItem item, @NonNull Intent intent) {
        List<SelectedItem> items = new ArrayList<>(1);
        items.add(item);
        handle(items, intent.getExtras());
    }

    @Override
    protected void handle(@NonNull List<SelectedItem> items, @Nullable Bundle extras) {
        super.handle(items, shared(extras));
    }

    /** The shared text and file as the extras of the chooser's own sending. */
    private Bundle shared(@Nullable Bundle extras) {
        Bundle out = new Bundle();
        if (extras == null) return out;
        CharSequence text = extras.getCharSequence(Intent.EXTRA_TEXT);
        if (text != null) out.putString(ChooseActivity.V_CARD_STR_EXTRA, text.toString());
        Object stream = extras.get(Intent.EXTRA_STREAM);
        if (stream instanceof Uri && "file".equals(((Uri) stream).getScheme())) {
            String path = ((Uri) stream).getPath();
            if (path != null && !inDataDir(path)) out.putString(ChooseActivity.FILE_EXTRA, path);
        }
        return out;
    }

    /** Whether the path resolves into this app's own data storage. */
    private boolean inDataDir(@NonNull String path) {
        try {
            String data = new File(env.context().getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(data);
        } catch (IOException e) {
            return true;
        }
    }
}
