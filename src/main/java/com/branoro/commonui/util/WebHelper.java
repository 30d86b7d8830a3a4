package com.branoro.commonui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.web.WebHelperAop;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens web pages and H5 modules in the app's web screen (com.branoro.activity.ModuleWebActivity):
 * {@code WebHelper.intent(ctx).url(..)/identifier(..).from(From.WEB).start()}. The start runs
 * through WebHelperAop, which first checks that a module is installed and allowed.
 */
public final class WebHelper {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_IDENTIFIER = "identifier";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_EXTRA = "extra";
    public static final String EXTRA_USER_AGENT = "userAgent";
    public static final String EXTRA_SHARE = "shareFlag";
    public static final String EXTRA_UPDATE_CHECK = "updateCheck";
    public static final String EXTRA_SKIP_INSTALL_DIALOG = "skipInstallDialog";
    public static final String EXTRA_SHARE_RANGE = "shareRange";
    public static final String EXTRA_NO_TOOLBAR_ELEVATION = "disableToolbarElevation";
    /** The title shown while the page has none of its own. */
    public static final String EXTRA_DEF_TITLE = "defTitle";
    static final String WEB_ACTIVITY = "com.branoro.activity.ModuleWebActivity";

    private WebHelper() {
    }

    public static Builder intent(Context context) {
        return new Builder(context);
    }

    public static boolean isWebUrl(String url) {
        return url != null && (url.regionMatches(true, 0, "http://", 0, 7) || url.regionMatches(true, 0, "https://", 0, 8));
    }

    /** Whether the url points into an installed H5 module's files (".../www/<identifier>/..."). */
    public static boolean isH5Module(String url) {
        return url != null && !isWebUrl(url) && url.contains("/www/");
    }

    /**
     * The module of a url: the folder after "/www/" of a module's file, or the host of a module
     * link ("<scheme>://<identifier>?<extras>"); null for none.
     */
    public static String getIdentifierByUrl(String url) {
        if (TextUtils.isEmpty(url) || isWebUrl(url)) return null;
        int www = url.indexOf("/www/");
        if (www >= 0) {
            String rest = url.substring(www + 5);
            int end = rest.indexOf('/');
            return end > 0 ? rest.substring(0, end) : rest.isEmpty() ? null : rest;
        }
        return Uri.parse(url).getHost();
    }

    /** The query parameters of the url as JSON; null when it has none. */
    public static JSONObject getExtraByUrl(String url) {
        if (TextUtils.isEmpty(url)) return null;
        Uri uri = Uri.parse(url);
        if (uri.isOpaque() || uri.getQueryParameterNames().isEmpty()) return null;
        JSONObject extra = new JSONObject();
        try {
            for (String name : uri.getQueryParameterNames()) extra.put(name, uri.getQueryParameter(name));
        } catch (Exception e) {
            return null;
        }
        return extra;
    }

    public static class Builder {
        private static JoinPoint.StaticPart ajc$tjp_0;

        static {
            Factory factory = new Factory("WebHelper.java", Builder.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "start",
                    "com.branoro.commonui.util.WebHelper$Builder", "", "", "", "void"), 120);
        }

        private final Context context;
        private final Intent intent;

        Builder(Context context) {
            this.context = context;
            intent = new Intent().setClassName(context, WEB_ACTIVITY);
        }

        public Builder url(String url) {
            intent.putExtra(EXTRA_URL, url);
            return this;
        }

        public Builder identifier(String identifier) {
            intent.putExtra(EXTRA_IDENTIFIER, identifier);
            return this;
        }

        public Builder from(From from) {
            intent.putExtra(EXTRA_FROM, from);
            return this;
        }

        public Builder title(String title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        /** Data handed to the page: a String (JSON) or a map of parameters. */
        public Builder extra(String extra) {
            intent.putExtra(EXTRA_EXTRA, extra);
            return this;
        }

        public Builder extra(Map<String, ?> extra) {
            intent.putExtra(EXTRA_EXTRA, extra == null ? null : new JSONObject(extra).toString());
            return this;
        }

        public Builder userAgent(UserAgentType userAgent) {
            intent.putExtra(EXTRA_USER_AGENT, (Serializable) userAgent);
            return this;
        }

        public Builder defTitle(String defTitle) {
            intent.putExtra(EXTRA_DEF_TITLE, defTitle);
            return this;
        }

        /** Opens a module without first offering to install it. */
        public Builder skipInstallDialog(boolean skip) {
            intent.putExtra(EXTRA_SKIP_INSTALL_DIALOG, skip);
            return this;
        }

        public Builder shareFlag(boolean share) {
            intent.putExtra(EXTRA_SHARE, share);
            return this;
        }

        public Builder updateCheck(boolean updateCheck) {
            intent.putExtra(EXTRA_UPDATE_CHECK, updateCheck);
            return this;
        }

        public Builder flags(int flags) {
            intent.addFlags(flags);
            return this;
        }

        /** Who the page may be shared with (a negative range: not at all). */
        public Builder shareRange(int shareRange) {
            intent.putExtra(EXTRA_SHARE_RANGE, shareRange);
            return this;
        }

        public Builder disableToolbarElevation() {
            intent.putExtra(EXTRA_NO_TOOLBAR_ELEVATION, true);
            return this;
        }

        /** The intent the start would open. */
        public Intent get() {
            return intent;
        }

        public void start() {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            WebHelperAop.aspectOf().checkWebHelperStart(
                    new WebHelper$Builder$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        static final void start_aroundBody0(Builder builder, JoinPoint joinPoint) {
            if (!(builder.context instanceof android.app.Activity)) builder.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.context.startActivity(builder.intent);
        }
    }
}
