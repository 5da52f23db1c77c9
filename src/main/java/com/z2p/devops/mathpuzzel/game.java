/*
 * Puzzle screen that shows one stored level, checks typed answers and moves the player forward.
 * The active level lives in the "puzzles" preferences under "level". onCreate may switch it to a
 * replayed level passed as "from_level" and keeps the previous one in current, so solving (in
 * showAlert) or leaving (in onDestroy) restores it. make_level draws the image and title for the
 * stored level and disables the solution button until a rewarded video loads. The check, hint and
 * solution handlers all read the hint and answer by the stored level, and showAlert routes each
 * outcome by its type and title.
 */
package com.z2p.devops.mathpuzzel;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class game extends AppCompatActivity {

    /**
     * Level that was stored when this screen opened. It is restored after a replayed older level
     * is solved or left.
     */
    int current;
    TextView puzzle;
    EditText editText;
    Button check, hint, solution;
    ImageView puzzle_image;
    /**
     * True only while a replayed older level is on screen. In that case a correct answer closes
     * the screen instead of advancing the level.
     */
    Boolean return_to_levels = false;
    int right_solution;

    String hint_text;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Holds the latest dialog built by showAlert. The OK and "Show hint" handlers dismiss through
     * it, so it must hold the dialog they belong to.
     */
    AlertDialog my_dialog = null;


    /**
     * Requests a new rewarded video. Its load event, onRewardedVideoAdLoaded, enables the solution
     * button.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.reward_vid_ad),
                new AdRequest.Builder().build());
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        getSupportActionBar().hide();
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mInterstitialAd = new InterstitialAd(this);
       mInterstitialAd.setAdUnitId(getString(R.string.math_interstitiel_ad));
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();


        mAdView.loadAd(adRequest);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        loadRewardedVideoAd();
        // listener for the reward_vide ad
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

                 // Enabling the button here undoes the disable done in make_level, so the answer
                 // can only be asked for once a video has loaded.
                 solution.setTextColor(Color.WHITE);
                solution.setEnabled(true);
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A video that has been shown cannot be shown again, so a new one is requested.
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Reads the answer for the stored level at reward time, which is the replayed
                // level when one is open. It is shown in a "solution" dialog whose OK button
                // copies it into the answer field.
                int level = preferences.getInt("level", 1);

                int reward_solution = preferences.getInt("solution_" + level, 1);
                showAlert("solution", "Solution is ", String.valueOf(reward_solution));

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.e("Error loadting rewared:", String.valueOf(i));


            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A fresh interstitial is requested after each one closes, so the next hint can
                // show one.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        preferences = getSharedPreferences("puzzles", MODE_PRIVATE);
        editor = preferences.edit();
        int from_level = this.getIntent().getExtras().getInt("from_level"); //this will return 0 if there is no extra
        // current keeps the stored level from before any switch. Example: with stored level 10 and
        // from_level 4, level becomes 4, return_to_levels becomes true, and 10 is put back later.
        // A from_level of 10 or 0 leaves both the level and the flag alone.
        current = preferences.getInt("level", 1);
        if ((from_level != current) && (from_level != 0)) {


            editor.putInt("level", from_level);

            editor.apply();

            return_to_levels = true;
        }
        // With from_level 0 these fields read keys that set_rules never writes, so they hold
        // defaults. The click handlers read by the stored level instead.
        right_solution = preferences.getInt("solution_" + from_level, 1);
        hint_text = preferences.getString("hint_" + from_level, "no hint !");
        puzzle = findViewById(R.id.puzzle_number);
        editText = findViewById(R.id.response);
        // Signed numeric input lets negative answers, such as solution_23, be typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        check = findViewById(R.id.btn_heck);
        hint = findViewById(R.id.btn_hint);
        solution = findViewById(R.id.btn_solution);
        puzzle_image = findViewById(R.id.img_puzzle);


        // make_level needs puzzle_image, puzzle and solution to be assigned first.
        make_level();


        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (editText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Write your solution", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Integer.valueOf throws for text such as "-" alone or for a number beyond
                        // int range. The catch then shows a toast and clears the field.
                        int user_solution = Integer.valueOf(editText.getText().toString());
                        int current_level = preferences.getInt("level", 1);
                        // The answer is read fresh by the stored level, not from the field set in
                        // onCreate, so it follows the level changes make_level makes after each
                        // win.
                        int right_solution = preferences.getInt("solution_" + current_level, 1);
                        if (user_solution == right_solution ) {

                            // This title must stay exactly "Congratulation ! ", because showAlert
                            // picks the success buttons by comparing against it.
                            showAlert("result", "Congratulation ! ", "Correct answer");

                        } else {
                            showAlert("result", "Incorrect answer !", "Try again ");
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Something went wrong ... \nOnly numbers are allowed , Try again", Toast.LENGTH_SHORT).show();
                        editText.setText("");

                    }


                }


            }

        });

        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The interstitial is shown only if it has loaded, but the hint dialog opens
                // either way.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

                String hint_text = preferences.getString("hint_" + preferences.getInt("level", 1), "");

                showAlert("hint", "Hint ", hint_text);


            }
        });

        solution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is enabled only after a video has loaded, and onRewarded delivers the
                // answer.
                mRewardedVideoAd.show();
            }
        });

    }

    /**
     * Builds and shows a dialog whose buttons depend on alert_type ("result", "hint" or
     * "solution") and, for results, on the title. Any other type gives a dialog with no buttons.
     * The dialog is stored in my_dialog before it is shown.
     */
    private void showAlert(String alert_type, final String message_title, final String message_text) {
        AlertDialog.Builder alert_builder = new AlertDialog.Builder(this);
        alert_builder.setTitle(message_title)
                .setMessage(message_text);

        if (alert_type.equals("result")) {
            if (message_title.equals("Congratulation ! ")) {

                alert_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editText.setText("");
                        // A replay is finished, so the stored level is given back and this screen
                        // closes.
                        if (return_to_levels) {
                            editor.putInt("level", current);
                            editor.apply();
                            finish();
                        } else {

                            // max_level only grows. Example: solving level 5 with max_level 5
                            // stores max_level 6 and level 6, while with max_level 9 only level
                            // moves to 6.
                            if (preferences.getInt("max_level", 1) < (preferences.getInt("level", 1) + 1)) {
                                editor.putInt("max_level", preferences.getInt("level", 1) + 1);
                                editor.apply();

                            }

                            editor.putInt("level", preferences.getInt("level", 1) + 1);
                            editor.apply();

                            // Redraws for the new level. At 49, make_level shows the end dialog
                            // and wraps back to level 1.
                            make_level();
                        }
                        my_dialog.dismiss();
                    }
                });
            } else {
                // For a wrong answer the dialog offers a retry, which clears the field, or a hint.
                alert_builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editText.setText("");
                    }
                })
                        .setNegativeButton("Show hint", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();

                                }

                                String hint_text = preferences.getString("hint_" + preferences.getInt("level", 1), "");
                                // The result dialog is dismissed before the hint dialog replaces
                                // it in my_dialog.
                                my_dialog.dismiss();
                                showAlert("hint", "Hint ", hint_text);

                            }
                        });
            }
        } else if (alert_type.equals("hint")) {
            alert_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else if (alert_type.equals("solution")) {
            alert_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Copies the revealed answer into the field so the check button can be pressed
                    // directly.
                    editText.setText(message_text);
                }
            });
        }
        my_dialog = alert_builder.create();
        my_dialog.show();
    }

    /**
     * Draws the stored level. Level 49 comes after the 48 seeded puzzles: it shows a rating
     * dialog, resets level to 1 and sets "Ended", which makes the level grid unlock every entry.
     */
    void make_level() {

        if (preferences.getInt("level", 1) == 49) {

            new AlertDialog.Builder(this)
                    .setTitle("AWESOME ! ")
                    .setMessage("Congratulation ! You finished the game ! we will publish new levels soon !  Be tuned ! \n Would you like to Rate the application ?")
                    .setPositiveButton("RATE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The market scheme is tried first. When no app handles it,
                            // ActivityNotFoundException falls back to the web store page.
                            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(myAppLinkToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));

                            }
                        }
                    })
                    .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();

            editor.putInt("level", 1);
            editor.putBoolean("Ended", true);
            editor.apply();
        }

        // The name is "image_00" plus the level with no padding, so level 7 gives image_007 and
        // level 12 gives image_0012. getIdentifier returns 0 when no drawable has that name.
        String image_name = "image_00" + preferences.getInt("level", 1);
        int resourceId = getApplicationContext().getResources().getIdentifier(image_name, "drawable", getApplicationContext().getPackageName());

        //set the correct image the the image view
        puzzle_image.setImageResource(resourceId);


        puzzle.setText("Puzzle N° " + preferences.getInt("level", 1));
        // keep the solution button unclickable until a rewarded video is loaded

        solution.setTextColor(Color.BLACK);
        // The button is disabled again for each level, and a fresh video is requested whose load
        // event re-enables it.
        solution.setEnabled(false);
        loadRewardedVideoAd();


    }

    @Override
    protected void onDestroy() {
        // A replay left unsolved gives the stored level back.
        if (return_to_levels) {
            editor.putInt("level", current);
            editor.apply();
        }
        // Releases the rewarded video instance tied to this activity.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

}
