/*
 * Runs the support screen, where four check boxes act as a single-choice group for the message
 * type. Checking any box unchecks the others and swaps the hidden placeholder button for the real
 * send button. The placeholder comes back only once no box is checked. Tapping send picks a
 * subject from the checked box and opens an app chooser with a mailto link that carries that
 * subject and a fixed recipient.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Supprt extends AppCompatActivity {
    /**
     * Each field is also added to checkBoxes in the order check0 to check3, and the listeners
     * below refer to boxes only by their index in that list.
     */
    public CheckBox suggestionBox, problemBox, complaintBox, otherBox;
    public List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Exactly one of these two is meant to be visible: the hidden one while no box is checked, the
     * send button otherwise.
     */
    public Button sendButton, hiddenSendButton;


    @SuppressLint("SourceLockedOrientationActivity")
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supprt);

        // Locks the screen to portrait, which the SourceLockedOrientationActivity suppression
        // above allows.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Requires the action bar to be non-null. A null result throws here instead of failing
        // later.
        Objects.requireNonNull(getSupportActionBar()).hide();
        // Color.parseColor throws IllegalArgumentException if Manager.backgroundColor is not a
        // color string it can parse.
        getWindow().setStatusBarColor(Color.parseColor(Manager.backgroundColor));

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep the
        // default light status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        hiddenSendButton = findViewById(R.id.SendButtonHidden);
        sendButton = findViewById(R.id.SendButton);

        suggestionBox = findViewById(R.id.check0);
        checkBoxes.add(suggestionBox);
        problemBox = findViewById(R.id.check1);
        checkBoxes.add(problemBox);
        complaintBox = findViewById(R.id.check2);
        checkBoxes.add(complaintBox);
        otherBox = findViewById(R.id.check3);
        checkBoxes.add(otherBox);

        for(int index = 0; index<checkBoxes.size();index++){
            // The anonymous listener can only capture a final local, so the loop index is copied
            // here to tell each listener which box it belongs to.
            final int currentIndex = index;
            checkBoxes.get(index).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        for(int d = 0; d<checkBoxes.size();d++){
                            // Each setChecked(false) fires that box's own listener with isChecked
                            // false, but that listener sees this box still checked and leaves the
                            // buttons as they are.
                            if(d != currentIndex)checkBoxes.get(d).setChecked(false);
                        }
                        hiddenSendButton.setVisibility(View.GONE);
                        sendButton.setVisibility(View.VISIBLE);
                    } else {
                        // This runs on direct unchecks and on the unchecks cascaded from the loop above.
                        // The buttons swap back only when no box at all is checked.
                        boolean shouldInactiveView = true;
                        for(int f = 0; f<checkBoxes.size();f++){
                            if(checkBoxes.get(f).isChecked())shouldInactiveView = false;
                        }
                        if(shouldInactiveView){
                            hiddenSendButton.setVisibility(View.VISIBLE);
                            sendButton.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subj = "";
                // The chain stops at the first checked box in list order, and the final else
                // supplies a generic subject when none is checked.
                if(suggestionBox.isChecked())subj = "اقتراح / فكرة";
                else if(problemBox.isChecked())subj = "مشكلة في التطبيق";
                else if(complaintBox.isChecked())subj = "شكوى";
                else if(otherBox.isChecked())subj = "غير ذلك";
                else subj = "رسالة";
                Intent emailIntent = new Intent(Intent.ACTION_VIEW);
                // The subject is joined into the URI as is, and the body is left empty.
                Uri data = Uri.parse("mailto:?subject=" + subj + "&body=" + "&to=" + "support@app.example");
                emailIntent.setData(data);
                // Wrapping the intent in a chooser makes the user pick the mail app on every send.
                startActivity(Intent.createChooser(emailIntent, "ارسال ايميل.."));
            }
        });


    }
}
