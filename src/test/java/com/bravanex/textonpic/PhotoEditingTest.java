/*
 * Launches PhotoEditing under Robolectric with native graphics on a generated four-colour PNG,
 * then checks each tool by the pixels of the edit area's bitmap. setUp writes the picture to the
 * cache directory and passes its file URI string as the img extra. It also keeps the first bitmap
 * shown, which every cancel path must leave in place as the same object. Helpers click or drag and
 * then idle the main looper so that posted work runs before any assertion. Dialogs, the popup
 * menu, toasts and connectivity are reached through Robolectric shadows.
 */
package com.bravanex.textonpic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Runs on a 200x100 picture with red, green, blue and yellow quarters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditingTest {

    /**
     * Quarter colours: x below 100 is the left half and y below 50 the top half, so (10, 10) is
     * red and (150, 75) is Color.YELLOW.
     */
    private static final int TOP_LEFT = Color.RED, TOP_RIGHT = Color.GREEN, BOTTOM_LEFT = Color.BLUE;
    private PhotoEditing activity;
    /**
     * Cancel paths are checked with assertSame against this, so any result that builds a new
     * bitmap fails them, even one with identical pixels.
     */
    private Bitmap original;

    @Before
    public void setUp() throws Exception {
        // COUNT is a static field of the activity, so it is set before each launch to give every
        // test the same starting value.
        PhotoEditing.COUNT = 1;
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, x < 100 ? (y < 50 ? TOP_LEFT : BOTTOM_LEFT) : (y < 50 ? TOP_RIGHT : Color.YELLOW));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so every pixel read back equals
            // the colour written and exact getPixel comparisons hold.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditing.class)
                .putExtra("img", Uri.fromFile(file).toString());
        activity = Robolectric.buildActivity(PhotoEditing.class, intent).setup().get();
        original = picture();
    }

    private Bitmap picture() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.edit_area)).getDrawable()).getBitmap();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // Sends DOWN at the start, MOVE halfway, then MOVE and UP at the end, 20 ms apart. For
        // example, drag(v, 0, 50, 100, 50) sends (0, 50), (50, 50), (100, 50) and (100, 50), in
        // the view's own coordinates, since the events go straight to it.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_MOVE, 2}, {MotionEvent.ACTION_UP, 2}}) {
            float f = step[1] / 2f;
            MotionEvent event = MotionEvent.obtain(t, t + step[1] * 20, step[0], fromX + (toX - fromX) * f, fromY + (toY - fromY) * f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(getMainLooper()).idle();
    }

    /** The ink view is centred on the picture and larger than it: a stroke across its middle. */
    private void stroke() {
        View ink = activity.ink;
        // Draws a 160 by 60 diagonal through the ink view's centre, from (cx − 80, cy − 30) to (cx
        // + 80, cy + 30).
        drag(ink, ink.getWidth() / 2f - 80, ink.getHeight() / 2f - 30, ink.getWidth() / 2f + 80, ink.getHeight() / 2f + 30);
    }

    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Exact ARGB match, so anti-aliased edge pixels blended with the background are
                // not counted.
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    private Dialog addText(String text) {
        click(R.id.text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_area)).setText(text);
        dialog.findViewById(R.id.donetext).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    private void popup(int item) {
        click(R.id.save);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the item found by id, as a tap on that
        // item would; no idle follows.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private void offline() {
        // With no active network info the app sees itself offline; Robolectric otherwise reports a
        // connected network, so tests that skip this run online.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void opensPictureWithSaveDisabledUntilAnEdit() {
        assertEquals(200, original.getWidth());
        assertEquals(TOP_LEFT, original.getPixel(10, 10));
        assertFalse(activity.findViewById(R.id.save).isEnabled());
        click(R.id.save);
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void cropDoneKeepsFramedPartAndCancelKeepsPicture() {
        click(R.id.crop);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.crop_list_header).getVisibility());
        click(R.id.cropcancel);
        assertSame(original, picture());
        assertNull(activity.cropview.getParent());

        click(R.id.crop);
        View frame = activity.cropview;
        // the picture fills the frame's width, so its left edge is at x = 0
        drag(frame, 0, frame.getHeight() / 2f, frame.getWidth() / 2f, frame.getHeight() / 2f);
        // Dragging the left edge from 0 to half the frame's width moves it 100 picture pixels. The
        // crop therefore keeps the right half: 100 by 100, with green at its top-left.
        click(R.id.cropdone);
        assertEquals(100, picture().getWidth());
        assertEquals(100, picture().getHeight());
        assertEquals(TOP_RIGHT, picture().getPixel(10, 10));
        assertTrue(activity.findViewById(R.id.save).isEnabled());
    }

    @Test
    public void rotateTurnsQuarterClockwise() {
        click(R.id.rotate);
        assertEquals(100, picture().getWidth());
        assertEquals(200, picture().getHeight());
        // Clockwise, new (x, y) is old (y, 99 − x), so new (10, 10) is old (10, 89), which is
        // blue.
        assertEquals(BOTTOM_LEFT, picture().getPixel(10, 10));
    }

    @Test
    public void flipHorizontalMirrorsLeftToRightAndVerticalTopToBottom() {
        click(R.id.flip_h);
        // A horizontal flip maps x to 199 − x, so old (10, 10), red, lands at (189, 10).
        assertEquals(TOP_LEFT, picture().getPixel(189, 10));
        assertEquals(TOP_RIGHT, picture().getPixel(10, 10));
        click(R.id.flip_v);
        // The vertical flip acts on the already flipped picture, so the red pixel moves on from
        // (189, 10) to (189, 89).
        assertEquals(TOP_LEFT, picture().getPixel(189, 89));
    }

    @Test
    public void textIsPlacedDraggedAndBakedOnDone() {
        Dialog dialog = addText("Hi");
        assertFalse(dialog.isShowing());
        View placed = activity.showtext;
        assertSame(PhotoEditing.container, placed.getParent());
        float x = placed.getX();
        // Drags 40 view pixels right from a point inside the text; the view's x must follow to
        // within one pixel.
        drag(placed, 5, 5, 45, 5);
        assertEquals(x + 40, placed.getX(), 1);

        click(R.id.addtextdone);
        assertNull(placed.getParent());
        // The test picture has no white pixel, so any white pixel shows the text was drawn into
        // it.
        assertTrue(count(picture(), Color.WHITE) > 0);
    }

    @Test
    public void textSizeStepsByLengthAndEmptyTextActsAsCancel() {
        // Each pair is {text length, expected getTextSize() in pixels}; lengths 19 and 20 sit on
        // either side of the first step.
        int[][] sizes = {{19, 50}, {20, 35}, {50, 20}, {100, 10}};
        for (int[] size : sizes) {
            addText("a".repeat(size[0]));
            assertEquals(size[1], activity.showtext.getTextSize(), 0.01);
            click(R.id.addtextcancel);
        }
        // Empty text is checked against the cancel outcome: no placed view, the main buttons back
        // and no edit recorded.
        addText("");
        assertEquals(1, PhotoEditing.container.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_buttons).getVisibility());
        assertSame(original, picture());
        assertFalse(activity.findViewById(R.id.save).isEnabled());
    }

    @Test
    public void cancelOfTextAndDrawLeavesPicture() {
        addText("Hi");
        click(R.id.addtextcancel);
        assertSame(original, picture());
        click(R.id.text);
        ShadowDialog.getLatestDialog().findViewById(R.id.canceltext).performClick();
        assertSame(original, picture());

        click(R.id.draw);
        stroke();
        click(R.id.drawcancel);
        assertSame(original, picture());
        assertEquals(1, PhotoEditing.container.getChildCount());
    }

    @Test
    public void drawBakesStrokesInColourOnDone() {
        click(R.id.draw);
        // c10 is expected to pick cyan, and the brush bar is set before the stroke, which must
        // then leave more than 100 exactly cyan pixels.
        click(R.id.c10);
        activity.brushsize_seekbar.setProgress(9);
        stroke();
        click(R.id.drawdone);
        assertTrue(count(picture(), Color.CYAN) > 100);
        assertNull(activity.ink.getParent());
    }

    @Test
    public void saveWritesPngThenBackLeaves() {
        // Rotating enables save and turns the picture to 100 by 200, so a saved file 100 wide
        // shows the edited bitmap was written.
        click(R.id.rotate);
        popup(R.id.saving);
        File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("PNG_"));
        assertEquals(100, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertEquals("Image Saved to Pictures", ShadowToast.getTextOfLatestToast());
        click(R.id.back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSaveOrShareSaysSoAndBackStillAsks() throws Exception {
        click(R.id.rotate);
        File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Replacing the Pictures directory with a plain file of the same name makes writing a file
        // inside it fail.
        assertTrue(pictures.delete() && pictures.createNewFile());
        popup(R.id.saving);
        assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());

        // This MediaStore provider's insert returns null, so sharing gets no URI for the picture
        // and must give up.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        popup(R.id.sharing);
        assertEquals("Image Not Shared", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(R.id.back);
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareSendsPictureThenBackLeaves() {
        click(R.id.rotate);
        popup(R.id.sharing);
        // The started intent is a chooser; the ACTION_SEND it wraps carries the picture as a
        // MediaStore images URI.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        click(R.id.back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesAtOnceWhenUnedited() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterEditAsksNoStaysYesLeaves() {
        // Goes offline first, unlike the last test, which checks how back behaves online.
        offline();
        click(R.id.rotate);
        activity.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_no).performClick();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());
        click(R.id.back);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineEverySecondBackShowsAdUntilSavePopupResetsIt() {
        // With COUNT at 1, the backs go: a dialog, then no dialog while the activity stays, then a
        // new dialog. After the save button is clicked, the next back gives a new dialog instead
        // of none.
        click(R.id.rotate);
        click(R.id.back);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.btn_no).performClick();
        click(R.id.back);
        assertSame(first, ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        click(R.id.back);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        second.findViewById(R.id.btn_no).performClick();
        click(R.id.save);
        click(R.id.back);
        assertNotSame(second, ShadowDialog.getLatestDialog());
    }
}
