/*
 * Shows front and rear tyre pressures, normal and loaded, for the make, model, engine and tyre
 * chosen on earlier screens. It reads one matching row of tyre_data and prints each value in PSI
 * with its BAR equivalent. onCreate loads the row, fills any missing normal or loaded value from
 * its partner, then writes the labels. The share-results menu item later reads those labels back,
 * so it relies on onCreate having filled them. A favourite icon and a menu item both open a dialog
 * that stores the four selections in the default SharedPreferences; other menu items rate, share
 * or open the info screen.
 */
package com.syvemex.tyre;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Results extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance of this screen; it is opened and closed within
     * onCreate.
     */
    static Cursor cursor;
    /**
     * Pressures in whole PSI. 0 means no value, both as the start value and when a column is null.
     */
    Integer front = 0, rear = 0, frontLoad = 0, rearLoad = 0;
    private AdView adView;

    /**
     * Nothing is written unless Yes is pressed. The four keys are overwritten together, so only
     * one favourite vehicle is kept.
     */
    private void showFavouriteDialog() {
        // asks whether to store the current vehicle as the favourite
        AlertDialog.Builder a_builder = new AlertDialog.Builder(Results.this);
        a_builder.setTitle("Favourite Vehicle");
        a_builder.setMessage("Save Vehicle to Favourite?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismisses the dialog first; the rest of the handler still runs
                                // and saves.
                                dialog.cancel();

                                SharedPreferences sharedPreferences =
                                        PreferenceManager.getDefaultSharedPreferences(Results.this);

                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("make", MainActivity.selectedMake);
                                editor.putString("model", MainActivity.selectedModel);
                                editor.putString("engine", MainActivity.selectedEngine);
                                editor.putString("tyre", MainActivity.selectedTyre);
                                // apply updates the preferences in memory at once and writes them
                                // to disk in the background, so the toast does not wait for the
                                // write.
                                editor.apply();
                                Toast.makeText(Results.this, "Saved to First Screen", Toast.LENGTH_LONG).show();

                            }
                        });

        a_builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });

        a_builder.create().show();
    }

    /**
     * Returns false instead of throwing when no installed app handles the intent, which lets the
     * caller try a fallback.
     */
    private boolean tryStartActivity(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Rounds half up to the given number of decimals through BigDecimal and rejects a negative
     * count. For example, 32 / 14.5 = 2.2069 becomes 2.2, and 36 / 14.5 = 2.4828 becomes 2.5.
     */
    public static double roundTo(double n, int numDecimalPlaces) {
        if (numDecimalPlaces < 0)
            throw new IllegalArgumentException();

        BigDecimal bigD = new BigDecimal(n);
        bigD = bigD.setScale(numDecimalPlaces, RoundingMode.HALF_UP);
        return bigD.doubleValue();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        getSupportActionBar().setTitle(MainActivity.selectedModel + " Tyre Pressures");
        adView = this.findViewById(R.id.adView);
        // Same shared banner rule as the other screens: detach it above a count of 1, otherwise
        // request an ad.
        if (MainActivity.visibleCount>1) {
            if (adView != null) {
                ViewGroup adViewParent = (ViewGroup) adView.getParent();
                adViewParent.removeView(adView);
                adViewParent.invalidate();
            }
        } else {

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void m() {
            }

            @Override
            public void e() {
            }

            @Override
            public void q() {
                // Raises the shared count. From 1 to 2 it removes this banner at once, and later
                // screens skip theirs.
                MainActivity.visibleCount++;
                if (MainActivity.visibleCount>1) {
                    if (adView != null) {
                        ViewGroup adViewParent = (ViewGroup) adView.getParent();
                        adViewParent.removeView(adView);
                        adViewParent.invalidate();
                    }
                }
            }
        });


        // Tapping the icon opens the same save dialog as the favourite menu item.
        ImageView imgVFav = findViewById(R.id.imageView);
        imgVFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFavouriteDialog();
            }
        });

        try {
            TyreDbHelper db = new TyreDbHelper(Results.this);
            db.createDatabase();
            // Matches on all four selections at once. If several rows match, only the first is
            // read.
            cursor = db.getWritableDatabase().rawQuery("SELECT * FROM tyre_data where make=? and model=? and engine=? and tyre=?",
                    new String[]{MainActivity.selectedMake, MainActivity.selectedModel, MainActivity.selectedEngine, MainActivity.selectedTyre});
            cursor.moveToFirst();
            int rowCount = cursor.getCount();
            // With no matching row, all four values keep their start value of 0.
            if (rowCount > 0) {
                // A null column gives 0. Text that isn't a whole number makes parseInt throw, and
                // the catch below only logs it, so the values not yet read stay as they were.
                front = cursor.getString(cursor.getColumnIndex("front")) == null ?
                        0 : Integer.parseInt(cursor.getString(cursor.getColumnIndex("front")).trim());
                rear = cursor.getString(cursor.getColumnIndex("rear")) == null ?
                        0 : Integer.parseInt(cursor.getString(cursor.getColumnIndex("rear")).trim());
                frontLoad = cursor.getString(cursor.getColumnIndex("front_load")) == null ?
                        0 : Integer.parseInt(cursor.getString(cursor.getColumnIndex("front_load")).trim());
                rearLoad = cursor.getString(cursor.getColumnIndex("rear_load")) == null ?
                        0 : Integer.parseInt(cursor.getString(cursor.getColumnIndex("rear_load")).trim());
            }
            cursor.close();
            db.close();

        } catch (Exception es) {
            es.printStackTrace();

        }

        // a missing normal or loaded pressure is taken from the other one
        if (front < 1) {
            // Example: front 0 and frontLoad 35 give 35 for both; front 32 and frontLoad 0 give 32
            // for both. If both are 0, both stay 0 and show as 0 PSI.
            if (frontLoad > 0) {
                front = frontLoad;
            }
        } else {
            if (frontLoad <= 0) {
                frontLoad = front;
            }
        }


        // Same rule as the front pair; for integers, rear <= 0 is the same test as front < 1.
        if (rear <= 0) {
            if (rearLoad > 0) {
                rear = rearLoad;
            }
        } else {
            if (rearLoad <= 0) {
                rearLoad = rear;
            }
        }

        // These labels show the selections read from MainActivity, not values from the query.
        TextView makeVal = findViewById(R.id.make);
        makeVal.setText(MainActivity.selectedMake);
        TextView modelVal = findViewById(R.id.model);
        modelVal.setText(MainActivity.selectedModel);
        TextView engineVal = findViewById(R.id.engine);
        engineVal.setText(MainActivity.selectedEngine);
        TextView tyreVal = findViewById(R.id.tyre);
        tyreVal.setText(MainActivity.selectedTyre);


        // 14.5 PSI per BAR
        TextView front = findViewById(R.id.front);
        // this.front is needed because the local TextView shadows the field. The Integer is
        // divided by 14.5 in double arithmetic, so 30 PSI gives 2.069, shown as 2.1 BAR.
        front.setText(this.front.toString() + " PSI / " + roundTo((this.front / 14.5), 1) + " BAR");
        TextView rear = findViewById(R.id.rear);
        rear.setText(this.rear.toString() + " PSI / " + roundTo((this.rear / 14.5), 1) + " BAR");

        TextView front_load = findViewById(R.id.front_load);
        // Loaded values go through the same conversion, after the fill-in step above, so they
        // never show 0 while the normal value is set.
        front_load.setText(this.frontLoad.toString() + " PSI / " + roundTo((this.frontLoad / 14.5), 1) + " BAR");
        TextView rear_load = findViewById(R.id.rear_load);
        rear_load.setText(this.rearLoad.toString() + " PSI / " + roundTo((this.rearLoad / 14.5), 1) + " BAR");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_results, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;

        // Each handled id returns true to mark the selection as consumed.
        if (id == R.id.fav_menu) {

            showFavouriteDialog();
            return true;
        }  else if (id == R.id.rate_menu) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            // The market: scheme opens the store app. If nothing handles it, the same page is
            // tried as a web link, and only if that also fails does a toast ask for the store app.
            rateIntent.setData(Uri.parse("market://details?id=com.syvemex.tyre"));
            if (!tryStartActivity(rateIntent)) {
                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.syvemex.tyre"));
                if (!tryStartActivity(rateIntent)) {
                    Toast.makeText(this, "Install Google Play App", Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }

        else  if (id == R.id.share_menu) {

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Take a look at this Android App");
            String shareBody = "https://play.google.com/store/apps/details?id=com.syvemex.tyre";
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            // The chooser makes the system show an app picker each time rather than using a
            // default app.
            intent = Intent.createChooser(sharingIntent, "Tyre Pressures");
            startActivity(intent);
            return true;
        } else if (id == R.id.info_menu) {
            Intent infoIntent = new Intent(getApplicationContext(), Info.class);
            startActivity(infoIntent);
            return true;
        } else if (id == R.id.shareresults_menu) {

            // The share text is built step by step, each string extending the previous one: mk
            // holds only the make line, and ty holds all four.
            String mk = "\nMake: " + MainActivity.selectedMake;
            String md = mk + "\nModel: " + MainActivity.selectedModel;
            String eg = md + "\nEngine: " + MainActivity.selectedEngine;
            String ty = eg + "\nTyre: " + MainActivity.selectedTyre;


            // Reads back the labels onCreate wrote, so the shared text matches the screen exactly,
            // including filled-in loaded values and rounded BAR figures.
            TextView front = findViewById(R.id.front);
            TextView front_load = findViewById(R.id.front_load);
            String frVal = ty + "\n\nFront Pressures: " +
                    front.getText() + "\n(Loaded) " + front_load.getText();


            TextView rear = findViewById(R.id.rear);
            TextView rear_load = findViewById(R.id.rear_load);
            String reVal = frVal + "\n\nRear Pressures: " +
                    rear.getText() + "\n(Loaded) " + rear_load.getText();

            // The store link is appended after the pressures as the closing line of the shared
            // text.
            reVal = reVal + "\n\n Find us on Google Play: https://play.google.com/store/apps/details?id=com.syvemex.tyre";

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, reVal);
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Tyre Pressure: " + MainActivity.selectedMake + " " + MainActivity.selectedModel);
            intent = Intent.createChooser(sharingIntent, "Share...");
            startActivity(intent);
            return true;
        }

        // Ids not handled above go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
