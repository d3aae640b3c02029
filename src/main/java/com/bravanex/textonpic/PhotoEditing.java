/*
 * Single-screen photo editor: it loads an image whose Uri string comes in the launching Intent and
 * shows it in an ImageView inside a container layout. The user can then crop, rotate, flip, add
 * draggable text or draw on it. Each tool changes which toolbar rows are visible. Its done handler
 * puts a new bitmap into the ImageView, and later steps read that bitmap back from the view's
 * BitmapDrawable, so the ImageView holds the working copy. The text and draw tools shrink the
 * ImageView and container to wrap content while an overlay is placed, then snapshot the container
 * and restore match-parent layout. A selection field records the last committed step, which
 * controls whether save responds and whether back asks for confirmation; interstitial ads are
 * loaded on create and shown on save and on alternate back presses while online.
 */
package com.bravanex.textonpic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.simplify.ink.InkView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every button click of the layout arrives in onClick and is dispatched by view id. The fields
 * below are shared by all tool methods, so each tool's start method and its done or cancel handler
 * must run as a pair before another tool starts.
 */
public class PhotoEditing extends AppCompatActivity implements View.OnClickListener {

    // this is the context of this activity
    final Context context = this;

    // these are the views
    Bitmap bitmap;
    /**
     * Working image. Most tools read the current pixels back through a cast of imv.getDrawable()
     * to BitmapDrawable, so whatever is set here must stay a bitmap drawable; setImageBitmap keeps
     * that true.
     */
    ImageView imv;
    /**
     * Static, and reassigned in every onCreate. The text and draw tools add their overlay views to
     * it, and their done handlers render it with draw() into the new working bitmap.
     */
    public static ViewGroup container;
    /**
     * Main toolbar buttons, the crop done and cancel pair, the text done, edit and cancel trio,
     * and the draw done and cancel pair.
     */
    ImageButton btn_back, btn_save, btn_crop, btn_rotate,
            btn_done, btn_cancel, btn_text, btn_fliphorizontal, btn_flipverticle, btn_draw, btn_addtextdone,
            btn_edittext, btn_addtextcancel, btn_drawdone, btn_drawcancel;
    /**
     * Sixteen brush swatches; onClick maps each id to one color resource and passes it to
     * ink.setColor.
     */
    ImageButton btn_bc1, btn_bc2, btn_bc3, btn_bc4, btn_bc5, btn_bc6, btn_bc7, btn_bc8, btn_bc9, btn_bc10, btn_bc11, btn_bc12, btn_bc13, btn_bc14, btn_bc15, btn_bc16;
    /**
     * editbar is the parent that temporarily hosts the CropImageView while cropping.
     */
    RelativeLayout header, editbar;
    /**
     * Tool-specific rows. Every tool method sets the visibility of all of these together, so
     * exactly one set of controls is on screen at a time.
     */
    LinearLayout crop_l, draw_l, addtext_l, draw_header_l;
    LinearLayout main;
    HorizontalScrollView btn_brush_colors;
    /**
     * Created fresh by each cropImage call and removed again by both crop handlers.
     */
    CropImageView cropview;
    /**
     * Brush size control; progress steps are turned into stroke widths through stepDraw and
     * minDraw.
     */
    SeekBar brushsize_seekbar;

    // controller variables
    public static int COUNT = 1;
    /**
     * Last committed step: -1 nothing edited, 1 crop, 2 rotate, 3 text, 4 draw, 5 horizontal flip,
     * 6 vertical flip, 7 saved or shared. Save clicks are ignored while it is -1, and back leaves
     * without asking when it is -1 or 7.
     */
    private int selection = -1;

    // this is the ink we used for drawing
    InkView ink;
    /**
     * Brush widths in steps of 5 from 5 to 50. The seek bar maximum is (50 - 5) / 5 = 9, and
     * progress p gives width 5 + 5p, so 0 gives 5 and 9 gives 50.
     */
    int stepDraw = 5, maxDraw = 50, minDraw = 5;

    // used for full page ads
    InterstitialAd mInterstitialAd;

    //used for matrix
    Matrix matrix;

    //used for the add text and go back dialogs
    Dialog dialog;

    //used for scale
    float scalediff;

    //used for hide and show keyboard
    InputMethodManager imm;

    //for the new text added
    TextView showtext;

    //textsize
    float textsize;

    //used for adding input from user

    EditText inputArea;
    /**
     * Last text confirmed in the dialog; the edit button writes it back into the new dialog's
     * input so the user can change it.
     */
    String inputText;

    /**
     * Current text style, picked in the dialog and copied both to the EditText preview and to the
     * overlay TextView. Both text handlers reset it to the first font and white after the text is
     * committed or cancelled.
     */
    Typeface fonttype;
    int colorcode;

    //used for rotation and scale
    private static final int NONE = 0;
    /**
     * Gesture modes for the text overlay: NONE ignores moves, DRAG follows one finger, ZOOM
     * applies two-finger scale and rotation.
     */
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Gesture state kept on the activity rather than in the touch listener. oldDist and startAngle
     * are captured when the second finger lands and compared against on every later move.
     */
    private int mode = NONE;
    private float oldDist = 1f;
    private float startAngle = 0f;
    private float newRot = 0f;
    /**
     * Gap between the view's position and the finger at ACTION_DOWN, so the text keeps the same
     * grip point while dragged. Example: view x 100, touch raw x 250 gives offset -150; moving the
     * finger to 300 places the view at 150.
     */
    float dragOffsetX, dragOffsetY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, otherwise the
        // platform throws, so these two lines stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().hide();

        setContentView(R.layout.photo_editing);

        // this loads the full page ads
        LoadFullPage();

        //Initializing Views
        initViews();

        // Runs after initViews because it uses the view fields that method fills in.
        hideviews();

        //initialize imm
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // this retrives the images from the previous activity and displays it in image view
        Intent intent = getIntent();
        // The previous screen passes the chosen image as a Uri string under the key img.
        String img = intent.getStringExtra("img");

        //this includes views in the container and edit bar
        container = findViewById(R.id.edit_container);
        editbar = findViewById(R.id.edit_bar);

        //now get imageview "imv" and display the image from "img" (selected choice)
        imv = findViewById(R.id.edit_area);
        // The cast on the next line assumes setImageURI produced a BitmapDrawable. The bitmap
        // taken here is also what cropCanceled would show if the crop is cancelled straight away.
        imv.setImageURI(Uri.parse(img));
        bitmap = ((BitmapDrawable) imv.getDrawable()).getBitmap();


        // this add listeners on the buttons
        btn_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_crop.setOnClickListener(this);
        btn_rotate.setOnClickListener(this);
        btn_text.setOnClickListener(this);
        btn_draw.setOnClickListener(this);
        btn_done.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_fliphorizontal.setOnClickListener(this);
        btn_flipverticle.setOnClickListener(this);
        btn_addtextdone.setOnClickListener(this);
        btn_edittext.setOnClickListener(this);
        btn_addtextcancel.setOnClickListener(this);
        btn_bc1.setOnClickListener(this);
        btn_bc2.setOnClickListener(this);
        btn_bc3.setOnClickListener(this);
        btn_bc4.setOnClickListener(this);
        btn_bc5.setOnClickListener(this);
        btn_bc6.setOnClickListener(this);
        btn_bc7.setOnClickListener(this);
        btn_bc8.setOnClickListener(this);
        btn_bc9.setOnClickListener(this);
        btn_bc10.setOnClickListener(this);
        btn_bc11.setOnClickListener(this);
        btn_bc12.setOnClickListener(this);
        btn_bc13.setOnClickListener(this);
        btn_bc14.setOnClickListener(this);
        btn_bc15.setOnClickListener(this);
        btn_bc16.setOnClickListener(this);
        btn_drawdone.setOnClickListener(this);
        btn_drawcancel.setOnClickListener(this);

        //white color code
        colorcode = this.getResources().getColor(R.color.white);
        //initial text font
        fonttype = Typeface.createFromAsset(this.getAssets(), "fonts/fontone.ttf");

        // Save starts disabled. Every committed step enables it again, and onClick also ignores
        // save while selection is still -1.
        btn_save.setEnabled(false);
    }

    /**
     * Binds the view fields from the photo_editing layout; it has to run after setContentView
     * because findViewById searches the current content view.
     */
    private void initViews() {
        //header and main bar
        header = findViewById(R.id.titlebar);
        main = findViewById(R.id.main_buttons);
        //crop list
        crop_l = findViewById(R.id.crop_list_header);
        //draw list and header l
        draw_l = findViewById(R.id.draw_list);
        draw_header_l = findViewById(R.id.draw_header);
        //brush color
        btn_brush_colors = findViewById(R.id.btncolors);
        //add text list
        addtext_l = findViewById(R.id.addtext_header);
        //main button
        btn_back = findViewById(R.id.back);
        btn_save = findViewById(R.id.save);
        btn_crop = findViewById(R.id.crop);
        btn_rotate = findViewById(R.id.rotate);
        btn_text = findViewById(R.id.text);
        btn_draw = findViewById(R.id.draw);
        btn_fliphorizontal = findViewById(R.id.flip_h);
        btn_flipverticle = findViewById(R.id.flip_v);
        //crop type
        btn_done = findViewById(R.id.cropdone);
        btn_cancel = findViewById(R.id.cropcancel);
        //addtext type
        btn_addtextdone = findViewById(R.id.addtextdone);
        btn_edittext = findViewById(R.id.editText);
        btn_addtextcancel = findViewById(R.id.addtextcancel);
        //draw type
        brushsize_seekbar = findViewById(R.id.brushresize);
        btn_bc1 = findViewById(R.id.c1);
        btn_bc2 = findViewById(R.id.c2);
        btn_bc3 = findViewById(R.id.c3);
        btn_bc4 = findViewById(R.id.c4);
        btn_bc5 = findViewById(R.id.c5);
        btn_bc6 = findViewById(R.id.c6);
        btn_bc7 = findViewById(R.id.c7);
        btn_bc8 = findViewById(R.id.c8);
        btn_bc9 = findViewById(R.id.c9);
        btn_bc10 = findViewById(R.id.c10);
        btn_bc11 = findViewById(R.id.c11);
        btn_bc12 = findViewById(R.id.c12);
        btn_bc13 = findViewById(R.id.c13);
        btn_bc14 = findViewById(R.id.c14);
        btn_bc15 = findViewById(R.id.c15);
        btn_bc16 = findViewById(R.id.c16);
        btn_drawdone = findViewById(R.id.drawdone);
        btn_drawcancel = findViewById(R.id.drawcancel);
    }

    /**
     * Start state: header and main toolbar shown, every tool row hidden.
     */
    private void hideviews() {
        //on start app only this should show other layout should be gone
        main.setVisibility(View.VISIBLE);
        crop_l.setVisibility(View.GONE);
        draw_l.setVisibility(View.GONE);
        btn_brush_colors.setVisibility(View.GONE);
        header.setVisibility(View.VISIBLE);
        addtext_l.setVisibility(View.GONE);
        draw_header_l.setVisibility(View.GONE);
    }

    /**
     * Buttons inside the add-text dialog have their own listeners set in showAddTextDialog; only
     * views of the activity layout come through here.
     */
    @Override
    public void onClick(View view) {
        // this activates the button
        switch (view.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.save:
                //Only when the editing is done the save button will work.
                if (selection == -1)
                    break;
                showSaveSharePopup();
                break;
            case R.id.crop:
                cropImage();
                break;
            case R.id.rotate:
                rotateImage();
                break;
            // The layout change comes before the dialog, so the container already wraps the image
            // when addText later centres the overlay in it.
            case R.id.text:
                createTextAddingArea();
                showAddTextDialog();
                break;
            case R.id.draw:
                drawOnImage();
                break;
            case R.id.cropdone:
                cropComplete();
                break;
            case R.id.cropcancel:
                cropCanceled();
                break;
            case R.id.addtextdone:
                addtextComplete();
                break;
            case R.id.addtextcancel:
                addtextCanceled();
                break;
            case R.id.drawdone:
                drawComplete();
                break;
            case R.id.drawcancel:
                drawCanceled();
                break;
            case R.id.flip_h:
                flipHorizontal();
                break;
            case R.id.flip_v:
                flipVertical();
                break;
            // Edit throws away the current overlay and opens a new dialog filled with the last
            // text. Done then builds a new centred overlay through addText, so the earlier drag,
            // scale and rotation do not carry over, while font and color do because those fields
            // are kept.
            case R.id.editText:
                container.removeView(showtext);
                showAddTextDialog();
                inputArea.setText(inputText);
                break;
            //colors for brush start here
            case R.id.c1:
                // The swatch row is visible only while the draw tool is open, which is when ink
                // holds the InkView created by drawOnImage.
                ink.setColor(getResources().getColor(R.color.white));
                break;
            case R.id.c2:
                ink.setColor(getResources().getColor(R.color.yellow));
                break;
            case R.id.c3:
                ink.setColor(getResources().getColor(R.color.red));
                break;
            case R.id.c4:
                ink.setColor(getResources().getColor(R.color.maroon));
                break;
            case R.id.c5:
                ink.setColor(getResources().getColor(R.color.pink));
                break;
            case R.id.c6:
                ink.setColor(getResources().getColor(R.color.chocolate));
                break;
            case R.id.c7:
                ink.setColor(getResources().getColor(R.color.orange));
                break;
            case R.id.c8:
                ink.setColor(getResources().getColor(R.color.lime));
                break;
            case R.id.c9:
                ink.setColor(getResources().getColor(R.color.green));
                break;
            case R.id.c10:
                ink.setColor(getResources().getColor(R.color.aqua));
                break;
            case R.id.c11:
                ink.setColor(getResources().getColor(R.color.teal));
                break;
            case R.id.c12:
                ink.setColor(getResources().getColor(R.color.navy));
                break;
            case R.id.c13:
                ink.setColor(getResources().getColor(R.color.purple));
                break;
            case R.id.c14:
                ink.setColor(getResources().getColor(R.color.brown));
                break;
            case R.id.c15:
                ink.setColor(getResources().getColor(R.color.lightgray));
                break;
            case R.id.c16:
                ink.setColor(getResources().getColor(R.color.black));
                break;
            //colors for brush end here
        }
    }

    /**
     * Shows a new CropImageView on top, loaded with the current bitmap. imv itself is left
     * untouched, so cancelling only needs to remove the crop view.
     */
    private void cropImage() {
        bitmap = ((BitmapDrawable) imv.getDrawable()).getBitmap();
        cropview = new CropImageView(this);
        bitmap = ((BitmapDrawable) imv.getDrawable()).getBitmap();
        cropview.setImageBitmap(bitmap);
        // Added first and then given centred match-parent params, so it covers the whole edit bar.
        editbar.addView(cropview);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        cropview.setLayoutParams(layoutParams);

        // Swaps the main toolbar for the crop row while the crop view is up.
        crop_l.setVisibility(View.VISIBLE);
        draw_l.setVisibility(View.GONE);
        btn_brush_colors.setVisibility(View.GONE);
        header.setVisibility(View.VISIBLE);
        main.setVisibility(View.GONE);
        addtext_l.setVisibility(View.GONE);
        draw_header_l.setVisibility(View.GONE);
    }

    private void cropComplete() {
        selection = 1;
        btn_save.setEnabled(true);

        // getCroppedImage returns a new bitmap of the selected region; it becomes the working
        // image, and the crop view is removed after reading it.
        bitmap = cropview.getCroppedImage();
        editbar.removeView(cropview);
        imv.setImageBitmap(bitmap);
        crop_l.setVisibility(View.GONE);
        main.setVisibility(View.VISIBLE);
    }

    /**
     * No pixels change here: imv is set back to the bitmap captured when cropping began, which is
     * what it already showed.
     */
    private void cropCanceled() {
        editbar.removeView(cropview);
        imv.setImageBitmap(bitmap);
        crop_l.setVisibility(View.GONE);
        main.setVisibility(View.VISIBLE);
    }

    /**
     * Each tap builds a new bitmap turned 90 degrees through the matrix, and the filter flag
     * smooths resampling. Width and height swap, so an 800 x 600 image becomes 600 x 800, and four
     * taps bring back the original orientation.
     */
    private void rotateImage() {
        selection = 2;
        btn_save.setEnabled(true);
        bitmap = ((BitmapDrawable) imv.getDrawable()).getBitmap();
        matrix = new Matrix();
        matrix.postRotate(90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imv.setImageBitmap(bitmap);
    }

    /**
     * Builds a new dialog on every call, and inputArea is pointed at that dialog's EditText. That
     * is why the edit case in onClick can call setText right after this method returns.
     */
    private void showAddTextDialog() {
        //setting dialog box
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_add_text_dialog);
        // Not cancelable, so only its done and cancel buttons close it, and both also restore the
        // screen through addText or addtextCanceled.
        dialog.setCancelable(false);

        //opening keyboard automatically when text button is clicked
        inputArea = dialog.findViewById(R.id.input_area);
        inputArea.requestFocus();
        // Forces the keyboard open for the focused input; the done and cancel buttons close it
        // again with hideSoftInputFromWindow.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        //applying initial fonttype
        inputArea.setTypeface(fonttype);
        inputArea.setTextColor(this.colorcode);

        //font style list

        final HorizontalScrollView colorpalette = dialog.findViewById(R.id.scrollViewcolor);
        final HorizontalScrollView fontpalette = dialog.findViewById(R.id.scrollViewfont);
        // Both palettes start hidden; the two option buttons below show one and hide the other.
        colorpalette.setVisibility(View.GONE);
        fontpalette.setVisibility(View.GONE);
        // Six font buttons; each one renders its own label in the typeface it selects, loaded from
        // the assets fonts folder.
        Button fontbtn1, fontbtn2, fontbtn3, fontbtn4, fontbtn5, fontbtn6;
        fontbtn1 = dialog.findViewById(R.id.f1);
        fontbtn2 = dialog.findViewById(R.id.f2);
        fontbtn3 = dialog.findViewById(R.id.f3);
        fontbtn4 = dialog.findViewById(R.id.f4);
        fontbtn5 = dialog.findViewById(R.id.f5);
        fontbtn6 = dialog.findViewById(R.id.f6);

        //color style list
        ImageButton colorbtn1, colorbtn2, colorbtn3, colorbtn4,
                colorbtn5, colorbtn6, colorbtn7, colorbtn8,
                colorbtn9, colorbtn10, colorbtn11, colorbtn12,
                colorbtn13, colorbtn14, colorbtn15, colorbtn16;
        final ImageButton btn_coloroptions, btn_fontoptions;

        colorbtn1 = dialog.findViewById(R.id.cf1);
        colorbtn2 = dialog.findViewById(R.id.cf2);
        colorbtn3 = dialog.findViewById(R.id.cf3);
        colorbtn4 = dialog.findViewById(R.id.cf4);
        colorbtn5 = dialog.findViewById(R.id.cf5);
        colorbtn6 = dialog.findViewById(R.id.cf6);
        colorbtn7 = dialog.findViewById(R.id.cf7);
        colorbtn8 = dialog.findViewById(R.id.cf8);
        colorbtn9 = dialog.findViewById(R.id.cf9);
        colorbtn10 = dialog.findViewById(R.id.cf10);
        colorbtn11 = dialog.findViewById(R.id.cf11);
        colorbtn12 = dialog.findViewById(R.id.cf12);
        colorbtn13 = dialog.findViewById(R.id.cf13);
        colorbtn14 = dialog.findViewById(R.id.cf14);
        colorbtn15 = dialog.findViewById(R.id.cf15);
        colorbtn16 = dialog.findViewById(R.id.cf16);
        btn_coloroptions = dialog.findViewById(R.id.colorOptions);
        btn_fontoptions = dialog.findViewById(R.id.fontOptions);

        //applying font type to buttons
        fontbtn1.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/fontone.ttf"));
        fontbtn2.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/fonttwo.ttf"));
        fontbtn3.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/fontthree.ttf"));
        fontbtn4.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/fontfour.ttf"));
        fontbtn5.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/fontfive.ttf"));
        fontbtn6.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/fontsix.ttf"));

        //doneButton Click Event
        Button doneBtn = dialog.findViewById(R.id.donetext);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resets both option buttons to the unselected gray before closing.
                btn_coloroptions.setBackgroundColor(getResources().getColor(R.color.gray));
                btn_fontoptions.setBackgroundColor(getResources().getColor(R.color.gray));
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                inputText = inputArea.getText().toString();
                // Empty input is handled like cancel: addtextCanceled restores the layout and
                // resets the style, and no overlay is created.
                if (TextUtils.isEmpty(inputText)) {
                    btn_coloroptions.setBackgroundColor(getResources().getColor(R.color.gray));
                    btn_fontoptions.setBackgroundColor(getResources().getColor(R.color.gray));
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    addtextCanceled();
                    dialog.dismiss();

                } else {
                    // Text size in sp, smaller for longer text: under 20 characters 50, 20 to 49
                    // gives 35, 50 to 99 gives 20, 100 or more gives 10. A 30-character entry gets
                    // 35.
                    dialog.dismiss();

                    //setting textsize
                    if (inputText.length() < 20) {
                        textsize = 50;
                    } else if (inputText.length() < 50 && inputText.length() >= 20) {
                        textsize = 35;
                    } else if (inputText.length() < 100 && inputText.length() >= 50) {
                        textsize = 20;
                    } else
                        textsize = 10;

                    // addText reads inputText, textsize, colorcode and fonttype, so all four must
                    // be set before this call.
                    addText();
                }
            }
        });

        //cancelButton Click Event
        Button cancelBtn = dialog.findViewById(R.id.canceltext);
        // Cancel hides the keyboard and restores the screen through addtextCanceled whether or not
        // text was typed.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_coloroptions.setBackgroundColor(getResources().getColor(R.color.gray));
                btn_fontoptions.setBackgroundColor(getResources().getColor(R.color.gray));
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                addtextCanceled();
                dialog.dismiss();
            }
        });


        // Each font listener stores the typeface in fonttype as well as previewing it, so the
        // overlay uses whichever font was picked last.
        fontbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fonttype = Typeface.createFromAsset(getAssets(), "fonts/fontone.ttf");
                inputArea.setTypeface(fonttype);
            }
        });

        fontbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fonttype = Typeface.createFromAsset(getAssets(), "fonts/fonttwo.ttf");
                inputArea.setTypeface(fonttype);

            }
        });

        fontbtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fonttype = Typeface.createFromAsset(getAssets(), "fonts/fontthree.ttf");
                inputArea.setTypeface(fonttype);

            }
        });

        fontbtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fonttype = Typeface.createFromAsset(getAssets(), "fonts/fontfour.ttf");
                inputArea.setTypeface(fonttype);

            }
        });


        fontbtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fonttype = Typeface.createFromAsset(getAssets(), "fonts/fontfive.ttf");
                inputArea.setTypeface(fonttype);

            }
        });

        fontbtn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fonttype = Typeface.createFromAsset(getAssets(), "fonts/fontsix.ttf");
                inputArea.setTypeface(fonttype);

            }
        });
        //fontStyle Click Event ends here
        // color style button click events starts here

        colorbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each color swatch works the same way: colorcode stores the choice for the
                // overlay and the input shows a preview.
                colorcode = getResources().getColor(R.color.white);
                inputArea.setTextColor(colorcode);
            }
        });
        colorbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorcode = getResources().getColor(R.color.yellow);
                inputArea.setTextColor(colorcode);
            }
        });
        colorbtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorcode = getResources().getColor(R.color.red);
                inputArea.setTextColor(colorcode);
            }
        });
        colorbtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorcode = getResources().getColor(R.color.maroon);
                inputArea.setTextColor(colorcode);
            }
        });
        colorbtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorcode = getResources().getColor(R.color.pink);
                inputArea.setTextColor(colorcode);
            }
        });
        colorbtn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorcode = getResources().getColor(R.color.chocolate);
                inputArea.setTextColor(colorcode);
            }
        });
        colorbtn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorcode = getResources().getColor(R.color.orange);
                inputArea.setTextColor(colorcode);
            }
        });
        colorbtn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorcode = getResources().getColor(R.color.lime);
                inputArea.setTextColor(colorcode);
            }
        });
        colorbtn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorcode = getResources().getColor(R.color.green);
                inputArea.setTextColor(colorcode);
            }
        });

        colorbtn10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorcode = getResources().getColor(R.color.aqua);
                inputArea.setTextColor(colorcode);
            }
        });
        colorbtn11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorcode = getResources().getColor(R.color.teal);
                inputArea.setTextColor(colorcode);
            }
        });
        colorbtn12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorcode = getResources().getColor(R.color.navy);
                inputArea.setTextColor(colorcode);
            }
        });
        colorbtn13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorcode = getResources().getColor(R.color.purple);
                inputArea.setTextColor(colorcode);
            }
        });
        colorbtn14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorcode = getResources().getColor(R.color.brown);
                inputArea.setTextColor(colorcode);
            }
        });
        colorbtn15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorcode = getResources().getColor(R.color.lightgray);
                inputArea.setTextColor(colorcode);
            }
        });
        colorbtn16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorcode = getResources().getColor(R.color.black);
                inputArea.setTextColor(colorcode);
            }
        });

        //both color options and font options
        btn_coloroptions.setOnClickListener(new View.OnClickListener() {
            // The two option buttons act as tabs: the chosen palette is shown with its button
            // darkened, and the other palette is hidden with its button set to gray.
            @Override
            public void onClick(View view) {
                colorpalette.setVisibility(View.VISIBLE);
                btn_coloroptions.setBackgroundColor(getResources().getColor(R.color.darkgray));
                fontpalette.setVisibility(View.GONE);
                btn_fontoptions.setBackgroundColor(getResources().getColor(R.color.gray));
            }
        });
        btn_fontoptions.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                fontpalette.setVisibility(View.VISIBLE);
                btn_fontoptions.setBackgroundColor(getResources().getColor(R.color.darkgray));
                colorpalette.setVisibility(View.GONE);
                btn_coloroptions.setBackgroundColor(getResources().getColor(R.color.gray));
            }
        });

        //setting position for dialog window
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Dialog window fills the screen with a transparent background, so only the dialog
        // layout's own views are visible.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 0);
        dialog.getWindow().setBackgroundDrawable(insetDrawable);
        dialog.show();
        // Size attributes are applied after show(), to the window that is now displayed.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Makes imv and the container wrap the displayed image, centred, so the container's bounds
     * match the picture. The bitmap read here is what addtextCanceled puts back.
     */
    private void createTextAddingArea() {
        bitmap = ((BitmapDrawable) imv.getDrawable()).getBitmap();

        // FIT_CENTER scales the image to fit inside the view while keeping its aspect ratio.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imv.setLayoutParams(params);
        imv.setScaleType(ImageView.ScaleType.FIT_CENTER);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.setLayoutParams(layoutParams);

    }

    /**
     * Builds the movable text overlay and a touch listener that drags it with one finger and
     * scales and rotates it with two.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addText() {
        //the visiblity
        crop_l.setVisibility(View.GONE);
        draw_l.setVisibility(View.GONE);
        btn_brush_colors.setVisibility(View.GONE);
        header.setVisibility(View.VISIBLE);
        main.setVisibility(View.GONE);
        addtext_l.setVisibility(View.VISIBLE);
        draw_header_l.setVisibility(View.GONE);

        //the textview that will displayed
        showtext = new TextView(this);
        showtext.setBackgroundColor(getResources().getColor(R.color.transparent));
        showtext.setText(inputText);
        showtext.setTextSize(textsize);
        showtext.setTextColor(colorcode);
        showtext.setTypeface(fonttype);
        // Caps the text view to the image's current size, so long text wraps within the picture
        // area.
        showtext.setMaxWidth(imv.getWidth());
        showtext.setMaxHeight(imv.getHeight());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(-1000, -1000, -1000, -1000);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        showtext.setLayoutParams(params);
        container.addView(showtext);

        //touch listener for drag, scale and rotation
        showtext.setOnTouchListener(new View.OnTouchListener() {
            // Layout params and offsets captured at ACTION_DOWN and reused by later move events of
            // the same gesture.
            RelativeLayout.LayoutParams parms;
            int startwidth, startheight;
            float dx = 0, dy = 0, x = 0, y = 0;
            float angle = 0;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The listener is attached only to the new overlay, so this assignment keeps
                // showtext pointing at the touched view.
                showtext = (TextView) view;

                // ACTION_MASK removes the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // First finger: record its offset from the margins and from the view position,
                    // then start dragging.
                    case MotionEvent.ACTION_DOWN:
                        parms = (RelativeLayout.LayoutParams) showtext.getLayoutParams();
                        startwidth = parms.width;
                        startheight = parms.height;
                        dx = event.getRawX() - parms.leftMargin;
                        dy = event.getRawY() - parms.topMargin;
                        dragOffsetX = showtext.getX() - event.getRawX();
                        dragOffsetY = showtext.getY() - event.getRawY();

                        mode = DRAG;
                        break;

                    // Second finger: record the distance and angle between the two pointers. Zoom
                    // starts only when they are more than 10 px apart, because oldDist later
                    // becomes a divisor.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(event);
                        if (oldDist > 10f) {
                            mode = ZOOM;
                        }
                        startAngle = rotation(event);
                        break;


                    // Lifting either finger of a pair sets NONE, so the remaining finger does
                    // nothing until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = NONE;
                        break;

                    // Moves are ignored in NONE mode; DRAG and ZOOM are checked separately.
                    case MotionEvent.ACTION_MOVE:

                        if (mode == DRAG) {
                            // A zero-duration animation moves the view at once to the raw screen
                            // position plus the grip offset from ACTION_DOWN.
                            showtext.animate().x(event.getRawX() + dragOffsetX).y(event.getRawY() + dragOffsetY).setDuration(0).start();
                        }
                        if (mode == ZOOM) {
                            // spacing and rotation read pointers 0 and 1, so they run only while
                            // exactly two fingers are down.
                            if (event.getPointerCount() == 2) {
                                newRot = rotation(event);
                                angle = newRot - startAngle;
                                x = event.getRawX();
                                y = event.getRawY();

                                float newDist = spacing(event);
                                if (newDist > 10f) {
                                    // Scale is the distance ratio since the second finger landed,
                                    // times the current scale. Example: oldDist 100, newDist 150,
                                    // scaleX 1.0 gives 1.5.
                                    float scale = newDist / oldDist * showtext.getScaleX();
                                    // Values of 0.6 or less are skipped, so the text cannot be
                                    // shrunk below that.
                                    if (scale > 0.6) {
                                        scalediff = scale;
                                        showtext.setScaleX(scale);
                                        showtext.setScaleY(scale);
                                    }
                                }
                                // rotationBy adds the angle measured since the second finger
                                // landed to the view's current rotation, applied without delay.
                                showtext.animate().rotationBy(angle).setDuration(0).setInterpolator(new LinearInterpolator()).start();
                                x = event.getRawX();
                                y = event.getRawY();
                                parms.leftMargin = (int) ((x - dx) + scalediff);
                                parms.topMargin = (int) ((y - dy) + scalediff);
                                parms.rightMargin = 0;
                                parms.bottomMargin = 0;
                                parms.rightMargin = parms.leftMargin + (5 * parms.width);
                                parms.bottomMargin = parms.topMargin + (10 * parms.height);
                                showtext.setLayoutParams(parms);
                            }
                        }
                        break;
                }
                // Redraws the container after every event. Returning true consumes ACTION_DOWN,
                // which is what makes the platform keep sending this gesture's later events here.
                container.invalidate();
                return true;
            }
        });

    }

    // distance between two points
    private float spacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1 in view coordinates; points (0,0) and
        // (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // angle of the line between two points, in degrees
    private float rotation(MotionEvent event) {
        // atan2 gives the angle from -180 to 180 degrees. Pointers at (0,0) and (10,10) give
        // deltas of -10 and -10, so -135 degrees.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);

        return (float) Math.toDegrees(radians);
    }

    /**
     * Merges the overlay into the picture: snapshot the container with the text in it, show that
     * snapshot as the working image, then remove the overlay and restore the full-size layout.
     */
    private void addtextComplete() {
        selection = 3;
        btn_save.setEnabled(true);
        //the visiblity
        crop_l.setVisibility(View.GONE);
        draw_l.setVisibility(View.GONE);
        btn_brush_colors.setVisibility(View.GONE);
        header.setVisibility(View.VISIBLE);
        main.setVisibility(View.VISIBLE);
        addtext_l.setVisibility(View.GONE);
        draw_header_l.setVisibility(View.GONE);


        //cache textview
        showtext.setDrawingCacheEnabled(true);
        showtext.buildDrawingCache();
        Bitmap text = showtext.getDrawingCache();
        // The cached image of the text becomes the view's background and the live text is made
        // transparent, so the view now shows only the cached image.
        showtext.setBackground(new BitmapDrawable(getResources(), text));
        showtext.setTextColor(getResources().getColor(R.color.transparent));

        //setting bitmap
        bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the container's background and then its children, including the transformed
        // overlay, into a new ARGB_8888 bitmap of the container's size. It dereferences
        // getBackground(), so the container needs a background drawable.
        container.getBackground().draw(canvas);
        container.draw(canvas);
        imv.setImageBitmap(bitmap);

        //removing text
        container.removeView(showtext);


        // Runs only after the snapshot has been taken, because the snapshot used the wrap-content
        // size; imv and the container then go back to match-parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imv.setLayoutParams(params);
        imv.setScaleType(ImageView.ScaleType.FIT_CENTER);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.setLayoutParams(layoutParams);

        //setting for new add text button
        colorcode = this.getResources().getColor(R.color.white);
        //initial text font
        fonttype = Typeface.createFromAsset(this.getAssets(), "fonts/fontone.ttf");
    }

    /**
     * Also called for empty input on done. It puts back the bitmap read in createTextAddingArea,
     * removes any overlay, restores full-size layout and resets the style.
     */
    private void addtextCanceled() {
        //the visiblity
        crop_l.setVisibility(View.GONE);
        draw_l.setVisibility(View.GONE);
        btn_brush_colors.setVisibility(View.GONE);
        header.setVisibility(View.VISIBLE);
        main.setVisibility(View.VISIBLE);
        addtext_l.setVisibility(View.GONE);
        draw_header_l.setVisibility(View.GONE);

        // The same bitmap imv already held, since nothing is committed while adding text.
        imv.setImageBitmap(bitmap);

        //removing text
        container.removeView(showtext);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imv.setLayoutParams(params);
        imv.setScaleType(ImageView.ScaleType.FIT_CENTER);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.setLayoutParams(layoutParams);

        //setting for new add text button
        colorcode = this.getResources().getColor(R.color.white);
        //initial text font
        fonttype = Typeface.createFromAsset(this.getAssets(), "fonts/fontone.ttf");

    }

    /**
     * Shows the draw controls and hides the header and main toolbar, then puts a transparent
     * InkView over the image inside a container that wraps the image.
     */
    private void drawOnImage() {
        //change visibility
        crop_l.setVisibility(View.GONE);
        draw_l.setVisibility(View.VISIBLE);
        btn_brush_colors.setVisibility(View.VISIBLE);
        header.setVisibility(View.GONE);
        main.setVisibility(View.GONE);
        addtext_l.setVisibility(View.GONE);
        draw_header_l.setVisibility(View.VISIBLE);

        // Not used to restore anything on cancel, because drawing never changes imv; strokes live
        // only in the InkView.
        bitmap = ((BitmapDrawable) imv.getDrawable()).getBitmap();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imv.setLayoutParams(params);
        imv.setScaleType(ImageView.ScaleType.FIT_CENTER);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.setLayoutParams(layoutParams);

        ink = new InkView(this);
        // The ink view takes its size from imv's last laid-out width and height.
        final RelativeLayout.LayoutParams inkparams = new RelativeLayout.LayoutParams(imv.getWidth(), imv.getHeight());
        inkparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        inkparams.setMargins(-2000, -2000, -2000, -2000);
        ink.setLayoutParams(inkparams);
        ink.setBackgroundColor(getResources().getColor(R.color.transparent));
        container.addView(ink);
        // Black by default. Equal minimum and maximum widths give constant-width strokes, 1.5
        // until the seek bar is moved.
        ink.setColor(getResources().getColor(android.R.color.black));
        ink.setMinStrokeWidth(1.5f);
        ink.setMaxStrokeWidth(1.5f);

        //seekbar for brush size
        brushsize_seekbar.setProgress(0);
        // Maximum of (50 - 5) / 5 = 9 steps, matching the mapping in onProgressChanged.
        brushsize_seekbar.setMax(((maxDraw - minDraw) / stepDraw));
        // 80 px of padding at each end of the bar.
        brushsize_seekbar.setPadding(80, 0, 80, 0);

        brushsize_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Example: progress 3 gives 5 + 3 * 5 = 20 for both the minimum and maximum stroke
                // width.
                float brushsize = minDraw + (progress * stepDraw);
                ink.setMinStrokeWidth(brushsize);
                ink.setMaxStrokeWidth(brushsize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Commits the strokes by snapshotting the container while the ink view is still in it, and
     * removes the ink view only afterwards; removing it first would lose the strokes.
     */
    private void drawComplete() {
        selection = 4;
        btn_save.setEnabled(true);
        //change visibility
        crop_l.setVisibility(View.GONE);
        draw_l.setVisibility(View.GONE);
        btn_brush_colors.setVisibility(View.GONE);
        header.setVisibility(View.VISIBLE);
        main.setVisibility(View.VISIBLE);
        addtext_l.setVisibility(View.GONE);
        draw_header_l.setVisibility(View.GONE);
        // Resets the bar for the next drawing session.
        brushsize_seekbar.setProgress(0);
        //set bitmap to imageview
        bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the background first and then imv with the ink on top, giving one flat bitmap.
        Canvas canvas = new Canvas(bitmap);
        container.getBackground().draw(canvas);
        container.draw(canvas);
        imv.setImageBitmap(bitmap);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imv.setLayoutParams(params);
        imv.setScaleType(ImageView.ScaleType.FIT_CENTER);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.setLayoutParams(layoutParams);

        // Removed only after the snapshot has been drawn.
        container.removeView(ink);
    }

    /**
     * Discards the strokes by removing the ink view. imv is not touched, because drawing never
     * changed it.
     */
    private void drawCanceled() {
        //change visibility
        crop_l.setVisibility(View.GONE);
        draw_l.setVisibility(View.GONE);
        btn_brush_colors.setVisibility(View.GONE);
        header.setVisibility(View.VISIBLE);
        main.setVisibility(View.VISIBLE);
        addtext_l.setVisibility(View.GONE);
        draw_header_l.setVisibility(View.GONE);
        brushsize_seekbar.setProgress(0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imv.setLayoutParams(params);
        imv.setScaleType(ImageView.ScaleType.FIT_CENTER);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.setLayoutParams(layoutParams);

        // The InkView and its strokes go; the next drawOnImage creates a new one.
        container.removeView(ink);
    }

    private void flipHorizontal() {
        selection = 5;
        btn_save.setEnabled(true);
        bitmap = ((BitmapDrawable) imv.getDrawable()).getBitmap();
        Matrix matrix = new Matrix();
        // preScale(-1, 1) negates x, which mirrors the image left to right. The result lives only
        // in the ImageView: the bitmap field keeps the unflipped image until the next step reads
        // imv again.
        matrix.preScale(-1.0f, 1.0f);
        imv.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    private void flipVertical() {
        selection = 6;
        btn_save.setEnabled(true);
        bitmap = ((BitmapDrawable) imv.getDrawable()).getBitmap();
        Matrix matrix = new Matrix();
        // preScale(1, -1) negates y, which mirrors the image top to bottom. As in
        // flipHorizontal(), only imv holds the flipped result.
        matrix.preScale(1.0f, -1.0f);
        imv.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * Shows an interstitial if one is ready, then opens a save or share menu anchored to the save
     * button.
     */
    private void showSaveSharePopup() {
        ShowFullPageAd();
        // The menu comes from R.menu.popup_menu, and its item ids are handled in the switch below.
        PopupMenu popup = new PopupMenu(PhotoEditing.this, btn_save);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.saving:
                        // saveImage() declares Exception. Catching it here keeps a failed save
                        // from crashing the popup callback, and says that it failed.
                        try {
                            saveImage();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Image Not Saved", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case R.id.sharing:
                        shareBitmap();
                        break;
                }
                return true;
            }
        });
        popup.show();
        // Resets this class's back-press counter, so the next back press leaves or asks.
        COUNT = 1;
        // A new ad is requested at once, so a later show has a fresh one.
        LoadFullPage();
    }

    /**
     * Writes the current imv bitmap as a PNG into the app's external Pictures folder, adds it to
     * the MediaStore and asks the media scanner to index it.
     */
    private void saveImage() throws Exception {
        bitmap = ((BitmapDrawable) imv.getDrawable()).getBitmap();
        String fname = "PNG_";
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        fname = fname + timeStamp + "_";
        // createTempFile adds a unique part between the PNG_yyyyMMdd_HHmmss_ prefix and .png, so
        // two saves in the same second get different names.
        File mediaFile = File.createTempFile(fname, ".png", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(mediaFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        try {
            outStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Adds a copy of the file to the gallery, using the file name as both title and
            // description.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    mediaFile.getAbsolutePath(), mediaFile.getName(), mediaFile.getName());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the saved file by its file Uri.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(mediaFile));
        sendBroadcast(intent);

        // Marked only once written, so back leaves without the confirm dialog from here on. Any
        // exception above propagates to the popup handler, which says the save failed.
        selection = 7;
        Toast.makeText(getApplicationContext(), "Image Saved to Pictures", Toast.LENGTH_SHORT).show();
    }

    // this checks the internet connection
    private boolean isNetworkAvailable() {
        // True only when an active network exists and reports connected; getActiveNetworkInfo
        // returns null when there is none.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Same logic as onBackPressed, for the on-screen back button.
     */
    private void goBack() {
        if (isNetworkAvailable()) {
            // Online, COUNT switches between 1 and 0. With edits pending, the first press sets 0
            // and asks, the next press shows an ad and sets 1 instead of leaving, and the press
            // after that asks again.
            if (COUNT == 1) {
                COUNT--;
                if (selection == -1) {
                    finish();
                } else if (selection == 7) {
                    finish();
                } else {
                    showDialogtogoBack();
                }
            } else if (COUNT == 0) {
                // This press shows an ad and reloads one but never leaves the screen.
                ShowFullPageAd();
                LoadFullPage();
                COUNT++;
                return;
            }
        } else {
            if (selection == -1) {
                finish();
            } else if (selection == 7) {
                finish();
            } else {
                showDialogtogoBack();
            }
        }
    }

    /**
     * Does not call super, so the screen closes only through the finish() calls here or the
     * confirm dialog. Offline there is no counter and every press acts at once.
     */
    @Override
    public void onBackPressed() {
        if (isNetworkAvailable()) {
            if (COUNT == 1) {
                COUNT--;
                if (selection == -1) {
                    finish();
                } else if (selection == 7) {
                    finish();
                } else {
                    showDialogtogoBack();
                }
            } else if (COUNT == 0) {
                ShowFullPageAd();
                LoadFullPage();
                COUNT++;
                return;
            }
        } else {
            if (selection == -1) {
                finish();
            } else if (selection == 7) {
                finish();
            } else {
                showDialogtogoBack();
            }
        }
    }

    /**
     * Asks before leaving with unsaved edits: yes finishes the activity and drops them, no only
     * closes the dialog.
     */
    private void showDialogtogoBack() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_back_dialog);
        // Not cancelable, so tapping outside or pressing back does not close it; one of its two
        // buttons must be used.
        dialog.setCancelable(false);
        //yesdialogButton Click Event
        Button yesBtn = dialog.findViewById(R.id.btn_yes);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //cancelButton Click Event
        Button noBtn = dialog.findViewById(R.id.btn_no);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //this will share the image can be used as share button
    private void shareBitmap() {
        // Shares the current imv bitmap, not the bitmap field's earlier value.
        bitmap = ((BitmapDrawable) imv.getDrawable()).getBitmap();
        // The image is first written to MediaStore so other apps receive a content Uri through
        // EXTRA_STREAM. insertImage returns null when that fails.
        String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Image Description", null);
        if (bitmapPath == null) {
            Toast.makeText(getApplicationContext(), "Image Not Shared", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only after the MediaStore insert has succeeded, so a later back press leaves without
        // asking.
        selection = 7;
        Uri bitmapUri = Uri.parse(bitmapPath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
        // The chooser lets the user pick which app receives the image.
        startActivity(Intent.createChooser(intent, "Share Image"));
    }

    /**
     * Makes a new InterstitialAd on each call and starts loading it with the unit id from string
     * resources. Loading is asynchronous, so an ad may not be ready when ShowFullPageAd next runs.
     */
    void LoadFullPage() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // Apart from onAdLoaded, the callbacks are empty: a failed load or a closed ad changes
        // nothing here.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                if (mInterstitialAd != null) {
                    mInterstitialAd.isLoaded();
                }
            }
        });
    }

    /**
     * Shows the ad only when it has finished loading; otherwise nothing happens and the caller
     * carries on.
     */
    void ShowFullPageAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
