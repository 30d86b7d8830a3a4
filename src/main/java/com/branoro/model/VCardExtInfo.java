package com.branoro.model;

/** More about a phone number on a business card: where the number is from. */
public class VCardExtInfo {
    private PhoneArea phoneArea;

    public PhoneArea getPhoneArea() {
        return phoneArea;
    }

    /** The area of a number: its dialling prefix, province and city. */
    public static class PhoneArea {
        private String number;
        private String province;
        private String city;

        public String getNumber() {
            return number;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
}
