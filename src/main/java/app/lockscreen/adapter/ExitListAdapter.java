/*
 * Lists the given strings in the platform's one-line text row layout, one row for each string.
 */
package app.lockscreen.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

public class ExitListAdapter extends ArrayAdapter<String> {

    public ExitListAdapter(Context context, String[] lines) {
        super(context, android.R.layout.simple_list_item_1, lines);
    }
}
