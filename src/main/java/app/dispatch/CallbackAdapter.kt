package app.dispatch

import android.content.ClipData
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import com.google.android.gms.internal.ads.pD
import com.braravio.app.MovixApp
import com.braravio.app.ui.LoginActivity
import com.braravio.app.ui.PlayerActivity
import com.braravio.app.ui.ProfilesActivity
import com.braravio.app.ui.SearchActivity

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import app.api.ApiHelper
import app.api.ContentEditText
import app.callbacks.FormState
import app.screens.StreamSource
import app.support.ThrowingTask
import analytics.AnalyticsState
import analytics.EventTime
import catalog.ApiException
import codecs.CodecInfo
import codecs.CodecScorer
import codecs.CodecSelector
import contentcompat.PlatformContentBuilder
import cues.CueGroup
import extractor.SeiConsumer
import extractor.SeiParser
import extractor.StreamMetadata
import extractor.TrackOutput
import immutables.FrozenList
import immutables.ListBuilder
import immutables.ListFactory
import inputcompat.InputContentWrapper
import inputcontent.InputContent
import listentries.ListEntry
import mediacommon.ListenerEvent
import mediacommon.MediaUtil
import mediacommon.ParsableBytes
import mediacommon.ValueConsumer
import mediamodel.Format
import mediamodel.MediaMetadata
import mediamodel.PlaybackError
import mediamodel.PlayerListener
import mediamodel.PlayerParameters
import mediamodel.TrackGroup
import mediamodel.Tracks
import mediasource.CompletionSignal
import player.ComponentListener
import seeking.SampleIndexMapper
import seiqueue.SeiHolder
import sqliteframework.FrameworkOpenHelper
import sqlitehelper.OpenHelper
import sqlitehelper.OpenHelperConfiguration
import sqlitehelper.OpenHelperFactory
import trackselection.CandidateFactory
import trackselection.SelectionParameters
import trackselection.TrackCandidate
import viewcompat.CompatContentBuilder
import viewcompat.ContentBuilder
import viewcompat.DeviceInfo
import viewcompat.ViewContentCompat

import org.json.JSONObject

/**
 * One class serving many single-method interfaces. kind picks the branch only in onActivityResult,
 * invoke and run; the other methods just cast target.
 */
class CallbackAdapter(val target: Any?, val kind: Int) : CandidateFactory, SeiConsumer, OpenHelperFactory,
    ValueConsumer, CompletionSignal, ListenerEvent, CodecScorer, ThrowingTask,
    ActivityResultCallback<ActivityResult>, SampleIndexMapper {

    /**
     * eventTime is not stored.
     */
    constructor(eventTime: EventTime?, target: Any?, kind: Int) : this(target, kind)

    /**
     * value is not stored, and kind is fixed at 18.
     */
    constructor(eventTime: EventTime?, target: Any?, value: Long) : this(target, 18)

    override fun consume(timeUs: Long, data: ParsableBytes) {
        SeiParser.parse(timeUs, data, (target as SeiHolder).outputs as Array<TrackOutput>)
    }

    override fun accept(value: Any?) {
        val entry = value as ListEntry
        (target as ListBuilder).add(entry)
    }

    override fun createHelper(configuration: OpenHelperConfiguration): OpenHelper {
        val context = target as Context
        val callback = configuration.callback as OpenHelperCallback
        val name = configuration.name as String?
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return FrameworkOpenHelper(context, name, callback, true, true)
    }

    override fun signal() {
        (target as BooleanArray)[0] = true
    }

    override fun score(value: Any?): Int {
        val info = value as CodecInfo
        val format = target as Format
        val sampleMimeType = format.sampleMimeType
        val mimeType = info.mimeType
        // Either the exact or the alternative MIME type counts. The codec must also support the
        // format to score 1, otherwise 0.
        val mimeMatches = mimeType == sampleMimeType || mimeType == CodecSelector.alternativeMimeType(format)
        return if (!mimeMatches || !info.supportsFormat(format, false)) 0 else 1
    }

    override fun timeUsToSampleIndex(timeUs: Long): Long {
        val metadata = target as StreamMetadata
        // Sample index is timeUs * sampleRate / 1_000_000, clamped to [0, totalSamples - 1]. For
        // example, 1_500_000 µs at 44100 Hz gives 66150.
        return MediaUtil.clamp(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    override fun createCandidates(rendererIndex: Int, group: TrackGroup, support: IntArray): FrozenList {
        val builder = ListFactory.builder()
        for (i in 0 until group.length) {
            val trackSupport = support[i]
            val parameters = target as SelectionParameters
            builder.add(TrackCandidate(rendererIndex, group, i, parameters, trackSupport))
        }
        return builder.build()
    }

    fun onCommitContent(inputContent: InputContentWrapper, flags: Int, extras: Bundle?): Boolean {
        var bundle = extras
        val sdk = Build.VERSION.SDK_INT
        var handled = false
        // On API 25+ with flag bit 1 set, permission is requested first. If that fails, false is
        // returned and no content is delivered.
        if (sdk >= 25 && (flags and 1) != 0) {
            try {
                (inputContent.impl as InputContent).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return handled
            }
            val parcelable = (inputContent.impl as InputContent).unwrap() as Parcelable?
            bundle = if (bundle == null) Bundle() else Bundle(bundle)
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val content = inputContent.impl as InputContent
        val data = ClipData(content.getDescription(), ClipData.Item(content.contentUri()))
        val builder: ContentBuilder
        // Platform builder on API 31+, compat builder below. Both use source 2.
        if (sdk >= 31) {
            builder = PlatformContentBuilder(data, 2)
        } else {
            val compatBuilder = CompatContentBuilder()
            builder = compatBuilder
            compatBuilder.clip = data
            compatBuilder.source = 2
        }
        builder.setLinkUri(content.linkUri())
        builder.setExtras(bundle)
        val info = builder.build()
        // Handled only when the view consumed all of the content, that is, nothing remains.
        if (ViewContentCompat.performReceiveContent(target as ContentEditText, info) == null) {
            handled = true
        }
        return handled
    }

    override fun onActivityResult(result: ActivityResult) {
        val owner = target
        when (kind) {
            25 -> {
                val markers = ProfilesActivity.MARKERS
                val activity = owner as ProfilesActivity
                // -1 is Activity.RESULT_OK.
                if (result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        val callback = activity.avatarResultConsumer
                        callback?.accept(data.getStringExtra("avatar_id"), data.getStringExtra("avatar_url"))
                    }
                }
            }
            else -> {
                val marker = SearchActivity.MARKER
                val activity = owner as SearchActivity
                val data = result.data
                if (data != null) {
                    val results = data.getStringArrayListExtra("android.speech.extra.RESULTS")
                    // Only the top recognition result is searched. An empty or absent list is
                    // ignored.
                    if (results != null && !results.isEmpty()) {
                        activity.search(results[0])
                    }
                }
            }
        }
    }

    override fun invoke(listener: Any?) {
        when (kind) {
            9 -> (listener as PlayerListener).onMediaMetadataChanged(target as MediaMetadata)
            10 -> (listener as PlayerListener).onTracksChanged(target as Tracks)
            11 -> (listener as PlayerListener).onCueGroup(target as CueGroup)
            12 -> (listener as PlayerListener).onMediaMetadataChanged((target as ComponentListener).player.mediaMetadata)
            13 -> (listener as PlayerListener).onParametersChanged(target as PlayerParameters)
            14 -> (listener as PlayerListener).onCues(target as List<Nothing>)
            16 -> (listener as AnalyticsState).pendingError = target as PlaybackError
            17 -> {
                val state = listener as AnalyticsState
                val dropped = state.droppedCount
                val counters = target as pD
                // Counts accumulate across events rather than being replaced.
                state.droppedCount = dropped + counters.h
                state.skippedCount += counters.f
            }
            else -> {
                // Nothing to update for this event.
            }
        }
    }

    @Throws(ApiException::class)
    override fun run(): Any? {
        val owner = target
        when (kind) {
            22 -> {
                val marker = LoginActivity.MARKER
                val activity = owner as LoginActivity
                val api = MovixApp.instance.api
                val deviceName = DeviceInfo.deviceName(activity)
                val installationId = DeviceInfo.installationId(activity)
                val device = JSONObject()
                // Body shape: {"aparelho": {"nome": ..., "instalacao": ...}}.
                ApiHelper.put(device, "nome", deviceName)
                ApiHelper.put(device, "instalacao", installationId)
                val body = JSONObject()
                ApiHelper.put(body, "aparelho", device)
                return api.request("POST", "/auth/tv/codigo", body)
            }
            23 -> {
                val markers = PlayerActivity.MARKERS
                var url = (owner as StreamSource).url
                var redirects = 0
                // Follows at most five redirects by hand, upgrading plain http to https.
                try {
                    // Allows redirects 0 through 4, i.e. five hops. A sixth 3xx leaves the loop
                    // and throws.
                    while (redirects <= 4) {
                        val connection = URL(url).openConnection() as HttpURLConnection
                        // Redirects are followed by hand so each hop can be upgraded to https.
                        connection.instanceFollowRedirects = false
                        connection.connectTimeout = 15000
                        connection.readTimeout = 15000
                        // Asks for a single byte so the probe does not download the stream. That
                        // is why 206 is accepted.
                        connection.setRequestProperty("Range", "bytes=0-0")
                        val responseCode = connection.responseCode
                        val location = connection.getHeaderField("Location")
                        connection.disconnect()
                        if (responseCode >= 300 && responseCode < 400 && location != null) {
                            // Location is resolved against the current URL so relative redirects
                            // work.
                            var next = URL(URL(url), location)
                            // Only plain http without an explicit port is upgraded.
                            if ("http" == next.protocol && next.port == -1) {
                                next = URL("https", next.host, next.file)
                            }
                            url = next.toString()
                            redirects++
                            continue
                        }
                        if (responseCode != 200 && responseCode != 206) {
                            throw ApiException("fonte", responseCode,
                                "A fonte do v\u00eddeo recusou a reprodu\u00e7\u00e3o (" + responseCode + ").")
                        }
                        return url
                    }
                    throw ApiException("fonte", 0, "A fonte do v\u00eddeo redirecionou vezes demais.")
                } catch (e: IOException) {
                    throw ApiException("rede", 0, "N\u00e3o foi poss\u00edvel conectar \u00e0 fonte do v\u00eddeo.")
                }
            }
            else -> {
                val markers = ProfilesActivity.MARKERS
                val api = MovixApp.instance.api
                val profileId = (owner as FormState).a
                // profileId is encoded into the path. Returns true once the request returns
                // without throwing.
                api.request("DELETE", "/perfis/" + ApiHelper.encode(profileId), null)
                return true
            }
        }
    }
}
