/*
 * Three kinds of network connection, with OTHER for anything besides WIFI and MOBILE.
 */
package com.melletix.k9.mail;

public enum NetworkType {
    WIFI, MOBILE, OTHER
}
