/*
 * Shows a fixed help text about tyre pressures below a banner ad, and reads no database and stores
 * nothing. It is opened from the Results screen's info menu item. The banner follows the same rule
 * as the vehicle screens: it is requested only while MainActivity.visibleCount is 1 or less and is
 * removed from its parent view otherwise, so the text can take its space. The counter is the only
 * state shared with the rest of the app; this screen reads it on creation and raises it in the
 * listener.
 */
package com.syvemex.tyre;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Info extends AppCompatActivity {

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        getSupportActionBar().setTitle("  All About Tyre Pressures");
        adView = this.findViewById(R.id.adView);
        // When the shared count is above 1 the view is detached rather than hidden, so the layout
        // reflows without the banner's space. invalidate asks the parent to redraw.
        if (MainActivity.visibleCount>1) {
            if (adView != null) {
                ViewGroup adViewParent = (ViewGroup) adView.getParent();
                adViewParent.removeView(adView);
                adViewParent.invalidate();
            }
        } else {

            // A plain request with no extra options, built fresh each time this screen is created.
            // It is reached only while the count is 0 or 1.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // The listener is attached whether or not an ad was requested above.
        adView.setAdListener(new AdListener() {
            @Override
            public void m() {
            }

            @Override
            public void e() {
            }

            @Override
            public void q() {
                // Each run adds one to the shared counter. Starting from 1, it reaches 2 here, so
                // the banner is removed at once and the next screens skip theirs.
                MainActivity.visibleCount++;
                if (MainActivity.visibleCount>1) {
                    // The parent is cast to ViewGroup because removeView is only available on a
                    // ViewGroup. The null check guards against the banner having no view.
                    if (adView != null) {
                        ViewGroup adViewParent = (ViewGroup) adView.getParent();
                        adViewParent.removeView(adView);
                        adViewParent.invalidate();
                    }
                }
            }
        });
        // The whole text is one literal, with blank lines between paragraphs. The TextView shows
        // each \n break as written, so headings and paragraphs need no other markup.
        TextView textStatusid = findViewById(R.id.TEXT_STATUS_ID);

        // The text is fixed in code, so changing the wording means editing this literal. Keep the
        // paired \n\n separators so headings stay apart from their paragraphs.
        textStatusid.setText("Why Check Your Tyre Pressure?\n\n" +
                "It is vital that you regularly check and maintain the correct tyre pressure for the make and model of your car. Correctly inflated tyres helps with fuel economy, furthers the life of your tyres and most importantly keeps you and your vehicle safe.\n\n" +
                "Each vehicle manufacturer specifies the recommended pressure for your tyres. As the driver you are responsible for regulary checking that your pressures are correct. On average this should be done every 2 to 3 weeks and is piece of mind that everything is ok. Regular checks will highlight issues such as slow punctures and leaky valves which you then can tackle before the issues become worse. Weather conditions can also effect your tyre pressure. More air is normally lost during warm weather so it's advisable to keep check.\n\nPressures are measured in pounds per square inch (PSI) or BAR pressure and are make and model specific and can normally be found in your vehicle handbook or printed either in the sill of the driver’s door or on the inside of the fuel flap. Some manufacturers use different tyre pressures for the front and rear tyres so double check which you require.\n\n" +
                "The optimum time to check your pressures is when your tyres are cold, so not after a lengthy journey and if you are carrying additional weight, always check your vehicle handbook for the correct 'loaded' tyre pressure as this can vary considerably to a normal rate.\n\n" +
                "What if my tyres are under inflated?\n\n" +
                "You may not notice that your tyres are under inflated but basically not having the correct pressure will result in uneven contact on the road which will lead to excessive wear on the internal and external edge of your tread. This also means that your braking could be effected and also your fuel economy will be higher and your vehicle's performance will be different.\n\n" +
                "Under inflated tyres are more susceptible to punctures and blow outs so again double check your using the right PSI when inflating.\n\n" +
                "What if I've over inflated my tyres?\n\n" +
                "You might think that just putting too much air in your tyres would be ok. Wrong, it can be just as damaging and costly. The area of the tyre which makes contact with the road is reduced thus leading to loss of traction and impeaching on your braking capabilities. Over inflation also causes uneven wear of the tyre meaning you are more likely to have to renew your tyres than if the correct pressures are maintained. You will also notice a difference in your performance and fuel economy. Over inflated tyres are more susceptible to punctures and blow outs so again double check your using the right PSI when inflating.\n\n" +

                "Why do I need the correct tyre pressure?\n\n" +

                "In a nutshell it's vital for you and your car. Maximum grip, safety and performance on the road can only be achieved with the correct tyre pressure. Your fuel economy will be at its optimum and this has a knock on effect to your CO2 emissions and the environment.\n\n" +

                "It only takes 5 mins so be safe!\n");


    }
}
