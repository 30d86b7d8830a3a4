// Stand-in for WCDB's SQLiteCipherSpec (page size and SQLCipher version of an encrypted
// database): kept, not used, as the stand-in database is not encrypted.
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {

    public int pageSize = 4096;
    public int version;

    public SQLiteCipherSpec setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SQLiteCipherSpec setSQLCipherVersion(int version) {
        this.version = version;
        return this;
    }
}
