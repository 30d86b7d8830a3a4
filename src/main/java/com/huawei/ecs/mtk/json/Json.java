package com.huawei.ecs.mtk.json;

//JSON常量
public class Json
{
	//缩进字符串
    public static final String INDENT_STR = "    ";
    
    //换行字符串
    public static final String NEWLINE_STR = "\n";
    
    //对象开始字符
    public static final char OBJECT_BEG_CHAR = '{';
    
    //对象结束字符
    public static final char OBJECT_END_CHAR = '}';
    
    //数组开始字符
    public static final char ARRAY_BEG_CHAR = '[';
    
    //数组结束字符
    public static final char ARRAY_END_CHAR = ']';
    
    //名字标签字符——冒号
    public static final char NAME_TAG_CHAR = ':';
    
    //值分隔字符——逗号
    public static final char VALUE_SEP_CHAR = ',';
    
    //字符串标签字符——引号
    public static final char STRING_TAG_CHAR = '"';
    
    //空的标签字符串
    public static final String NULL_TAG = "null";
    
    //逻辑真值标签字符串
    public static final String TRUE_TAG = "true";
    
    //逻辑假值标签字符串
    public static final String FALSE_TAG = "false";
    
    //转义字符
    public static final char ESCAPE_CHAR = '\\';
    
    
	//ECS MIP消息的前缀
    public static final String ECS_MIP_MSG_PREFIX = "com.huawei.ecs.mip.";
    
    /**
     * 去除前缀
     * 
     * @param str 待处理的字符串
     * @return String 处理后的字符串
     */
    public static String removePrefix(String str)
    {
        // A null input, or one without the prefix, is returned unchanged. For example
        // "com.huawei.ecs.mip.Foo" becomes "Foo".
        if ((str != null) && str.startsWith(Json.ECS_MIP_MSG_PREFIX))
        {
            str = str.substring(Json.ECS_MIP_MSG_PREFIX.length());
        }
        
        return str;
    }
    
    /**
     * 添加前缀
     * 
     * @param str 待处理的字符串
     * @return String 处理后的字符串
     */
    public static String addPrefix(String str)
    {
        // There is no null check here. String concatenation turns a null argument into
        // "com.huawei.ecs.mip.null".
        return Json.ECS_MIP_MSG_PREFIX + str;
    }

}
