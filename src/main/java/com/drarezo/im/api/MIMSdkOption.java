/*
 * Serializable holder for an IM session's username, access token and empId, built only through its
 * Builder because the constructor is private. The fields stay public and mutable after building.
 * equals compares by username and token, and deepClone copies the whole object through Java
 * serialization. toJson and toString render the option with Gson.
 */
package com.drarezo.im.api;

import com.google.gson.Gson;
import com.drarezo.im.api.utils.ImTextUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@NBSInstrumented
public class MIMSdkOption implements Serializable{

    /**
     * Fixed value, so the bytes written by deepClone read back as this class.
     */
    private static final long serialVersionUID = 556485877676621258L;

    public String username;

    public String accessToken;

    public String empId;


    private MIMSdkOption(Builder builder) {
        this.username = builder.username;
        this.accessToken = builder.accessToken;
        this.empId = builder.empId;
    }



    /**
     * empId is left as it is.
     */
    public void clear() {
        this.username = null;
        this.accessToken = null;
    }

    @Override
    public String toString() {
        return toJson();
    }


    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }

        // obj passes this check when its class is this object's class or a subclass of it.
        if(!(this.getClass().isAssignableFrom(obj.getClass()))){
            return false;
        }

        MIMSdkOption opt=(MIMSdkOption)obj;

        // empId takes no part in the comparison, so two options that differ only in empId are
        // equal.
        return ImTextUtils.equals(username,opt.username)
                && ImTextUtils.equals(accessToken,opt.accessToken);
    }

    /**
     * The object is written to an in-memory byte stream and read back, which yields a copy that
     * shares no objects with this one. It throws if the object cannot be serialized.
     */
    public MIMSdkOption deepClone() throws Exception {
        ByteArrayOutputStream byteOut=new ByteArrayOutputStream();
        ObjectOutputStream objOut=new ObjectOutputStream(byteOut);
        objOut.writeObject(this);
        ByteArrayInputStream byteIn=new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream objIn=new ObjectInputStream(byteIn);
        return (MIMSdkOption)objIn.readObject();
    }


    public String toJson(){
        Gson gson = new Gson();
        return  gson instanceof Gson ? NBSGsonInstrumentation.toJson((Gson) gson, this):gson.toJson(this);
    }
    public static MIMSdkOption.Builder builder() {
        return new MIMSdkOption.Builder();
    }




    /**
     * build copies the values set here into the new option, so one builder can produce several
     * options.
     */
    public static final class Builder {
        private String username;
        private String accessToken;
        private String empId;

        private Builder() {
        }

        public  MIMSdkOption.Builder username(String userName) {
            this.username = userName;
            return this;
        }
        public  MIMSdkOption.Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }
        public  Builder empId(String empId) {
            this.empId = empId;
            return this;
        }
        public  MIMSdkOption build() {
            return new MIMSdkOption(this);
        }
    }

}
