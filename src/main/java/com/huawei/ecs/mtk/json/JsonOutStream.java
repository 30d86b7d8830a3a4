/*
 * Builds a JSON tree from Java values. Keyed writes put members into an object root, add appends
 * to an array root, and single-value writes replace the root. Nested values are encoded by child
 * streams that copy format_ and level_, and their roots are then attached to the parent. Two bits
 * of format_ change output: dumpingSample writes placeholders for absent values, and dumpingLog
 * masks values flagged as secret. JsonCodecInterface objects encode themselves by calling back
 * into this stream.
 */
package com.huawei.ecs.mtk.json;

import com.huawei.ecs.mtk.util.Base64;
import com.huawei.ecs.mtk.util.Dumpable;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.util.Util;
import com.huawei.ecs.mtk.xml.Node;

import java.util.Collection;
import java.util.Iterator;

//类——输出流
public class JsonOutStream implements Dumpable
{
    //输出对象值
    private JsonValue value_;
    
    //输出格式类型
    private int format_;
    
    //输出层次
    private int level_;
    
    public JsonOutStream()
    {
        this(null, 0, 0);
    }
    
    /**
     * @param format 输出内容格式
     * @param level 输出层次
     */
    public JsonOutStream(int format, int level)
    {
        this(null, format, level);
    }
    
    /**
     * @param value 对输出流写JsonValue
     */
    public JsonOutStream(JsonValue value)
    {
        this(value, 0, 0);
    }
    
    /**
     * @param value Json值
     * @param format 输出格式
     * @param level 层次
     */
    public JsonOutStream(JsonValue value, int format, int level)
    {
        this.value_ = value;
        this.format_ = format;
        this.level_ = level;
    }
    
    /**
     * 对输出对象写一个JsonValue值
     * 
     * @param value  Json值
     */
    public void value(JsonValue value)
    {
    	this.value_ = value;
    }
    
    /**
     * @return JsonValue 获取输出结果
     */
    public JsonValue value()
    {
        return value_;
    }
    
    public int format()
    {
        return format_;
    }
    
    public int level()
    {
        return level_;
    }
    
    public boolean dumpingSample()
    {
        // Tests mask 8 of format_. When it is set, absent values are written as placeholders
        // instead of being left out.
        return ((format_ & 8) != 0);
    }
    
    public boolean dumpingLog()
    {
        // Tests mask 0x10 of format_; only the secret-aware write overloads consult it.
        return ((format_ & 0x10) != 0);
    }
    
    public JsonObject object()
    {
        // Any existing root that is not an object, including an array or a scalar already written,
        // is discarded and replaced. Mixing put and add on one stream therefore loses earlier
        // output.
        if (!(value_ instanceof JsonObject))
        {
            value_ = new JsonObject(); 
        }
        
        return (JsonObject) value_;
    }
    
    public JsonArray array()
    {
        // Same replacement rule as object(): a non-array root is dropped for a new empty array.
        if (!(value_ instanceof JsonArray))
        {
            value_ = new JsonArray(); 
        }
        
        return (JsonArray) value_;
    }
    
    /**
     * 对键值为key的对象写入Json值
     * 
     * @param key 键
     * @param value Json值
     */
    public void put(String key, JsonValue value)
    {
    	object().put(key, value);
    }
   
    /**
     * 对当前对象添加Json值
     * 
     * @param value Json值
     */
    public void add(JsonValue value)
    {
    	array().add(value);
    }
    
    /**
     * 写boolean类值添加到当前对象中
     * 
     * @param key 键
     * @param value 逻辑值，可为NULL，样例模式下取false值
     */
    public void write(String key, Boolean value)
    {
        // Null is left out of the object unless sample mode supplies false. The other keyed
        // overloads follow the same rule with ' ', 0, "" or an empty byte array as the
        // placeholder.
        if (dumpingSample() && value == null)
        {
            value = false;
        }
        
        if (value != null)
        {
            put(key, new JsonBoolean(value));
        }
    }
    
    public void write(String key, Character value)
    {
        if ((value == null) && dumpingSample())
        {
            value = ' ';
        }
        
        if (value != null)
        {
            put(key, new JsonString(value));
        }
    }
    
    public void write(String key, Byte value)
    {
        if ((value == null) && dumpingSample())
        {
            value = (byte) 0;
        }
        
        if (value != null)
        {
            put(key, new JsonNumber(value));
        }
    }
    
    public void write(String key, Short value)
    {
        if (dumpingSample() && value == null)
        {
            value = (short) 0;
        }
        
        if (value != null)
        {
            put(key, new JsonNumber(value));
        }
    }
    
    public void write(String key, Integer value)
    {
        if (dumpingSample() && value == null)
        {
            value = 0;
        }
        
        if (value != null)
        {
            put(key, new JsonNumber(value));
        }
    }
    
    public void write(String key, Long value)
    {
        if ((value == null) && dumpingSample())
        {
            value = 0L;
        }
        
        if (value != null)
        {
            put(key, new JsonNumber(value));
        }
    }
    
    public void write(String key, String value)
    {
        if ((value == null) && dumpingSample())
        {
            value = "";
        }
        
        if (value != null)
        {
            put(key, new JsonString(value));
        }
    }
    
    public void write(String key, String value, boolean to_secret)
    {
        // The content is withheld only when both the flag and log mode are set.
        // Node.protectedString then receives just the result of Util.size, never the text. A null
        // value falls through to the plain write, so sample placeholders still apply.
        if (to_secret && dumpingLog() && (value != null))
        {
            put(key, new JsonString(Node.protectedString(Util.size(value))));
        }
        else
        {
            write(key, value);
        }
    }
    
    public void write(String key, byte[] value)
    {
        if ((value == null) && dumpingSample())
        {
            value = new byte[] {};
        }
        
        if (value != null)
        {
            put(key, new JsonString(Base64.encode(value)));
        }
    }
    
    public void write(String key, byte[] value, boolean to_secret)
    {
        if (to_secret && dumpingLog() && (value != null))
        {
            put(key, new JsonString(Node.protectedString(Util.size(value))));
        }
        else
        {
            write(key, value);
        }
    }

    public <T extends JsonCodecInterface> void write(String key, T value, Class<? extends T> type)
    {
        // In sample mode a null object becomes a fresh instance of type. create returns null for
        // types it cannot build, and then nothing is written.
        if ((value == null) && dumpingSample())
        {
            value = create(value, type);
        }
        
        if (value != null)
        {
            // The child stream starts with no root; the object's encode fills it, and that root
            // becomes the member value.
            JsonOutStream json_w = new JsonOutStream(format_, level_);
            json_w.write(value);
            
            put(key, json_w.value());
        }
    }
    
    public <T> void write(String key, Collection<T> value, Class<? extends T> type)
    {
        if (value != null)
        {
            // Seeding the child with an empty JsonArray makes an empty collection write [] instead
            // of leaving the root null.
            JsonOutStream json_w = new JsonOutStream(new JsonArray(), format_, level_);
            json_w.write(value);

            put(key, json_w.value());
        }
        else if (dumpingSample())
        {
            // In sample mode a null collection becomes a one-element array whose element is a
            // sample object built through create.
            T t = create((T) null, type);
            
            JsonOutStream json_t = new JsonOutStream(format_, level_);
            json_t.write(t);

            JsonOutStream json_w = new JsonOutStream(new JsonArray(), format_, level_);
            json_w.add(json_t.value());
            
            put(key, json_w.value());
        }
    }
    
    /**
     * 将boolean类值添加到当前对象
     * 
     * @param value 逻辑值，可为NULL
     */
    public void write(Boolean value)
    {
        // Scalar writes replace the whole root, so the stream then holds just that value, and a
        // later put or add discards it.
        value(new JsonBoolean(value));
    }
    
    public void write(Character value)
    {
        value(new JsonString(value));
    }
    
    public void write(Byte value)
    {
        value(new JsonNumber(value));
    }
    
    public void write(Short value)
    {
        value(new JsonNumber(value));
    }
    
    public void write(Integer value)
    {
        value(new JsonNumber(value));
    }
    
    public void write(Long value)
    {
        value(new JsonNumber(value));
    }
    
    public void write(String value)
    {
        value(new JsonString(value));
    }
    
    public void write(byte[] value)
    {
        value(new JsonString(Base64.encode(value)));
    }

    /**
     * A null object writes nothing and leaves the root as it was.
     */
    public void write(JsonCodecInterface value)
    {
        if (value != null)
        {
            value.encode(this);
        }
    }
    
    public <T> void write(Collection<T> collection_)
    {
        if (collection_ != null)
        {
            Iterator<T> it = collection_.iterator();
            while (it.hasNext())
            {
                // Each element gets its own child stream so that both kinds end as one node
                // appended to this array: scalars replace the child's root, and objects put
                // members into it.
                JsonOutStream json_w = new JsonOutStream(format_, level_);
                json_w.write(it.next());

                add(json_w.value());
            }
        }
    }
    
    public <T> void write(T value)
    {
        // Null writes nothing. Dispatch is by runtime class; any class not listed, nested
        // collections included, throws an unchecked RuntimeException rather than
        // JsonCodecException.
        if (value == null)
        {
            return;
        }
        else if (value instanceof JsonCodecInterface)
        {
            write((JsonCodecInterface) value);
        }
        else if (value instanceof byte[])
        {
            write((byte[]) value);
        }
        else if (value instanceof String)
        {
            write((String) value);
        }
        else if (value instanceof Long)
        {
            write((Long) value);
        }
        else if (value instanceof Integer)
        {
            write((Integer) value);
        }
        else if (value instanceof Short)
        {
            write((Short) value);
        }
        else if (value instanceof Byte)
        {
            write((Byte) value);
        }
        else if (value instanceof Character)
        {
            write((Character) value);
        }
        else if (value instanceof Boolean)
        {
            write((Boolean) value);
        }
        else
        {
             throw new RuntimeException("encoding unsupported type = " + value.getClass().getName());
        }
    }
    
    /**
     * 创建一个对象Json元素存储的实际值
     * 
     * @param value T元素值
     * @param type 元素所属类
     * @return T 返回Json元素存储的实际值，无法创建时返回null
     */
    public static <T> T create(T value, Class<? extends T> type)
    {
        // Uses the same prototype rules as JsonInStream.create, but an unsupported type yields
        // null instead of an exception.
        try
        {
            return JsonInStream.create(value, type);
        }
        catch (JsonCodecException jcex)
        {
            // 不支持的类型返回null
        }
        
        return null;
    }
    
    /**
     * 同value().encode(indent, shift)
     * 
     * @return String 编码后的字符串
     */
    public String encode(int indent, int shift)
    {
    	// This and the text conversions below delegate to the root and need it to be non-null.
    	return value().encode(indent, shift);
    }
    
    public String toFormmated()
    {
        return value().toFormatted();
    }
    
    public String toFormmatedSample()
    {
        return value().toFormattedSample();
    }
    
    @Override
    public String toString()
    {
        return value().toString();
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
