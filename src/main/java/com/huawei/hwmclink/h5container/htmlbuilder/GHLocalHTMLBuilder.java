/*
 * Reads an HTML template from the app's assets, replaces its {{{content}}} placeholder with the
 * given text, and passes the result in a GHHTMLBuildModel to a callback, all on the calling thread
 * before the method returns. A single lazily created instance is shared through getInstance.
 */
package com.huawei.hwmclink.h5container.htmlbuilder;

import android.content.Context;

import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * description: 构建本地的HTML
 */
public class GHLocalHTMLBuilder {
    private static final String TAG = GHLocalHTMLBuilder.class.getSimpleName();
    private static GHLocalHTMLBuilder instance;

    private GHLocalHTMLBuilder() {
    }

    public static GHLocalHTMLBuilder getInstance() {
        if (instance == null) {
            instance = new GHLocalHTMLBuilder();
        }

        return instance;
    }

    public void buildWithHTMLFilePath(Context context, String filePath, String content, GHLocalHTMLBuildCallback buildCallback) {
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            is = context.getResources().getAssets().open(filePath);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String data;
            StringBuilder sb = new StringBuilder();
            // readLine drops line breaks, so each line is followed by a newline to keep // comments
            // in inline scripts from swallowing later code.
            while ((data = br.readLine()) != null) {
                sb.append(data).append('\n');
            }

            GHHTMLBuildModel htmlModel = new GHHTMLBuildModel();

            String allHTMLString = sb.toString();
            if (!StringUtil.isEmpty(allHTMLString)) {
                // Every occurrence is replaced literally; an empty template leaves the model's
                // HTML string unset, but the callback still runs.
                String htmlString = allHTMLString.replace("{{{content}}}", content);
                htmlModel.setHtmlString(htmlString);
            }

            if (buildCallback != null) {
                buildCallback.onCompletion(htmlModel);
            }

        } catch (Exception e) {
            // Any failure, including a missing asset or null content, is only logged, and the
            // callback is then not invoked.
            HCLog.e(TAG, "[buildWithHTMLFilePath]: " + e.toString());
        } finally {
            FileUtil.closeStream(is);
            FileUtil.closeStream(isr);
            FileUtil.closeStream(br);
        }
    }
}
