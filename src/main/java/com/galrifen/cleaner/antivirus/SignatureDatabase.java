package com.galrifen.cleaner.antivirus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The virus signatures, kept in an SQLite database that is built from the bundled list
 * assets/signatures.txt (its header describes the format). Each row has a signature id and name
 * and a kind: "test" (a name only), "dex" or "elf" (a byte pattern searched in dex or ELF entries)
 * or "hash" (an entry's CRC and header key that identify a known file).
 */
public class SignatureDatabase {
    private final Context context;
    private SQLiteDatabase database;

    public SignatureDatabase(Context context) {
        this.context = context;
    }

    private File getFile() {
        return context.getDatabasePath("signatures.db");
    }

    /**
     * Rebuilds the database from the bundled list, so it always matches the installed app.
     */
    public void createDatabase() throws IOException {
        getFile().getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getFile(), null);
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("signatures.txt"), "UTF-8"));
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS signatures");
            db.execSQL("CREATE TABLE signatures (id INTEGER, name TEXT, kind TEXT, crc INTEGER, key INTEGER, pattern BLOB)");
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // id, name, kind and, except for "test", the data.
                String[] fields = line.split("\t");
                ContentValues values = new ContentValues();
                values.put("id", Integer.parseInt(fields[0]));
                values.put("name", fields[1]);
                values.put("kind", fields[2]);
                if (fields[2].equals("hash")) {
                    String[] pair = fields[3].split(":");
                    values.put("crc", (int) Long.parseLong(pair[0], 16));
                    values.put("key", (int) Long.parseLong(pair[1], 16));
                } else if (!fields[2].equals("test")) {
                    values.put("pattern", fromHex(fields[3]));
                }
                db.insert("signatures", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
            reader.close();
        }
    }

    public void openDatabase() throws SQLException {
        database = SQLiteDatabase.openDatabase(getFile().getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public void close() {
        database.close();
    }

    /**
     * The signature id of the known file with this entry CRC and header key, or -1.
     */
    public int lookupSignature(int crc, int key) {
        Cursor cursor = database.rawQuery("SELECT id FROM signatures WHERE kind = ? AND crc = ? AND key = ?",
                new String[]{"hash", String.valueOf(crc), String.valueOf(key)});
        int id = cursor.moveToFirst() ? cursor.getInt(0) : -1;
        cursor.close();
        return id;
    }

    public String getSignatureName(int id) {
        Cursor cursor = database.rawQuery("SELECT name FROM signatures WHERE id = ?", new String[]{String.valueOf(id)});
        String name = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return name;
    }

    /**
     * The byte patterns of one kind, "dex" or "elf".
     */
    List<SignatureEntry> getSignatures(String kind) {
        List<SignatureEntry> entries = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT id, pattern FROM signatures WHERE kind = ?", new String[]{kind});
        while (cursor.moveToNext()) {
            entries.add(new SignatureEntry(cursor.getInt(0), cursor.getBlob(1)));
        }
        cursor.close();
        return entries;
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
