/*
 * Parses a JSON response into an optional template entry and a list of app entries, and can turn
 * one app entry back into a JSON string. The string form of fromJson parses the text and hands the
 * object to the JSONObject form. That form fills each nested object only from keys that are
 * present, so absent fields keep their Java defaults. A JSON error inside the template or apps
 * section is printed and drops only that section, so a returned config can still have template or
 * apps set to null.
 */
package io.dcloud.appstream.config;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppStreamConfig {
  /**
   * Null until fromJson finds a non-empty "apps" array; the items keep the array's order.
   */
  private ArrayList<AppItem> apps;
  /**
   * Null when the response has no "wap2app_template" object or that object fails to parse.
   */
  private Wap2AppTemplate template;

  public Wap2AppTemplate getTemplate() {
    return template;
  }

  public void setTemplate(Wap2AppTemplate template) {
    this.template = template;
  }

  public ArrayList<AppItem> getApps() {
    return apps;
  }

  public void setApps(ArrayList<AppItem> apps) {
    this.apps = apps;
  }

  /**
   * Holds the "ret" and "wap2app_url" values of the "wap2app_template" object; a missing key
   * leaves ret at 0 and the URL null.
   */
  public static class Wap2AppTemplate {
    private int ret;

    private String wap2appUrl;

    public int getRet() {
      return ret;
    }

    public void setRet(int ret) {
      this.ret = ret;
    }

    public String getWap2appUrl() {
      return wap2appUrl;
    }

    public void setWap2appUrl(String wap2appUrl) {
      this.wap2appUrl = wap2appUrl;
    }
  }

  /**
   * One element of the "apps" array; the fields are filled from keys such as "appid", "up_mode",
   * "icon_url" and "splash_url".
   */
  public static class AppItem {
    private String appId;

    private int ret;

    private String desc;

    private String type;

    private String url;

    private int upMode;

    private String iconUrl;

    private String splashUrl;

    private String sitemap;

    public String getAppId() {
      return appId;
    }

    public void setAppId(String appId) {
      this.appId = appId;
    }

    public int getRet() {
      return ret;
    }

    public void setRet(int ret) {
      this.ret = ret;
    }

    public void setDesc(String desc) {
      this.desc = desc;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public void setUpMode(int upMode) {
      this.upMode = upMode;
    }

    public void setIconUrl(String iconUrl) {
      this.iconUrl = iconUrl;
    }

    public void setSplashUrl(String splashUrl) {
      this.splashUrl = splashUrl;
    }

    public String getSitemap() {
      return sitemap;
    }

    public void setSitemap(String sitemap) {
      this.sitemap = sitemap;
    }

    @Override
    public String toString() {
      // Writes every field under its JSON key, with the sitemap under "siteMap". Null string
      // fields end up absent, because JSONObject.put with a null value removes the key.
      JSONObject target = new JSONObject();
      try {
        target.put("appid", appId);
        target.put("ret", ret);
        target.put("desc", desc);
        target.put("type", type);
        target.put("url", url);
        target.put("up_mode", upMode);
        target.put("icon_url", iconUrl);
        target.put("splash_url", splashUrl);
        target.put("siteMap", sitemap);
        return target.toString();
      } catch (JSONException e) {
        e.printStackTrace();
      }

      // Reached only when put throws, so callers get an empty string rather than partial JSON.
      return "";
    }
  }


  /**
   * Returns null for null or empty text and for text that does not parse as a JSON object.
   */
  public static AppStreamConfig fromJson(String jsonStr) {
    if (!TextUtils.isEmpty(jsonStr)) {
      try {
        JSONObject response = new JSONObject(jsonStr);
        return fromJson(response);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Returns null only for a null argument. Any other object yields a config, even one with neither
   * key, in which case template and apps both stay null.
   */
  public static AppStreamConfig fromJson(JSONObject response) {
    AppStreamConfig appStreamConfig = null;
    if(response != null){
      appStreamConfig = new AppStreamConfig();
      if(response.has("wap2app_template")){
        try {
          JSONObject template = response.getJSONObject("wap2app_template");
          if (template != null) {
            Wap2AppTemplate wap2appTemplate = new Wap2AppTemplate();

            // ret is read with getInt before the URL is read, so a non-numeric ret throws here and
            // discards the whole template, URL included.
            if(template.has("ret")){
              wap2appTemplate.setRet(template.getInt("ret"));
            }

            if(template.has("wap2app_url")){
              wap2appTemplate.setWap2appUrl(template.getString("wap2app_url"));
            }

            appStreamConfig.setTemplate(wap2appTemplate);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      if(response.has("apps")){
        try {
          JSONArray apps = response.getJSONArray("apps");
          // An empty array leaves apps null instead of setting an empty list.
          if (apps != null && apps.length() > 0) {
            ArrayList<AppItem> list = new ArrayList<>(apps.length());
            for (int i = 0; i < apps.length(); i++) {
              JSONObject app = apps.getJSONObject(i);
              if(app != null){
                AppItem appItem = new AppItem();
                
                if(app.has("appid")){
                  appItem.setAppId(app.getString("appid"));
                }
                if(app.has("ret")){
                  // getInt throws on a non-numeric value, which jumps straight to the catch for
                  // the whole array.
                  appItem.setRet(app.getInt("ret"));
                }
                if(app.has("desc")){
                  appItem.setDesc(app.getString("desc"));
                }
                if(app.has("type")){
                  appItem.setType(app.getString("type"));
                }
                if(app.has("url")){
                  appItem.setUrl(app.getString("url"));
                }
                if(app.has("up_mode")){
                  appItem.setUpMode(app.getInt("up_mode"));
                }
                if(app.has("icon_url")){
                  appItem.setIconUrl(app.getString("icon_url"));
                }
                if(app.has("splash_url")){
                  appItem.setSplashUrl(app.getString("splash_url"));
                }
                if(app.has("sitemap")){
                  appItem.setSitemap(app.getString("sitemap"));
                }
                list.add(appItem);
              }
            }

            // Reached only after the loop finishes, so one bad field in any element discards every
            // item parsed before it.
            appStreamConfig.setApps(list);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

    }

    return appStreamConfig;
  }
}
