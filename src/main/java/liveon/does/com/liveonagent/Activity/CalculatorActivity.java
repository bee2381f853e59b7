/*
 * Shows a grid of four calculator entries and opens the matching calculator screen when one is
 * tapped. Init builds a list of HomeGridDAO items, each holding an image, an English label and a
 * Hindi label, and hands the list to HomeGridAdapter to fill the GridView. The toolbar's up arrow
 * reuses the back handling, which returns to HomeActivity and clears the activities beneath this
 * one.
 */
package liveon.does.com.liveonagent.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import liveon.does.com.liveonagent.Adapter.HomeGridAdapter;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.HomeGridDAO;

public class CalculatorActivity extends AppCompatActivity {
    /**
     * Set on every tap to the string form of the tapped grid item.
     */
    private String selectedItem;
    HomeGridAdapter homeGridAdapter;
    Toolbar mToolbar;
    GridView gridview;
    HomeGridDAO homeGridDAO;
    ArrayList<HomeGridDAO> homeGridDAOS;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        Init();
    }

    private void Init() {

        mToolbar = findViewById(R.id.toolbar);
        gridview = findViewById(R.id.gridview);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Calculator");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Items are added in display order, so list index equals the grid position the click
        // listener checks; "RD Calculator" is added second and so is position 1.
        homeGridDAOS=new ArrayList<>();
        // The homeGridDAO field is reassigned to a new object before each item, so later setters
        // never change entries already added to the list.
        homeGridDAO=new HomeGridDAO();
        // The image is stored as the decimal string of the drawable's int resource id, not as the
        // int itself.
        homeGridDAO.setImage(String.valueOf(R.drawable.dailyacc_icon));
        homeGridDAO.setEngName("Daily Calculator");
        homeGridDAO.setHindiName("दैनिक कैलकुलेटर");
        homeGridDAOS.add(homeGridDAO);

        homeGridDAO=new HomeGridDAO();
        homeGridDAO.setImage(String.valueOf(R.drawable.rdacc_icon));
        homeGridDAO.setEngName("RD Calculator");
        homeGridDAO.setHindiName("आर.डी. कैलकुलेटर");
        homeGridDAOS.add(homeGridDAO);

        homeGridDAO=new HomeGridDAO();
        homeGridDAO.setImage(String.valueOf(R.drawable.stockist_icon));
        homeGridDAO.setEngName("FD Calculator");
        homeGridDAO.setHindiName("\u090d\u095e.\u0921\u0940. \u0915\u0948\u0932\u0915\u0941\u0932\u0947\u091f\u0930");
        homeGridDAOS.add(homeGridDAO);

        homeGridDAO=new HomeGridDAO();
        homeGridDAO.setImage(String.valueOf(R.drawable.loanacc_icon));
        homeGridDAO.setEngName("Loan Calculator");
        homeGridDAO.setHindiName("लोन कैलकुलेटर");
        homeGridDAOS.add(homeGridDAO);

        homeGridAdapter=new HomeGridAdapter(this,homeGridDAOS);
        gridview.setAdapter(homeGridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, View v, int position, long id) {

                // Positions 1, 2 and 3 match the RD, FD and Loan entries added in Init, each
                // starting its own activity.
                selectedItem = parent.getItemAtPosition(position).toString();
                if (position == 1) {
                    Intent i = new Intent(CalculatorActivity.this, CalculateRDActivity.class);
                    startActivity(i);
                }
                if (position == 2) {
                    Intent i = new Intent(CalculatorActivity.this, CalculateFDActivity.class);
                    startActivity(i);
                }
                if (position == 3) {
                    Intent i = new Intent(CalculatorActivity.this, CalculateLoanListActivity.class);
                    startActivity(i);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // HomeActivity is started first, then finishAffinity closes this activity and those below
        // it in the task that share its affinity, so HomeActivity is left showing.
        Intent intent = new Intent(CalculatorActivity.this, HomeActivity.class);
        startActivity(intent);
        ActivityCompat.finishAffinity(CalculatorActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed so both routes end at HomeActivity the same way, instead
        // of the default parent navigation.
        onBackPressed();
        return false;
    }
}
