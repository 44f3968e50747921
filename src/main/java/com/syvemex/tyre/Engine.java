/*
 * Lists the engines for the chosen make and model and, when one is tapped, fills the shared tyre
 * list from the tyre_data table and opens the Tyres screen. The names come from
 * MainActivity.engines, which the Models screen fills before starting this one. The selection
 * travels onward in MainActivity's static fields rather than in the Intent. A banner ad is
 * requested only while MainActivity.visibleCount is at most 1; above that the banner is taken out
 * of the layout.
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

public class Engine extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance of this screen; each tap opens it and closes it
     * again within the same handler.
     */
    static Cursor cursor;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engine);
        getSupportActionBar().setTitle(MainActivity.selectedMake + " " + MainActivity.selectedModel);
        adView = this.findViewById(R.id.adView);
        // The count is shared by the screens in this package. Once it passes 1, each of them
        // removes its banner when created instead of requesting a new ad.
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
                // Each run adds one to the shared count. Going from 1 to 2 here removes this
                // banner at once, and the screens opened later skip loading theirs.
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


        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(Engine.this, R.layout.models_custom_list_view, MainActivity.engines);
        ListView lv = findViewById(R.id.engines_list);
        lv.setAdapter(adapter);

        // click for Engine list

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String value = (String) parent.getItemAtPosition(position);

                MainActivity.selectedEngine = value;

                // Cleared first, so entries from an earlier engine don't remain when the query
                // returns no rows.
                MainActivity.tyres.clear();

                try {
                    TyreDbHelper db = new TyreDbHelper(Engine.this);
                    db.createDatabase();
                    cursor = db.getWritableDatabase().rawQuery("SELECT distinct tyre FROM tyre_data where make=? and model=? and engine=? ORDER BY tyre ASC",
                            new String[]{MainActivity.selectedMake, MainActivity.selectedModel, MainActivity.selectedEngine});
                    cursor.moveToFirst();

                    int rowCount = cursor.getCount();
                    if (rowCount > 0) {
                        while (!cursor.isAfterLast()) {

                            // Values are trimmed after DISTINCT is applied in SQL, so two stored
                            // values that differ only by surrounding spaces both appear in the
                            // list.
                            MainActivity.tyres.add(cursor.getString(cursor.getColumnIndex("tyre")).trim());

                            cursor.moveToNext();
                        }

                    }
                    cursor.close();
                    db.close();

                } catch (Exception es) {

                    // A failed query is only logged. The Tyres screen still opens, showing the
                    // rows read before the failure, if any.
                    es.printStackTrace();

                }

                // Started only after the list is filled, because Tyres builds its adapter from
                // MainActivity.tyres in its own onCreate.
                Intent intent = new Intent(getApplicationContext(), Tyres.class);
                startActivity(intent);
            }

        });
    }
}
