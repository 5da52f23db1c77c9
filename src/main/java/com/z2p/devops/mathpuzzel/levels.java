/*
 * Level selection screen that builds a 48-entry lock array from the "puzzles" preferences and
 * shows it through level_adapter. Tapping an unlocked entry opens game with that level as
 * "from_level". The array and adapter are rebuilt in onStart, so returning from a game shows newly
 * unlocked levels.
 */
package com.z2p.devops.mathpuzzel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

public class levels extends AppCompatActivity {


   String[] levels;
  SharedPreferences preferences;
  GridView levels_grid;
  int last_level;

@Override
    protected void onStart() {
        make_array();
        levels_grid.setAdapter(new level_adapter(levels.this, levels));
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);


levels_grid = findViewById(R.id.levels_grid);
 preferences= getSharedPreferences("puzzles", MODE_PRIVATE);

        getSupportActionBar().hide();


       levels_grid .setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
// get the level position
                int level=position+1;

                // Only levels up to max_level open. When the tapped level is already the stored
                // one, this screen is finished too, and game treats the tap as normal play that
                // advances rather than as a replay.
                if (level<=last_level) {
                    Intent i= new Intent(getApplicationContext(), game.class);
                    i.putExtra("from_level", level);
                    if (level==preferences.getInt("level",1)){
                        finish();
                    }
                     startActivity(i);

                }

            }

        });


    }

    private void make_array() {

        // Example: max_level 3 without "Ended" gives "0" at indices 0 to 2 and locked "1"
        // everywhere else. With "Ended" set, every index is at most 47, so all 48 entries are "0".
        last_level=preferences.getInt("max_level", 1);


        levels= new String[48];
        if (preferences.getBoolean("Ended", false)) {
            for (int i = 0; i < levels.length; i++) {

                if (i <= 47) {
                    levels[i] = "0";
                } else {
                    levels[i] = "1";
                }
            }
        }
        else
        {

            for (int i=0;i<levels.length;i++) {

                if (i<=last_level-1) {
                    levels[i]="0";
                } else {
                    levels[i]="1";
                }
            }
        }
    }


}
