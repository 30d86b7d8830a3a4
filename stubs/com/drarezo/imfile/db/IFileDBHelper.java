// Stand-in for the IM file SDK (com.drarezo.imfile): the store it keeps file states in.
package com.drarezo.imfile.db;

import java.sql.SQLException;

public interface IFileDBHelper {
    void create(IMFileStateInfo stateInfo) throws SQLException;

    IMFileStateInfo queryForId(String fileKey) throws SQLException;

    void save(IMFileStateInfo fileStateInfo) throws SQLException;
}
