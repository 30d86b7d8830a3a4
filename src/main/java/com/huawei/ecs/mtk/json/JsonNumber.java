/*
 * Keeps a JSON number as its literal text instead of a parsed value, so the text is stored and
 * printed as given. The boxed integer constructors store the decimal string of their value, and a
 * null box stores null. fromString maps the literal null to a null value and toString maps it
 * back, so null round-trips through text.
 */
package com.huawei.ecs.mtk.json;

import com.huawei.ecs.mtk.util.Dumper;

public class JsonNumber extends JsonValue
{
	//内容
    private String value;
    
    public JsonNumber(String value)
    {
        this.value = value;
    }
    
    public JsonNumber(Byte value)
    {
        this.value = (value == null ? null :String.valueOf(value.byteValue()));
    }
    
    public JsonNumber(Short value)
    {
        this.value = (value == null ? null :String.valueOf(value.shortValue()));
    }
    
    public JsonNumber(Integer value)
    {
        this.value = (value == null ? null :String.valueOf(value.intValue()));
    }
    
    public JsonNumber(Long value)
    {
        this.value = (value == null ? null :String.valueOf(value.longValue()));
    }
    
    public String getValue()
    {
        return this.value;
    }
    
    public void setValue(String value)
    {
        this.value = value;
    }
    
    public void fromString(String number)
    {    
        // Only the exact text null maps to a null value; anything else, even text that is not a
        // number, is stored as given.
        if (number == null || number.equals(Json.NULL_TAG))
        {
            this.value = null;
        }
        else
        {
            this.value = number;
        }
    }
    
    @Override
    public String toString()
    {
        return ((this.value == null) ? Json.NULL_TAG : this.value);
    }

    @Override
    public void dump(Dumper dumper)
    {
        if (dumper == null)
        {
            return;
        }

        dumper.write(this.value);
    }
}
