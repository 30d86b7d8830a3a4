/*
 * Serves the red-packet calls from memory, dispatching on the last path segment: pack checks the
 * form, splits the total in cents and files the packet under a new id, payResult marks it paid,
 * and get lets the viewer take a share, then describes the packet. Packets sit in a TreeMap keyed
 * by id, so a new id is the highest plus one and the sent and received lists run newest first. A
 * get pays out only after payResult for that id; the seeded Random makes Lucky splits and their
 * order repeatable. An unknown action gives null.
 */
package com.branoro.luckymoney.server;

import com.branoro.other.server.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Stands in for the red-packet server and the wallet's payment page (LMRxRestClient): keeps the
 * packets it is asked to pack, their payment, the shares taken and the messages left on them.
 * A packet is shared out once paid: the first look of another user (get) takes a share while any
 * is left (a Direct packet only for its chosen receivers); Lucky packets are split at random
 * (at least 0.01 each), the others in equal parts. Codes: 1 done, 4 wrong parameters,
 * 20 amount with more than two decimals, 21 wrong count, 22 too little money for the count.
 */
public class LuckyMoneyServer extends StubServer {
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private final TreeMap<Integer, Packet> packets = new TreeMap<Integer, Packet>();
    private final Random random;
    private int nextRecord = 1;

    /** A packet: its fields as packed, the amounts still to take, the shares taken. */
    private static class Packet {
        int rid;
        int type;
        String jid;
        String message;
        int quantity;
        BigDecimal total;
        String sendee;
        long created;
        long lastTaken;
        boolean paid;
        List<BigDecimal> left = new ArrayList<BigDecimal>();
        List<JsonObject> shares = new ArrayList<JsonObject>();
    }

    public LuckyMoneyServer(long seed) {
        random = new Random(seed);
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> p, Map<String, String> headers) {
        String action = path.substring(path.lastIndexOf('/') + 1);
        switch (action) {
            case "pack":
                return pack(p);
            case "pay": {
                Packet packet = packets.get(intOf(p, "rid", 0));
                if (packet == null) return result(4, null);
                JsonObject pay = new JsonObject();
                pay.addProperty("url", "wallet/pay");
                pay.addProperty("param", "rid=" + packet.rid + "&amount=" + packet.total.toPlainString());
                return result(1, pay);
            }
            case "payResult": {
                Packet packet = packets.get(intOf(p, "rid", 0));
                if (packet == null || p.get("payResult") == null) return result(4, null);
                packet.paid = true;
                return result(1, null);
            }
            case "get": {
                Packet packet = packets.get(intOf(p, "rid", 0));
                if (packet == null) return result(4, null);
                take(packet, p.get("jid"));
                return result(1, data(packet, p.get("jid"), intOf(p, "dtlPageIndex", 1), intOf(p, "dtlPageSize", 10)));
            }
            case "send": {
                if (!packets.containsKey(intOf(p, "rid", 0))) return result(4, null);
                JsonObject record = new JsonObject();
                record.addProperty("sendRecordId", nextRecord++);
                return result(1, record);
            }
            case "saveMessage": {
                Packet packet = packets.get(intOf(p, "rid", 0));
                JsonObject share = packet == null ? null : shareOf(packet, p.get("jid"));
                if (share == null || p.get("msg") == null) return result(2, null);
                share.addProperty("message", p.get("msg"));
                return result(1, null);
            }
            case "sent":
            case "received":
                return result(1, page(p, "sent".equals(action)));
            case "sentStatistical":
            case "receivedStatistical":
                return result(1, statistical(p, "sentStatistical".equals(action)));
            default:
                return null;
        }
    }

    private String pack(Map<String, String> p) {
        int quantity = intOf(p, "quantity", 0);
        int type = intOf(p, "type", 0);
        if (p.get("jid") == null || quantity <= 0 || type < 1 || type > 3) return result(quantity <= 0 ? 21 : 4, null);
        BigDecimal total;
        try {
            total = new BigDecimal(p.get("total_amount"));
        } catch (RuntimeException e) {
            return result(4, null);
        }
        if (total.scale() > 2) return result(20, null);
        if (total.compareTo(new BigDecimal("0.01").multiply(new BigDecimal(quantity))) < 0) return result(22, null);
        String sendee = p.get("received_ids") == null ? "" : p.get("received_ids");
        if (type == 3 && (sendee.isEmpty() || sendee.split(",").length != quantity)) return result(21, null);
        Packet packet = new Packet();
        packet.rid = packets.isEmpty() ? 1 : packets.lastKey() + 1;
        packet.type = type;
        packet.jid = p.get("jid");
        packet.message = p.get("message");
        packet.quantity = quantity;
        packet.total = total.setScale(2, RoundingMode.HALF_UP);
        packet.sendee = sendee;
        packet.created = System.currentTimeMillis();
        packet.left = split(packet.total, quantity, type == 1);
        packets.put(packet.rid, packet);
        JsonObject data = data(packet, packet.jid, 1, 0);
        data.addProperty("sendRecordId", nextRecord++);
        return result(1, data);
    }

    /** Cents split in parts of at least one cent: at random, or equal (the rest to the first). */
    private List<BigDecimal> split(BigDecimal total, int quantity, boolean lucky) {
        long cents = total.movePointRight(2).longValueExact();
        long[] parts = new long[quantity];
        Arrays.fill(parts, 1);
        long rest = cents - quantity;
        if (lucky) {
            for (int i = 0; i < quantity - 1; i++) {
                long part = (long) (random.nextDouble() * 2 * rest / (quantity - i));
                parts[i] += part;
                rest -= part;
            }
            parts[quantity - 1] += rest;
        } else {
            for (int i = 0; i < quantity; i++) parts[i] += rest / quantity;
            parts[0] += rest % quantity;
        }
        List<BigDecimal> list = new ArrayList<BigDecimal>();
        for (long part : parts) list.add(BigDecimal.valueOf(part, 2));
        Collections.shuffle(list, random);
        return list;
    }

    /** Another user's first look at a paid packet takes a share, while any is left. */
    private void take(Packet packet, String jid) {
        if (jid == null || jid.equals(packet.jid) || !packet.paid || packet.left.isEmpty() || shareOf(packet, jid) != null) return;
        if (packet.type == 3 && !Arrays.asList(packet.sendee.split(",")).contains(jid)) return;
        JsonObject share = new JsonObject();
        share.addProperty("jid", jid);
        share.addProperty("amount", packet.left.remove(0));
        packet.lastTaken = System.currentTimeMillis();
        share.addProperty("openTime", TIME.format(new Date(packet.lastTaken)));
        packet.shares.add(share);
        if (packet.left.isEmpty() && packet.type == 1) {
            JsonObject best = packet.shares.get(0);
            for (JsonObject s : packet.shares) if (s.get("amount").getAsDouble() > best.get("amount").getAsDouble()) best = s;
            best.addProperty("bestLuck", true);
        }
    }

    private static JsonObject shareOf(Packet packet, String jid) {
        for (JsonObject share : packet.shares) if (share.get("jid").getAsString().equals(jid)) return share;
        return null;
    }

    /** The packet as the user sees it, with a page of its shares. */
    private static JsonObject data(Packet packet, String viewer, int page, int size) {
        JsonObject data = new JsonObject();
        data.addProperty("rid", packet.rid);
        data.addProperty("type", packet.type);
        data.addProperty("jid", packet.jid);
        data.addProperty("message", packet.message);
        data.addProperty("quantity", packet.quantity);
        data.addProperty("totalAmount", packet.total);
        BigDecimal given = BigDecimal.ZERO;
        for (JsonObject share : packet.shares) given = given.add(share.get("amount").getAsBigDecimal());
        data.addProperty("splitAmount", given);
        data.addProperty("receivedCount", packet.shares.size());
        data.addProperty("splitOver", packet.left.isEmpty());
        data.addProperty("duration", packet.left.isEmpty() ? (packet.lastTaken - packet.created) / 1000 : 0);
        data.addProperty("sendee", packet.sendee);
        data.addProperty("createTime", TIME.format(new Date(packet.created)));
        data.addProperty("expiredTime", TIME.format(new Date(packet.created + 24 * 3600 * 1000L)));
        JsonObject mine = shareOf(packet, viewer);
        data.addProperty("mySplitAmount", mine == null ? 0 : mine.get("amount").getAsDouble());
        JsonObject dtls = new JsonObject();
        JsonArray list = new JsonArray();
        int from = (page - 1) * size;
        for (int i = from; i < packet.shares.size() && i < from + size; i++) list.add(packet.shares.get(i));
        dtls.add("list", list);
        dtls.addProperty("hasNextPage", from + size < packet.shares.size());
        data.add("redEnvelopeDtls", dtls);
        return data;
    }

    private List<Packet> ofYear(Map<String, String> p, boolean sent) {
        List<Packet> list = new ArrayList<Packet>();
        String jid = p.get("jid");
        String year = p.get("year");
        for (Packet packet : packets.descendingMap().values()) {
            boolean mine = sent ? packet.jid.equals(jid) : shareOf(packet, jid) != null;
            if (mine && (year == null || TIME.format(new Date(packet.created)).startsWith(year))) list.add(packet);
        }
        return list;
    }

    private JsonObject page(Map<String, String> p, boolean sent) {
        List<Packet> all = ofYear(p, sent);
        int size = intOf(p, "pageSize", 10);
        int from = (intOf(p, "pageIndex", 1) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) list.add(data(all.get(i), p.get("jid"), 1, 0));
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("hasNextPage", from + size < all.size());
        return page;
    }

    private JsonObject statistical(Map<String, String> p, boolean sent) {
        BigDecimal sum = BigDecimal.ZERO;
        int best = 0;
        List<Packet> all = ofYear(p, sent);
        for (Packet packet : all) {
            if (sent) {
                sum = sum.add(packet.total);
            } else {
                JsonObject share = shareOf(packet, p.get("jid"));
                sum = sum.add(share.get("amount").getAsBigDecimal());
                if (share.has("bestLuck")) best++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("quantity", all.size());
        data.addProperty("bestLuckQuantity", best);
        data.addProperty("totalAmount", sum);
        return data;
    }

    private static String result(int code, JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        if (data != null) result.add("data", data);
        return result.toString();
    }
}
