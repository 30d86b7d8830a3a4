/*
 * Converts between objects and the tag-delimited strings of the tupEvvoVex protocol. parseToString
 * serialises any object by reflection through process, which writes one open/close tag pair per
 * declared field, recurses into nested objects and suffixes list elements with their index. The
 * parser methods go the other way: they pull each known tag with findStringElement and turn
 * numbers into ints with stringToInt, so a missing or malformed value falls back to an empty
 * string or 0. Count tags such as stgnum or confNum decide how many indexed tags are read.
 */
package evvovex.sdk;

import evvovex.common.Log;
import evvovex.object.ConfHall;
import evvovex.object.ConfHallList;
import evvovex.object.DataconfParams;
import evvovex.object.LockConfInfo;
import evvovex.object.LoginParams;
import evvovex.object.ServerAddr;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the tag-wrapped request strings sent to tupEvvoVex and pulls values back out of tagged
 * reply strings.
 */
public final class TupParser
{
    /**
     * Passed to process as the index that means no suffix; process turns it into an empty strNum.
     */
    public final static int BUTT = -1;

    /**
     * Returns def for null, empty or unparsable input, including values beyond int range. So "12"
     * gives 12, while "12a" or "3000000000" gives def.
     */
    public static int stringToInt(String str, int def)
    {
        if (str == null || str.equals(""))
        {
            return def;
        }
        try
        {
            return Integer.parseInt(str);
        }
        catch (NumberFormatException e)
        {
            return def;
        }
    }

    /**
     * Same rules as stringToInt, with the long range.
     */
    public static long stringTolong(String str, long def)
    {
        if (str == null || str.equals(""))
        {
            return def;
        }
        try
        {
            return Long.parseLong(str);
        }
        catch (NumberFormatException e)
        {
            return def;
        }
    }

    /**
     * @param data 直接截取的数据 带标签
     * @param startTag 起始标签
     * @param endTag 终止标签
     */
    public static String findStringElement(String data,
            String startTag,
            String endTag,
            String def)
    {
        if ((null == data) || data.equals(""))
        {
            return def;
        }
        // Only the first start tag counts, and the end tag is searched from there. When the start
        // tag is absent, nStart is -1 and indexOf treats that as 0, so the check below returns
        // def. Example: data "<x>7</x>" with tags "<x>" and "</x>" gives nStart 0, nEnd 4 and the
        // result "7"; "<x></x>" gives the empty string.
        int nStart = data.indexOf(startTag);
        int nEnd = data.indexOf(endTag, nStart);
        if (nStart == -1 || nEnd == -1 || nEnd <= nStart)
        {
            return def;
        }
        return data.substring(nStart + startTag.length(), nEnd);
    }

    /**
     * Keeps the text after the last dot, so "evvovex.object.LoginParams" becomes "LoginParams";
     * names without a dot come back unchanged.
     */
    private static String getName(String str)
    {
        int nIndex = str.lastIndexOf(".");

        if (nIndex != -1)
        {
            str = str.substring(nIndex + 1);
        }

        return str;
    }

    /**
     * Emits the fields declared by obj's own class, in getDeclaredFields order, with num appended
     * to each tag name; inherited fields are not included. A null obj gives the empty string. An
     * IllegalAccessException stops the walk and returns what was built so far.
     */
    private static String process(Object obj, int num)
    {
        StringBuilder sb = new StringBuilder();
        try
        {
            if (obj == null)
            {
                return "";
            }
            Class<?> clazz = obj.getClass();
            Field[] fields = clazz.getDeclaredFields();
            String strNum = num == -1 ? "" : String.valueOf(num);
            for (Field field : fields)
            {
                field.setAccessible(true);
                String fieldStr = getName(field.getName());
                // Writes through String.valueOf, so a null String or Integer appears as the text
                // null.
                if (field.getType() == String.class || field.getType() == int.class || field.getType() == Integer.class)
                {
                    sb.append("<" + fieldStr + strNum + ">");
                    sb.append(String.valueOf(field.get(obj)));
                    sb.append("</" + fieldStr + strNum + ">");
                }
                else if (field.getType() == List.class)
                {
                    List<?> list = (List<?>) field.get(obj);
                    if (list == null)
                    {
                        continue;
                    }
                    // A list writes its size under a tag ending in Size, then each element's
                    // fields with that element's position as suffix, without a wrapping tag. A
                    // field x of the second element becomes <x1>. A null list writes nothing.
                    sb.append("<" + fieldStr + strNum + "Size>");
                    sb.append(String.valueOf(list.size()));
                    sb.append("</" + fieldStr + strNum + "Size>");
                    int i = 0;
                    Iterator<?> t = list.iterator();
                    while (t.hasNext())
                    {
                        Object tmp = t.next();
                        sb.append(process(tmp, i));
                        i++;
                    }
                }
                else if (Enum.class.isAssignableFrom(field.getType()))
                {
                    sb.append("<" + fieldStr + strNum + ">");
                    // A null enum yields an empty element; otherwise the constant's toString is
                    // written.
                    if (null == field.get(obj))
                    {
                        sb.append("</" + fieldStr + strNum + ">");
                    }
                    else
                    {
                        sb.append(String.valueOf(field.get(obj)));
                        sb.append("</" + fieldStr + strNum + ">");
                    }
                }
                else
                {
                    // Any other type gets its own tag and is serialised recursively with the same
                    // index, so nested fields under list element 2 also carry the suffix 2. With
                    // no index, strNum is empty and -1 is passed on.
                    int newNum = strNum.trim().equals("") ? -1 : Integer.valueOf(strNum);
                    sb.append("<" + fieldStr + strNum + ">");
                    sb.append(process(field.get(obj), newNum));
                    sb.append("</" + fieldStr + strNum + ">");
                }

            }
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * The outer class name goes inside <tupEvvoVex>. obj must not be null, because getClass() is
     * called on it directly.
     */
    public static String parseToString(Object obj)
    {
        // Example: an object of class a.b.Foo with one String field s set to "v" becomes
        // <tupEvvoVex><Foo><s>v</s></Foo></tupEvvoVex>.
        Class<?> clazz = obj.getClass();
        String className = getName(clazz.getName());
        String startTag = "<" + className + ">";
        String context = process(obj, BUTT);
        String endTag = "</" + className + ">";
        return "<tupEvvoVex>" + startTag + context + endTag + "</tupEvvoVex>";
    }

    public static boolean checkString(String param, String tag)
    {
        // Only the empty string is rejected; null passes because "".equals(null) is false.
        if ("".equals(param))
        {
            Log.d("huawei", tag + " param is wrong");
            return false;
        }
        return true;
    }

    public static boolean checkInt(int param, String tag)
    {
        // -1 is still accepted, matching BUTT; only values below it fail.
        if (param < -1)
        {
            Log.d("huawei", tag + " param is wrong");
            return false;
        }
        return true;
    }

    public static LoginParams parserLoginParamsResult(String str)
    {
        LoginParams param = new LoginParams();

        // A missing or non-numeric stgnum gives 0, so the loop adds no servers. Server i takes its
        // address from the stga tag and its port from the stgb tag with suffix i. For example,
        // stgnum 2 reads stga0/stgb0 and stga1/stgb1, and a missing index yields an empty address
        // with port 0.
        param.setStgNum(stringToInt(findStringElement(str, "<stgnum>", "</stgnum>", ""), 0));

        // Servers are appended to the list that param already holds.
        List<ServerAddr> stgServers = param.getStgServers();
        ServerAddr serverAddr;
        for (int i = 0; i < param.getStgNum(); i++)
        {
            serverAddr = new ServerAddr();
            serverAddr.setServerAddr(findStringElement(str, "<stga" + i + ">", "</stga" + i + ">", ""));
            serverAddr.setServerPort(stringToInt(findStringElement(str, "<stgb" + i + ">", "</stgb" + i + ">", ""), 0));
            stgServers.add(serverAddr);
        }
        param.setStgName(findStringElement(str, "<stgname>", "</stgname>", ""));
        Log.d("huawei", param.getStgName() + " humm");
        param.setStgPassword(findStringElement(str, "<stgPassward>", "</stgPassward>", ""));

        // The sbc, smc and sbcout groups repeat the same count-then-indexed pattern with their own
        // tag prefixes; a negative count reads nothing.
        param.setSbcNum(stringToInt(findStringElement(str, "<sbcnum>", "</sbcnum>", ""), 0));

        List<ServerAddr> sbcServers = param.getSbcServers();
        ServerAddr serverAddr2;
        for (int i = 0; i < param.getSbcNum(); i++)
        {
            serverAddr2 = new ServerAddr();
            serverAddr2.setServerAddr(findStringElement(str, "<sbca" + i + ">", "</sbca" + i + ">", ""));
            serverAddr2.setServerPort(stringToInt(findStringElement(str, "<sbcb" + i + ">", "</sbcb" + i + ">", ""), 0));
            sbcServers.add(serverAddr2);
        }

        param.setSmcNum(stringToInt(findStringElement(str, "<smcnum>", "</smcnum>", ""), 0));

        List<ServerAddr> smcServers = param.getSmcServers();
        ServerAddr serverAddr3;
        for (int i = 0; i < param.getSmcNum(); i++)
        {
            serverAddr3 = new ServerAddr();
            serverAddr3.setServerAddr(findStringElement(str, "<smca" + i + ">", "</smca" + i + ">", ""));
            serverAddr3.setServerPort(stringToInt(findStringElement(str, "<smcb" + i + ">", "</smcb" + i + ">", ""), 0));
            smcServers.add(serverAddr3);
        }

        param.setSbcoutNum(stringToInt(findStringElement(str, "<sbcoutnum>", "</sbcoutnum>", ""), 0));

        List<ServerAddr> sbcoutServers = param.getSbcoutServers();
        ServerAddr serverAddr4;
        for (int i = 0; i < param.getSbcoutNum(); i++)
        {
            serverAddr4 = new ServerAddr();
            serverAddr4.setServerAddr(findStringElement(str, "<sbcouta" + i + ">", "</sbcouta" + i + ">", ""));
            serverAddr4.setServerPort(stringToInt(findStringElement(str, "<sbcoutb" + i + ">", "</sbcoutb" + i + ">", ""),
                    0));
            sbcoutServers.add(serverAddr4);
            Log.d("huawei", serverAddr4.getServerAddr() + " humm");
        }

        return param;
    }

    public static LockConfInfo parserLockConfResult(String str)
    {
        LockConfInfo lockConfInfo = new LockConfInfo();
        // All three values default to 0 when their tag is missing or not a number, so an absent
        // value reads the same as a real 0.
        lockConfInfo.setOperateType(stringToInt(findStringElement(str, "<operateType>", "</operateType>", ""), 0));
        lockConfInfo.setResult(stringToInt(findStringElement(str, "<result>", "</result>", ""), 0));
        lockConfInfo.setReason(stringToInt(findStringElement(str, "<reason>", "</reason>", ""), 0));
        return lockConfInfo;
    }

    public static ConfHall parserConfHall(String str)
    {

        ConfHall param = new ConfHall();
        List<ConfHallList> list = param.getConfHallLists();
        // lastPack and confNum default to 0. For each i below confNum, the a-tag with suffix i
        // gives the name and the b-tag the number as text. The closing '>' keeps "<a1>" from
        // matching inside "<a10>".
        param.setIsLastPack(stringToInt(findStringElement(str, "<lastPack>", "</lastPack>", ""), 0));
        param.setConfNum(stringToInt(findStringElement(str, "<confNum>", "</confNum>", ""), 0));
        ConfHallList confHallList;
        for (int i = 0; i < param.getConfNum(); i++)
        {
            confHallList = new ConfHallList();
            confHallList.setConfName(findStringElement(str, "<a" + i + ">", "</a" + i + ">", ""));
            confHallList.setConfNum(findStringElement(str, "<b" + i + ">", "</b" + i + ">", ""));
            list.add(confHallList);
            Log.d("huawei", confHallList.getConfName() + " humm " + confHallList.getConfNum());
        }
        return param;
    }

    public static DataconfParams parserConfParams(String param)
    {
        DataconfParams confParams = new DataconfParams();
        // String fields default to the empty string and M, T and userRole to 0. The conference and
        // user names come from the shortConfName and shortUserName tags.
        confParams.setConfId(findStringElement(param, "<confId>", "</confId>", ""));
        confParams.setCryptKey(findStringElement(param, "<cryptKey>", "</cryptKey>", ""));
        confParams.setCmAddress(findStringElement(param, "<cmAddress>", "</cmAddress>", ""));
        confParams.setHostKey(findStringElement(param, "<hostKey>", "</hostKey>", ""));
        confParams.setServerIp(findStringElement(param, "<serverIp>", "</serverIp>", ""));
        confParams.setSiteId(findStringElement(param, "<siteId>", "</siteId>", ""));
        confParams.setSiteUrl(findStringElement(param, "<siteUrl>", "</siteUrl>", ""));
        confParams.setAccessCode(findStringElement(param, "<accessCode>", "</accessCode>", ""));
        confParams.setConfName(findStringElement(param, "<shortConfName>", "</shortConfName>", ""));
        confParams.setM(stringToInt(findStringElement(param, "<M>", "</M>", ""), 0));
        confParams.setPartSecureConfNum(findStringElement(param, "<partSecureConfNum>", "</partSecureConfNum>", ""));
        confParams.setSbcServerAddress(findStringElement(param, "<sbcServerAddress>", "</sbcServerAddress>", ""));
        confParams.setT(stringToInt(findStringElement(param, "<T>", "</T>", ""), 0));
        confParams.setUserId(findStringElement(param, "<userId>", "</userId>", ""));
        confParams.setUserName(findStringElement(param, "<shortUserName>", "</shortUserName>", ""));
        confParams.setUserRole(stringToInt(findStringElement(param, "<userRole>", "</userRole>", ""), 0));
        confParams.setUserUri(findStringElement(param, "<userUri>", "</userUri>", ""));
        confParams.setPinCode(findStringElement(param, "<pinCode>", "</pinCode>", ""));
        confParams.setParticipantId(findStringElement(param, "<participantId>", "</participantId>", ""));
        confParams.setStgServerAddress(findStringElement(param, "<stgServerAddress>", "</stgServerAddress>", ""));
        return confParams;
    }
}
