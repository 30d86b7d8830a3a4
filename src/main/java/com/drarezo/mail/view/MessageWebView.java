/*
 * Shows message html in a WebView with JavaScript off and zoom by pinch only.
 * displayHtmlContentWithInlineAttachments rewrites each cid: reference to the uri the resolver
 * gives for that content id. It then sets a client that reports the end of loading to the
 * listener, and loads the rewritten html. configure sets up the view's scrolling and zoom
 * settings, apart from loading.
 */
package com.drarezo.mail.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarezo.mail.mailstore.AttachmentResolver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the html of a message, with no scripts, its inline images taken from the stored
 * attachments.
 */
public class MessageWebView extends WebView {
    /**
     * Captures the content id after cid: up to the next quote, whitespace or >, the way it appears
     * inside a src attribute.
     */
    private static final Pattern CID = Pattern.compile("cid:([^\"'\\s>]+)");

    public interface OnPageFinishedListener {
        void onPageFinished();
    }

    public MessageWebView(Context context) {
        super(context);
    }

    public MessageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void configure() {
        setVerticalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(false);
    }

    public void displayHtmlContentWithInlineAttachments(String html, AttachmentResolver attachmentResolver,
                                                        OnPageFinishedListener onPageFinishedListener) {
        String content = html;
        // Without a resolver or without html, the content is loaded unchanged.
        if (attachmentResolver != null && html != null) {
            Matcher m = CID.matcher(html);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                Uri uri = attachmentResolver.getAttachmentUriForContentId(m.group(1));
                // quoteReplacement keeps any $ or \ in the uri literal. An id the resolver cannot
                // map keeps its original cid: text.
                m.appendReplacement(sb, Matcher.quoteReplacement(uri != null ? uri.toString() : m.group(0)));
            }
            m.appendTail(sb);
            content = sb.toString();
        }
        // A new client is set on each call, so only the listener of the latest load is told.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (onPageFinishedListener != null) {
                    onPageFinishedListener.onPageFinished();
                }
            }
        });
        // The html is given with the about:blank base url, so relative references have no real
        // base.
        loadDataWithBaseURL("about:blank", content, "text/html", "utf-8", null);
    }
}
