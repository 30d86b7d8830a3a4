/* Stand-in for the SQLite (module 3) and KMC (module 4) modules of the native meeting service; the native SDK is not rebuilt. */
package com.huawei.cloudlink.tup;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the database and key-management commands the TUP bus sends, in the form of the native
 * replies ({"rsp", "sno", "result", "param"}). The databases are kept in memory: key/value rows
 * (system config of the public database, user config of the private one, per user), login
 * records by account, avatar etags and contacts per user. KMC encrypts with AES-GCM under a key made when the process starts; the
 * crypto library derives keys with PBKDF2 and encrypts passwords with AES-CBC under them.
 * Other commands of these modules are answered with result 1 (not supported).
 */
public final class TupServiceStandIn {
    private static final Map<String, Map<String, JSONObject>> TABLES = new LinkedHashMap<>();

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final byte[] KMC_KEY = new byte[16];

    private static JSONObject salt = new JSONObject();

    private static String userAccount = "";

    private static int nextId = 1;

    static {
        RANDOM.nextBytes(KMC_KEY);
    }

    private TupServiceStandIn() {
    }

    /** The reply to a request of module 3 or 4, or null for other modules and unreadable requests. */
    public static synchronized String answer(int module, String request) {
        if (module != 3 && module != 4) {
            return null;
        }
        try {
            return reply(new JSONObject(request), module);
        } catch (JSONException e) {
            return null;
        }
    }

    private static String reply(JSONObject req, int module) throws JSONException {
        int cmd = req.getInt("cmd");
        JSONObject param = req.optJSONObject("param") == null ? new JSONObject() : req.optJSONObject("param");
        JSONObject out = new JSONObject();
        int result = 0;
        try {
            result = module == 3 ? sqlite(cmd, param, out) : kmc(cmd, param, out);
        } catch (JSONException | java.security.GeneralSecurityException | IllegalArgumentException e) {
            result = 2;
        }
        return new JSONObject().put("rsp", cmd).put("sno", req.getInt("sno")).put("result", result)
                .put("param", out).toString();
    }

    private static int sqlite(int cmd, JSONObject param, JSONObject out) throws JSONException {
        switch (cmd) {
            case 0x00030001:
                return 0;
            case 0x00030002:
                // An empty account closes the databases; "public" opens the public one.
                String account = param.optString("_useraccount");
                if (!"public".equals(account)) {
                    userAccount = account;
                }
                return 0;
            case 0x00030003:
                out.put("secvalue", salt.optString("secvalue"));
                return 0;
            case 0x00030004:
                salt = param;
                return 0;
            case 0x00030005:
                putKeyValue("sysconfig", param.getJSONObject("_keyvalue"));
                return 0;
            case 0x00030006:
                list(out, "_sysconfiglist", match("sysconfig", param.getJSONObject("_matchinfo"), false));
                return 0;
            case 0x00030007:
                match("sysconfig", param.getJSONObject("_matchinfo"), true);
                return 0;
            case 0x00030008:
                JSONObject record = param.getJSONObject("_logininfo");
                table("logininfo").put(record.getString("account"), record);
                return 0;
            case 0x00030009:
                list(out, "_logininfolist", match("logininfo", param.getJSONObject("_matchinfo"), false));
                return 0;
            case 0x0003000A:
                match("logininfo", param.getJSONObject("_matchinfo"), true);
                return 0;
            case 0x0003000B:
                putKeyValue("userconfig/" + userAccount, param.getJSONObject("_keyvalue"));
                return 0;
            case 0x0003000C:
                JSONArray rows = param.getJSONArray("_keyvaluelist");
                for (int i = 0; i < rows.length(); i++) {
                    putKeyValue("userconfig/" + userAccount, rows.getJSONObject(i));
                }
                return 0;
            case 0x0003000D:
                match("userconfig/" + userAccount, param.getJSONObject("_matchinfo"), true);
                return 0;
            case 0x0003000E:
                list(out, "_userconfiglist", match("userconfig/" + userAccount, param.getJSONObject("_matchinfo"), false));
                return 0;
            case 0x0003000F:
                // An avatar's etags (small, medium, large) by the account it belongs to.
                JSONObject tag = param.getJSONObject("_avatartag");
                table("avatartag/" + userAccount).put(tag.getString("userid"), new JSONObject()
                        .put("account", tag.getString("userid")).put("etag_small", tag.optString("tagname"))
                        .put("etag_medium", tag.optString("tagvalue")).put("etag_large", tag.optString("avatarurl")));
                return 0;
            case 0x00030010:
                match("avatartag/" + userAccount, param.getJSONObject("_matchinfo"), true);
                return 0;
            case 0x00030011:
                list(out, "_avatartaglist", match("avatartag/" + userAccount, param.getJSONObject("_matchinfo"), false));
                return 0;
            case 0x00030012:
                // One contact row, bare or under "_contactinfo".
                JSONObject contact = param.getJSONObject("_contact");
                putContact(contact.has("_contactinfo") ? contact.getJSONObject("_contactinfo") : contact);
                return 0;
            case 0x00030013:
                JSONArray contacts = param.getJSONObject("_contactlist").getJSONArray("_contactinfolist");
                for (int i = 0; i < contacts.length(); i++) {
                    putContact(contacts.getJSONObject(i));
                }
                return 0;
            case 0x00030015:
                list(out, "_contactinfolist", contacts(param.getJSONObject("_matchinfo")));
                return 0;
            default:
                return 1;
        }
    }

    private static void list(JSONObject out, String name, JSONArray rows) throws JSONException {
        out.put(name, rows).put("_retlen", rows.length());
    }

    private static Map<String, JSONObject> table(String name) {
        Map<String, JSONObject> table = TABLES.get(name);
        if (table == null) {
            table = new LinkedHashMap<>();
            TABLES.put(name, table);
        }
        return table;
    }

    private static void putKeyValue(String tableName, JSONObject row) throws JSONException {
        Map<String, JSONObject> table = table(tableName);
        JSONObject old = table.get(row.getString("strkey"));
        row.put("id", old != null ? old.getInt("id") : nextId++);
        table.put(row.getString("strkey"), row);
    }

    /**
     * Rows whose column chosen by "keytype" equals "match_value" (key/value tables: 0 id, 1 key,
     * 2 value, 3 all; login records: 0 id, 1 account, 2 display account, 8 all; avatar etags: 1 account, 2 all).
     */
    private static JSONArray match(String tableName, JSONObject matchInfo, boolean remove) {
        int type = matchInfo.optInt("keytype");
        String value = matchInfo.optString("match_value");
        boolean logins = tableName.equals("logininfo");
        boolean avatars = tableName.startsWith("avatartag/");
        String column = logins ? new String[] {"id", "account", "displayaccount"}[Math.min(type, 2)]
                : avatars ? "account" : new String[] {"id", "strkey", "strvalue"}[Math.min(type, 2)];
        boolean all = logins ? type == 8 : avatars ? type == 2 : type == 3;
        JSONArray found = new JSONArray();
        for (Iterator<JSONObject> it = table(tableName).values().iterator(); it.hasNext(); ) {
            JSONObject row = it.next();
            if (all || value.equals(row.optString(column))) {
                found.put(row);
                if (remove) {
                    it.remove();
                }
            }
        }
        return found;
    }

    /** A contact row by its contact id (external contacts) and account (company users). */
    private static void putContact(JSONObject row) {
        table("contact/" + userAccount).put(row.optString("contactid") + "/" + row.optString("account"), row);
    }

    /**
     * Contact rows matching the comma-separated "match_value" by the column chosen by "keytype": 1 and 40
     * contact id, 3 account, 39 and 46 mobile phone, 41 any of name, account and mobile phone containing it,
     * 49 all.
     */
    private static JSONArray contacts(JSONObject matchInfo) {
        int type = matchInfo.optInt("keytype");
        String value = matchInfo.optString("match_value");
        List<String> values = Arrays.asList(value.split(","));
        String column = type == 3 ? "account" : type == 39 || type == 46 ? "mobilephone" : "contactid";
        JSONArray found = new JSONArray();
        for (JSONObject row : table("contact/" + userAccount).values()) {
            boolean fuzzy = type == 41 && !value.isEmpty() && (row.optString("name").contains(value)
                    || row.optString("account").contains(value) || row.optString("mobilephone").contains(value));
            if (type == 49 || fuzzy || type != 41 && values.contains(row.optString(column))) {
                found.put(row);
            }
        }
        return found;
    }

    private static int kmc(int cmd, JSONObject param, JSONObject out)
            throws JSONException, java.security.GeneralSecurityException {
        switch (cmd) {
            case 0x00040004:
                byte[] random = new byte[param.getInt("RandLen")];
                RANDOM.nextBytes(random);
                StringBuilder hex = new StringBuilder();
                for (byte b : random) {
                    hex.append(String.format("%02x", b));
                }
                out.put("realrandom", hex.toString());
                return 0;
            case 0x00040005:
            case 0x00040006:
                return 0;
            case 0x00040007:
                byte[] iv = new byte[12];
                RANDOM.nextBytes(iv);
                byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(param.getString("PlainText").getBytes(StandardCharsets.UTF_8));
                byte[] both = new byte[iv.length + sealed.length];
                System.arraycopy(iv, 0, both, 0, iv.length);
                System.arraycopy(sealed, 0, both, iv.length, sealed.length);
                out.put("CiperText", Base64.encodeToString(both, Base64.NO_WRAP));
                return 0;
            case 0x00040008:
                byte[] data = Base64.decode(param.getString("CiperText"), Base64.NO_WRAP);
                byte[] plain = cipher(Cipher.DECRYPT_MODE, java.util.Arrays.copyOf(data, 12))
                        .doFinal(data, 12, data.length - 12);
                out.put("PlainText", new String(plain, StandardCharsets.UTF_8));
                return 0;
            case 0x00040001:
            case 0x00040009:
                // PKCS#5 key derivation (PBKDF2) from the salt, with the IV (if any) as the secret.
                byte[] key = javax.crypto.SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(
                        new javax.crypto.spec.PBEKeySpec(param.optString("iv").toCharArray(),
                                param.getString("salt").getBytes(StandardCharsets.UTF_8), 1000,
                                param.getInt("dklen") * 8)).getEncoded();
                out.put("derivedkey", Base64.encodeToString(key, Base64.NO_WRAP));
                return 0;
            case 0x00040002:
                out.put("CipherText", Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, param)
                        .doFinal(param.getString("PlainText").getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
                return 0;
            case 0x00040003:
                out.put("PlainText", new String(crypt(Cipher.DECRYPT_MODE, param)
                        .doFinal(Base64.decode(param.getString("cipher"), Base64.NO_WRAP)), StandardCharsets.UTF_8));
                return 0;
            default:
                return 1;
        }
    }

    /** AES-CBC under a derived key, with the first 16 bytes of the given IV text. */
    private static Cipher crypt(int mode, JSONObject param) throws JSONException, java.security.GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Base64.decode(param.getString("Key"), Base64.NO_WRAP), "AES"),
                new javax.crypto.spec.IvParameterSpec(java.util.Arrays.copyOf(
                        param.getString("IV").getBytes(StandardCharsets.UTF_8), 16)));
        return cipher;
    }

    private static Cipher cipher(int mode, byte[] iv) throws java.security.GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(KMC_KEY, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
