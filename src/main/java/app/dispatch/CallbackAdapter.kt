/*
 * Combines several unrelated callbacks in one class. The interface method called picks the work,
 * and for two methods so does kind; target is cast to whatever that path needs. run() does
 * blocking network work and reports failures as ApiException. onActivityResult hands activity
 * results back to the profiles or search screen. onCommitContent forwards keyboard-inserted
 * content to a text field.
 */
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
import com.braravio.app.ui.ProfilesActivity
import com.braravio.app.ui.SearchActivity

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import app.api.ApiHelper
import app.api.ContentEditText
import app.callbacks.FormState
import app.callbacks.SourceOption as StreamSource
import app.support.ThrowingTask
import analytics.EventTime
import catalog.ApiException
import contentcompat.PlatformContentBuilder
import extractor.StreamMetadata
import inputcompat.InputContentWrapper
import inputcontent.InputContent
import mediacommon.MediaUtil
import mediasource.CompletionSignal
import seeking.SampleIndexMapper
import viewcompat.CompatContentBuilder
import viewcompat.ContentBuilder
import viewcompat.DeviceInfo
import viewcompat.ViewContentCompat

import org.json.JSONObject

class CallbackAdapter(val target: Any?, val kind: Int) :
    CompletionSignal, ThrowingTask,
    ActivityResultCallback<ActivityResult>, SampleIndexMapper {

    constructor(eventTime: EventTime?, target: Any?, kind: Int) : this(target, kind)

    constructor(eventTime: EventTime?, target: Any?, value: Long) : this(target, 18)

    /**
     * The target array needs at least one element, and its first element is set as a completion
     * flag.
     */
    override fun signal() {
        (target as BooleanArray)[0] = true
    }

    override fun timeUsToSampleIndex(timeUs: Long): Long {
        val metadata = target as StreamMetadata
        // Multiplying before dividing keeps sub-second precision: at 44100 Hz, 2,500,000 us gives
        // 110250. Negative times clamp to 0, and times past the end clamp to totalSamples - 1.
        return MediaUtil.clamp(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    fun onCommitContent(inputContent: InputContentWrapper, flags: Int, extras: Bundle?): Boolean {
        var bundle = extras
        val sdk = Build.VERSION.SDK_INT
        var handled = false
        // Bit 1 of flags requests read permission, but only on API 25 and later; if that throws,
        // false is returned and the content is dropped. The extras are copied, or created when
        // null, so the caller's bundle is not changed.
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
        // Both builders are given source 2, and API 31 and later use the platform builder.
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
        // Returns true only when performReceiveContent returns null; any other result yields
        // false, as does a failed permission request.
        if (ViewContentCompat.performReceiveContent(target as ContentEditText, info) == null) {
            handled = true
        }
        return handled
    }

    override fun onActivityResult(result: ActivityResult) {
        val owner = target
        when (kind) {
            25 -> {
                // Kind 25 handles the profiles screen, where -1 is Activity.RESULT_OK, and the
                // consumer may receive null for either missing extra.
                val activity = owner as ProfilesActivity
                if (result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        val callback = activity.avatarResultConsumer
                        callback?.accept(data.getStringExtra("avatar_id"), data.getStringExtra("avatar_url"))
                    }
                }
            }
            else -> {
                // Every other kind is treated as voice input for search; only the first phrase is
                // used, and the result code is not checked.
                val marker = SearchActivity.MARKER
                val activity = owner as SearchActivity
                val data = result.data
                if (data != null) {
                    val results = data.getStringArrayListExtra("android.speech.extra.RESULTS")
                    if (results != null && !results.isEmpty()) {
                        activity.search(results[0])
                    }
                }
            }
        }
    }

    @Throws(ApiException::class)
    override fun run(): Any? {
        val owner = target
        // Kind 22 requests a sign-in code and kind 23 resolves a stream URL. Any other kind
        // deletes the profile with the URL-encoded id and returns true.
        when (kind) {
            22 -> {
                val marker = LoginActivity.MARKER
                val activity = owner as LoginActivity
                val api = MovixApp.instance.appServices
                val deviceName = DeviceInfo.deviceName(activity)
                val installationId = DeviceInfo.installationId(activity)
                val device = JSONObject()
                ApiHelper.put(device, "nome", deviceName)
                ApiHelper.put(device, "instalacao", installationId)
                val body = JSONObject()
                ApiHelper.put(body, "aparelho", device)
                return api.request("POST", "/auth/tv/codigo", body)
            }
            23 -> {
                var url = (owner as StreamSource).url
                var redirects = 0
                // Follows at most five redirects by hand, upgrading plain http to https.
                try {
                    // redirects is 0 through 4 before each request, so at most five requests are
                    // made, and a fifth redirect ends the loop with the too-many-redirects error.
                    while (redirects <= 4) {
                        val connection = URL(url).openConnection() as HttpURLConnection
                        connection.instanceFollowRedirects = false
                        connection.connectTimeout = 15000
                        connection.readTimeout = 15000
                        // Asks for the first byte only, which is why 206 Partial Content is
                        // accepted alongside 200.
                        connection.setRequestProperty("Range", "bytes=0-0")
                        val responseCode = connection.responseCode
                        val location = connection.getHeaderField("Location")
                        connection.disconnect()
                        if (responseCode >= 300 && responseCode < 400 && location != null) {
                            // A relative Location is resolved against the current URL; only http
                            // with no explicit port becomes https, keeping host, path and query.
                            var next = URL(URL(url), location)
                            if ("http" == next.protocol && next.port == -1) {
                                next = URL("https", next.host, next.file)
                            }
                            url = next.toString()
                            redirects++
                            continue
                        }
                        // A 3xx without a Location header also lands here and fails with its
                        // status code.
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
                val api = MovixApp.instance.appServices
                val profileId = (owner as FormState).id
                api.request("DELETE", "/perfis/" + ApiHelper.encode(profileId), null)
                return true
            }
        }
    }
}
