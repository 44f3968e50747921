package com.syvemex.tyre;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a prebuilt SQLite file bundled in the assets instead of building a schema, which is why
 * onCreate and onUpgrade are empty.
 */
public class TyreDbHelper extends SQLiteOpenHelper {

    static  SQLiteDatabase database = null;  // Database object for accessing app database

    // db folder, set from the context
    private static String databasePath;
    private static  final String DATABASE_NAME="tyre.db3";
    public Context context;

    public  TyreDbHelper(Context con)
    {
        super(con, DATABASE_NAME,null, 1);
        // Needed to read the bundled database from the assets
        this.context = con;
        databasePath = con.getDatabasePath(DATABASE_NAME).getParent() + "/";
    }

    /**
     * Copies the asset in 1024-byte chunks over the file in the context's database folder. The loop
     * stops when read returns -1 at the end.
     */
    private void copyDatabase() throws IOException
    {
        InputStream myInput = context.getAssets().open(DATABASE_NAME);
        // output to appropriate DB
        String outFileName = databasePath + DATABASE_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        // transfer bytes from input to  output file
        byte[] buffer = new byte[1024];
        int len;
        while ((len = myInput.read(buffer)) > 0){
            myOutput.write(buffer, 0, len);
        }
        myOutput.flush();
        myOutput. close();
        myInput. close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    @Override
    public synchronized void close() {

        if (database != null)
            database.close(); // Close database
        super.close();
    }

    public boolean databaseExists()
    {
        File dbFile = new File(databasePath + DATABASE_NAME);
        return dbFile.exists();
    }

    public void createDatabase() throws IOException
    {
        // The copy runs only when no file exists, so a changed asset is never copied over an
        // existing database.
        if (!databaseExists())
        {
            // by calling this method an empty database will be created into
            // the default system path of your application so we are going to be able to overwrite that database with your database
            this.getWritableDatabase();
            // closed first, so that no open connection keeps the empty schema over the copy
            close();
            copyDatabase();
        }
    }



}
