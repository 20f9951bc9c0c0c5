/*
 * Runs one small job chosen by kind, with target and payload cast to the types that job expects,
 * so a single Runnable type can be posted for many purposes. Player jobs apply video size, surface
 * and playlist updates and forward analytics events. Work jobs notify listeners, settle a worker's
 * result or keep a serial queue moving, and UI jobs update screens. Kind 28 runs a ThrowingTask,
 * CallbackAdapter among them, and posts each outcome to the main handler; success goes out as a
 * new DispatchTask of kind 29, which falls to the default branch and calls onResult.
 */
package app.dispatch

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Handler
import android.view.Surface
import android.view.View

import androidx.media3.common.VideoSize
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.internal.ads.ID
import com.google.android.gms.internal.ads.pD
import com.braravio.app.ui.AccountActivity
import com.braravio.app.ui.AvatarsActivity
import com.braravio.app.ui.DetailsActivity
import com.braravio.app.ui.HomeActivity
import com.braravio.app.ui.PlayerActivity
import com.braravio.app.ui.UpdateActivity

import app.constraints.ConstraintTags
import app.core.ActivityRef
import app.core.Dispatcher
import app.core.HandlerDispatcher
import app.core.DispatchHolder
import app.core.WorkId
import session.SessionManager
import app.callbacks.AccountCallback as ActivityCallback
import app.callbacks.ApiCall as ApiTask
import app.callbacks.DeferredTask as FailureNotice
import app.callbacks.CarouselViewHolder as ItemCardHolder
import app.callbacks.AccountSyncTask as PendingAction
import app.support.AsyncRunner
import app.support.WatchNextTask as FailureDelivery
import app.support.ResultCallback
import app.support.ThrowingTask
import androidx.core.app.ActivityCompat
import analyticsevents.SimpleEvent
import catalog.ApiException
import catalog.MediaItem
import concurrency.ListenableResult
import mediacommon.Diagnostics
import mediacommon.MediaUtil
import mediamodel.Timeline
import player.ComponentListener
import player.PlaybackFailure
import player.PlaybackInfo
import player.PlayerImpl
import player.PlayerMessage
import player.PlaylistTimeline
import player.SourceHolder
import player.VideoSizeEvent
import spherical.SurfaceHost
import workprocessing.ExecutionListener
import workprocessing.WorkProcessor
import workresults.RetryResult
import workrunners.SerialTask

import java.io.File
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class DispatchTask(val target: Any?, val kind: Int, val payload: Any?) : Runnable {

    /**
     * Sends analytics event 1013 carrying SimpleEvent(26), timed against the period currently
     * being read; kind 17 calls it.
     */
    private fun dispatchCountersEvent() {
        val dispatcher = target as HandlerDispatcher
        val counters = payload as pD
        synchronized(counters) {}
        val listener = dispatcher.listener as ComponentListener
        val sdkLevel = MediaUtil.SDK_LEVEL
        val collector = listener.player.analyticsCollector
        collector.sendEvent(collector.eventTimeFor(collector.periodTracker.readingPeriodId as MediaPeriodId), 1013, SimpleEvent(26))
    }

    override fun run() {
        when (kind) {
            3 -> (target as Dispatcher).let { dispatcher ->
                val sdkLevel = MediaUtil.SDK_LEVEL
                // The size is stored on the player before event 25 goes out, so listeners that
                // read it see the new value.
                val player = (dispatcher.listener as ComponentListener).player
                val videoSize = payload as VideoSize
                player.videoSize = videoSize
                val event = VideoSizeEvent(videoSize)
                player.listeners.sendEvent(25, event)
            }
            4 -> (target as Dispatcher).let { dispatcher ->
                val counters = payload as pD
                synchronized(counters) {}
                val listener = dispatcher.listener as ComponentListener
                val sdkLevel = MediaUtil.SDK_LEVEL
                val collector = listener.player.analyticsCollector
                // Times the event against the reading period and gives listeners a CallbackAdapter
                // of kind 17 wrapping the payload as event 1020.
                val eventTime = collector.eventTimeFor(collector.periodTracker.readingPeriodId as MediaPeriodId)
                collector.sendEvent(eventTime, 1020, CallbackAdapter(eventTime, counters, 17))
            }
            5 -> (target as SurfaceHost).let { host ->
                val oldTexture = host.surfaceTexture
                val oldSurface = host.surface
                val surfaceTexture = payload as SurfaceTexture
                // Builds a Surface on the new texture and points every listener's player at it
                // before the old texture and surface are released, so no player is left on a
                // released surface. Either old value may be null and is then skipped.
                val surface = Surface(surfaceTexture)
                host.surfaceTexture = surfaceTexture
                host.surface = surface
                for (listener in host.listeners as CopyOnWriteArrayList<*>) {
                    (listener as ComponentListener).player.setOutputSurface(surface)
                }
                oldTexture?.release()
                oldSurface?.release()
            }
            6 -> (target as WorkProcessor).let { processor ->
                val id = payload as WorkId
                // Listeners are told under the processor's lock, each with false for the given
                // work id.
                synchronized(processor.lock) {
                    for (listener in processor.executionListeners as ArrayList<*>) {
                        (listener as ExecutionListener).onExecuted(id, false)
                    }
                }
            }
            11 -> (target as ConstraintTrackingWorker).let { worker ->
                val update = payload as ListenableResult
                // Depending on worker.B, either a RetryResult is set or the payload is passed to
                // setFuture, both inside synchronized(worker.A).
                synchronized(worker.A) {
                    if (worker.B) {
                        val future = worker.C
                        val tag = ConstraintTags.TAG
                        future.set(RetryResult())
                    } else {
                        worker.C.setFuture(update)
                    }
                }
            }
            12 -> (payload as Runnable).let { task ->
                val serial = target as SerialTask
                // The finally block schedules the next task even when this one throws, so one
                // failure does not stall the serial queue; the exception still propagates.
                try {
                    task.run()
                } finally {
                    serial.scheduleNext()
                }
            }
            15 -> (target as PlayerImpl).let { p ->
                val update = payload as ID
                // Updates accumulate until pendingAcks reaches zero, and only then is the batch
                // applied. For example, 3 pending minus an update.c of 2 leaves 1, so nothing is
                // applied yet.
                p.pendingAcks -= update.c
                val remainingAcks = p.pendingAcks
                if (update.d) {
                    p.pendingDiscontinuityReason = update.e
                    p.pendingDiscontinuity = true
                }
                if (remainingAcks == 0) {
                    val newTimeline = (update.f as PlaybackInfo).timeline
                    // When the timeline goes from non-empty to empty, the masking index resets to
                    // -1 and the masking position to 0.
                    if (!p.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        p.maskingWindowIndex = -1
                        p.maskingPositionMs = 0L
                    }

                    if (!newTimeline.isEmpty()) {
                        // Each child timeline is copied into the source holder at the same index;
                        // checkState enforces that both lists have equal size.
                        val timelines = Arrays.asList(*(newTimeline as PlaylistTimeline).timelines)
                        Diagnostics.checkState(timelines.size == p.sourceHolders.size)
                        for (i in timelines.indices) {
                            (p.sourceHolders[i] as SourceHolder).timeline = timelines[i] as Timeline
                        }
                    }

                    var positionDiscontinuity = true
                    val positionUs: Long
                    if (p.pendingDiscontinuity) {
                        val info = update.f as PlaybackInfo
                        // A pending discontinuity is dropped when the period and position are
                        // unchanged.
                        if (info.periodId == p.playbackInfo.periodId && info.contentPositionUs == p.playbackInfo.positionUs) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            // For a non-ad period, the position is the content position plus the
                            // period's offset in the window, e.g. 5,000,000 + 2,000,000 =
                            // 7,000,000 us. Ads and empty timelines use the content position as
                            // is.
                            if (!newTimeline.isEmpty() && !info.periodId.isAd()) {
                                val period = p.period
                                newTimeline.getPeriodByUid(info.periodId.periodUid, period)
                                positionUs = info.contentPositionUs + period.positionInWindowUs
                            } else {
                                positionUs = info.contentPositionUs
                            }
                        } else {
                            // -9223372036854775807L is Long.MIN_VALUE + 1, passed when no
                            // discontinuity is reported.
                            positionUs = -9223372036854775807L
                        }
                    } else {
                        positionUs = -9223372036854775807L
                        positionDiscontinuity = false
                    }
                    // The flag is cleared before the update is applied, so the next batch starts
                    // without a stale discontinuity, while the stored reason is kept.
                    p.pendingDiscontinuity = false
                    p.updatePlaybackInfo(update.f as PlaybackInfo, 1, positionDiscontinuity, p.pendingDiscontinuityReason, positionUs, -1, false)
                }
            }
            16 -> (payload as PlayerMessage).let { message ->
                try {
                    synchronized(message) {}
                    try {
                        // markProcessed(true) runs in finally, so the message is marked even when
                        // its handler fails. A PlaybackFailure is logged and rethrown wrapped in
                        // RuntimeException.
                        message.handler.handleMessage(message.type, message.payload)
                    } finally {
                        message.markProcessed(true)
                    }
                } catch (e: PlaybackFailure) {
                    Diagnostics.warn("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            17 -> dispatchCountersEvent()
            // Opens the avatar picker with the pending name and the session's kids-profile flag.
            19 -> (target as AccountActivity).let { p ->
                p.signInLauncher.launch(AvatarsActivity.createIntent(p, p.pendingName, (payload as SessionManager).isKidsProfile()))
            }
            20 -> (target as ActivityRef).let { ref ->
                (ref.activity as AccountActivity).let { actB ->
                    actB.showLoading()
                    // The loading state is shown before the API call starts, and ActivityCallback
                    // of kind 1 is passed along for the result.
                    AsyncRunner.runAsync(ApiTask(payload as String, 3), ActivityCallback(actB, 1))
                }
            }
            21 -> (target as DetailsActivity).let { act ->
                val shown = payload as BooleanArray
                // The shared array makes this one-shot: only the first run starts the postponed
                // enter transition.
                if (!shown[0]) {
                    shown[0] = true
                    feedback(act)
                }
            }
            22 -> (target as HomeActivity).let { homeAct ->
                val view = (payload as RecyclerView).findViewById<View>(2131362170)
                // Focus falls back to fallbackFocus when the view is missing from the list or
                // refuses focus; a null fallback leaves focus where it was.
                if (view == null || !view.requestFocus()) {
                    homeAct.fallbackFocus?.requestFocus()
                }
            }
            23 -> (target as ItemCardHolder).let { holder ->
                holder.bindItem(payload as MediaItem)
                // The card is bound before its content fades to full opacity over 220 ms.
                holder.contentView.animate().alpha(1.0f).setDuration(220L).start()
            }
            // The payload may be null and is passed to playStream as is.
            24 -> (target as DispatchHolder).let { ref ->
                (ref.secondary as PlayerActivity).playStream(payload as String?)
            }
            25 -> (target as UpdateActivity).let { p ->
                p.installing = false
                p.downloadedApk = (payload as File)
                p.updateButton.isEnabled = true
                p.updateButton.text = "Instalar"
                p.progressBar.progress = 1000
                p.showStatus("Pronto. Confirme \"Instalar\" na pr\u00f3xima tela.")
                // The ready state is shown before the install request is made with the same
                // downloaded file.
                p.requestInstall((payload as File))
            }
            // Runs the action only if the array's first element is true.
            26 -> (target as BooleanArray).let { arr ->
                if (arr[0]) (payload as PendingAction).run()
            }
            // Reports status 2 only if the flag was never set.
            27 -> (target as AtomicBoolean).let { b ->
                if (!b.get()) (payload as StatusCallback).onStatus(2)
            }
            28 -> (target as ThrowingTask).let { task ->
                val callback = payload as ResultCallback
                val handler = AsyncRunner.mainHandler
                // Runs the task on the calling thread and posts every outcome to the main handler.
                // A result goes out as kind 29, an ApiException through FailureDelivery, and any
                // other RuntimeException through FailureNotice with 6.
                try {
                    val result = task.run()
                    handler.post(DispatchTask(callback, 29, result))
                } catch (e: ApiException) {
                    handler.post(FailureDelivery(callback, 0, e))
                } catch (e: RuntimeException) {
                    handler.post(FailureNotice(callback, 6))
                }
            }
            else -> (target as ResultCallback).onResult(payload)
        }
    }

    private fun feedback(activity: DetailsActivity) {
        ActivityCompat.startPostponedEnterTransition(activity)
    }
}
