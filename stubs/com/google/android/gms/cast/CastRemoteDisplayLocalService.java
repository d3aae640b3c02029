package com.google.android.gms.cast;

import android.util.Log;
import android.view.Display;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the Cast remote display service (a device's service; play-services-cast is not
 * served here). It holds only what zzaa uses, and hands zzaa the task that stops the display.
 */
public class CastRemoteDisplayLocalService {

    /**
     * Only the error callback exists here, so a lambda fits; Cast's Callbacks also has
     * onRemoteDisplaySessionStarted and others.
     */
    public interface Callbacks {
        void onRemoteDisplaySessionError(Status status);
    }

    WeakReference<Callbacks> zzeuw = new WeakReference<>(null);

    /** The remote display this service keeps while it runs. */
    Display remoteDisplay;

    /** Attaches the stop listener to the task that stops the remote display. */
    void stopRemoteDisplay(Task<Void> stopTask) {
        stopTask.addOnCompleteListener(new zzaa(this));
    }

    void zzeb(String message) {
        Log.d("CastRemoteDisplay", message);
    }

    static void access$2300(CastRemoteDisplayLocalService service, Display display) {
        service.remoteDisplay = display;
    }
}
