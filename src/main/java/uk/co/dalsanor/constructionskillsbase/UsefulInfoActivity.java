/*
 * Shows a screen of seven buttons that each open CITBWebActivity with a different page address,
 * read from string resources and passed as the "url" extra. onCreate inflates the layout, turns on
 * the action bar's up arrow and registers this activity as the click listener of every button.
 * onClick then picks the address from the clicked view's id. Pressing the up arrow hands
 * navigation to CITBNavUtils.navigateToHome, and other menu items fall through to the superclass.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import uk.co.dalsanor.constructionskillsbase.util.CITBNavUtils;

public class UsefulInfoActivity extends SherlockActivity implements View.OnClickListener {

    /**
     * Held only so each button can be given this activity as its click listener in onCreate.
     */
    Button forewordButton, aboutProductButton, aboutTestButton, preparingTestButton;
    Button bookingTestButton, takingTestButton, acknowledgementsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_useful_info);
        // Makes the action bar show its home item as up, which arrives in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        forewordButton = (Button) findViewById(R.id.fragment_useful_info_button_foreword);
        forewordButton.setOnClickListener(this);

        aboutProductButton = (Button) findViewById(R.id.fragment_useful_info_button_about_product);
        aboutProductButton.setOnClickListener(this);

        aboutTestButton = (Button) findViewById(R.id.fragment_useful_info_button_about_test);
        aboutTestButton.setOnClickListener(this);

        preparingTestButton = (Button) findViewById(R.id.fragment_useful_info_button_preparing_for_test);
        preparingTestButton.setOnClickListener(this);

        bookingTestButton = (Button) findViewById(R.id.fragment_useful_info_button_booking_test);
        bookingTestButton.setOnClickListener(this);

        takingTestButton = (Button) findViewById(R.id.fragment_useful_info_button_taking_test);
        takingTestButton.setOnClickListener(this);

        acknowledgementsButton = (Button) findViewById(R.id.fragment_useful_info_button_acknowledgements);
        acknowledgementsButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow is consumed here, returning true so the superclass does not also handle
            // it.
            case android.R.id.home:
                CITBNavUtils.navigateToHome(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getSupportMenuInflater();
        // Returning true after inflating makes the shared activity_main menu visible on this
        // screen.
        inflater.inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public void onClick(View v) {

        // Buttons are matched by view id, so a view without one of these seven ids does nothing;
        // each branch builds an explicit intent whose only extra is the "url" string.
        if (v.getId() == R.id.fragment_useful_info_button_foreword) {
            startActivity(new Intent().setClass(this, CITBWebActivity.class)
                            .putExtra("url", getResources().getString(R.string.url_foreword))
            );
        } else if (v.getId() == R.id.fragment_useful_info_button_about_product) {
            startActivity(new Intent().setClass(this, CITBWebActivity.class)
                            .putExtra("url", getResources().getString(R.string.url_product))
            );
        } else if (v.getId() == R.id.fragment_useful_info_button_about_test) {
            startActivity(new Intent().setClass(this, CITBWebActivity.class)
                            .putExtra("url", getResources().getString(R.string.url_test))
            );
        } else if (v.getId() == R.id.fragment_useful_info_button_preparing_for_test) {
            startActivity(new Intent().setClass(this, CITBWebActivity.class)
                            .putExtra("url", getResources().getString(R.string.url_preparing))
            );
        } else if (v.getId() == R.id.fragment_useful_info_button_booking_test) {
            startActivity(new Intent().setClass(this, CITBWebActivity.class)
                            .putExtra("url", getResources().getString(R.string.url_booking))
            );
        } else if (v.getId() == R.id.fragment_useful_info_button_taking_test) {
            startActivity(new Intent().setClass(this, CITBWebActivity.class)
                            .putExtra("url", getResources().getString(R.string.url_taking))
            );
        } else if (v.getId() == R.id.fragment_useful_info_button_acknowledgements) {
            startActivity(new Intent().setClass(this, CITBWebActivity.class)
                            .putExtra("url", getResources().getString(R.string.url_thanks))
            );
        }
    }
}
