/*
 * Completion listener for a task that stops the remote display of a CastRemoteDisplayLocalService.
 * It passes a success or failure message to zzeb. On failure it reports a Status with code 2202 to
 * the object held in zzeuw, if that is set.
 */
package com.google.android.gms.cast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService zzevk;

    zzaa(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.zzevk = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (!task.isSuccessful()) {
            this.zzevk.zzeb("Unable to stop the remote display, result unsuccessful");
            if (this.zzevk.zzeuw.get() != null) {
                this.zzevk.zzeuw.get().onRemoteDisplaySessionError(new Status(2202));
            }
        } else {
            this.zzevk.zzeb("remote display stopped");
        }
        // Runs after both outcomes, passing null to access$2300.
        CastRemoteDisplayLocalService.access$2300(this.zzevk, null);
    }
}
