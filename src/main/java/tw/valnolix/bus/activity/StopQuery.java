/*
 * Shows every route at one stop, taken from the StopGroup serialized into the Intent rather than
 * read again from the database. The title is the first entry's stop name followed by the stop code
 * passed alongside.
 */
package tw.valnolix.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tw.valnolix.bus.adapter.StopQueryAdapter;
import tw.valnolix.bus.model.StopGroup;

/**
 * The routes at one stop, with their direction and estimated time.
 */
public class StopQuery extends BaseActivity {

    public static void start(Context context, String stopCode, StopGroup group) {
        Intent starter = new Intent(context, StopQuery.class);
        starter.putExtra("stopCode", stopCode);
        starter.putExtra("stopGroup", group);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StopGroup group = (StopGroup) getIntent().getSerializableExtra("stopGroup");
        // getFirst() needs a non-empty group; for example, stop name X and code 123 give the title
        // X (123).
        String title = group.getFirst().stopName + " (" + getIntent().getStringExtra("stopCode") + ")";
        setupListScreen(title).setAdapter(new StopQueryAdapter(this, group.entries));
    }
}
