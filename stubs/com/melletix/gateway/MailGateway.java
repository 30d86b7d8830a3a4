package com.melletix.gateway;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the mail gateway that the Exchange store talks to (JSON over HTTP, token sign-in):
 * a small working server on 127.0.0.1 that holds the mailboxes of its users in memory, answers the
 * store's calls from them and keeps what is sent, delivering it to the recipients it knows.
 */
public class MailGateway {
    public static final String[] FOLDERS = {"INBOX", "Drafts", "Sent Items", "Trash", "Junk E-mail"};

    /** One stored mail; the field names are those of the gateway's JSON. */
    public static class Mail {
        public String itemId = UUID.randomUUID().toString();
        public String folderId;
        public String subject;
        public String sender;
        public String toRecipients;
        public String ccRecipients;
        public String bccRecipients;
        public String body;
        public String dateTimeSent;
        public int isRead;
        public int flag;
        public List<Map<String, Object>> attachments = new ArrayList<>();
        transient List<byte[]> contents = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<Mail>> mailboxes = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    public static MailGateway start(int port) throws IOException {
        MailGateway gateway = new MailGateway();
        gateway.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        gateway.server.createContext("/", gateway::handle);
        gateway.server.start();
        return gateway;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void addUser(String email, String password) {
        passwords.put(email.toLowerCase(), password);
        mailboxes.put(email.toLowerCase(), new ArrayList<>());
    }

    /** Puts a mail into the inbox of a user, as if it had arrived; returns it. */
    public synchronized Mail deliver(String to, String from, String subject, String body) {
        Mail mail = new Mail();
        mail.sender = from;
        mail.toRecipients = to;
        mail.subject = subject;
        mail.body = body;
        mail.dateTimeSent = now();
        store(to, "INBOX", mail);
        return mail;
    }

    /** Adds an attachment, typed by its name; returns it (a picture the body shows gets a "contentId"). */
    public synchronized Map<String, Object> attach(Mail mail, String name, byte[] content) {
        Map<String, Object> attachment = new LinkedHashMap<>();
        attachment.put("name", name);
        attachment.put("size", content.length);
        attachment.put("link", "API/Email/attachment/" + mail.itemId + "/" + mail.contents.size());
        attachment.put("contentType", URLConnection.guessContentTypeFromName(name));
        mail.attachments.add(attachment);
        mail.contents.add(content);
        return attachment;
    }

    /** The mails of one folder of a user, oldest first. */
    public synchronized List<Mail> folder(String email, String folder) {
        List<Mail> result = new ArrayList<>();
        for (Mail m : box(email)) {
            if (folder.equals(m.folderId)) {
                result.add(m);
            }
        }
        return result;
    }

    /** The path of every request served, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private List<Mail> box(String email) {
        List<Mail> box = mailboxes.get(email.toLowerCase());
        return box == null ? new ArrayList<>() : box;
    }

    private void store(String email, String folder, Mail mail) {
        mail.folderId = folder;
        box(email).add(mail);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = read(ex.getRequestBody());
            synchronized (this) {
                requests.add(path);
                if (path.equals("/token")) {
                    token(ex, body);
                    return;
                }
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String user = auth == null ? null : tokens.get(auth.replace("Bearer ", ""));
                if (user == null) {
                    reply(ex, 401, "{\"error\":\"invalid_token\"}");
                    return;
                }
                if (path.startsWith("/API/Email/attachment/")) {
                    String[] p = path.substring("/API/Email/attachment/".length()).split("/");
                    Mail mail = find(user, p[0]);
                    int i = Integer.parseInt(p[1]);
                    if (mail == null || i >= mail.contents.size()) {
                        reply(ex, 404, "{}");
                    } else {
                        send(ex, 200, mail.contents.get(i));
                    }
                    return;
                }
                JsonObject req = body.isEmpty() ? new JsonObject() : gson.fromJson(body, JsonObject.class);
                reply(ex, 200, api(user, path.substring("/API/Email/".length()), req));
            }
        } catch (RuntimeException e) {
            reply(ex, 500, "{\"error\":\"" + e + "\"}");
        }
    }

    private void token(HttpExchange ex, String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String user = String.valueOf(form.get("username")).toLowerCase();
        if (!"password".equals(form.get("grant_type")) || !form.get("password").equals(passwords.get(user))) {
            reply(ex, 400, "{\"error\":\"invalid_grant\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        reply(ex, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\"}");
    }

    private String api(String user, String call, JsonObject req) {
        switch (call) {
            case "getFolderTree": {
                JsonArray folders = new JsonArray();
                for (String f : FOLDERS) {
                    JsonObject o = new JsonObject();
                    o.addProperty("folderId", f);
                    o.addProperty("displayName", f);
                    folders.add(o);
                }
                return folders.toString();
            }
            case "getFolder": {
                List<Mail> mails = folder(user, str(req, "folderId"));
                int unread = 0;
                for (Mail m : mails) {
                    unread += m.isRead == 0 ? 1 : 0;
                }
                return "{\"totalCount\":" + mails.size() + ",\"unreadCount\":" + unread + "}";
            }
            case "searchMessage":
                return gson.toJson(search(user, req));
            case "getMessage":
                return gson.toJson(find(user, str(req, "itemId")));
            case "setReadMarks":
            case "setFlags":
                for (Mail m : mails(user, req)) {
                    if (req.has("isRead")) {
                        m.isRead = req.get("isRead").getAsInt();
                    }
                    if (req.has("flag")) {
                        m.flag = req.get("flag").getAsInt();
                    }
                }
                return "{}";
            case "deleteMessages":
                box(user).removeAll(mails(user, req));
                return "{}";
            case "moveMessages":
            case "copyMessages":
                for (Mail m : mails(user, req)) {
                    Mail target = call.equals("copyMessages") ? gson.fromJson(gson.toJson(m), Mail.class) : m;
                    if (target != m) {
                        target.itemId = UUID.randomUUID().toString();
                        target.contents = m.contents;
                        store(user, str(req, "folderId"), target);
                    } else {
                        m.folderId = str(req, "folderId");
                    }
                }
                return "{}";
            case "sendMail":
            case "saveMail": {
                Mail mail = gson.fromJson(req, Mail.class);
                mail.itemId = UUID.randomUUID().toString();
                mail.sender = user;
                mail.dateTimeSent = now();
                mail.attachments = new ArrayList<>();
                mail.contents = new ArrayList<>();
                JsonElement attachments = req.get("attachments");
                if (attachments != null && attachments.isJsonArray()) {
                    for (JsonElement a : attachments.getAsJsonArray()) {
                        JsonObject o = a.getAsJsonObject();
                        String content = o.has("content") ? o.get("content").getAsString() : "";
                        attach(mail, str(o, "name"), decode(content));
                    }
                }
                if (call.equals("saveMail")) {
                    store(user, "Drafts", mail);
                } else {
                    sendOut(user, mail);
                }
                return "{\"itemId\":\"" + mail.itemId + "\"}";
            }
            case "replyMail":
            case "forwardMail": {
                Mail original = find(user, str(req, "itemId"));
                if (original == null) {
                    throw new IllegalArgumentException("no item " + str(req, "itemId"));
                }
                Mail mail = new Mail();
                mail.sender = user;
                mail.dateTimeSent = now();
                mail.body = str(req, "body");
                if (call.equals("replyMail")) {
                    mail.subject = "RE: " + original.subject;
                    mail.toRecipients = original.sender;
                    if (req.has("replyAll") && req.get("replyAll").getAsInt() == 1) {
                        mail.ccRecipients = original.ccRecipients;
                    }
                } else {
                    mail.subject = "FW: " + original.subject;
                    mail.toRecipients = str(req, "toRecipients");
                    mail.ccRecipients = str(req, "ccRecipients");
                    mail.bccRecipients = str(req, "bccRecipients");
                    mail.attachments = new ArrayList<>(original.attachments);
                    mail.contents = original.contents;
                }
                sendOut(user, mail);
                return "{\"itemId\":\"" + mail.itemId + "\"}";
            }
            default:
                throw new IllegalArgumentException("unknown call " + call);
        }
    }

    /** Keeps a sent mail in the sender's "Sent Items" and gives a copy to every known recipient. */
    private void sendOut(String user, Mail mail) {
        store(user, "Sent Items", mail);
        for (String list : new String[]{mail.toRecipients, mail.ccRecipients, mail.bccRecipients}) {
            if (list == null) {
                continue;
            }
            for (String to : list.split("[;,]")) {
                String address = to.replaceAll(".*<|>.*", "").trim().toLowerCase();
                if (mailboxes.containsKey(address)) {
                    Mail copy = gson.fromJson(gson.toJson(mail), Mail.class);
                    copy.itemId = UUID.randomUUID().toString();
                    copy.bccRecipients = null;
                    copy.contents = mail.contents;
                    for (Map<String, Object> a : copy.attachments) {
                        a.put("link", String.valueOf(a.get("link")).replace(mail.itemId, copy.itemId));
                    }
                    store(address, "INBOX", copy);
                }
            }
        }
    }

    private List<Mail> search(String user, JsonObject req) {
        List<Mail> found = new ArrayList<>();
        List<Mail> all = folder(user, str(req, "folderId"));
        for (int i = all.size() - 1; i >= 0; i--) {
            Mail m = all.get(i);
            if ((req.has("isRead") && m.isRead != req.get("isRead").getAsInt())
                    || (req.has("flag") && m.flag != req.get("flag").getAsInt())
                    || !contains(m.subject, req, "subject") || !contains(m.body, req, "body")
                    || !contains(m.sender, req, "sender") || !contains(m.toRecipients, req, "toRecipients")) {
                continue;
            }
            found.add(m);
        }
        int offset = req.has("offset") ? req.get("offset").getAsInt() : 0;
        int size = req.has("pageSize") ? req.get("pageSize").getAsInt() : found.size();
        return new ArrayList<>(found.subList(Math.min(offset, found.size()), Math.min(offset + Math.max(size, 0), found.size())));
    }

    private static boolean contains(String value, JsonObject req, String key) {
        String wanted = str(req, key);
        return wanted == null || (value != null && value.toLowerCase().contains(wanted.toLowerCase()));
    }

    private List<Mail> mails(String user, JsonObject req) {
        List<Mail> result = new ArrayList<>();
        if (req.has("itemIds") && req.get("itemIds").isJsonArray()) {
            for (JsonElement id : req.getAsJsonArray("itemIds")) {
                Mail m = find(user, id.getAsString());
                if (m != null) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    private Mail find(String user, String itemId) {
        for (Mail m : box(user)) {
            if (m.itemId.equals(itemId)) {
                return m;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** Attachment content arrives base64 encoded; anything else is kept as its text. */
    private static byte[] decode(String content) {
        try {
            return Base64.getMimeDecoder().decode(content);
        } catch (IllegalArgumentException e) {
            return content.getBytes(StandardCharsets.UTF_8);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, code, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the gateway alone: {@code MailGateway PORT [user password]...}. */
    public static void main(String[] args) throws IOException {
        MailGateway gateway = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i + 1 < args.length; i += 2) {
            gateway.addUser(args[i], args[i + 1]);
        }
        System.out.println("mail gateway at " + gateway.url());
    }
}
