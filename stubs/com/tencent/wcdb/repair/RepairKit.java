// Stand-in for WCDB's RepairKit (recovers corrupted encrypted databases): MasterInfo.save keeps a
// copy of the schema (sqlite_master) beside the database, as the real one does, unencrypted.
package com.tencent.wcdb.repair;

import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class RepairKit {

    private RepairKit() {
    }

    public static final class MasterInfo {

        private MasterInfo() {
        }

        /** Writes the schema's statements to the file; false when it cannot. */
        public static boolean save(SQLiteDatabase db, String path, byte[] key) {
            try (Cursor cursor = db.rawQuery("SELECT sql FROM sqlite_master WHERE sql IS NOT NULL", null);
                 Writer out = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
                while (cursor.moveToNext()) out.write(cursor.getString(0) + ";\n");
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
