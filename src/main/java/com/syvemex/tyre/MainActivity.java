/*
 * Shows the start screen of a tyre pressure lookup: a list of car makes with logos, a button that
 * reopens a saved favourite, and a rating prompt on exit. Picking a make queries the tyre_data
 * table for that make's distinct models, fills the static models list and then starts the Models
 * screen. The favourite button instead loads four saved strings into the static selected fields
 * and starts Results. onCreate opens the static database and, until the "update1" preference is
 * set, starts a background task that adds extra rows to tyre_data. Back presses go through a
 * counter and a first-press time in preferences, which decide whether to finish at once or to show
 * a rate dialog first.
 */
package com.syvemex.tyre;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Bound in onCreate to the list whose adapter pairs each make with its logo.
     */
    ListView listView;

    /**
     * Holds the current choice at each step. The favourite button overwrites all four from saved
     * preferences, while a list click sets only selectedMake.
     */
    static String selectedMake;
    static String selectedModel;
    static String selectedEngine;
    static String selectedTyre;

    /**
     * Rebuilt on every list click: cleared first, then filled in query order before Models starts,
     * so it never mixes the models of two makes. engines and tyres are not written in this class.
     */
    static List<String> models = new ArrayList<String>();
    static List<String> engines = new ArrayList<String>();
    static List<String> tyres = new ArrayList<String>();

    /**
     * Opened and closed inside the list click handler, so after a click it holds a closed cursor.
     */
    static Cursor modelCursor;

    /**
     * Runs parallel to logos: row i shows make[i] with logos[i], and the click handler reads
     * make[position] back as the query key. Both arrays must therefore keep 44 entries in the same
     * order. The strings must match the make column of tyre_data exactly, because the query
     * compares with =.
     */
    String[] make = {"Alfa Romeo", "Audi", "BMW", "Cadillac", "Chevrolet",
            "Chrysler", "Citroen", "Dacia", "Diahatsu", "Dodge", "Fiat", "Ford",
            "Honda", "Hyundai", "Isuzu", "Jaguar", "Kia", "Lancia", "Land Rover",
            "Lexus", "Maserati", "Maybach", "Mazda", "Mercedes", "MG",
            "Mini", "Mitsubishi", "Nissan", "Opel", "Peugeot", "Porsche",
            "Rover", "Renault", "Saab", "Seat", "Skoda", "Smart",
            "Ssangyong", "Subaru", "Suzuki", "Toyota", "Vauxhall", "Volkswagen",
            "Volvo"

    };

    /**
     * Drawable ids in the same order as make. Adding a make means inserting its logo at the same
     * index.
     */
    Integer[] logos = {R.drawable.make_alfa,
            R.drawable.make_audi,
            R.drawable.make_bmw,
            R.drawable.make_cad,
            R.drawable.make_chev,
            R.drawable.make_chry,
            R.drawable.make_cit,
            R.drawable.make_dacia,
            R.drawable.make_dai,
            R.drawable.make_dodge,
            R.drawable.make_fiat,
            R.drawable.make_ford,
            R.drawable.make_hon,
            R.drawable.make_hyundai,
            R.drawable.make_isuzu,
            R.drawable.make_jag,
            R.drawable.make_kia,
            R.drawable.make_lancia,
            R.drawable.make_lrover,
            R.drawable.make_lexus,
            R.drawable.make_maserati,
            R.drawable.make_maybach,
            R.drawable.make_maz,
            R.drawable.make_merc,
            R.drawable.make_mg,
            R.drawable.make_mini,
            R.drawable.make_mit,
            R.drawable.make_nissan,
            R.drawable.make_opel,
            R.drawable.make_peug,
            R.drawable.make_porsche,
            R.drawable.make_rover,
            R.drawable.make_renault,
            R.drawable.make_saab,
            R.drawable.make_seat,
            R.drawable.make_skoda,
            R.drawable.make_smart,
            R.drawable.make_samsung,
            R.drawable.make_sub,
            R.drawable.make_suz,
            R.drawable.make_toy,
            R.drawable.make_vaux,
            R.drawable.make_vw,
            R.drawable.make_volvo
    };

    /**
     * Reset to 0 when this activity is destroyed; nothing else in this class reads or changes it.
     */
    public static int visibleCount = 0;

    /**
     * Opened once in onCreate and used by InsertTyreDataTask on its worker thread. The list click
     * handler opens its own helper instead.
     */
    static SQLiteDatabase database;

    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    /**
     * Must be set before the task runs, because the task writes through it on the background
     * thread.
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * Decides on each back press whether to leave at once or to ask for a rating first. Unless
     * "dontshowagain" is set, each press adds one to "launch_count" and records the first-press
     * time once. The dialog appears only when the count is at least 3 and three days have passed
     * since that time. Example: presses on days 0, 1 and 4 give counts 1, 2 and 3, and the third
     * press shows the dialog; presses on days 0, 0 and 1 only finish.
     */
    @Override
    public void onBackPressed() {

        Context context = this;

        // This local prefs and editor shadow the fields of the same names, and the button handlers
        // below write through this local editor.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        boolean dontshowagain = prefs.getBoolean("dontshowagain", false);
        if (dontshowagain) {

            Log.d("LOGGER", "dontshowagain=true   - finish");
            finish();

        } else {

            Log.d("LOGGER", "dontshowagain=false");
            // Defaults to 0 when the key is absent, so the first press stores 1. commit() writes
            // synchronously on the main thread before the checks below use the value.
            long launch_count = prefs.getLong("launch_count", 0);
            launch_count++;
            editor.putLong("launch_count", launch_count);
            editor.commit();


            Long date_firstlaunch = prefs.getLong("date_firstlaunch", 0);

            // A value of 0 means no time is stored yet. The first press stores the current time,
            // and later presses keep it.
            if (date_firstlaunch == 0) {
                Log.d("LOGGER", "datefirstlaunch true setting todays date");
                date_firstlaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstlaunch);
                editor.commit();
            }

            if (launch_count >= 3) {

                // 259200000 ms is 3 × 24 × 60 × 60 × 1000, so the check below compares now with
                // the first-press time plus three days.
                Log.d("LOGGER", "launch_count >= 3");

                // 3 days after the first launch
                if (System.currentTimeMillis() >= date_firstlaunch +
                        (259200000L)) {

                    Log.d("LOGGER", "date >= firstlanchdate * days to next prompt (3)");

                    // The dialog is built in code as a vertical LinearLayout holding the message
                    // and two buttons. The activity is not finished on this path; each button
                    // finishes it after its own work.
                    final Dialog rateDialog = new Dialog(context);
                    rateDialog.setTitle("Tyre Pressures");
                    Log.d("LOGGER", "in create rate dialog");
                    LinearLayout ll = new LinearLayout(context);
                    ll.setOrientation(LinearLayout.VERTICAL);

                    TextView tv = new TextView(context);
                    tv.setText("Liking our App? Before you go would you mind giving us a review?");
                    tv.setTextColor(Color.BLACK);
                    // Width and padding are given in pixels, as these setters take them.
                    tv.setWidth(260);
                    tv.setPadding(6, 0, 6, 10);
                    ll.addView(tv);

                    Button b1 = new Button(context);
                    b1.setText("Rate Now");
                    b1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tries the store app URI first. If no activity handles it, the code
                            // retries with the web URL, and if that also fails the error is
                            // dropped and the handler goes on.
                            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                            Log.d("LOGGER", "Showing rate intent");
                            rateIntent.setData(Uri.parse("market://details?id=com.syvemex.tyre"));
                            try {
                                startActivity(rateIntent);
                            } catch (ActivityNotFoundException e) {
                                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.syvemex.tyre"));
                                try {
                                    startActivity(rateIntent);
                                } catch (ActivityNotFoundException ignored) {
                                }
                            }

                            // Set even when neither intent started, so the prompt never shows
                            // again after this button and later back presses finish directly.
                            Log.d("LOGGER", "Rate intent shown - setting downshowagain to true");
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                            rateDialog.dismiss();
                            finish();

                        }
                    });
                    ll.addView(b1);

                    Button b2 = new Button(context);
                    b2.setText("Remind Me Later");
                    b2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resets only the count and leaves date_firstlaunch in place. The
                            // three-day check therefore already passes, and the dialog returns on
                            // the third press after this one.
                            rateDialog.dismiss();
                            Log.d("LOGGER", "in Remind Later setting launch_count back to 0");
                            editor.putLong("launch_count", 0);
                            editor.commit();
                            finish();
                        }
                    });
                    ll.addView(b2);

                    rateDialog.setContentView(ll);
                    rateDialog.show();


                } else {
                    // The count has reached 3 but not enough time has passed. The count keeps
                    // growing, so the first press after the three days shows the dialog.
                    Log.d("LOGGER", "date NOT >= firstlanchdate * days to next prompt (3) - finish");
                    finish();
                }

            } else {
                // Fewer than three counted presses, so the activity leaves without any prompt.
                Log.d("LOGGER", "launch_count NOT >= 3 - finish");
                finish();
            }

        }
    }


    /**
     * Order matters here: prefsEditor and the static database are set before InsertTyreDataTask
     * starts, because its doInBackground writes through both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this);

        getSupportActionBar().setTitle("  Tyre Pressures");

        // Uses the same default preferences file that onBackPressed and the favourite button read.
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        prefsEditor = prefs.edit();


        // If createDatabase throws, the IOException is only printed and onCreate still goes on to
        // open the database.
        TyreDbHelper mDbHelper = new TyreDbHelper(this);
        try {
            mDbHelper.createDatabase();
        } catch (IOException mIOException) {
            mIOException.printStackTrace();

        }
        database = mDbHelper.getWritableDatabase();

        boolean hasUpdate2 = prefs.getBoolean("update2", false);

        if (!hasUpdate2) {
            NoOpTask noop = new NoOpTask();
            noop.execute();
        }

        boolean hasUpdate1 = prefs.getBoolean("update1", false);

        // The flag is written only after the batch commits, so until then every onCreate starts
        // the task again. The flag is also what keeps a later launch from inserting the same rows
        // a second time.
        if (!hasUpdate1) {
            InsertTyreDataTask task = new InsertTyreDataTask();
            task.execute();

        }


        Button fav_button = findViewById(R.id.fav_button);
        fav_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // get saved values
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                // An empty string is the default, meaning nothing was saved under that key.
                selectedMake = settings.getString("make", "");
                selectedModel = settings.getString("model", "");
                selectedEngine = settings.getString("engine", "");
                selectedTyre = settings.getString("tyre", "");

                // Only the tyre is checked. When a tyre is saved, the other three values are used
                // as loaded, even if they are empty.
                if (selectedTyre.equals("")) {
                    Toast.makeText(MainActivity.this, "No Favourite Set!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent myIntent = new Intent(getApplicationContext(), Results.class);
                    startActivity(myIntent);
                }
            }
        });


        // ItemIconAdapter receives both arrays, and a row's position equals the array index that
        // the click handler reads.
        final ItemIconAdapter adapter = new ItemIconAdapter(this, make, logos);

        listView = findViewById(R.id.list);
        listView.setAdapter(adapter);

        // CLICK LISTENTER OF LISTVIEW
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // getColumnIndex can return -1, which the lint check flags. "model" is the only
            // selected column, so its index here is 0.
            @SuppressLint("Range")
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                // store selected make
                selectedMake = make[position];
                // Cleared before the query, so a failed or empty query leaves an empty list rather
                // than the previous make's models.
                models.clear();

                try {
                    // A fresh helper is created for each click, separate from the static database,
                    // and createDatabase runs again before each query.
                    TyreDbHelper mDbHelper = new TyreDbHelper(MainActivity.this);
                    mDbHelper.createDatabase();


                    // The make is bound as an argument, so names with spaces such as "Land Rover"
                    // need no quoting. DISTINCT with ORDER BY returns each model once, sorted
                    // ascending.
                    modelCursor = mDbHelper.getWritableDatabase().rawQuery(
                            "SELECT distinct model FROM tyre_data where make=? ORDER BY model ASC",
                            new String[]{selectedMake});
                    modelCursor.moveToFirst();

                    // moveToFirst on an empty result returns false, and this count check skips the
                    // loop in that case.
                    if (modelCursor.getCount() > 0) {
                        while (!modelCursor.isAfterLast()) {

                            // Trimmed so stray spaces in stored model names do not reach the list.
                            String model = modelCursor.getString(modelCursor.getColumnIndex("model")).trim();

                            models.add(model);

                            modelCursor.moveToNext();
                        }
                    }
                    modelCursor.close();
                    mDbHelper.close();

                } catch (Exception ex) {
                    // Any failure is only printed. Models still starts with whatever names were
                    // added before the error.
                    ex.printStackTrace();
                }

                // Reached on both success and failure of the query above.
                Intent myIntent = new Intent(getApplicationContext(), Models.class);
                startActivity(myIntent);
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including a recreation after a configuration change.
        visibleCount = 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; every selection falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * AsyncTask runs doInBackground on a worker thread and the two callbacks on the main thread.
     * Both callbacks only call super, so the screen never uses the Boolean result.
     */
    private class InsertTyreDataTask extends AsyncTask<String, Void, Boolean> {

        // Inserts the extra tyre rows in one transaction and marks the "update1" flag as applied.
        @Override
        protected Boolean doInBackground(String... params) {

            // Stays false unless the whole batch commits and the flag is written.
            boolean result = false;

            try {

                // All 32 inserts share one transaction, so they are kept or dropped together. Each
                // row gives text values in the order make, model, engine, tyre, front, rear,
                // front_load, rear_load, with "All" as the engine.
                database.beginTransaction();
                try {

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

                    // The Citroen rows follow the same layout, with one tyre size for each model.
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Citroen','DS3','All','195/55/R16 T87','35','35','35','35')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Citroen','DS5','All','235/45 R18','33','32','33','32 ')");
                    database.execSQL("INSERT INTO tyre_data (make, model, engine, tyre, front, rear, front_load, rear_load) VALUES('Citroen','DS4','All','225/45/R18 V91','36','32','36','32')");


                    // Marks the batch for commit; the endTransaction call in finally then applies
                    // it.
                    database.setTransactionSuccessful();

                } finally {
                    // If setTransactionSuccessful was not reached, this discards the inserts.
                    database.endTransaction();
                }
                // Reached only when the rows were kept, so a rolled-back batch runs again on the
                // next launch. commit() writes synchronously, which is acceptable on this worker
                // thread, and its boolean result is not checked.
                prefsEditor.putBoolean("update1", true);
                prefsEditor.commit();
                result = true;
            } catch (Exception e) {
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

    private class NoOpTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Returns true without touching the database or preferences.
         */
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
