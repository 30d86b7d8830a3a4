/*
 * Holds the shared setup for the lucky-money REST calls: status-code messages, a lazily built REST
 * client, and request signing. createTreeMap flattens a request object into a sorted string map,
 * signs it with createHeader, and hands the map and its header to the interceptor that
 * getRestClient installs as an OkHttp network interceptor. The app key and wallet value are read
 * from LMSDK once, when the singleton is first created.
 */
package com.branoro.luckymoney.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarezo.http.core.HttpClientFactory;
import com.branoro.commonui.util.MD5Util;
import com.branoro.luckymoney.LMSDK;
import com.branoro.luckymoney.event.LmJumpEvent;
import com.branoro.luckymoney.model.LMHeaderInfo;
import com.branoro.luckymoney.rest.LMRxRestClient;
import com.branoro.luckymoney.rest.LMRxRestInterceptor;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class LMBean {

    private static LMBean instance;
    private LMRxRestClient lmRxRestClient;
    private String base_appkey = LMSDK.getAPPKEY();
    private String base_mc_wallet = LMSDK.getMcWallet();
    private LMRxRestInterceptor interceptor;
    private HashMap<Integer, String> curCode;

    private LMBean(Context context) {
        interceptor = new LMRxRestInterceptor();
        injectCode();
    }

    private void injectCode() {
        // Maps server status codes to the user-facing text shown by LMRestHandlerBean; code 1 is
        // the success code, and codes not listed here look up as null.
        curCode = new HashMap();
        curCode.put(1, "成功");
        curCode.put(2, "失败");
        curCode.put(3, "异常");
        curCode.put(4, "参数错误");
        curCode.put(10, "手慢了，红包派完了");
        curCode.put(11, "抢到了");
        curCode.put(12, "抢过了");
        curCode.put(13, "手慢了，红包派完了");
        curCode.put(14, "拆到了");
        curCode.put(15, "拆过了");
        curCode.put(16, "抱歉，您没有得奖，请继续努力");
        curCode.put(17, "手慢了，红包过期了");

        curCode.put(20, "金额数据不对，最多保留两位小数！");
        curCode.put(21, "数量不对！");
        curCode.put(22, "人数太多，钱不够分！");
        curCode.put(23, "钱太多了！");

        curCode.put(31, "支付失败");

        curCode.put(40001, "红包已经抢完，不能继续发此红包！");
    }

    public HashMap<Integer, String> getStatusCodeMap() {
        return curCode;
    }

    /**
     * Creates the instance on the first call only; later calls ignore their context.
     */
    public static LMBean getInstance(Context context) {
        if (instance == null) {
            instance = new LMBean(context.getApplicationContext());
        }
        return instance;
    }

    public LMRxRestClient getRestClient() {
        // Built once, so the timeouts, the interceptor and the LMSDK base URL are fixed at first
        // use.
        if (lmRxRestClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addNetworkInterceptor(interceptor);
            lmRxRestClient = new HttpClientFactory.Builder()
                    .okHttpClientBuilder(builder)
                    .url(LMSDK.getLmUrl()).build(LMRxRestClient.class);
        }
        return lmRxRestClient;
    }


    /**
     * Signs the parameters: TreeMap iteration gives the keys in sorted order, entries with null or
     * empty values are skipped, then appKey and a random UUID nonce are appended and the MD5 of
     * the string is uppercased. For {amount=1.00, count=2, note=} the signed text is
     * amount=1.00&count=2&appKey=<key>&nonce=<uuid>.
     */
    private LMHeaderInfo createHeader(TreeMap<String, String> paramsMap) {
        LMHeaderInfo lh = new LMHeaderInfo();

        String nonce = UUID.randomUUID().toString();
        String appkey = base_appkey;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                sb.append(key).append("=").append(value).append("&");
            }
        }
        sb.append("appKey").append("=").append(appkey).append("&");
        sb.append("nonce").append("=").append(nonce);
        lh.setAppKey(appkey);
        lh.setNonce(nonce);
        lh.setSign(MD5Util.getMd5(sb.toString()).toUpperCase());
        // The cnonce is an MD5 of the current millis plus a random fraction, and it is not part of
        // the signed text.
        lh.setCnonce(MD5Util.getMd5(String.valueOf(System.currentTimeMillis()+Math.random())));
        return lh;
    }

    public TreeMap<String, String> createTreeMap(Object obj) {
        Gson gson = new Gson();
        // A JSON round trip turns the object's fields into string entries; Gson leaves out null
        // fields by default, so they never reach the signature.
        String gsonString = NBSGsonInstrumentation.toJson(gson,obj);
        Type type = new TypeToken<TreeMap<String, String>>() {}.getType();
        TreeMap<String, String> paramsMap = NBSGsonInstrumentation.fromJson(gson,gsonString, type);
        // The header is computed from the same entries the copy below receives.
        LMHeaderInfo lh = createHeader(paramsMap);
        TreeMap<String, String> map = new TreeMap<>();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        // Passes the copied map and its header to the interceptor shared with getRestClient.
        interceptor.setLMHeaderInfo(map, lh);
        return map;
    }

    public boolean useNewPay() {
        // True when LMSDK supplied a non-empty wallet value at the time the singleton was built.
        return !TextUtils.isEmpty(base_mc_wallet);
    }

    public void openWallet() {
        // Posts an LmJumpEvent on the default EventBus for any registered subscriber to handle.
        EventBus.getDefault().post(new LmJumpEvent());
    }
}
