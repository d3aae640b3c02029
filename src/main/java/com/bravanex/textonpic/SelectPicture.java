/*
 * Start screen that lets the user take a photo or pick an image, then opens PhotoEditing with that
 * image's Uri string in the "img" extra. Button taps go through onClick, which starts the gallery
 * picker or the camera with a request code. onActivityResult matches that code and the result
 * code, then either opens the editor or, for a cancelled capture, deletes the unused MediaStore
 * entry. The capture target lives in imageUri, which is saved in the instance state so it survives
 * recreation. A slide-in menu dialog leads to store, share, credit and web links, and a banner ad
 * follows the activity's lifecycle.
 */
package com.bravanex.textonpic;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SelectPicture extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult, so the
     * two must stay distinct.
     */
    private final int CODE_IMG_GALLARY = 1;
    private final int CODE_CAMERA_CAPTURE = 2;

    ImageButton btn_gallary, btn_camera, btn_menu;

    /**
     * The camera's output target, set by openCamera before the camera starts, or the image picked
     * from the gallery.
     */
    Uri imageUri;


    public static int COUNT = 1;
    final Context context = this;
    Dialog listDialog, creditdialog;
    /**
     * onItemClick maps list positions 0 to 4 onto this order, so reordering or adding items means
     * changing that switch too.
     */
    String[] menuItems = {"Rate", "Share", "Credit", "Like", "More"};

    /**
     * Holds only the size bits of the screen layout, as set in onCreate. It is compared against
     * the SCREENLAYOUT_SIZE_* constants to size the menu text.
     */
    int screenLayout;

    String url_rate = "http://play.google.com/store/apps/details?id=com.example.textonpic";
    String url_more = "https://play.google.com/store/apps/dev?id=0000000000000000000";
    String url_like = "https://www.facebook.com/ExamplePage/?ref=page_internal";
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's output Uri is kept across a recreation while the camera app is in front.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.select_picture);
        getSupportActionBar().hide();
        // LoadBanner looks up R.id.adView, so it must run after setContentView.
        LoadBanner();
        btn_gallary = findViewById(R.id.gallary);
        btn_camera = findViewById(R.id.camera);
        btn_menu = findViewById(R.id.menu);
        btn_gallary.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
        btn_menu.setOnClickListener(this);

        screenLayout = context.getResources().getConfiguration().screenLayout;
        // The mask drops every non-size bit, such as the long or notlong flag, so a normal phone
        // leaves exactly SCREENLAYOUT_SIZE_NORMAL.
        screenLayout = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onActivityResult still find the capture target if the activity is destroyed and
        // recreated while the camera is open.
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Builds a new dialog on every call and lists menuItems in it, with text size and padding
     * chosen from screenLayout. The dialog slides in from the left at full height, and item taps
     * go to onItemClick.
     */
    public void showMenuDialog() {
        listDialog = new Dialog(SelectPicture.this);
        listDialog.setTitle("Select Item");
        LayoutInflater inflaterDialog = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View menuView = inflaterDialog.inflate(R.layout.custom_menu_dialog, null, false);

        listDialog.setContentView(menuView);
        listDialog.setCancelable(true);
        ListView lv = listDialog.findViewById(R.id.listview);
        lv.setOnItemClickListener(this);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SelectPicture.this, android.R.layout.simple_list_item_1, menuItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                view.setTextColor(getResources().getColor(R.color.white));

                // For example, a large screen gets 26sp text with 40px padding above and below. An
                // undefined size class matches no case and keeps the adapter's defaults.
                switch (screenLayout) {
                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                        view.setTextSize(16);
                        view.setPadding(0, 20, 0, 20);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                        view.setTextSize(20);
                        view.setPadding(0, 30, 0, 30);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
					
                        view.setTextSize(26);
                        view.setPadding(0, 40, 0, 40);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                        view.setTextSize(40);
                        view.setPadding(0, 60, 0, 60);
                        break;
                }

                return view;
            }
        };
        lv.setAdapter(adapter);

        listDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        listDialog.getWindow().setGravity(Gravity.LEFT);

        // Starts from a copy of the window attributes so that only the height changes to
        // MATCH_PARENT. The copy is applied after show().
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(listDialog.getWindow().getAttributes());
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // A transparent inset background replaces the dialog's default frame, so only the inflated
        // layout shows.
        ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(transparent, 0);
        listDialog.getWindow().setBackgroundDrawable(inset);
        listDialog.show();
        listDialog.getWindow().setAttributes(layoutParams);

    }

    public void appCredit() {

        Intent in = new Intent(this, About_us.class);
        startActivity(in);
        // overridePendingTransition must follow startActivity to affect this transition.
        overridePendingTransition(R.anim.pull_in_right,
                R.anim.push_out_left);
    }

    /**
     * Opens url in whichever app handles ACTION_VIEW, but only when a network is connected;
     * otherwise it shows a toast. Any exception from starting the activity, such as having no
     * handler, is caught and ignored.
     */
    void openUrl(String url) {
        try {
            if (isNetworkAvailable()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                Toast.makeText(SelectPicture.this, "Network Not Available",
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Sends the store link (url_rate) as plain text through a chooser, after the same network
     * check that openUrl uses.
     */
    void Share() {
        if (isNetworkAvailable()) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String appName = "Download Text on Pic On Play Store";
            String senderBody = appName + ": " + url_rate;
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Text on Pic");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, senderBody);
            startActivity(Intent.createChooser(shareIntent, "Share using"));
        } else {
            Toast.makeText(SelectPicture.this, "Network Not Available",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network the info is null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean available = false;

        if (info != null) {
            if (info.isConnected()) {
                available = true;
            }
        }


        return available;

    }

    /**
     * Inserts an empty image row into external MediaStore first, then passes its Uri as
     * EXTRA_OUTPUT so the camera app writes the photo there. The Uri stays in imageUri until the
     * result comes back.
     */
    private void openCamera() {

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera");
        imageUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent imageCaptureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(imageCaptureIntent, CODE_CAMERA_CAPTURE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gallary:
                // Accepts any image type through ACTION_GET_CONTENT. The chosen Uri comes back in
                // the result's data.
                Intent imageGallary = new Intent().setAction(
                        Intent.ACTION_GET_CONTENT)
                        .setType("image/*");
                startActivityForResult(imageGallary, CODE_IMG_GALLARY);
                break;

            case R.id.camera:
                openCamera();
                break;

            case R.id.menu:
                showMenuDialog();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled gallery pick needs no cleanup, because nothing was created for it.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the empty entry made by openCamera(), so it is removed.
        if (requestCode == CODE_CAMERA_CAPTURE && resultCode == RESULT_CANCELED && imageUri != null) {
            getContentResolver().delete(imageUri, null, null);
        }
        // The photo is read from imageUri, where the camera was told to write it, so the result
        // intent is not used for this code.
        if (requestCode == CODE_CAMERA_CAPTURE && resultCode == RESULT_OK) {
            Intent editIntent = new Intent(getApplicationContext(),
                    PhotoEditing.class);
            editIntent.putExtra("img", imageUri.toString());
            startActivity(editIntent);

        }

        if (requestCode == CODE_IMG_GALLARY && resultCode == RESULT_OK) {
            // The picked image's Uri replaces imageUri; if it is null, the editor is not opened.
            imageUri = data.getData();

            if (imageUri != null) {
                Intent editIntent = new Intent(getApplicationContext(),
                        PhotoEditing.class);
                editIntent.putExtra("img", imageUri.toString());
                startActivity(editIntent);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

            // Positions follow the order of the menuItems array.
            switch (position) {

                case 0:
                    openUrl(url_rate);
                    break;

                case 1:
                    Share();
                    break;

                case 2:
                    appCredit();
                    break;

                case 3:
                    openUrl(url_like);
                    break;
                 
                case 4:
                       openUrl(url_more);
                    break;

            }
        
        

    }

    /**
     * Finds the ad view and requests a banner only while mAdView is still null, so repeat calls do
     * nothing. Each listener callback either does nothing or just calls the parent method.
     */
    void LoadBanner() {

        if (mAdView == null) {
             mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
    
        
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                   
                }
            });
         mAdView.loadAd(adRequest);
        }

    }

    @Override
    public void onPause() {
        // The ad view is paused before the activity pauses, resumed after it resumes, and
        // destroyed before the activity is torn down.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if ( mAdView!= null) {
          mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

   
}
