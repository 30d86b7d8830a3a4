package com.branoro.assistant.rest.result;

import java.util.ArrayList;

/** The receivers chosen for the group message assistant. */
public class SupplierResult {
    private ArrayList<Data> result;

    public ArrayList<Data> getResult() {
        return result;
    }

    public void setResult(ArrayList<Data> result) {
        this.result = result;
    }

    /** One receiver: the account and its shown name. */
    public static class Data {
        private String uid;
        private String name;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
