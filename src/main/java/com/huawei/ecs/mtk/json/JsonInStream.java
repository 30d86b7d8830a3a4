/*
 * Reads typed Java values out of a JSON tree that the stream wraps, either passed in directly or
 * parsed from text. Keyed reads look up a member of the wrapped object, wrap it in a fresh stream
 * and call the matching single-value read, so a missing key gives the caller's default.
 * Single-value reads check the node's class and throw JsonCodecException on a mismatch. The
 * generic read builds a prototype with create whose runtime type picks the overload, and the
 * collection read applies it to every array element. JsonCodecInterface objects decode themselves
 * from the stream.
 */
package com.huawei.ecs.mtk.json;

import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.util.Base64;
import com.huawei.ecs.mtk.util.Dumpable;
import com.huawei.ecs.mtk.util.Dumper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

//类——JSON输入流描述
public class JsonInStream implements Dumpable
{
    /**
     * Root node this stream reads from. A null root stands for an absent value and makes the typed
     * reads return their default.
     */
    private JsonValue value_;
    
    /**
     * 构造函数
     * 
     * @param value 创建一个输入流，JSON值组成对象
     */
    public JsonInStream(JsonValue value)
    {
        value_ = value;
    }
    
    /**
     * 构造函数
     * 
     * @param value 创建一个输入流，JSON值为字符串
     * @throws JsonCodecException
     */
    public JsonInStream(String value) throws JsonCodecException
    {
        // Parse failures surface as the declared JsonCodecException; parse below catches any
        // exception instead.
        value_ = JsonParser.from(value);
    }
    
    /**
     * Leaves instance creation to the JSON object's own createObject. For an array only the first
     * element is used and it must be a JsonObject, otherwise the cast throws. An empty array, a
     * scalar root or a null root gives null.
     */
    public Object createObject()
    {
        if (value_ == null)
        {
            return null;
        }
        
        if (value_ instanceof JsonObject)
        {
            return object().createObject();
        }
        
        if (value_ instanceof JsonArray)
        {
            JsonArray array = array();
            if (array.size() > 0)
            {
                return ((JsonObject) array.at(0)).createObject();
            }
        }
        
        return null;
    }
    
    /**
     * 解析value并返回JsonInStream对象
     * 
     * @param value 解析得到JSON输入流的value
     * @return JsonInStream Json输入流对象
     */
    public static JsonInStream parse(String value)
    {
        // Returns null after logging the exception together with the input text, so callers must
        // check for null instead of catching.
        JsonInStream jis = null;
        try
        {
            jis = new JsonInStream(value);
        }
        catch (Exception e)
        {
            Logger.beginError().p(e).p("json = ").p(value).end();
        }
        return jis;
    }
    
    /**
     * 得到json输入流的JsonValue值
     * 
     * @return JsonValue  json输入流的JsonValue值
     */
    public JsonValue value()
    {
        return value_;
    }
    
    /**
     * 如果JsonValue值为JsonObject，返回该JsonObject对象
     * 
     * @return JsonObject JsonValue值为JsonObject，返回该JsonObject对象
     */
    public JsonObject object()
    {
        // Returns null rather than throwing when the root has another type; get and the keyed
        // reads rely on this.
        return (value_ instanceof JsonObject ? (JsonObject) value_ : null);
    }
    
    /**
     * 如果JsonValue值为JsonArray对象，返回该JsonArray对象
     * 
     * @return JsonArray JsonValue值为JsonArray，返回该JsonArray对象
     */
    public JsonArray array()
    {
        // Null for a non-array root, which read(Collection, Class) turns into a
        // JsonCodecException.
        return (value_ instanceof JsonArray ? (JsonArray) value_ : null);
    }
    
    /**
     * 如果JsonValue值为JsonObject类型，获取key对应的值
     * 
     * @param key 键值
     * @return JsonValue 值JsonValue对象
     */
    public JsonValue get(String key)
    {
        JsonObject obj = object();
        // A non-object root and a missing key both give null, and a stream wrapping null makes the
        // keyed reads return their default.
        return (obj == null ? null : obj.get(key));
    }
    
    public Boolean read(String key, Boolean defaultValue)
            throws JsonCodecException
    {
        // Each keyed overload wraps the member in a temporary stream so present and missing
        // members share one path. For example, read("n", 5) on {} returns 5, while on {"n":"x"} it
        // throws because the member is a string.
        return new JsonInStream(get(key)).read(defaultValue);
    }
    
    public Character read(String key, Character defaultValue)
            throws JsonCodecException
    {
        return new JsonInStream(get(key)).read(defaultValue);
    }
    
    public Byte read(String key, Byte defaultValue) throws JsonCodecException
    {
        return new JsonInStream(get(key)).read(defaultValue);
    }
    
    public Short read(String key, Short defaultValue) throws JsonCodecException
    {
        return new JsonInStream(get(key)).read(defaultValue);
    }
    
    public Integer read(String key, Integer defaultValue)
            throws JsonCodecException
    {
        return new JsonInStream(get(key)).read(defaultValue);
    }
    
    public Long read(String key, Long defaultValue) throws JsonCodecException
    {
        return new JsonInStream(get(key)).read(defaultValue);
    }
    
    public String read(String key, String defaultValue)
            throws JsonCodecException
    {
        return new JsonInStream(get(key)).read(defaultValue);
    }
    
    public byte[] read(String key, byte[] defaultValue)
            throws JsonCodecException
    {
        return new JsonInStream(get(key)).read(defaultValue);
    }
    
    /**
     * The generic keyed forms pass type along; read(T, Class) decides which typed read runs.
     */
    public <T> T read(String key, T defaultValue, Class<? extends T> type)
            throws JsonCodecException
    {
        return new JsonInStream(get(key)).read(defaultValue, type);
    }

    public <T> Collection<T> read(String key, Collection<T> defaultValue,
            Class<? extends T> type) throws JsonCodecException
    {
        return new JsonInStream(get(key)).read(defaultValue, type);
    }

    public boolean is_null()
    {
        return (value() == null);
    }

    public Boolean read(Boolean defaultValue) throws JsonCodecException
    {
        if (is_null())
        {
            return defaultValue;
        }
        
        if (!(value() instanceof JsonBoolean))
        {
            throw new JsonCodecException("not boolean value");
        }
        
        return ((JsonBoolean) value()).getValue();
    }
    
    public Character read(Character defaultValue) throws JsonCodecException
    {
        if (is_null())
        {
            return defaultValue;
        }
        
        if (!(value() instanceof JsonString))
        {
            throw new JsonCodecException("not char value");
        }
        
        String value = ((JsonString) value()).getValue();
        // An empty string yields null, not the default. Otherwise only the first character is
        // used, so "ab" reads as 'a'.
        if (value.length() < 1)
        {
            return null;
        }
        else
        {
            return value.charAt(0);
        }
    }
    
    public Byte read(Byte defaultValue) throws JsonCodecException
    {
        if (is_null())
        {
            return defaultValue;
        }
        
        if (!(value() instanceof JsonNumber))
        {
            throw new JsonCodecException("not byte value");
        }
        
        String value = ((JsonNumber) value()).getValue();
        // A number node holding null text, as JsonNumber stores for the literal null, yields null
        // rather than the default.
        if (value == null)
        {
            return null;
        }
        
        // Text that is out of range or not an integer does not throw. For example, "300" or "1.5"
        // fails Byte.valueOf, is logged, and the method returns 0.
        Byte b = 0;
        try
        {
            b = Byte.valueOf(value);
        }
        catch (NumberFormatException nfex)
        {
            Logger.beginError().p("NumberFormatException " + nfex.toString())
                    .end();
        }
        
        return b;
    }
    
    public Short read(Short defaultValue) throws JsonCodecException
    {
        if (is_null())
        {
            return defaultValue;
        }
        
        if (!(value() instanceof JsonNumber))
        {
            throw new JsonCodecException("not short value");
        }
        
        String value = ((JsonNumber) value()).getValue();
        if (value == null)
        {
            return null;
        }
        
        // Same fallback as the byte read: "40000" exceeds 32767, is logged and reads as 0.
        Short s = 0;
        try
        {
            s = Short.valueOf(value);
        }
        catch (NumberFormatException nfex)
        {
            Logger.beginError().p("NumberFormatException " + nfex.toString())
                    .end();
        }
        
        return s;
    }
    
    public Integer read(Integer defaultValue) throws JsonCodecException
    {
        if (is_null())
        {
            return defaultValue;
        }
        
        if (!(value() instanceof JsonNumber))
        {
            throw new JsonCodecException("not int value");
        }
        
        String value = ((JsonNumber) value()).getValue();
        if (value == null)
        {
            return null;
        }
        
        // Integer.valueOf rejects forms such as "1e3" or "2.0", so those read as 0 after logging.
        Integer i = 0;
        try
        {
            i = Integer.valueOf(value);
        }
        catch (NumberFormatException nfex)
        {
            Logger.beginError().p("NumberFormatException " + nfex.toString())
                    .end();
        }
        
        return i;
    }
    
    public Long read(Long defaultValue) throws JsonCodecException
    {
        if (is_null())
        {
            return defaultValue;
        }
        
        if (!(value() instanceof JsonNumber))
        {
            throw new JsonCodecException("not long value");
        }
        
        String value = ((JsonNumber) value()).getValue();
        if (value == null)
        {
            return null;
        }
        
        // "9223372036854775808" is one past Long.MAX_VALUE, so it is logged and reads as 0.
        Long l = 0L;
        try
        {
            l = Long.valueOf(value);
        }
        catch (NumberFormatException nfex)
        {
            Logger.beginError().p("NumberFormatException " + nfex.toString())
                    .end();
        }
        
        return l;
    }

    public String read(String defaultValue) throws JsonCodecException
    {
        if (is_null())
        {
            return defaultValue;
        }
        
        if (!(value() instanceof JsonString))
        {
            throw new JsonCodecException("not string value");
        }
        
        return ((JsonString) value()).getValue();
    }

    public byte[] read(byte[] defaultValue) throws JsonCodecException
    {
        if (is_null())
        {
            return defaultValue;
        }
        
        if (!(value() instanceof JsonString))
        {
            throw new JsonCodecException("not bytes value");
        }
        
        String value = ((JsonString) value()).getValue();
        if (value == null)
        {
            return null;
        }
        
        // The string is Base64 text, decoded with the same utility that JsonOutStream uses to
        // encode byte arrays.
        return Base64.decode(value);
    }

    public <T> T read(T defaultValue, Class<? extends T> type)
            throws JsonCodecException
    {
        // A null type returns the default unchanged before the root is even checked.
        if (type == null)
        {
            return defaultValue;
        }
            
        if (is_null())
        {
            return defaultValue;
        }
        
        // create returns defaultValue itself when it is non-null, otherwise a fresh instance or a
        // zero or empty prototype of type. Its runtime class then selects the overload. For
        // scalars the prototype only selects, because the root is non-null here and the JSON value
        // wins; a JsonCodecInterface prototype is the object decoded into and returned.
        Object value = create(defaultValue, type);
        if (value != null)
        {
            if (value instanceof JsonCodecInterface)
            {
                value = type.cast(read((JsonCodecInterface) value));
            }
            else if (value instanceof byte[])
            {
                value = type.cast(read((byte[]) value));
            }
            else if (value instanceof String)
            {
                value = type.cast(read((String) value));
            }
            else if (value instanceof Long)
            {
                value = type.cast(read((Long) value));
            }
            else if (value instanceof Integer)
            {
                value = type.cast(read((Integer) value));
            }
            else if (value instanceof Short)
            {
                value = type.cast(read((Short) value));
            }
            else if (value instanceof Byte)
            {
                value = type.cast(read((Byte) value));
            }
            else if (value instanceof Character)
            {
                value = type.cast(read((Character) value));
            }
            else if (value instanceof Boolean)
            {
                value = type.cast(read((Boolean) value));
            }
            else
            {
                // Reached for any other class that newInstance can build, such as ArrayList;
                // collections must go through read(Collection, Class) instead.
                throw new JsonCodecException("decoding unsupported type = "
                        + type.getName());
            }
        }
        
        return (T) value;
    }

    public <T> Collection<T> read(Collection<T> defaultValue, Class<? extends T> type)
            throws JsonCodecException
    {
        // An absent value returns the default untouched. Otherwise the caller's collection is
        // cleared and refilled, or a new ArrayList is made when it is null, so the returned
        // collection can be the caller's own object.
        if (is_null())
        {
            return defaultValue;
        }
        
        if (defaultValue == null)
        {
            defaultValue = new ArrayList<T>();
        }
        else
        {
            defaultValue.clear();
        }
        
        JsonArray array = array();
        if (array == null)
        {
            throw new JsonCodecException("not array value");
        }
        
        Iterator<JsonValue> it = array.getElements().iterator();
        while (it.hasNext())
        {
            // Each element is read with a null default, so create builds a fresh prototype per
            // element. Elements that read as null are skipped, so the result can be shorter than
            // the array.
            JsonInStream json_r = new JsonInStream(it.next());
            T element = json_r.read((T) null, type);
            if (element != null)
            {
                defaultValue.add(element);
            }
        }
        
        return defaultValue;
    }
    
    /**
     * 通过用户提供的JsonCodecInterface对象，获取内存对象
     * 
     * @param value 内存对象
     * @return T 解码后的value
     * @throws JsonCodecException
     */
    public <T extends JsonCodecInterface> T read(T value)
            throws JsonCodecException
    {
        // The caller must supply the instance; decode receives this stream and fills the instance
        // from it.
        if (value == null)
        {
            throw new JsonCodecException("not allocated");
        }
        else
        {
            value.decode(this);
        }
        
        return value;
    }
    
    /**
     * 创建一个对象类型的元素
     * 
     * @param value 元素对象
     * @param type 元素所属类型
     * @return T 返回Json元素存储的实际值
     * @throws JsonCodecException
     */
    public static <T> T create(T value, Class<? extends T> type)
            throws JsonCodecException
    {
        // A non-null value is returned as the prototype without looking at type.
        if (value != null)
        {
            return value;
        }
        
        if (type == null)
        {
            return null;
        }
        
        // Boxed types and byte arrays have no no-arg constructor, so newInstance throws
        // InstantiationException. They are mapped to zero, false or an empty array below, and
        // any other type is rejected.
        try
        {
            return type.newInstance();
        }
        catch (InstantiationException e)
        {
            if (type == Long.class)
            {
                return type.cast(new Long(0L));
            }
            else if (type == Integer.class)
            {
                return type.cast(new Integer(0));
            }
            else if (type == Short.class)
            {
                return type.cast(new Short((short) 0));
            }
            else if (type == Byte.class)
            {
                return type.cast(new Byte((byte) 0));
            }
            else if (type == Character.class)
            {
                return type.cast(new Character((char) 0));
            }
            else if (type == Boolean.class)
            {
                return type.cast(new Boolean(false));
            }
            else if (type == byte[].class)
            {
                return type.cast(new byte[0]);
            }
            else
            {
                throw new JsonCodecException("creating unsupported type = "
                        + type.getName());
            }
        }
        catch (IllegalAccessException e)
        {
            // An inaccessible no-arg constructor is reported as JsonCodecException carrying the
            // original exception text.
            throw new JsonCodecException(e.toString());
        }
    }
    
    @Override
    public String toString()
    {
        // Needs a non-null root, since value() is dereferenced directly.
        return value().toFormatted();
    }
    
    public void enter(Object o)
    {
    }
    
    public void leave()
    {
    }
    
    @Override
    public void dump(Dumper dumper)
    {
        // A null dumper is ignored. Otherwise the root is written as value_ inside a section named
        // after the runtime class.
        if (dumper == null)
        {
            return;
        }
        
        dumper.enter(this.getClass().getName());
        dumper.write("value_", value_);
        dumper.leave();
    }
}
