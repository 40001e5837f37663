/*
 * Shows the My AUB list of five items and routes each tap: the first three open their own screens,
 * and the last two open dialogs over this one. The action bar shows the section title, and its
 * home button closes the screen.
 */
package com.selnenia.aub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.selnenia.aub.adapters.MyAUBAdapter;
import com.selnenia.aub.dialog.EmailChooseDialog;
import com.selnenia.aub.dialog.LibraryDialog;
import com.google.analytics.tracking.android.EasyTracker;

public class MyAubActivity extends BaseActivity {
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_list_main);
        // Five titles, given in the same order as the five icons passed to the adapter; the click
        // switch below uses the same positions.
        String[] titles = new String[]{getString(R.string.myaub_student), getString(R.string.myaub_internationalstudents), getString(R.string.myaub_alumni),
                getString(R.string.myaub_library),
                getString(R.string.myaub_email)};
        list = (ListView) findViewById(R.id.defaultlist_list);
        list.setAdapter(new MyAUBAdapter(this, titles, new int[]{R.drawable.myaub_students_icon, R.drawable.myaub_interntional_students_icon, R.drawable.myaub_alumni_icon,
                R.drawable.myaub_library_icon, R.drawable.myaub_email_icon}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions 0 to 4 follow the list order. Library and email are dialogs shown over
                // this screen, not new activities.
                switch (position) {

                    case 0:
                        Intent Students = new Intent(MyAubActivity.this, StudentActivity.class);
                        startActivity(Students);
                        break;
                    case 1:
                        Intent international = new Intent(MyAubActivity.this, InternationalStudentsActivity.class);
                        startActivity(international);
                        break;
                    case 2:
                        Intent alumni = new Intent(MyAubActivity.this, AlumniActivity.class);
                        startActivity(alumni);
                        break;

                    case 3:
                        LibraryDialog librarydialog = new LibraryDialog(MyAubActivity.this);
                        librarydialog.show();
                        break;
                    case 4:
                        EmailChooseDialog emailDialog = new EmailChooseDialog(MyAubActivity.this);
                        emailDialog.show();
                        break;
                }

            }
        });
        setupActionBar();
    }

    private void setupActionBar() {
        // Home is enabled so the icon can be tapped; onOptionsItemSelected handles that tap.
        getSupportActionBar().setTitle(getString(R.string.mainmenu_titles_myaub));
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Tapping home finishes this activity, which returns to the screen below it in the
            // back stack.
            case android.R.id.home:
                finish();

                break;
            default:
                // Other items go to the parent class; result stays true only for home.
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }
    @Override
    protected void onStart() {
        super.onStart();

        // Sent on every start, so coming back to this screen counts as a new view.
        EasyTracker.getTracker().sendView("My AUB menu");
    }

}
