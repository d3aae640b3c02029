/*
 * Checks the launcher screen, SelectPicture. The gallery and camera buttons start picker intents
 * whose results open PhotoEditing with the picture's URI string in img. The menu dialog's five
 * items open links, a share chooser or the credits screen. Each test builds a fresh resumed
 * activity through a controller and reads the intents it started, in order, from its shadow.
 * offline() clears the active network to reach the Network Not Available toast path.
 */
package com.bravanex.textonpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectPictureTest {

    /**
     * Kept so the camera test can recreate the activity and get the new instance.
     */
    private ActivityController<SelectPicture> controller;
    private SelectPicture activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(SelectPicture.class).setup();
        activity = controller.get();
    }

    private Intent next() {
        // Returns and removes the next intent the activity started, or null if none is left, so
        // each call sees a later start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void offline() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private ListView openMenu() {
        activity.findViewById(R.id.menu).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.listview);
    }

    private void pick(int position) {
        // Clicks the item at this position with a null view, using the position as the item id
        // too.
        openMenu().performItemClick(null, position, position);
    }

    private void assertToastsOffline(int position) {
        offline();
        pick(position);
        assertNull(next());
        assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPickOpensEditorOnlyWithUri() {
        activity.findViewById(R.id.gallary).performClick();
        Intent get = next();
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());

        // An OK result without a data URI must start nothing.
        shadowOf(activity).receiveResult(get, Activity.RESULT_OK, new Intent());
        assertNull(next());
        shadowOf(activity).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/7")));
        Intent edit = next();
        assertEquals(PhotoEditing.class.getName(), edit.getComponent().getClassName());
        assertEquals("content://pictures/7", edit.getStringExtra("img"));
    }

    @Test
    public void cameraCaptureOpensEditorWithItsMediaStoreEntry() {
        activity.findViewById(R.id.camera).performClick();
        Intent capture = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // the screen may be recreated while the camera is in front
        activity = controller.recreate().get();
        // The result carries no data, so the editor's URI can only come from what the new instance
        // kept across recreation.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(output.toString(), next().getStringExtra("img"));
    }

    @Test
    public void menuListsItemsInFullHeightLeftDialog() {
        ListView list = openMenu();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // The menu dialog's window is pinned to the left edge at full screen height.
        assertEquals(Gravity.LEFT, menu.getWindow().getAttributes().gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, menu.getWindow().getAttributes().height);
        String[] items = {"Rate", "Share", "Credit", "Like", "More"};
        assertEquals(items.length, list.getAdapter().getCount());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], list.getAdapter().getItem(i));
        }
    }

    @Test
    public void linksOpenOnlineAndToastOffline() {
        // Indexed by menu position; Share and Credit are not links, so their slots are null and
        // only positions 0, 3 and 4 are tried.
        String[] urls = {activity.url_rate, null, null, activity.url_like, activity.url_more};
        for (int position : new int[]{0, 3, 4}) {
            pick(position);
            Intent view = next();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[position], view.getDataString());
        }
        // Offline, only the Rate link is rechecked.
        assertToastsOffline(0);
    }

    @Test
    public void shareAppSendsLinkOnlineAndToastsOffline() {
        pick(1);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.url_rate));

        assertToastsOffline(1);
    }

    @Test
    public void creditOpensAboutUs() {
        pick(2);
        Intent credits = next();
        assertEquals(About_us.class.getName(), credits.getComponent().getClassName());
        assertEquals(R.anim.pull_in_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        About_us screen = Robolectric.buildActivity(About_us.class, credits).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Its content holds an inflated layout with at least one child view.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildCount() > 0);
    }

    @Test
    public void c2dMessagePermissionIsDeclared() throws Exception {
        PermissionInfo[] declared = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).permissions;
        // Manifest here is the app's generated class in this package, not android.Manifest. Only
        // the first declared permission is checked, and if none is declared, permissions is null
        // and this throws.
        assertEquals(Manifest.permission.C2D_MESSAGE, declared[0].name);
    }
}
