/*
 * Shows the activity_f_d_ac_from layout on creation and adds no views, listeners or state of its
 * own.
 */
package liveon.does.com.liveonagent.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import liveon.does.com.liveonagent.R;

public class FDAcFromActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_d_ac_from);
    }
}
