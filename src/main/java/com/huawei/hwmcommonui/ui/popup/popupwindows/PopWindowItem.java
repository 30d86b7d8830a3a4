/*
 * A plain data holder that BasePopupWindow reads when it builds a row: the name, an optional
 * checked/unchecked name pair, an icon, a text colour resource, checked and enabled state, and a
 * caller tag. The constructor sets only the name; enable starts true and every other field starts
 * at null, 0 or false.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

/**
 * One row of a popup menu: its id, text (or a checked/unchecked pair of texts), icon(s), state and
 * an object the caller keeps with it.
 */
public class PopWindowItem {
    private int id;
    private String itemName;
    private String itemContextName;
    /**
     * Shown instead of itemName only when both this and itemUnCheckedName are non-empty; the
     * checked flag then picks which one is shown.
     */
    private String itemCheckedName;
    private String itemUnCheckedName;
    /**
     * Drawable resource id for the row icon; 0 makes BasePopupWindow hide the icon view.
     */
    private int itemImageRes;
    private int checkItemImageRes;
    private int textColor;
    /**
     * BasePopupWindow also shows the row's check mark from this flag, but only when the style asks
     * for a right mark.
     */
    private boolean checked;
    /**
     * When false, BasePopupWindow calls setEnabled(false) on the row, but its click listener is
     * still attached.
     */
    private boolean enable = true;
    private boolean goRouteOtherPage;
    private boolean hasMessageRemind;
    private String popWindowItemType;
    /**
     * TimeZonePopupBuilder keeps the zone id here and casts it back to String when a row is
     * clicked.
     */
    private Object tag;

    public PopWindowItem(String itemName) {
        this.itemName = itemName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemContextName() {
        return itemContextName;
    }

    public void setItemContextName(String itemContextName) {
        this.itemContextName = itemContextName;
    }

    public String getItemCheckedName() {
        return itemCheckedName;
    }

    public void setItemCheckedName(String itemCheckedName) {
        this.itemCheckedName = itemCheckedName;
    }

    public String getItemUnCheckedName() {
        return itemUnCheckedName;
    }

    public void setItemUnCheckedName(String itemUnCheckedName) {
        this.itemUnCheckedName = itemUnCheckedName;
    }

    public int getItemImageRes() {
        return itemImageRes;
    }

    public void setItemImageRes(int itemImageRes) {
        this.itemImageRes = itemImageRes;
    }

    public int getCheckItemImageRes() {
        return checkItemImageRes;
    }

    /**
     * @return the colour resource of the text, 0 for the style's colour
     */
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isGoRouteOtherPage() {
        return goRouteOtherPage;
    }

    public boolean isHasMessageRemind() {
        return hasMessageRemind;
    }

    public String getPopWindowItemType() {
        return popWindowItemType;
    }

    public void setPopWindowItemType(String popWindowItemType) {
        this.popWindowItemType = popWindowItemType;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
