/*
 * Drives the zzaa listener through the service stub's stopRemoteDisplay with already completed
 * tasks. It then checks the last CastRemoteDisplay log line, the errors reported to the callback
 * and whether the service's display was cleared.
 */
package com.google.android.gms.cast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.display.DisplayManager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZzaaTest {

    private final List<Status> errors = new ArrayList<>();
    /**
     * Callbacks has one method, so a list's add fits it; the field keeps the callback strongly
     * reachable while the service holds it only weakly.
     */
    private final CastRemoteDisplayLocalService.Callbacks callbacks = errors::add;
    private final CastRemoteDisplayLocalService service = new CastRemoteDisplayLocalService();

    @Before
    public void setUp() {
        service.zzeuw = new WeakReference<>(callbacks);
        DisplayManager displays = (DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE);
        service.remoteDisplay = displays.getDisplays()[0];
    }

    private String stop(Task<Void> task) {
        service.stopRemoteDisplay(task);
        // Task listeners attached without an executor run on the main thread, so the looper must
        // idle before the log can be read.
        shadowOf(getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CastRemoteDisplay");
        // Returns the last message logged under CastRemoteDisplay; it throws if nothing was
        // logged.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void successLogsStoppedAndClearsDisplay() {
        assertEquals("remote display stopped", stop(Tasks.forResult(null)));
        assertTrue(errors.isEmpty());
        assertNull(service.remoteDisplay);
    }

    @Test
    public void failureReportsStatus2202AndClearsDisplay() {
        assertTrue(stop(Tasks.forException(new Exception("lost"))).startsWith("Unable to stop"));
        assertEquals(2202, errors.get(0).getStatusCode());
        assertNull(service.remoteDisplay);

        // With the callback gone from the weak reference, a second failure reports nothing.
        service.zzeuw = new WeakReference<>(null);
        stop(Tasks.forException(new Exception("lost")));
        assertEquals(1, errors.size());
    }
}
