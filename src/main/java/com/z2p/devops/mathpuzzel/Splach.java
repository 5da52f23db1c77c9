/*
 * Launch screen that prepares stored data and then hands over to the menu screen. On each start it
 * seeds the hint and answer table in the "puzzles" preferences when the launch counter is zero or
 * the first answer reads as 0. It then raises that counter, copies it into the "user" preferences
 * and gives the user a seconds-since-epoch id once. A worker thread opens the menu after about 2.2
 * seconds, but only checkconnection starts it, and only once a connected network is found.
 * Otherwise a lasting snackbar offers a retry that runs the same check again.
 */
package com.z2p.devops.mathpuzzel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Splach extends AppCompatActivity {

    /**
     * Worker that waits and then opens the menu. It is created in onCreate before checkconnection
     * so that method can start it, and onDestroy interrupts it.
     */
    Thread thread;
    /**
     * Points first at the "puzzles" file and, from the "user" step on, at the "user" file.
     * set_rules writes through whichever editor is current, so it must run before the switch.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Root splash view that the no-internet snackbar attaches to.
     */
    View view;
    Snackbar nointernet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splach);
        getSupportActionBar().hide();

        view=findViewById(R.id.splash);

          preferences = getSharedPreferences("puzzles", MODE_PRIVATE);
        editor = preferences.edit();

        // Launch counter, which is 0 on the very first run. A stored solution_1 of 0 means the
        // table was never written, because set_rules stores 35 there, so the table is seeded in
        // that case too.
        int times = preferences.getInt("times", 0);
        if (times == 0) {
            set_rules();
        }else {
            int solution_1 = preferences.getInt("solution_1",0);
            if (solution_1 == 0) {
                set_rules();
            }
        }
        // The pre-increment makes the stored value and the copy written to "user" below both hold
        // the new count. On the first launch 0 is read, the table is seeded and 1 is stored in
        // both files.
        editor.putInt("times", ++times);
        editor.apply();

// From here editor writes to the "user" file, so any later set_rules call would land there instead
// of in "puzzles".
preferences = getSharedPreferences("user", MODE_PRIVATE);
        editor = preferences.edit();
        // "0" is the marker for a user that has no id yet.
        String id = preferences.getString("id", "0");
        editor.putInt("times", times);

        editor.apply();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
        String thisDate = sdf.format(new Date());


        if (id.equals("0")) {
            // The id is the launch time in whole seconds. It is written once and kept on later
            // launches, because id is then no longer "0".
            Long tsLong = System.currentTimeMillis() / 1000;
            String ts = tsLong.toString();
            editor.putString("id", ts);
            editor.apply();

        }


        // Built here but not started. checkconnection starts it only when a network is connected.
        thread = new Thread() {


            @Override
            public void run() {

                try {
                    // wait needs the thread's own monitor held. An interrupt during the wait
                    // throws InterruptedException, which skips both the menu start and finish.
                    synchronized (this) {
                        wait(2200);


                        Intent i = new Intent(getApplicationContext(), menu.class);
                        startActivity(i);

                        // Finishing after startActivity removes the splash from the back stack, so
                        // Back from the menu does not return here.
                        finish();
                    }
                } catch (InterruptedException ignored) {


                }


            }

        };
        // Must run after thread is assigned, since the connected branch starts it.
        checkconnection();
    }

    @Override
    protected void onDestroy() {
        // Back or a rotation during the delay must not open the menu from this screen.
        thread.interrupt();
        super.onDestroy();
    }

    /**
     * Writes hint_n and solution_n for n from 1 to 48. game reads them as "hint_"+level and
     * "solution_"+level, and make_level treats level 49 as past the end. Answers are ints, so each
     * must stay within int range, as the ten-digit solution_45 does.
     */
    void set_rules() {
        editor.putString("hint_1", "I'm sorry there is no hint !");
        editor.putInt("solution_1", 35);

        editor.putString("hint_2", "-1");
        editor.putInt("solution_2", 745);

        editor.putString("hint_3", "Look at the same numbers in the equation");
        editor.putInt("solution_3", 80);

        editor.putString("hint_4", "The Top number is not so important to solve this math puzzle");
        editor.putInt("solution_4", 7);

        editor.putString("hint_5", "First digit");
        editor.putInt("solution_5", 69);

        editor.putString("hint_6", "I'm sorry there is no hint !");
        editor.putInt("solution_6", 18);

        editor.putString("hint_7", "I'm sorry there is no hint !");
        editor.putInt("solution_7", 200);

        editor.putString("hint_8", "Two digits in a number");
        editor.putInt("solution_8", 24);

        editor.putString("hint_9", "5");
        editor.putInt("solution_9", 35);

        editor.putString("hint_10", "Use only some digits");
        editor.putInt("solution_10", 70);

        editor.putString("hint_11", "* 2");
        editor.putInt("solution_11", 84);

        editor.putString("hint_12", "+");
        editor.putInt("solution_12", 11);

        editor.putString("hint_13", "two and multiply");
        editor.putInt("solution_13", 810);

        editor.putString("hint_14", "+1");
        editor.putInt("solution_14", 566723);

        editor.putString("hint_15", "Use some  basic mathematical operations to the three numbers in the corner of a triangle");
        editor.putInt("solution_15", 5);

        editor.putString("hint_16", "Leading/Ending digit ? Maybe ?");
        editor.putInt("solution_16", 862);

        editor.putString("hint_17", "Left <--> Right ");
        editor.putInt("solution_17", 33);

        editor.putString("hint_18", "Odd/even numbers");
        editor.putInt("solution_18", 0);

        editor.putString("hint_19", "Devide each number on the left in the middle. for example 1234 --> 12 / 34");
        editor.putInt("solution_19", 74);

        editor.putString("hint_20", "Division");
        editor.putInt("solution_20", 0);

        editor.putString("hint_21", "The second digit is not important for the result");
        editor.putInt("solution_21", 169);

        editor.putString("hint_22", "Sum the below numbers");
        editor.putInt("solution_22", 72);

        editor.putString("hint_23", "odd ,even - difference");
        editor.putInt("solution_23", -64);

        editor.putString("hint_24", "middle == right + left or so ...");
        editor.putInt("solution_24", 31);

        editor.putString("hint_25", "Come on ! no hints for this one ! ");
        editor.putInt("solution_25", 936);

        editor.putString("hint_26", "+ , - ");
        editor.putInt("solution_26", 7);

        editor.putString("hint_27", "nine");
        editor.putInt("solution_27", 66);

        editor.putString("hint_28", "some numbers are repeated ( they are on the left side as well as on the right side");
        editor.putInt("solution_28", 716);

        editor.putString("hint_29", "2 mathematical operrations ");
        editor.putInt("solution_29", 40);

        editor.putString("hint_30", "There is no hint , sorry ...");
        editor.putInt("solution_30", 41);

        editor.putString("hint_31", "sum numbers next to each other");
        editor.putInt("solution_31", 41);

        editor.putString("hint_32", "Take a look at the picture from top left side , then read it per line");
        editor.putInt("solution_32", 12);

        editor.putString("hint_33", "How number 12 is calculated ? Look at number 4 and 2, more operations may be needed");
        editor.putInt("solution_33", 1260);

        editor.putString("hint_34", "Basic operations");
        editor.putInt("solution_34", 2);

        editor.putString("hint_35", "Number of characters,order of days ,sum");
        editor.putInt("solution_35", 6713);

        editor.putString("hint_36", "substract ,multiply");
        editor.putInt("solution_36", 14);

        editor.putString("hint_37", "come on ! No hint this time ");
        editor.putInt("solution_37", 56);

        editor.putString("hint_38", "*");
        editor.putInt("solution_38", 3);

        editor.putString("hint_39", "There is no hint ");
        editor.putInt("solution_39", 17);

        editor.putString("hint_40", "There is no hint ");
        editor.putInt("solution_40", 90);

        editor.putString("hint_41", "There is no hint ");
        editor.putInt("solution_41", 79);

        editor.putString("hint_42", "There is no hint ");
        editor.putInt("solution_42", 24);

        editor.putString("hint_43", "There is no hint ");
        editor.putInt("solution_43", 3);

        editor.putString("hint_44", "Multiply");
        editor.putInt("solution_44", 4);

        editor.putString("hint_45", "one one ==> 11 \n two one ==> 21 \n and so on ... ");
        editor.putInt("solution_45", 1113213211);

        editor.putString("hint_46", "count ...");
        editor.putInt("solution_46", 14);

        editor.putString("hint_47", "one ==> (1)^2+(1*2) =  3 !");
        editor.putInt("solution_47", 36);

        editor.putString("hint_48", "sum all digits  until you find only one ... ");
        editor.putInt("solution_48", 4);


        // A single apply commits all 96 keys together, after every put above.
        editor.apply();

    }

    /**
     * Returns true as soon as any network reports CONNECTED. Returns false when the service or its
     * list is null or nothing is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * Either shows an indefinite snackbar whose "try again" action reruns this method, or starts
     * the delayed thread. Each retry while offline builds a new snackbar, and the first check that
     * finds a connection starts the thread.
     */
    void checkconnection() {
        if (!isConnectingToInternet()) {
            nointernet = Snackbar
                    .make(view, "No internet !  ", Snackbar.LENGTH_INDEFINITE)
                    .setAction("try again", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkconnection();
                        }
                    });

            try {
                nointernet.show();
            } catch (Exception e) {
                // If showing the snackbar fails, the error is only logged and the thread is not
                // started, so the splash stays on screen.
                Log.w("ERROR", "ERROR in snackbar   " + e.toString());
            }
        } else {
            // Reached only when online. It starts the 2.2 second wait that leads to the menu.
            thread.start();
        }
    }
}
