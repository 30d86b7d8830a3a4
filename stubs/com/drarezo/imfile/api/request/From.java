// Stand-in for the IM file SDK (com.drarezo.imfile), which no registry serves: where a file request comes from.
package com.drarezo.imfile.api.request;

public enum From {
    IM, WEB, OTHER
}
