/*
 * Keeps news items, ad entries, notices, comments and attachment pages in memory, and answers each
 * request with JSON chosen by the end of its path. The public methods fill this data, and
 * /saveSysComment adds comments. News and notices are put at the front of their lists, so they
 * come out newest first. The mxPortal and pre.do lists skip (page-1)*rows matching items, so page
 * 2 with 10 rows starts at the eleventh match. Listed news are deep copies without their detail
 * object, which only /details returns. A path that matches no branch gives null.
 */
package com.branoro.news.server;

import com.branoro.other.server.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the news servers (NewsRestClient, NewsFileRestClient): keeps the news, banner
 * pictures and notices published to it, the comments written on each news item and the pages of
 * the attachments, and answers the lists (recommended "fdIsNews=Y", else by "type"; a keyword
 * looks in the titles; pages of "rows"), the details, the comments (newest first), the sign-on
 * token and the attachment pages from them.
 */
public class NewsServer extends StubServer {
    private final List<JsonObject> news = new ArrayList<JsonObject>();
    private final List<JsonObject> ads = new ArrayList<JsonObject>();
    private final List<JsonObject> notices = new ArrayList<JsonObject>();
    private final Map<String, List<JsonObject>> comments = new HashMap<String, List<JsonObject>>();
    private final Map<String, JsonArray> filePages = new HashMap<String, JsonArray>();

    /** A news item as the lists show it (fdRelId, fdRelNews, fdTitle...), its kind ("IC", "EN"),
     * whether it is recommended, and its details (fdTitle, fdContentMain, authorName...). */
    public synchronized void publishNews(String item, String type, boolean recommended, String detail) {
        JsonObject entity = JsonParser.parseString(item).getAsJsonObject();
        entity.addProperty("type", type);
        entity.addProperty("recommended", recommended);
        entity.add("detail", JsonParser.parseString(detail));
        news.add(0, entity);
    }

    public synchronized void publishAd(String ad) {
        ads.add(JsonParser.parseString(ad).getAsJsonObject());
    }

    /** A notice: fdId, docSubject, docPublishTime, docContent, docCreator, docHits. */
    public synchronized void publishNotice(String notice) {
        notices.add(0, JsonParser.parseString(notice).getAsJsonObject());
    }

    public synchronized void putFilePages(String fileId, String... urls) {
        JsonArray pages = new JsonArray();
        for (String url : urls) {
            JsonObject page = new JsonObject();
            page.addProperty("url", url);
            pages.add(page);
        }
        filePages.put(fileId, pages);
    }

    /** The comments written on a news item (its comment id), newest first. */
    public synchronized List<JsonObject> getComments(String moduleId) {
        List<JsonObject> list = comments.get(moduleId);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(list);
    }

    @Override
    protected synchronized Object answer(String method, String path, Map<String, String> p, Map<String, String> headers) {
        if (path.endsWith("/mxPortal")) {
            JsonArray list = new JsonArray();
            int rows = intOf(p, "rows", 10);
            int skip = (intOf(p, "page", 1) - 1) * rows;
            for (JsonObject item : news) {
                boolean fits = "Y".equals(p.get("fdIsNews")) ? item.get("recommended").getAsBoolean() : item.get("type").getAsString().equals(p.get("type"));
                if (p.get("keyword") != null) fits &= item.get("fdTitle").getAsString().contains(p.get("keyword"));
                if (fits && skip-- <= 0 && list.size() < rows) list.add(listed(item));
            }
            if ("AD".equals(p.get("type"))) {
                list = new JsonArray();
                for (JsonObject ad : ads) list.add(ad);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return success(data);
        }
        if (path.endsWith("/details")) {
            for (JsonObject item : news) {
                if (item.get("fdRelId").getAsString().equals(p.get("fdId"))) return success(item.get("detail"));
            }
            JsonObject fail = new JsonObject();
            fail.addProperty("success", false);
            fail.addProperty("msg", "no such news");
            return fail.toString();
        }
        if (path.endsWith("/saveSysComment")) {
            JsonObject request = JsonParser.parseString(p.get("body")).getAsJsonObject();
            JsonObject comment = new JsonObject();
            comment.addProperty("fdUid", "");
            comment.addProperty("docCreatorName", "");
            comment.addProperty("fdAnonymous", request.get("fdAnonymous").getAsInt());
            comment.addProperty("docCreateTime", System.currentTimeMillis());
            comment.addProperty("fdReply", request.get("fdReply").getAsString());
            String module = request.get("fdModuleId").getAsString();
            if (!comments.containsKey(module)) comments.put(module, new ArrayList<JsonObject>());
            comments.get(module).add(0, comment);
            return success(null);
        }
        if (path.endsWith("/findByModuleId")) {
            JsonObject request = JsonParser.parseString(p.get("body")).getAsJsonObject();
            List<JsonObject> all = getComments(request.getAsJsonObject("dto").get("fdModuleId").getAsString());
            int size = request.get("pageSize").getAsInt();
            int from = (request.get("page").getAsInt() - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < all.size() && i < from + size; i++) list.add(all.get(i));
            JsonObject data = new JsonObject();
            data.addProperty("rowCount", all.size());
            data.add("list", list);
            return success(data);
        }
        if (path.endsWith("/fileTrans")) {
            JsonObject result = new JsonObject();
            JsonArray pages = filePages.get(p.get("fileId"));
            result.addProperty("result", pages == null ? 0 : 1);
            if (pages != null) result.add("pages", pages);
            return result.toString();
        }
        if (path.endsWith("/pre.do")) {
            if ("mas.token.getSsoToken".equals(p.get("alias"))) {
                JsonObject token = new JsonObject();
                token.addProperty("result", p.get("accessToken") == null ? 1 : 0);
                token.addProperty("msg", "sso-" + p.get("accessToken"));
                return token.toString();
            }
            JsonArray list = new JsonArray();
            int rows = intOf(p, "rows", 0);
            int skip = (intOf(p, "page", 1) - 1) * rows;
            for (JsonObject notice : notices) {
                if (rows > 0 ? skip-- <= 0 && list.size() < rows : notice.get("fdId").getAsString().equals(p.get("fdId"))) list.add(notice);
            }
            return list.toString();
        }
        return null;
    }

    private static JsonObject listed(JsonObject item) {
        JsonObject copy = item.deepCopy();
        copy.remove("detail");
        return copy;
    }

    private static String success(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        if (data != null) result.add("data", data);
        return result.toString();
    }
}
