/*
 * Lists the models of the selected make and, on a tap, loads that model's distinct engines from
 * tyre_data into MainActivity.engines before opening the Engine screen. The list reads
 * MainActivity.models, which must be filled before this screen starts. The choice is passed on
 * through MainActivity.selectedModel, not through the Intent. The banner ad follows the shared
 * rule on MainActivity.visibleCount used by the other screens.
 */
package com.syvemex.tyre;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Models extends AppCompatActivity {

    static Cursor cursor;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_models);
        getSupportActionBar().setTitle(MainActivity.selectedMake);
        adView = this.findViewById(R.id.adView);
        // Above 1 the banner is detached from its parent so the list takes its space; otherwise an
        // ad is requested.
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
                // Raises the count shared by all the screens. Once it passes 1 this banner goes at
                // once and later screens skip theirs.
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


        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(Models.this, R.layout.models_custom_list_view, MainActivity.models);
        ListView lv = findViewById(R.id.models_list);
        lv.setAdapter(adapter);


        // click for models list

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String value = (String) parent.getItemAtPosition(position);

                MainActivity.selectedModel = value;
                // Cleared before the query, so an earlier model's engines can't show when the new
                // query finds none or fails.
                MainActivity.engines.clear();


                try {
                    TyreDbHelper db = new TyreDbHelper(Models.this);
                    // createDatabase copies the bundled database file only when none exists yet.
                    // After the first run it just checks for the file.
                    db.createDatabase();
                    // Bound ? parameters carry the make and model outside the SQL text. ORDER BY
                    // sets the list order, since the adapter keeps insertion order.
                    cursor = db.getWritableDatabase().rawQuery("SELECT distinct engine FROM tyre_data where make=? and model=? ORDER BY engine ASC",
                            new String[]{MainActivity.selectedMake, MainActivity.selectedModel});
                    cursor.moveToFirst();

                    int rowCount = cursor.getCount();
                    if (rowCount > 0) {
                        while (!cursor.isAfterLast()) {

                            MainActivity.engines.add(cursor.getString(cursor.getColumnIndex("engine")).trim());

                            cursor.moveToNext();
                        }

                    }
                    cursor.close();
                    db.close();

                } catch (Exception es) {

                    // Failures are only logged; the Engine screen opens regardless, with whatever
                    // engines were read.
                    es.printStackTrace();

                }

                // Started after MainActivity.engines is filled, because Engine builds its adapter
                // from that list in onCreate.
                Intent intent = new Intent(getApplicationContext(), Engine.class);
                startActivity(intent);
            }

        });
    }
}
