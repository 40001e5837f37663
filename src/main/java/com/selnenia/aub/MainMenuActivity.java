/*
 * Runs the app's home screen: a menu list whose items open the other sections, an overflow menu of
 * extra tools, a rotating background of ad images and a Facebook check-in flow. At creation any
 * images already in the file cache are shown at once, and then an ads loader fetches the current
 * set. When nothing is cached yet, each image URL is downloaded by a GetAdImage task, and the new
 * set replaces the shown one only after all of them have arrived. The background rotation is one
 * Runnable reposted on one Handler and removed in onDestroy. The check-in keeps its Facebook
 * session in a static field shared by the login, the activity result callback and the publish
 * dialog.
 */
package com.selnenia.aub;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selnenia.aub.adapters.MainMenuAdapter;
import com.selnenia.aub.ar.AugmentedRealityActivity;
import com.selnenia.aub.composites.MenuList;
import com.selnenia.aub.data.local.AubARDataProvider;
import com.selnenia.aub.data.local.LocalDataProvider;
import com.selnenia.aub.data.server.loaders.AdsDataLoader;
import com.selnenia.aub.data.server.objects.AdsWrapper;
import com.selnenia.aub.dialog.CheckInDialog;
import com.selnenia.aub.dialog.SettingsDialog;
import com.selnenia.aub.dialog.WebCamDialog;
import com.selnenia.aub.utilities.ByteArrayConvertor;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.internal.SessionTracker;
import com.facebook.internal.Utility;
import com.facebook.model.GraphUser;
import com.google.analytics.tracking.android.EasyTracker;
import com.obtalia.reloaded.caching.FileCache;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;
import com.obtalia.reloaded.utils.WebActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the loader callbacks itself, so the ads request started under loader id 0 reports
 * back to onLoadFinished on the main thread.
 */
public class MainMenuActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<AdsWrapper> {

    /**
     * Static, so the session outlives this activity instance and is shared by signInWithFacebook
     * and onActivityResult; it stays null until the first check-in.
     */
    private static Session mCurrentSession;
    /**
     * publishStory replaces this with the one publish permission it checks for.
     */
    private static List<String> PERMISSIONS = new ArrayList<String>();
    HttpDownloadBuffer<byte[]> buffer;
    ProgressDialog pd;
    FileCache<byte[]> cache;
    ByteArrayConvertor convertor;
    /**
     * Drawables the background cycle shows; replaced as a whole by the downloads list once a new
     * set is complete.
     */
    ArrayList<Drawable> images;
    // A new version's images, gathered here until all of them are in; the cycle keeps images.
    ArrayList<Drawable> downloads = new ArrayList<>();
    /**
     * Image count the server reported for the current load; GetAdImage compares the number of
     * finished downloads against it.
     */
    int nbrofimages;
    LocalDataProvider ldp;
    ImageView background;
    MenuList list;
    /**
     * False until the cycle has been posted once; setupAnimationChangeImages uses it to decide
     * whether earlier posts must be cleared first.
     */
    boolean started = false;
    /**
     * Version reported by the server, held here until every image of that version is stored, then
     * saved through ldp.
     */
    int versionid = 0;
    /**
     * Index of the next image to show. It is not reset when images is replaced, which is why run
     * wraps it before reading.
     */
    int counter = 0;
    // Cycles through the background images, switching every 6 seconds
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Shows the image at counter, then advances it. When counter reaches images.size() it
            // goes back to 0 first. With 3 images the order is 0,1,2,0,1,2.
            // This throws if images is empty, so the runnable must only be posted once at least
            // one image is present.
            if (counter >= images.size())
                counter = 0;
            background.setImageDrawable(images.get(counter++));
            // Reposting itself keeps the cycle going until the handler's callbacks are removed.
            handler.postDelayed(runnable, 6000);
        }
    };
    /**
     * Created with the activity on the main thread, so the runnable's view updates run on that
     * thread too.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu_main);
        // Six titles, given in the same order as the six icons passed to the adapter below.
        String mainmenutitles[] = {
                getString(R.string.mainmenu_titles_campus), getString(R.string.mainmenu_titles_myaub),
                getString(R.string.mainmenu_titles_directory), getString(R.string.mainmenu_titles_magazine), getString(R.string.mainmenu_titles_donations), getString(R.string.mainmenu_titles_aboutus)
        };
        cache = new FileCache<byte[]>(this);
        // Images are stored in the file cache under keys "aub1".."aubN". pumpImagesIntoList and
        // GetAdImage both rely on this 1-based naming.
        buffer = new HttpDownloadBuffer<byte[]>(0, 3, cache);
        ldp = new LocalDataProvider(this);
        convertor = new ByteArrayConvertor();
        images = new ArrayList<>();
        background = (ImageView) findViewById(R.id.change_background);
        list = (MenuList) findViewById(R.id.menulist);
        list.setVisibleHeight(100);
        list.setAdapter(new MainMenuAdapter(this, mainmenutitles, new int[]{
                R.drawable.mainmenu_oncampus_icon, R.drawable.mainmenu_myaub_icon,
                R.drawable.mainmenu_directory_icon, R.drawable.mainmenu_maingatemagazine_icon, R.drawable.mainmenu_makeadonation_icon, R.drawable.mainmenu_aboutus_icon
        }));
        list.up(1000);
        list.down(5000);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 1 to 6 each open one section; position 0 and any other value fall
                // through and do nothing. The donation item opens a generic web view, with the
                // link and the title passed as extras.
                switch (position) {
                    case 1:
                        Intent oncampus = new Intent(MainMenuActivity.this, OnCampusActivity.class);
                        startActivity(oncampus);
                        break;
                    case 2:
                        Intent myaub = new Intent(MainMenuActivity.this, MyAubActivity.class);
                        startActivity(myaub);
                        break;
                    case 3:
                        Intent directory = new Intent(MainMenuActivity.this, DirectoryActivity.class);
                        startActivity(directory);
                        break;
                    case 4:
                        Intent magazine = new Intent(MainMenuActivity.this, MainGateMagazineActivity.class);
                        startActivity(magazine);
                        break;
                    case 5:
                        Intent webview = new Intent(MainMenuActivity.this, WebViewActivity.class);
                        webview.putExtra("link", getString(R.string.donatinglink));
                        webview.putExtra("title", getString(R.string.mainmenu_titles_donations));
                        startActivity(webview);
                        break;
                    case 6:
                        Intent aboutus = new Intent(MainMenuActivity.this, AboutUsActivity.class);
                        startActivity(aboutus);
                        break;
                }

            }
        });
        setupActionBar();
        getOverflowMenu();
        // Cached images are shown before the loader starts, so the screen has a background without
        // waiting for the network. A zero count means nothing is cached, and the cycle is not
        // started because it needs at least one image.
        if (ldp.getNbrOfImages() != 0)
            pumpImagesIntoList();
        // Loader id 0 is the same id that onLoadFinished destroys.
        getSupportLoaderManager().initLoader(0, null, this);


    }


    private void displayPush(String title, String body, String link) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.push_dialog);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView bodydialog = (TextView) dialog.findViewById(R.id.push_dialog_body);
        bodydialog.setText(body);
        dialog.show();
    }

    /**
     * Starts the cycle, or restarts it if it is already running. removeCallbacksAndMessages(null)
     * clears every pending post on this handler, so only one reposting chain exists afterwards.
     * The first image appears as soon as the main thread is free, not after the 6 second delay.
     */
    private void setupAnimationChangeImages() {
        if (!started) {
            handler.post(runnable);
            started = true;
        } else {
            handler.removeCallbacksAndMessages(null);
            handler.post(runnable);
        }
    }

    /**
     * Shows only the logo in the action bar, with no title and no up or home button.
     */
    public void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setLogo(R.drawable.actionbar_logo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.mainmenu_overflow, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for the items handled here; any other item is passed to the parent class.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.overflow_checkin:
                // The first choice is the Facebook check-in; the dialog runs the Twitter one itself.
                CheckInDialog checkin = new CheckInDialog(this, this);
                checkin.setCheckInListener(new CheckInDialog.CheckInListener() {
                    @Override
                    public void onItemClick(int position) {
                        signInWithFacebook();
                    }
                });
                checkin.show();
                break;
            case R.id.overflow_ar:
                Intent aub_ar = new Intent(MainMenuActivity.this, AugmentedRealityActivity.class);
                // The place list is built here and handed to the AR screen as a parcelable list
                // extra under the key collection.
                AubARDataProvider aubprovider = new AubARDataProvider(this);
                aub_ar.putParcelableArrayListExtra("collection", aubprovider.getAUBPlaces());
                startActivity(aub_ar);
                break;
            case R.id.overflow_webcams:
                WebCamDialog webcamdialog = new WebCamDialog(this);
                webcamdialog.show();
                break;
            case R.id.overflow_settings:
                SettingsDialog settings = new SettingsDialog(this);
                settings.show();
                break;
            case R.id.overflow_disclaimer:
                WebActivity.load(this, "http://www.studio.example/legal/app-privacy-policy.html", "");
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    // Forces the action bar overflow menu to show even on devices with a hardware menu key
    private void getOverflowMenu() {

        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // The private static field is reached by reflection and set to false. If the field
            // does not exist or access fails, the exception is printed and the menu keeps its
            // default behaviour.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Loader<AdsWrapper> onCreateLoader(int arg0, Bundle arg1) {
        return new AdsDataLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<AdsWrapper> loader, AdsWrapper data) {
        // Destroying loader 0 straight away makes this delivery the only one handled from it.
        getSupportLoaderManager().destroyLoader(0);
        if (data != null) {
            versionid = data.getVersionID();
            // Becomes the target count for GetAdImage. With 4 URLs, the new set goes live when the
            // fourth successful download arrives.
            nbrofimages = data.getImages().size();
            // Downloads when nothing is cached yet, or when getAds reset the count for a new
            // version. Otherwise the cached set is shown without comparing versionid.
            if (ldp.getNbrOfImages() == 0) {
                // One task per URL; the tasks can finish in any order.
                for (int i = 0; i < data.getImages().size(); i++) {
                    new GetAdImage().execute(data.getImages().get(i).getImage());
                }
            } else

                pumpImagesIntoList();


        } else {
            // No server data: fall back to whatever set is cached, if there is one.
            if (ldp.getNbrOfImages() != 0)
                pumpImagesIntoList();
        }


    }


    /**
     * Rebuilds drawables from the cached bytes under aub1 to aubN, where N is the stored count;
     * with N = 3 it reads aub1, aub2 and aub3. Each drawable is appended to images, and then the
     * cycle is started or restarted. Callers only reach this when N is non-zero, which keeps
     * images non-empty for the runnable.
     */
    public void pumpImagesIntoList() {
        for (int i = 1; i < ldp.getNbrOfImages() + 1; i++) {
            images.add(convertor.bitmapToDrawable(convertor.bytearraytobitmap(cache.get("aub" + i))));
        }
        setupAnimationChangeImages();

    }


    /**
     * Nothing keeps a reference to loader data, so there is nothing to release on reset.
     */
    @Override
    public void onLoaderReset(Loader<AdsWrapper> arg0) {

    }

    /**
     * Downloads one image URL off the main thread and decodes it into a Drawable. A failure yields
     * null, which onPostExecute ignores, so that image is skipped and the set never completes.
     */
    private class GetAdImage extends AsyncTask<String, Void, Drawable> {

        @Override
        protected Drawable doInBackground(String... url) {
            Drawable d = null;
            try {
                // The cast expects getContent to return a stream. If it returns anything else, or
                // the connection fails, the exception is caught below and null is returned.
                InputStream is = (InputStream) new URL(url[0]).getContent();
                d = Drawable.createFromStream(is, "src name");
                is.close();
            } catch (Exception e) {
                System.out.println("Exception = " + e);
                return null;
            }
            return d;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result != null) {
                // Example with three URLs where the second one finishes first: it is stored as
                // aub1, and the others become aub2 and aub3 in the order they finish, so the keys
                // follow arrival, not list order.
                downloads.add(result);
                // Stored as bytes so that pumpImagesIntoList can rebuild it on a later start.
                Bitmap b = convertor.drawableToBitmap(result);
                // The key is taken from the download list's size after adding, so the first
                // finished image gets "aub1" and the new set replaces the old keys.
                cache.put("aub" + downloads.size(), convertor.bitmaptobytearray(b));
                // The count and version are saved only when every download succeeded; only then
                // does the cycle switch to the new set. If any failed, the size never reaches
                // nbrofimages, nothing is saved, and the next start downloads again.
                if (downloads.size() == nbrofimages) {
                    // From here on, images and downloads are the same list object.
                    images = downloads;
                    ldp.saveVersionId(versionid);
                    ldp.saveNbrOfImages(nbrofimages);
                    setupAnimationChangeImages();
                }
            }

        }
    }

    /**
     * Passes login results to the active Facebook session, which completes the openForRead started
     * in signInWithFacebook. Once that session is open, the user is fetched and the check-in
     * dialog is shown. Nothing happens before a check-in has begun, because mCurrentSession is
     * still null then.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode,data);
        if(mCurrentSession != null){
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
            if(mCurrentSession.isOpened()){Request.executeMeRequestAsync(mCurrentSession, new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser user, Response response) {
                    publishDialog(mCurrentSession);
                }
            });}
        }
    }

    /**
     * Reuses the tracked session when it is open or holds a token; otherwise it builds a fresh one
     * with the application id from the manifest metadata and makes it the active session. A
     * session that is not open is opened for read with status_update and with single sign-on
     * suppressed, and its result arrives through onActivityResult. An open session skips the login
     * and goes straight to the user request and the publish dialog.
     */
    @SuppressLint("NewApi")
    private void signInWithFacebook(){
        // The tracker is only read for its current session; its status callback is empty.
        SessionTracker mSessionTracker  = new SessionTracker(getBaseContext(), new Session.StatusCallback(){
            @Override
            public void call(Session session, SessionState sessionState, Exception e) {

            }
        } , null  , false);
        String applicationId = Utility.getMetadataApplicationId(getBaseContext());
        mCurrentSession = mSessionTracker.getSession();
        // The null check comes first, so getState and getAccessToken are only called on an
        // existing session.
        if (mCurrentSession == null || mCurrentSession.getState().isClosed() || mCurrentSession.getAccessToken().isEmpty()) {
            // create closed session
            mSessionTracker.setSession(null);
            Session session  = new Session.Builder(getBaseContext()).setApplicationId(applicationId).build();
            Session.setActiveSession(session);
            mCurrentSession = session;
        }
        if(!mCurrentSession.isOpened()){
            Session.OpenRequest openRequest = new Session.OpenRequest(MainMenuActivity.this);
            if(openRequest != null){
                openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
                openRequest.setPermissions(Arrays.asList("status_update"));
                openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
                mCurrentSession.openForRead(openRequest);
            }
        }else{
            Request.executeMeRequestAsync(mCurrentSession,new Request.GraphUserCallback(){
                @Override
                public void onCompleted(GraphUser user, Response response) {
                    publishDialog(mCurrentSession);
                }

            });
        }
    }


    /**
     * Posts message to the user's feed with a fixed place id attached. If the session lacks
     * status_update, it requests that permission and returns without posting, so the user has to
     * check in again after granting it. It does nothing when session is null.
     */
    private void publishStory(Session session , String message) {
        if (session != null) {

            // Check for publish permissions
            List<String> permissions = session.getPermissions();
            // The post needs the status_update permission that the login asks for; a session
            // without it is asked for it first.
            PERMISSIONS = Arrays.asList("status_update");
            if (!isSubsetOf(PERMISSIONS, permissions)) {
                Session.NewPermissionsRequest newPermissionsRequest = new Session
                        .NewPermissionsRequest(this, PERMISSIONS);
                session.requestNewPublishPermissions(newPermissionsRequest);
                return;
            }
            Bundle postParams = new Bundle();
            postParams.putString("message", message);
            postParams.putString("place", "135363989836119");

            Request.Callback callback = new Request.Callback() {

                @Override
                public void onCompleted(Response response) {
                    // The session is closed and its token cleared before the answer is read,
                    // whether the post succeeded or not.
                    facebookLogout(session);
                    JSONObject graphResponse = null;
                    try {
                        // An error response has no graph object, so the null pointer is caught and
                        // the callback returns without showing any message.
                        graphResponse = response.getGraphObject().getInnerJSONObject();

                    } catch (NullPointerException ex) {
                        return;
                    }

                    try {
                        // The post counts as sent only if the answer carries an id; a missing id
                        // raises JSONException, which is logged.
                        graphResponse.getString("id");
                        Toast.makeText(MainMenuActivity.this, "Post was successful sent", Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        Log.i("json", "JSON error " + e.getMessage());
                        return;
                    }
                    response.getError();
                }
            };
            // graph path me/feed posts on the wall
            Request request = new Request(session, "me/feed" , postParams , HttpMethod.POST , callback );
            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        }
    }

    /**
     * True when every entry of subset is in superset, and an empty subset gives true. Order and
     * duplicates do not matter.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Closes the session and clears its stored token, so the next check-in has to log in again.
     */
    public void facebookLogout(Session session) {
        session.closeAndClearTokenInformation();
    }
    /**
     * Shows a dialog with a message box. Its dismiss button logs out, and its check-in button
     * posts the text through publishStory.
     */
    public void publishDialog(final Session session) {
        final Dialog dialog = new Dialog(this);
        View customview = LayoutInflater.from(this).inflate(R.layout.facebook_dialog, null);
        Button logout = (Button) customview.findViewById(R.id.facebook_dialog_dismiss);
        Button checkin = (Button) customview.findViewById(R.id.facebook_dialog_checkin);
        final TextView  message = (TextView) customview.findViewById(R.id.facebook_message);
        // requestWindowFeature has to come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(customview);
        dialog.show();

        logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                facebookLogout(session);
                dialog.dismiss();
            }
        });
        checkin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty messages are rejected. The session is closed and cleared once the post
                // has been answered, so each check-in needs a new login.
                if(!message.getText().toString().equals("")){
                    publishStory(session , message.getText().toString());
                    dialog.dismiss();
                }
                else {
                    Toast.makeText(MainMenuActivity.this, "please enter a message", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }
    @Override
    protected void onStart() {
        super.onStart();

        // Reports the screen to Google Analytics each time it becomes visible, not only when it is
        // created.
        EasyTracker.getTracker().sendView("Main menu");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting cycle so that it no longer runs against this destroyed
        // activity's views.
        handler.removeCallbacks(runnable);

    }
}
