package com.melletix.k9.mail.store.exchange;

import android.text.TextUtils;

import com.melletix.k9.mail.ConnectionSecurity;
import com.melletix.k9.mail.Folder;
import com.melletix.k9.mail.K9MailLib;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.SafeOkHttpClient;
import com.melletix.k9.mail.ServerSettings;
import com.melletix.k9.mail.helper.UrlEncodingHelper;
import com.melletix.k9.mail.store.RemoteStore;
import com.melletix.k9.mail.store.StoreConfig;
import com.melletix.k9.mail.store.exchange.model.ExAttachment;
import com.melletix.k9.mail.store.exchange.model.ExFolder;
import com.melletix.k9.mail.store.exchange.request.DeleteMessageRequest;
import com.melletix.k9.mail.store.exchange.request.FetchMessageRequest;
import com.melletix.k9.mail.store.exchange.request.ForwardMessageRequest;
import com.melletix.k9.mail.store.exchange.request.GetFolderRequest;
import com.melletix.k9.mail.store.exchange.request.MarkMessagesReadOrFlaggedRequest;
import com.melletix.k9.mail.store.exchange.request.MoveOrCopyMessagesRequest;
import com.melletix.k9.mail.store.exchange.request.ReplyMessageRequest;
import com.melletix.k9.mail.store.exchange.request.SearchMessageRequest;
import com.melletix.k9.mail.store.exchange.request.SendMessageRequest;
import com.melletix.k9.mail.store.webdav.CookiesManager;
import com.melletix.k9.mail.store.webdav.PersistentCookieStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ExchangeStore extends RemoteStore {
    private final ExchangeHttpClient.ExchangeHttpClientFactory mHttpClientFactory;
    private String mHost;
    private int mPort;
    private ConnectionSecurity mConnectionSecurity;
    private String mUrl;
    private String mUsername;
    private String mPassword;
    private String mToken;
    private Gson mGson = new Gson();
    private ExchangeHttpClient mHttpClient = null;
    private Folder mSendFolder = null;
    private Map<String, ExchangeFolder> mFolderList = new HashMap();

    public ExchangeStore(StoreConfig storeConfig, ExchangeHttpClient.ExchangeHttpClientFactory httpClientFactory) throws MessagingException {
        super(storeConfig, null);
        this.mHttpClientFactory = httpClientFactory;

        ExchangeStoreSettings settings;
        try {
            settings = decodeUri(storeConfig.getStoreUri());
        } catch (IllegalArgumentException e) {
            throw new MessagingException("Error while decoding store URI", e);
        }

        this.mHost = settings.host;
        this.mPort = settings.port;
        this.mConnectionSecurity = settings.connectionSecurity;
        this.mUsername = settings.username;
        this.mPassword = settings.password;
        this.mUrl = this.getRoot();
    }

    public static ExchangeStoreSettings decodeUri(String uri) {
        URI exchangeUri;
        try {
            exchangeUri = new URI(uri);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid Exchange URI", e);
        }

        ConnectionSecurity connectionSecurity;
        String scheme = exchangeUri.getScheme();
        if (scheme.equals("exchange")) {
            connectionSecurity = ConnectionSecurity.NONE;
        } else {
            if (!scheme.startsWith("exchange+")) {
                throw new IllegalArgumentException("Unsupported protocol (" + scheme + ")");
            }

            connectionSecurity = ConnectionSecurity.SSL_TLS_REQUIRED;
        }

        String host = exchangeUri.getHost();
        int port = exchangeUri.getPort();
        String username = null;
        String password = null;
        String userInfo = exchangeUri.getUserInfo();
        if (userInfo != null) {
            String[] userInfoParts = userInfo.split(":");
            username = UrlEncodingHelper.decodeUtf8(userInfoParts[0]);
            if (userInfoParts.length > 1) {
                password = UrlEncodingHelper.decodeUtf8(userInfoParts[1]);
            }
        }

        return new ExchangeStoreSettings(host, port, connectionSecurity, null, username, password, null);
    }

    public static String createUri(ServerSettings server) {
        String encodedUsername = UrlEncodingHelper.encodeUtf8(server.username);
        String encodedPassword = server.password != null ? UrlEncodingHelper.encodeUtf8(server.password) : "";
        String scheme;
        switch(server.connectionSecurity) {
            case SSL_TLS_REQUIRED:
                scheme = "exchange+ssl+";
                break;
            case STARTTLS_REQUIRED:
            case NONE:
            default:
                scheme = "exchange";
        }

        String userInfo = encodedUsername + ":" + encodedPassword;
        try {
            return (new URI(scheme, userInfo, server.host, server.port, null, null, null)).toString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Can't create Exchange URI", e);
        }
    }

    private String getRoot() {
        String root;
        if (this.mConnectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED) {
            root = "https";
        } else {
            root = "http";
        }

        root = root + "://" + this.mHost + ":" + this.mPort + "/";
        return root;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public ExchangeHttpClient getHttpClient() throws MessagingException {
        if (this.mHttpClient == null) {
            OkHttpClient.Builder clientBuilder = SafeOkHttpClient.getOkHttpClientBuilder(K9MailLib.getContext());
            clientBuilder.followRedirects(false);
            PersistentCookieStore cookieStore = new PersistentCookieStore(K9MailLib.getContext());
            clientBuilder.cookieJar(new CookiesManager(cookieStore));
            clientBuilder.addInterceptor(new TokenInterceptor(this));
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Request bodies and headers carry credentials and tokens, so only the request line is logged
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            clientBuilder.addNetworkInterceptor(loggingInterceptor);
            this.mHttpClient = this.mHttpClientFactory.create(clientBuilder);
        }

        return this.mHttpClient;
    }

    @Override
    public ExchangeFolder getFolder(String name) {
        ExchangeFolder folder = this.mFolderList.get(name);
        if (folder == null) {
            folder = new ExchangeFolder(this, name);
            folder.setFolderUrl(this.mUrl);
            this.mFolderList.put(name, folder);
        }

        return folder;
    }

    @Override
    public List<? extends Folder> getPersonalNamespaces(boolean forceListAll) throws MessagingException {
        List<Folder> folderList = new LinkedList();
        this.getHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "{}");
        String response = this.sendRequest(this.mUrl + "API/Email/getFolderTree", "POST", body, null, true);
        Type list = (new TypeToken<List<ExFolder>>() {
        }).getType();
        Gson instance = new Gson();
        List<ExFolder> exFolders = null;
        if (instance instanceof Gson) {
            exFolders = (List<ExFolder>) NBSGsonInstrumentation.fromJson(instance, response, list);
        } else {
            exFolders = instance.fromJson(response, list);
        }

        for (ExFolder exFolder : exFolders) {
            String display = exFolder.getDisplayName();
            // Folder names combine the display name and the server folder id
            String name = display + '\u0005' + "@" + exFolder.getFolderId();
            switch(display) {
                case "INBOX":
                    this.mStoreConfig.setAutoExpandFolderName(name);
                    this.mStoreConfig.setInboxFolderName(name);
                    break;
                case "Drafts":
                    this.mStoreConfig.setDraftsFolderName(name);
                    break;
                case "Trash":
                    this.mStoreConfig.setTrashFolderName(name);
                    break;
                case "Junk E-mail":
                    this.mStoreConfig.setSpamFolderName(name);
                    break;
                case "Sent Items":
                    this.mStoreConfig.setSentFolderName(name);
            }

            Folder folder = this.getFolder(name);
            folderList.add(folder);
        }

        return folderList;
    }

    @Override
    public void checkSettings() throws MessagingException {
        this.authenticate();
    }

    public boolean authenticate() throws MessagingException {
        try {
            String username = UrlEncodingHelper.encodeUtf8(String.valueOf(this.mUsername));
            String password = UrlEncodingHelper.encodeUtf8(String.valueOf(this.mPassword));
            Request.Builder builder = (new Request.Builder()).url(this.mUrl + "token").post(RequestBody.create(MediaType.parse("text/plain"), String.format("grant_type=password&username=%s&password=%s", username, password)));
            Response response = this.getHttpClient().executeOverride(builder);
            if (!response.isSuccessful()) {
                String error = "Error with code " + response.code() + " during request processing: " + response.message();
                throw new MessagingException(error);
            } else {
                JSONObject jobj = NBSJSONObjectInstrumentation.init(response.body().string());
                this.mToken = jobj.getString("access_token");
                return true;
            }
        } catch (IOException | JSONException e) {
            throw new MessagingException("Error during authentication", e);
        }
    }

    public String getToken() {
        return this.mToken;
    }

    public final String sendRequest(String uri, String method, RequestBody body, Map<String, String> headers, boolean needAuth) throws MessagingException {
        if (uri != null && method != null) {
            ExchangeHttpClient httpClient = this.getHttpClient();

            try {
                Request.Builder builder = new Request.Builder();
                builder.url(uri);
                if (body != null) {
                    builder.method(method, body);
                }

                if (headers != null) {
                    for (Map.Entry<String, String> field : headers.entrySet()) {
                        builder.addHeader(field.getKey(), field.getValue());
                    }
                }

                if (!TextUtils.isEmpty(this.getToken()) || needAuth && this.authenticate()) {
                    Response response = httpClient.executeOverride(builder);
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        return response.body().string();
                    }

                    if (statusCode != 401) {
                        throw new IOException("Error with code " + statusCode + " during request processing: " + response.message());
                    }

                    if (!needAuth) {
                        throw new MessagingException("Invalid token for authentication.");
                    }

                    if (!this.authenticate()) {
                        throw new MessagingException("Invalid username or password for Basic authentication.");
                    }

                    // Retry once with the new token
                    return this.sendRequest(uri, method, body, headers, false);
                }

                throw new MessagingException("Unable to authenticate in sendRequest().");
            } catch (UnsupportedEncodingException e) {
                throw new MessagingException("UnsupportedEncodingException", e);
            } catch (IOException e) {
                throw new MessagingException("IOException", e);
            }
        } else {
            return null;
        }
    }

    @Override
    public void sendMessages(List<? extends Message> messages) throws MessagingException {
        ExchangeFolder localFolder = this.getFolder(this.mStoreConfig.getDraftsFolderName());

        try {
            localFolder.open(0);
            List<? extends Message> uidList = localFolder.appendExchangeMessages(messages);
            localFolder.moveMessages(uidList, this.getSendSpoolFolder());
        } finally {
            if (localFolder != null) {
                localFolder.close();
            }

        }

    }

    public RequestBody getSearchMessagesBody(SearchMessageRequest r) {
        String conditions = null;
        MediaType mediaType = MediaType.parse("application/json");
        conditions = NBSGsonInstrumentation.toJson(this.mGson, r);
        return RequestBody.create(mediaType, conditions);
    }

    public RequestBody getMoveOrCopyMessagesBody(String[] itemIds, String toFolderId) {
        MoveOrCopyMessagesRequest r = new MoveOrCopyMessagesRequest();
        r.setItemIds(itemIds);
        r.setFolderId(toFolderId);
        MediaType mediaType = MediaType.parse("application/json");
        String conditions = NBSGsonInstrumentation.toJson(this.mGson, r);
        return RequestBody.create(mediaType, conditions);
    }

    public RequestBody getMarkMessagesFlaggedBody(String[] itemIds, boolean value) {
        MarkMessagesReadOrFlaggedRequest r = new MarkMessagesReadOrFlaggedRequest();
        r.setItemIds(itemIds);
        int val = 0;
        if (value) {
            val = 1;
        }

        r.setFlag(val);
        MediaType mediaType = MediaType.parse("application/json");
        String conditions = NBSGsonInstrumentation.toJson(this.mGson, r);
        return RequestBody.create(mediaType, conditions);
    }

    public RequestBody getMarkMessagesReadBody(String[] messageIds, boolean isRead) {
        MarkMessagesReadOrFlaggedRequest r = new MarkMessagesReadOrFlaggedRequest();
        r.setItemIds(messageIds);
        int val = 0;
        if (isRead) {
            val = 1;
        }

        r.setIsRead(val);
        MediaType mediaType = MediaType.parse("application/json");
        String conditions = NBSGsonInstrumentation.toJson(this.mGson, r);
        return RequestBody.create(mediaType, conditions);
    }

    public RequestBody getFetchMessageBody(String itemId) {
        FetchMessageRequest r = new FetchMessageRequest();
        r.setItemId(itemId);
        MediaType mediaType = MediaType.parse("application/json");
        String conditions = NBSGsonInstrumentation.toJson(this.mGson, r);
        return RequestBody.create(mediaType, conditions);
    }

    public RequestBody getFolderBody(String folderId) {
        GetFolderRequest r = new GetFolderRequest();
        r.setFolderId(folderId);
        MediaType mediaType = MediaType.parse("application/json");
        String conditions = NBSGsonInstrumentation.toJson(this.mGson, r);
        return RequestBody.create(mediaType, conditions);
    }

    public Folder getSendSpoolFolder() throws MessagingException {
        if (this.mSendFolder == null) {
            String sent = this.mStoreConfig.getSentFolderName();
            this.mSendFolder = this.getFolder(TextUtils.isEmpty(sent) ? "Sent Items" : sent);
        }

        return this.mSendFolder;
    }

    public RequestBody getForwardMailBody(String itemId, String body, String to, String cc, String bcc) {
        ForwardMessageRequest r = new ForwardMessageRequest();
        r.setItemId(itemId);
        r.setBody(body);
        r.setToRecipients(to);
        r.setCcRecipients(cc);
        r.setBccRecipients(bcc);
        MediaType mediaType = MediaType.parse("application/json");
        String conditions = NBSGsonInstrumentation.toJson(this.mGson, r);
        return RequestBody.create(mediaType, conditions);
    }

    public RequestBody getReplyMailBody(String itemId, String body, boolean replyAll) {
        ReplyMessageRequest r = new ReplyMessageRequest();
        r.setItemId(itemId);
        r.setBody(body);
        int val = 0;
        if (replyAll) {
            val = 1;
        }

        r.setReplyAll(val);
        MediaType mediaType = MediaType.parse("application/json");
        String conditions = NBSGsonInstrumentation.toJson(this.mGson, r);
        return RequestBody.create(mediaType, conditions);
    }

    public RequestBody getSendMessageBody(String subject, String body, List<ExAttachment> attachments, String to, String cc, String bcc) {
        SendMessageRequest r = new SendMessageRequest();
        r.setSubject(subject);
        r.setBody(body);
        int va = 0;
        if (attachments != null && attachments.size() > 0) {
            va = 1;
        }

        r.setHasAttachments(va);
        r.setAttachments(attachments);
        r.setToRecipients(to);
        r.setCcRecipients(cc);
        r.setBccRecipients(bcc);
        MediaType mediaType = MediaType.parse("application/json");
        String conditions = NBSGsonInstrumentation.toJson(this.mGson, r);
        return RequestBody.create(mediaType, conditions);
    }

    public RequestBody getDeleteMessageBody(String[] messageIds) {
        DeleteMessageRequest r = new DeleteMessageRequest();
        r.setItemIds(messageIds);
        MediaType mediaType = MediaType.parse("application/json");
        String conditions = NBSGsonInstrumentation.toJson(this.mGson, r);
        return RequestBody.create(mediaType, conditions);
    }

    @Override
    public boolean isCopyCapable() {
        return true;
    }

    @Override
    public boolean isMoveCapable() {
        return true;
    }
}
