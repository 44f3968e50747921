package com.syvemex.tyre;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity
{
    /**
     * Shared by all instances through the static field. It must be open before InsertTyreDataTask
     * runs.
     */
    static SQLiteDatabase database;

    /**
     * Must be set before the task runs, because the task's finally block writes through it on the
     * background thread.
     */
    private SharedPreferences.Editor prefsEditor;


    /**
     * Runs the tyre row inserts off the main thread. The result is true only if no exception
     * escapes the inner block.
     */
    private class InsertTyreDataTask extends AsyncTask<String, Void, Boolean> {

        // Inserts the extra tyre rows in one transaction and marks the "update1" flag as applied.
        @Override
        protected Boolean doInBackground(String... params) {

            boolean result = false;

            try {

                // The inserts are all-or-nothing. If any insert throws before
                // setTransactionSuccessful, endTransaction rolls back every row in this batch.
                database.beginTransaction();
                try {

                    // Every value, including the pressure and load columns, is written as a quoted
                    // text literal.
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','XF','All','225/55 R17 101 V','40','40','40','44')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','XF','All','225/55 R17 101 W','34','34','40','45')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','XF','All','245/45 R18 100 W','35','35','43','48')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','XF','All','245/45 R18 100 Y','35','35','43','48')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','XF','All','245/40 R19 98 Y','35','35','43','48')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','XF','All','255/35 R20 97 Y','35','35','43','48')");

                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','XE','All','205/55 R17 95 V','41','38','43','47')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','XE','All','205/55 R17 95 Y','34','34','43','47')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','XE','All','225/50 R17 98 Y','34','34','43','47')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','XE','All','225/55 R17 101 W','34','34','43','47')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','XE','All','225/45 R18 95 Y','34','34','43','47')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','XE','All','225/40 R19 93 Y','37','37','43','47')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','XE','All','235/35 R20 92 Y','38','38','43','47')");


                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','F-Pace','All','235/65R18 110V','34','34','37','37')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','F-Pace','All','255/55R19 111W','34','44','40','40')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','F-Pace','All','255/50R20 109W','34','34','43','43')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','F-Pace','All','265/40R22 106Y','34','34','43','43')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','F-Pace','All','T175/80R19 122M','60','60','60','60')");

                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','E-Pace','All','225/65 R17 106V','35','35','47','37')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','E-Pace','All','235/65 R17 108V','35','31','37','37')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','E-Pace','All','235/60 R18 107V','35','31','37','37')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','E-Pace','All','235/55 R19 105W','37','32','40','40')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','E-Pace','All','245/45 R20 103Y','37','32','43','43')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','E-Pace','All','245/45 R20 103W','37','32','43','43')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','E-Pace','All','245/45 R21 104Y','27','32','43',' 43')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','E-Pace','All','245/45 R21 104W','37','32','43','43')");

                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','I-Pace','All','235/65 R18 110V','37','37','38','45')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','I-Pace','All','245/50 R20 105V','37','37','37','44')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Jaguar','I-Pace','All','255/40 R22 103V','37','37','40','48')");

                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Citroen','DS3','All','195/55/R16 T87','35','35','35','35')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Citroen','DS5','All','235/45 R18','33','32','33','32 ')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Citroen','DS4','All','225/45/R18 V91','36','32','36','32')");


                    database.setTransactionSuccessful();

                } finally {
                    // This runs even when an insert throws, so update1 is stored as true whether
                    // the rows were kept or rolled back. commit() writes synchronously, which is
                    // acceptable on this worker thread, and its boolean result is not checked.
                    prefsEditor.putBoolean("update1", true);
                    prefsEditor.commit();

                    // Closes the transaction only after the preference write. If
                    // setTransactionSuccessful was not reached, this discards the inserts.
                    database.endTransaction();
                }
                // Reached only when nothing was thrown from the inserts or from the finally block.
                result = true;
            } catch (Exception e) {
                // Exceptions with a null message are dropped without a stack trace. In either case
                // the task returns false.
                if (e.getMessage() != null) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Does no work and always reports true.
     */
    private class NoOpTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }
}
