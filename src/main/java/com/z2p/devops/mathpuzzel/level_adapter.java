/*
 * Grid adapter that maps each entry of a level-state array to an icon. An entry of "1" shows a
 * lock image, and any other value shows the drawable named "btn" plus the one-based position.
 * Views are inflated once, then reused with the icon reset for each position.
 */
package com.z2p.devops.mathpuzzel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class level_adapter extends BaseAdapter {

    private final String[] levels;
    private Context context;

    public level_adapter(Context context, String[] levels) {
        this.context = context;
        this.levels = levels;
    }

    public class Holder {
        ImageView level;


    }

    @Override
    public int getCount() {

        return levels.length;
    }

    @Override
    public Object getItem(int i) {

        return levels[i];
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view==null) {

            view = inflater.inflate(R.layout.item_level,null);
        }
        // recycled views are refreshed for the current position too
        ImageView level_number = view.findViewById(R.id.level_icon);
        if (levels[i].equals("1")){
            level_number.setImageResource(R.drawable.lock_pic);

        }else {

        // Example: an unlocked position 4 loads btn5. getIdentifier gives 0 when no drawable
        // matches.
        String image_name = "btn" + (i + 1);
        int resourceId = this.context.getResources().getIdentifier(image_name, "drawable", this.context.getPackageName());

        //set the correct image the the image view
        level_number.setImageResource(resourceId);
        }

        return   view;
    }
}
