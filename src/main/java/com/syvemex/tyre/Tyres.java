/*
 * Lists the tyre sizes for the chosen make, model and engine and opens the Results screen for the
 * tapped one. The list reads MainActivity.tyres, which Engine fills before starting this screen,
 * and the choice is passed on only through MainActivity.selectedTyre. No database is read here.
 * The banner ad follows the same MainActivity.visibleCount rule as the other screens.
 */
package com.syvemex.tyre;

import android.content.Intent;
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

public class Tyres extends AppCompatActivity {

    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tyres);
        getSupportActionBar().setTitle(MainActivity.selectedMake + " " + MainActivity.selectedModel + " " + MainActivity.selectedEngine);
        adView = this.findViewById(R.id.adView);
        // Above a shared count of 1 the banner is detached so the list takes its space; otherwise
        // an ad is requested.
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
                // Raises the count shared with the other screens. Once it passes 1 the banner here
                // is removed at once.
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

        // The adapter is built over the shared list, so the rows show whatever MainActivity.tyres
        // holds when the screen is created, which may be nothing.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(Tyres.this, R.layout.models_custom_list_view, MainActivity.tyres);
        ListView lv = findViewById(R.id.tyres_list);
        lv.setAdapter(adapter);

        // click for tyre list

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String value = (String) parent.getItemAtPosition(position);

                // Stored before Results starts, because its onCreate queries with this value.
                MainActivity.selectedTyre = value;

                Intent intent = new Intent(getApplicationContext(), Results.class);
                startActivity(intent);
            }

        });

    }
}
