package com.huawei.hwmfoundation.utils;

import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    private static final String TAG = "StringUtil";
    private static final String HEXSTRING = "0x";

    /**
     * Blank in string.
     */
    public static final String EMPTY = "";

    private StringUtil() {
    }

    /**
     * value is not null, not blank and not "null" return true
     *
     * @param value string
     * @return boolean true not empty
     */
    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /**
     * value is null, blank or "null" return true
     *
     * @param value string
     * @return boolean true empty
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0 || value.trim().length() == 0 ||"null".equals(value);
    }

    /**
     * value is null, 0-length or only whitespace return true
     *
     * @param value string
     * @return boolean true blank
     */
    public static boolean isBlank(String value) {
        return value == null || value.length() == 0 || "".equals(value.trim());
    }

    /**
     * String transform to byte
     *
     * @param valueString string
     * @return byte -1 failed
     */
    public static byte stringToByte(String valueString) {
        return stringToByte(valueString, (byte) -1);
    }

    /**
     * String transform to byte
     *
     * @param valueString string
     * @param defaultValue default value
     * @return byte  default value failed
     */
    public static byte stringToByte(String valueString, byte defaultValue) {

        if (valueString == null) {
            return defaultValue;
        }
        byte result;

        try {
            result = Byte.parseByte(valueString);
        } catch (NumberFormatException e) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Join列表按split拼接成字符串
     *
     * @param collection iterable
     * @param split      string
     * @return String 拼接后的字符串
     */
    public static String join(Collection<?> collection, String split) {
        if (collection == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();

        Iterator<?> iterator = collection.iterator();

        while (iterator.hasNext()) {
            Object object = iterator.next();
            stringBuilder.append(object);
            if (!iterator.hasNext()) {
                break;
            }
            stringBuilder.append(split);
        }

        return stringBuilder.toString();
    }

    /**
     * Join 数组按split拼接成字符串
     *
     * @param list  int[]
     * @param split String
     * @return String
     */
    public static String join(int[] list, String split) {
        StringBuilder stringBuilder = new StringBuilder();
        int listSize = list.length;
        for (int i = 0; i < listSize; i++) {
            stringBuilder.append(String.valueOf(list[i]));
            if (i != listSize - 1) {
                stringBuilder.append(split);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Join 数组按split拼接成字符串
     *
     * @param values String[]
     * @param split  String
     * @return String
     */
    public static String join(String[] values, String split) {
        StringBuilder stringBuilder = new StringBuilder();
        int listSize = values.length;
        for (int i = 0; i < listSize; i++) {
            stringBuilder.append(values[i]);
            if (i != listSize - 1) {
                stringBuilder.append(split);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * string to int
     *
     * @param valueString String
     * @param defaultValue Int
     * @return int
     * @brief 含"0x"时按十六进制解析，解析失败返回默认值
     */
    public static int stringToInt(String valueString, int defaultValue) {

        int result = defaultValue;
        int startIndex = 0;

        if (valueString == null) {
            result = defaultValue;
        } else if ("".equals(valueString)) {
            result = defaultValue;
        } else {
            String tempValueString = valueString;
            try {
                if (tempValueString.contains(HEXSTRING)) {
                    startIndex = tempValueString.indexOf(HEXSTRING);
                    tempValueString = tempValueString.substring(startIndex + 2);
                    result = Integer.valueOf(tempValueString, 16);
                } else {
                    result = Integer.parseInt(tempValueString);
                }
            } catch (Exception e) {
                HCLog.e(TAG, "stringToInt failed excp.");
            }
        }
        return result;
    }

    /**
     * split string
     *
     * @param str String
     * @return String[]
     * @brief 以逗号或分号分割
     */
    public static String[] splitString(String str) {

        if(isEmpty(str)) {
            return null;
        }
        String ret = str;
        if (ret.contains(",")) {
            ret = ret.replaceAll(",", ";");
        } else {
            HCLog.i(TAG, "value not contains ,");
        }
        return ret.split(";");
    }

    /**
     * find int element string
     *
     * @param element String
     * @param left String
     * @param right String
     * @param defaultVal int
     * @return int
     */
    public static int findIntElement(String element, String left, String right, int defaultVal) {
        String value = findStringElement(element, left, right);
        return stringToInt(value, defaultVal);
    }

    /**
     * find string element
     *
     * @param element String
     * @param left String
     * @param right String
     * @return String
     */

    public static String findStringElement(String element, String left, String right) {
        return findStringElement(element, left, right, null);
    }

    /**
     * find string element
     *
     * @param element String
     * @param left String
     * @param right String
     * @param defaultVal String
     * @return String
     */
    public static String findStringElement(String element, String left, String right, String defaultVal) {
        if (element == null || left == null || right == null) {
            return defaultVal;
        }
        int start = element.indexOf(left);
        int end = element.indexOf(right, start);
        if (-1 != start && -1 != end && end > start) {
            return element.substring(start + left.length(), end);
        } else {
            return defaultVal;
        }
    }

    /**
     * 是否匹配正则表达式
     *
     * @param value String
     * @param rule  String
     * @return boolean true 匹配
     */
    private static boolean isMatch(String value, String rule) {
        Pattern p = Pattern.compile(rule);
        Matcher m = p.matcher(value);
        return m.matches();
    }

    /**
     * 根据正则表达式返回匹配
     *
     * @param value String
     * @param rule  String
     * @return boolean false 为空或不匹配/true 匹配
     */
    public static boolean validStrByRule(String value, String rule) {
        if (isEmpty(value) || isEmpty(rule)) {
            return false;
        }
        rule = "^(" + rule + ").*$";
        return isMatch(value, rule);
    }


    /**
     * 按长度将字符串中间部分替换为"*"
     *
     * @param value Strng
     * @return String 部分字符被"*"替换后的字符串
     */
    public static String formatString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        int i;
        int lenNum = value.length();
        int ch = '*';
        StringBuffer sb = new StringBuffer();
        sb.append(value);
        if (lenNum > 0 && lenNum < 3) {
            sb.deleteCharAt(lenNum - 1);
            sb.insert(lenNum - 1, (char) ch);
        } else if (lenNum > 2 && lenNum < 6) {
            sb.deleteCharAt(lenNum - 2);
            sb.insert(lenNum - 2, (char) ch);
        } else if (lenNum > 5 && lenNum < 8) {
            sb.delete(lenNum - 5, lenNum - 2);
            sb.insert(lenNum - 5, "***");
        } else if (lenNum > 7 && lenNum < 11) {
            sb.delete(lenNum - 6, lenNum - 2);
            sb.insert(lenNum - 6, "****");
        } else if (lenNum > 10) {
            StringBuffer num = new StringBuffer();
            for (i = 0; i < lenNum - 5; i++) {
                num.append((char) ch);
            }
            sb.delete(3, lenNum - 2);
            sb.insert(3, num.toString());
        } else {
            HCLog.i(TAG, "lenNum: " + lenNum);
        }

        return sb.toString();

    }

    /**
     * 形参形如"376400166"
     *
     * @param id Strng
     * @return String 形如"376 400 166 "
     * @brief 替换串中替换正则表达式中的元素，将(.{3})替换成$1加上" "
     */
    public static String formatConfId(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }

        return id.replaceAll("(.{3})", "$1 ");
    }

    /**
     * 格式化时区，去掉括号，形参形如"(GMT+08:00)北京，重庆"，返回"GMT+08:00北京，重庆"
     *
     * @param tz String
     * @return String 去掉括号后的时区字符串
     */
    public static String formatTimeZoneStr(String tz) {
        if (TextUtils.isEmpty(tz)) {
            return "";
        }

        return tz.replace("(", "").replace(")", "");
    }

    /**
     * 判断是否只有数字组成
     *
     * @param content String
     * @return boolean
     */
    public static boolean onlyContainNum(String content) {
        if (content == null || "".equals(content.trim())) {
            return false;
        }
        return content.matches("[0-9]*");
    }

    /**
     * 格式化名字信息，形参形如"王小明"，返回形如"王**明"
     *
     * @param name String
     * @return String
     */
    public static String formatName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        int len = name.length();
        if (len > 0 && len < 3) {
            return name.substring(0, 1) + "**";
        } else {
            return name.substring(0, 1) + "**" + name.substring(len - 1);
        }
    }

    /**
     * 实现手机号码的安全友好展示
     *
     * @param phoneNum String
     * @return String
     */
    public static String formatPhoneNumber(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return "";
        }
        int lenNum = phoneNum.length();
        StringBuffer sb = new StringBuffer();
        sb.append(phoneNum);
        if (lenNum > 0 && lenNum < 5) {
            return "";
        } else if (lenNum == 11) {
            sb.delete(lenNum - 8, lenNum - 4);
            sb.insert(lenNum - 8, "****");
        } else {
            sb.delete(lenNum - 5 , lenNum - 3);
            sb.insert(lenNum - 5 , "**");
        }
        return sb.toString();
    }

    /**
     * get Unicode int
     *
     * @param value String
     * @return int
     */
    public static int getUnicode(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        int uniCode = 0;
        int len = value.length();
        for (int i = 0; i < len; ++i) {
            uniCode += value.codePointAt(i);
        }

        return uniCode;
    }

    /**
     * filter emoji and enclosed numeral characters
     *
     * @param text String
     * @return String
     * @brief 去掉带圈/带括号数字、罗马数字、非BMP字符及表情符号
     */
    public static String filterEmoji(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        return text.replaceAll("[\u24EA\u2460\u2461\u2462\u2463\u2464\u2465\u2466\u2467\u2468\u2469\u2474\u2475\u2476"
                + "\u2477\u2478\u2479\u247A\u247B\u247C\u247D\u2488\u2489\u248A\u248B\u248C\u248D\u248E\u248F\u2490\u2491"
                + "\u2160\u2161\u2162\u2163\u2164\u2165\u2166\u2167\u2168\u2169"
                + "\u3220\u3221\u3222\u3223\u3224\u3225\u3226\u3227\u3228\u3229"
                + "\u3280\u3281\u3282\u3283\u3284\u3285\u3286\u3287\u3288\u3289]{1,}", "")
                .replaceAll("[^\\u0000-\\uFFFF]", "") // 过滤Emoji表情
                .replaceAll("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", "");
    }

    /**
     * string parse int number
     *
     * @param stringKey String
     * @param defaultValue Int
     * @return int
     */
    public static int string2Int(String stringKey, int defaultValue) {
        if (TextUtils.isEmpty(stringKey)) {
            return defaultValue;
        }

        int result = defaultValue;
        try {
            result = Integer.parseInt(stringKey);
        } catch (NumberFormatException e) {
            // do nothing
        }

        return result;
    }

    /**
     * string parse long number
     *
     * @param stringKey String
     * @param defaultValue Long
     * @return long
     */
    public static long string2Long(String stringKey, long defaultValue) {
        if (TextUtils.isEmpty(stringKey)) {
            return defaultValue;
        }

        long result = defaultValue;
        try {
            result = Long.parseLong(stringKey);
        } catch (NumberFormatException e) {
            // do nothing
        }

        return result;
    }

    /**
     * 判断是否是中国地区区号
     *
     * @param code 区号 (+xx)
     * @return boolean
     */
    public static boolean isChineseCountryCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return "+86".equals(code);
    }

    /**
     * 判断是否是中国地区手机号码
     *
     * @param code 区号 (+xx)
     * @param userAccount 用户手机号
     * @return boolean
     */
    public static boolean isChinesePhoneNumber(String code, String userAccount) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(userAccount)) {
            return false;
        }
        return isChineseCountryCode(code) && userAccount.length() == 11;
    }
}
