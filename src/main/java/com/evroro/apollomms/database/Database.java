/*
 * Opens a SQLite database that ships as an app asset. On first use it copies the asset into the
 * app's databases directory, where openOrCreateDatabase looks, so the prepared file is opened
 * instead of a new empty one.
 */
package com.evroro.apollomms.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Database {
    public static SQLiteDatabase initDatabase(Context context, String name){
        SQLiteDatabase db = null;
        try {
            String dbPath =  context.getApplicationInfo().dataDir + "/databases/" + name;
            File dbFile = new File(dbPath);
            // Copies only when the file is absent, so an existing database and its data are never
            // replaced by the asset.
            if (!dbFile.exists()) {
                InputStream iS = context.getAssets().open(name);

                File folder = new File(context.getApplicationInfo().dataDir, "/databases/");
                if(!folder.exists()) {
                    folder.mkdir();
                }

                // Writing to a .tmp file and renaming afterwards keeps a half-copied file from
                // appearing under the real name.
                File tmpFile = new File(dbPath + ".tmp");
                FileOutputStream fOS = new FileOutputStream(tmpFile);
                byte[] buffer = new byte[1024];

                int length;
                while ((length = iS.read(buffer)) > 0){
                    fOS.write(buffer, 0, length);
                }

                fOS.flush();
                fOS.close();
                iS.close();
                tmpFile.renameTo(dbFile);

            }
        } catch (IOException e) {
            // A failed copy, such as a missing asset, is only logged; the open below then creates
            // an empty database.
            e.printStackTrace();
        }
        db = context.openOrCreateDatabase(name, context.MODE_PRIVATE, null);
        return db;
    }
}
