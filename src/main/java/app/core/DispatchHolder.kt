/*
 * Bundles several unrelated helpers into one class whose two untyped slots, primary and secondary,
 * hold different state depending on kind, which the constructor sets. Each constructor fills the
 * slots for its kind: a lock plus a LinkedHashMap of work tokens, a pool head entry plus a key
 * map, a byte reader plus a stylesheet parser, or two thread suppliers for codecs. The methods
 * then cast the slots to the types they expect, so calling a method on a holder built for another
 * kind fails with a ClassCastException. onResult and onError branch on kind to feed server JSON
 * into a catalog, player or start screen. The other methods provide a grouped most-recently-used
 * pool, a WebVTT parser, a codec factory, a lazily resolved extractor constructor, preference
 * access over a work database and action-mode callbacks.
 */
@file:Suppress("UNCHECKED_CAST")

package app.core

import actionmode.ModeSession
import android.animation.Animator
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.drawable.BitmapDrawable
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.BaseBundle
import android.os.Build
import android.os.HandlerThread
import android.os.Trace
import android.support.v4.media.session.b_2
import android.text.TextUtils
import android.util.Base64
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.Surface
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import app.callbacks.BaseActivity
import app.callbacks.IntroDbFetchTask
import app.callbacks.PlayerDelayedAction as PlayerAction
import app.callbacks.PlayerDelayedAction
import app.callbacks.PlayerTicker
import app.callbacks.TextListAdapter
import app.callbacks.SourceOption as VideoSource
import app.dispatch.DeviceInfo
import app.dispatch.DispatchTask
import app.dispatch.ExtensionLoader
import app.support.AsyncRunner
import app.support.ResultCallback
import catalog.ApiException
import catalog.Episode
import codec.CodecFactory
import codec.CodecInfo
import codec.QueueingWorker
import codec.ThreadSupplier
import codecsetup.CodecSetup
import com.google.android.gms.internal.ads.bF
import com.google.android.gms.internal.ads.n7
import com.google.common.base.Ascii
import com.braravio.app.MovixApp
import com.braravio.app.ui.CatalogActivity
import com.braravio.app.ui.PlayerActivity
import com.braravio.app.ui.StartActivity
import compat.ActivityDelegate
import compat.FadeListener
import consent.ConsentError
import consent.CutoutRect
import consent.DebugFlag
import consent.DeviceChecks
import consent.RequestSettings
import cues.CueList
import db.SqlQuery
import extractors.ContainerReader
import holders.TaggedValue
import json.JsonUtils
import lists.ListCopy
import androidx.collection.SimpleArrayMap as CompactMap
import maps.ItemCache
import androidx.media3.common.ParserException
import mediautil.ByteReader
import mediautil.ColorParser
import mediautil.CueSink
import mediautil.DeviceSdk
import mediautil.MediaChecks
import menus.InternalMenu
import menus.MenuWrapper
import models.InfoRecord
import observers.ResultObserver
import platform.CutoutSupport
import pools.PoolEntry
import pools.PoolKey
import session.SessionManager
import textparse.CueParser
import textparse.ParseOptions
import tokens.WorkToken
import viewsupport.InsetsHelper
import androidx.core.view.ViewCompat as ViewHelper
import webvtt.CueEntry
import webvtt.CueReader
import webvtt.StyleRule
import webvtt.StyleSheetParser
import webvtt.VttHeader
import widgets.IntroDbCallback
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared holder whose behaviour is selected by [kind]; [primary] and [secondary] hold the per-kind state.
 */
class DispatchHolder : CueParser, CodecFactory, ResultCallback {
    /**
     * Fixed at construction. onResult, onError and toString branch on it, while every other method
     * assumes it matches and simply casts the slots.
     */
    @JvmField
    val kind: Int

    /**
     * First slot, typed by kind: for example the monitor for the work-token map, the pool's
     * sentinel head entry, or the byte reader for WebVTT input.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot, typed by kind: for example the map guarded by primary, the pool's key-to-entry
     * map, or the activity that receives network results.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * marker is not read. Both slots start null and must be assigned before any method that casts
     * them is called.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    /**
     * variant is not read. Kinds without a branch below get a plain lock object in primary and a
     * null secondary.
     */
    constructor(kind: Int, variant: Byte) {
        this.kind = kind
        when (kind) {
            // Kind 4: primary is the monitor guarding the LinkedHashMap of work tokens used by
            // containsKey2, getOrCreateEntry, removeEntry and removeByWorkSpecId.
            4 -> {
                primary = Any()
                secondary = LinkedHashMap<Any?, Any?>()
            }
            // Kind 9: primary is the sentinel head of a circular doubly linked list of pool
            // entries, and secondary maps each key to its entry. See addEntry, removeLast,
            // evictOldest and toString.
            9 -> {
                primary = PoolEntry(null)
                secondary = HashMap<Any?, Any?>()
            }
            // Kind 10: a reusable reader for the cue bytes and a stylesheet parser for STYLE
            // blocks, both consumed by parseWebVtt.
            10 -> {
                primary = ByteReader()
                secondary = StyleSheetParser()
            }
            // Kind 13: a mutable map that getUnmodifiableMap later snapshots into secondary.
            13 -> primary = HashMap<Any?, Any?>()
            15 -> {
                primary = AtomicReference<Any?>()
                secondary = ItemCache()
            }
            else -> primary = Any()
        }
    }

    /**
     * The factory goes into secondary and its owner into primary, both kept as given.
     */
    constructor(factory: LayoutInflater.Factory2, owner: Any?, kind: Int) {
        this.kind = kind
        secondary = factory
        primary = owner
    }

    /**
     * Used when the caller supplies both slots, such as an adapter or id string plus the activity
     * that onResult and onError cast secondary to.
     */
    constructor(first: Any?, kind: Int, second: Any?) {
        this.kind = kind
        primary = first
        secondary = second
    }

    /**
     * Kind 0: the work database plus a preference writer over the same database, used by
     * getLongPreference and insertEntry.
     */
    constructor(database: WorkDatabase_Impl) {
        kind = 0
        primary = database
        secondary = PreferenceWriter(database, 1)
    }

    /**
     * Kind 16: two suppliers for the same track type that differ only in their second argument.
     * createCodec takes the adapter's thread from primary and the queueing worker's thread from
     * secondary.
     */
    constructor(trackType: Int) {
        kind = 16
        val first = ThreadSupplier(trackType, 0)
        val second = ThreadSupplier(trackType, 1)
        primary = first
        secondary = second
    }

    /**
     * Kind 6 is shared with the animator form, so which slot is non-null tells the two apart.
     */
    constructor(animation: Animation) {
        kind = 6
        primary = animation
        secondary = null
    }

    constructor(animator: Animator) {
        kind = 6
        primary = null
        secondary = animator
    }

    /**
     * Kind 2: the flag in secondary turns true once the extension class is found missing, after
     * which createExtractor stops trying to resolve it.
     */
    constructor(loader: ExtensionLoader) {
        kind = 2
        primary = loader
        secondary = AtomicBoolean(false)
    }

    private fun onIgnoredError(error: ApiException) {
    }

    /**
     * Replaces secondary while holding the monitor in primary. primary must be non-null or the !!
     * throws, but the observer itself may be null.
     */
    fun setCallback(observer: ResultObserver?) {
        synchronized(primary!!) {
            secondary = observer
        }
    }

    /**
     * Builds a consent request from the Application in primary and the RequestSettings in
     * secondary, filling app id, debug flags, locale, device, display and app info. activity is
     * read only for display cutouts and may be null; tag is not read.
     */
    fun buildRequest(activity: BaseActivity?, tag: TaggedValue?): n7 {
        val testDeviceIds = ArrayList<String>()
        val context: Context = primary as Application
        val applicationContext = context.applicationContext
        // Debug mode is on for emulators or when the hashed device id appears in testDeviceIds.
        val debugEnabled = DeviceChecks.isEmulator() || testDeviceIds.contains(DeviceChecks.hashedDeviceId(applicationContext))
        val request = n7(0)
        request.c = Collections.emptyMap()
        request.i = Collections.emptyList()
        val applicationId: String?
        if (!TextUtils.isEmpty(null)) {
            applicationId = null
        } else {
            var metaData: BaseBundle? = null
            try {
                // Flag 128 is PackageManager.GET_META_DATA, without which metaData is null. A
                // failed lookup leaves metaData null, which then ends in the ConsentError below.
                metaData = context.packageManager.getApplicationInfo(context.packageName, 128).metaData
            } catch (e: PackageManager.NameNotFoundException) {
            }
            val id = metaData?.getString("com.google.android.gms.ads.APPLICATION_ID")
            // A missing or empty application-id meta-data value aborts the whole build with a
            // ConsentError carrying code 3.
            if (TextUtils.isEmpty(id)) {
                throw ConsentError(
                    "The UMP SDK requires a valid application ID in your AndroidManifest.xml through a com.google.android.gms.ads.APPLICATION_ID meta-data tag.\nExample AndroidManifest:\n    <meta-data\n        android:name=\"com.google.android.gms.ads.APPLICATION_ID\"\n        android:value=\"ca-app-pub-0000000000000000~0000000000\">",
                    3
                )
            }
            applicationId = id
        }
        request.d = applicationId
        val flags: List<DebugFlag>
        if (!debugEnabled) {
            flags = Collections.emptyList()
        } else {
            // When debug is on, the only flag added is PREVIEWING_DEBUG_MESSAGES.
            val enabled = ArrayList<DebugFlag>()
            flags = enabled
            enabled.add(DebugFlag.PREVIEWING_DEBUG_MESSAGES)
        }
        request.i = flags
        // The settings map from secondary replaces the empty map assigned when the request was
        // created.
        request.c = (secondary as RequestSettings).asMap()
        request.b = false
        request.e = Locale.getDefault().toLanguageTag()
        val device = DeviceInfo()
        device.flags = 1
        val sdk = Build.VERSION.SDK_INT
        device.sdkVersion = sdk
        device.model = Build.MODEL
        device.flags = 2
        request.a = device
        val configuration = context.resources.configuration
        context.resources.configuration
        // Screen width and height come from the configuration in dp; density comes from the
        // display metrics.
        val display = DisplayRecord(17)
        display.cutouts = Collections.emptyList()
        display.widthDp = configuration.screenWidthDp
        display.heightDp = configuration.screenHeightDp
        display.density = context.resources.displayMetrics.density.toDouble()
        val cutouts: List<CutoutRect>
        // Cutouts need API 28 and an attached window with root insets. Any null link in that chain
        // yields an empty list.
        if (sdk < 28) {
            cutouts = Collections.emptyList()
        } else {
            val window = activity?.window
            val decorView = window?.decorView
            val insets = decorView?.rootWindowInsets
            val cutout = insets?.displayCutout
            if (cutout == null) {
                cutouts = Collections.emptyList()
            } else {
                CutoutSupport.check(cutout)
                val rects = ArrayList<CutoutRect>()
                // Null bounding rects are skipped, and every other rect is copied edge by edge.
                for (rect in cutout.boundingRects) {
                    if (rect != null) {
                        val cutoutRect = CutoutRect()
                        cutoutRect.left = rect.left
                        cutoutRect.right = rect.right
                        cutoutRect.top = rect.top
                        cutoutRect.bottom = rect.bottom
                        rects.add(cutoutRect)
                    }
                }
                cutouts = rects
            }
        }
        display.cutouts = cutouts
        request.f = display
        // A failed package lookup leaves info null, so the version code stays unset while the
        // package name and label are still filled.
        var info: PackageInfo? = null
        try {
            info = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        val appInfo = InfoRecord(9)
        appInfo.packageName = context.packageName
        val applicationLabel: CharSequence? = context.packageManager.getApplicationLabel(context.applicationInfo)
        appInfo.label = applicationLabel?.toString()
        if (info != null) {
            // From API 28 on, longVersionCode is used, which carries the major version in its
            // upper 32 bits. Older levels widen the int versionCode. Either way the value is
            // stored as a decimal string.
            appInfo.versionCode = (if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()).toString()
        }
        request.g = appInfo
        request.h = TaggedValue(22)
        return request
    }

    /**
     * After this, any method that casts a slot to a non-null type throws until the slots are set
     * again.
     */
    fun clear() {
        primary = null
        secondary = null
    }

    /**
     * Kind 17 ignores errors. Kind 18 shows a sign-up dialog when the code equals
     * "conta_necessaria", and otherwise hands the error to the player with a kind-24 DispatchTask
     * built from this holder and the string in primary. All other kinds proceed from the start
     * activity with the multiple-profile flag false.
     */
    override fun onError(error: ApiException) {
        when (kind) {
            17 -> {
            }
            18 -> {
                val accountRequired = "conta_necessaria" == error.code
                val activity = secondary as PlayerActivity
                if (accountRequired) {
                    activity.showSignUpDialog(error.message, PlayerAction(activity, 0))
                } else {
                    activity.handleError(error, DispatchTask(this, 24, primary as String?))
                }
            }
            else -> {
                val session = primary as SessionManager
                StartActivity.proceed(secondary as StartActivity, session, false)
            }
        }
    }

    /**
     * Runs under the same monitor as the other work-token methods, so the lookup is ordered with
     * their updates.
     */
    fun containsKey2(key: WorkId): Boolean {
        return synchronized(primary!!) {
            (secondary as LinkedHashMap<Any?, Any?>).containsKey(key)
        }
    }

    /**
     * Creates the named codec, wraps it in a queueing worker on the secondary thread and an
     * adapter on the primary thread, then configures it. If anything throws, the exception is
     * rethrown after release: only the raw codec is released if the adapter does not exist yet,
     * otherwise the adapter's b() is called.
     */
    @Throws(IOException::class)
    override fun createCodec(setup: CodecSetup): bF {
        val name = (setup.codecInfo as CodecInfo).name
        var adapter: bF? = null
        var codec: MediaCodec? = null
        try {
            Trace.beginSection("createCodec:$name")
            val created = MediaCodec.createByCodecName(name)
            codec = created
            val worker = QueueingWorker(created, (secondary as ThreadSupplier).get() as HandlerThread)
            val codecAdapter = bF(created, (primary as ThreadSupplier).get() as HandlerThread, worker, setup.extras as InfoRecord)
            adapter = codecAdapter
            Trace.endSection()
            val surface = setup.surface as Surface?
            // Flag 8 configures the codec with a detached surface.
            val flags = if (surface == null && (setup.codecInfo as CodecInfo).detachedSurfaceSupported && DeviceSdk.level >= 35) 8 else 0
            bF.G(codecAdapter, setup.format as MediaFormat, surface, setup.crypto as MediaCrypto?, flags)
            return codecAdapter
        } catch (e: Exception) {
            // Once the adapter exists, the codec is released through the adapter rather than
            // directly.
            if (adapter == null) {
                codec?.release()
            } else {
                adapter.b()
            }
            throw e
        }
    }

    /**
     * Takes a pooled value for key and moves the key's entry to just after the head. A key not yet
     * present gets a fresh empty entry and the result is null. A key already present keeps its
     * stored key and recycles the argument. Values come out last in, first out.
     */
    fun removeLast(key: PoolKey): Any? {
        val entries = secondary as HashMap<PoolKey, PoolEntry>
        var entry = entries[key]
        if (entry == null) {
            entry = PoolEntry(key)
            entries[key] = entry
        } else {
            key.recycle()
        }
        // First unlink the entry from its current place, then splice it in between the head and
        // the head's old next.
        val prev = entry.prev
        prev.next = entry.next
        entry.next.prev = prev
        val head = primary as PoolEntry
        entry.prev = head
        entry.next = head.next
        entry.next.prev = entry
        entry.prev.next = entry
        val values = entry.values
        val size = values?.size ?: 0
        // Example: values [a, b] returns b and leaves [a]. Null or empty values return null, but
        // the entry stays linked.
        return if (size > 0) entry.values.removeAt(size - 1) else null
    }

    /**
     * Parses one WebVTT payload: checks the header, skips the header block, then reads block by
     * block. STYLE rules and cues are collected, and at end of input all cues go to sink together
     * with options. A STYLE block after the first cue throws IllegalArgumentException.
     */
    override fun parseWebVtt(data: ByteArray, offset: Int, length: Int, options: ParseOptions, sink: CueSink) {
        val reader = primary as ByteReader
        // The limit is offset + length, so reading stops at the end of this payload even when data
        // is longer.
        reader.reset(offset + length, data)
        reader.seek(offset)
        val styles = ArrayList<StyleRule>()
        try {
            // A bad header surfaces as IllegalArgumentException wrapping the ParserException.
            VttHeader.check(reader)
        } catch (e: ParserException) {
            throw IllegalArgumentException(e)
        }
        // Skips the rest of the header block, up to the first blank line or end of input.
        while (!TextUtils.isEmpty(reader.readLine(StandardCharsets.UTF_8))) {
        }
        val cues = ArrayList<CueEntry>()
        while (true) {
            // Block types: 0 end of input, 1 NOTE, 2 STYLE, 3 cue.
            var blockStart = 0
            var blockType = -1
            // Every line read maps to a type other than -1, so this loop runs once per block.
            while (blockType == -1) {
                blockStart = reader.position
                val line = reader.readLine(StandardCharsets.UTF_8)
                blockType = if (line == null) {
                    0
                } else if ("STYLE" == line) {
                    2
                } else if (line.startsWith("NOTE")) {
                    1
                } else {
                    3
                }
            }
            // Rewinds to the block's first line so each branch reads the block from its start.
            reader.seek(blockStart)
            if (blockType == 0) {
                b_2.C(CueList(cues), options, sink)
                return
            }
            if (blockType == 1) {
                // A NOTE block is skipped up to the next blank line.
                while (!TextUtils.isEmpty(reader.readLine(StandardCharsets.UTF_8))) {
                }
                continue
            }
            if (blockType == 2) {
                if (cues.isNotEmpty()) {
                    throw IllegalArgumentException("A style block was found after the first cue.")
                }
                // Consumes the STYLE line itself. The stylesheet is the lines after it up to a
                // blank line.
                reader.readLine(StandardCharsets.UTF_8)
                val parser = secondary as StyleSheetParser
                val builder = parser.builder
                // The builder is shared across calls because the parser is reused, so it is
                // emptied first.
                builder.setLength(0)
                val styleStart = reader.position
                while (!TextUtils.isEmpty(reader.readLine(StandardCharsets.UTF_8))) {
                }
                val bytes = reader.data
                val styleEnd = reader.position
                val input = parser.input
                // Points the parser's own reader at the same bytes, bounded to the end of this
                // style block.
                input.reset(styleEnd, bytes)
                input.seek(styleStart)
                val rules = ArrayList<StyleRule>()
                // Each pass parses one rule. A selector other than ::cue or ::cue(...), or a
                // missing {, ends parsing for this block.
                while (true) {
                    StyleSheetParser.skipWhitespaceAndComments(input)
                    var selector: String?
                    if (input.bytesLeft() >= 5 && "::cue" == input.readString(5, StandardCharsets.UTF_8)) {
                        val selectorStart = input.position
                        val token = StyleSheetParser.nextToken(input, builder)
                        if (token != null) {
                            if ("{" == token) {
                                // Pushes the { back so the check below consumes it.
                                input.seek(selectorStart)
                                selector = ""
                            } else {
                                if ("(" == token) {
                                    // Scans past the first ')' and takes the text before it,
                                    // trimmed, as the selector. The ')' itself must then come back
                                    // as the next token or the selector is dropped.
                                    var position = input.position
                                    val limit = input.limit
                                    var closed = false
                                    while (position < limit && !closed) {
                                        closed = input.data[position].toInt().toChar() == ')'
                                        position++
                                    }
                                    selector = input.readString(position - 1 - input.position, StandardCharsets.UTF_8).trim { it <= ' ' }
                                } else {
                                    selector = null
                                }
                                if (")" != StyleSheetParser.nextToken(input, builder)) {
                                    selector = null
                                }
                            }
                        } else {
                            selector = null
                        }
                    } else {
                        selector = null
                    }
                    if (selector == null || "{" != StyleSheetParser.nextToken(input, builder)) {
                        break
                    }
                    // Fresh rule with defaults, where -1 in the style ints means unset.
                    val rule = StyleRule()
                    rule.targetId = ""
                    rule.targetTag = ""
                    rule.targetClasses = Collections.emptySet()
                    rule.targetVoice = ""
                    rule.fontFamily = null
                    rule.hasFontColor = false
                    rule.hasBackgroundColor = false
                    rule.underline = -1
                    rule.bold = -1
                    rule.italic = -1
                    rule.fontSizeUnit = -1
                    rule.rubyPosition = -1
                    rule.combineUpright = false
                    // A trailing [...] part is matched against voicePattern for the voice, and the
                    // rest splits as tag#id.class.class. Example: "c#x.a.b" gives tag c, id x and
                    // classes {a, b}.
                    if ("" != selector) {
                        var target: String = selector
                        val bracket = target.indexOf('[')
                        if (bracket != -1) {
                            val matcher = StyleSheetParser.voicePattern.matcher(target.substring(bracket))
                            if (matcher.matches()) {
                                rule.targetVoice = matcher.group(1)
                            }
                            target = target.substring(0, bracket)
                        }
                        val parts = target.split(".").toTypedArray()
                        val head = parts[0]
                        val hash = head.indexOf('#')
                        if (hash != -1) {
                            rule.targetTag = head.substring(0, hash)
                            rule.targetId = head.substring(hash + 1)
                        } else {
                            rule.targetTag = head
                        }
                        if (parts.size > 1) {
                            val end = parts.size
                            MediaChecks.checkArgument(end <= parts.size)
                            val classes = Arrays.copyOfRange(parts, 1, end)
                            rule.targetClasses = HashSet(classes.asList())
                        }
                    }
                    // Reads property: value declarations until a } token or end of input.
                    var blockEnded = false
                    var token: String? = null
                    while (!blockEnded) {
                        val tokenStart = input.position
                        token = StyleSheetParser.nextToken(input, builder)
                        blockEnded = token == null || "}" == token
                        // Not the end yet, so rewind and expect an identifier followed by ':'.
                        // Anything else skips straight to the next token.
                        if (!blockEnded) {
                            input.seek(tokenStart)
                            StyleSheetParser.skipWhitespaceAndComments(input)
                            val property = StyleSheetParser.parseIdentifier(input, builder)
                            if ("" != property && ":" == StyleSheetParser.nextToken(input, builder)) {
                                StyleSheetParser.skipWhitespaceAndComments(input)
                                val valueBuilder = StringBuilder()
                                var valueEnded = false
                                // Value tokens are concatenated until a ; or }, which is pushed
                                // back. A null token, meaning end of input, abandons the
                                // declaration.
                                while (true) {
                                    val value: String?
                                    if (!valueEnded) {
                                        val partStart = input.position
                                        val part = StyleSheetParser.nextToken(input, builder)
                                        if (part != null) {
                                            if ("}" != part && ";" != part) {
                                                valueBuilder.append(part)
                                                continue
                                            }
                                            input.seek(partStart)
                                            valueEnded = true
                                            continue
                                        }
                                        value = null
                                    } else {
                                        value = valueBuilder.toString()
                                    }
                                    // A non-empty value must be followed by ; (consumed) or }
                                    // (pushed back for the outer loop). Any other terminator drops
                                    // the declaration.
                                    if (value != null && "" != value) {
                                        val terminatorStart = input.position
                                        val terminator = StyleSheetParser.nextToken(input, builder)
                                        if (";" != terminator) {
                                            if ("}" != terminator) {
                                                break
                                            }
                                            input.seek(terminatorStart)
                                        }
                                        if ("color" == property) {
                                            rule.fontColor = ColorParser.parse(value, true)
                                            rule.hasFontColor = true
                                            break
                                        }
                                        if ("background-color" == property) {
                                            rule.backgroundColor = ColorParser.parse(value, true)
                                            rule.hasBackgroundColor = true
                                            break
                                        }
                                        // "over" gives 1 and "under" gives 2; any other value
                                        // leaves -1.
                                        if ("ruby-position" == property) {
                                            if ("over" == value) {
                                                rule.rubyPosition = 1
                                                break
                                            }
                                            if ("under" == value) {
                                                rule.rubyPosition = 2
                                            }
                                            break
                                        }
                                        // The flag is on for "all" or any value starting with
                                        // "digits".
                                        if ("text-combine-upright" == property) {
                                            rule.combineUpright = "all" == value || value.startsWith("digits")
                                            break
                                        }
                                        if ("text-decoration" == property) {
                                            if ("underline" == value) {
                                                rule.underline = 1
                                            }
                                            break
                                        }
                                        if ("font-family" == property) {
                                            rule.fontFamily = Ascii.toLowerCase(value)
                                            break
                                        }
                                        if ("font-weight" == property) {
                                            if ("bold" == value) {
                                                rule.bold = 1
                                            }
                                            break
                                        }
                                        if ("font-style" == property) {
                                            if ("italic" == value) {
                                                rule.italic = 1
                                            }
                                            break
                                        }
                                        // Example: "12PX" lowercases to "12px", giving unit 1 (px)
                                        // and size 12.0. A string that does not match only logs a
                                        // warning and leaves the rule unchanged.
                                        if ("font-size" == property) {
                                            val normalized = Ascii.toLowerCase(value)
                                            val matcher = StyleSheetParser.fontSizePattern.matcher(normalized)
                                            if (!matcher.matches()) {
                                                MediaChecks.warn("WebvttCssParser", "Invalid font-size: '$value'.")
                                                break
                                            }
                                            when (matcher.group(2)) {
                                                "%" -> rule.fontSizeUnit = 3
                                                "em" -> rule.fontSizeUnit = 2
                                                "px" -> rule.fontSizeUnit = 1
                                                else -> throw IllegalStateException()
                                            }
                                            rule.fontSize = matcher.group(1).toFloat()
                                        }
                                    }
                                    break
                                }
                            }
                        }
                    }
                    // A rule is kept only if its block closed with }. When end of input cuts a
                    // block off, the rule is dropped and the next selector read fails, ending the
                    // sheet.
                    if ("}" == token) {
                        rules.add(rule)
                    }
                }
                // Rules from every STYLE block accumulate and are passed to each later cue.
                styles.addAll(rules)
                continue
            }
            // If neither the first line nor the one after it matches the timing pattern, the block
            // adds no cue and parsing resumes where reading stopped.
            if (blockType == 3) {
                val charset = StandardCharsets.UTF_8
                val line = reader.readLine(charset)
                var cue: CueEntry?
                if (line == null) {
                    cue = null
                } else {
                    val timing = CueReader.timingPattern
                    val matcher = timing.matcher(line)
                    if (matcher.matches()) {
                        cue = CueReader.parseCue(null, matcher, reader, styles)
                    } else {
                        // The first line may be a cue identifier followed by the timing line.
                        cue = null
                        val next = reader.readLine(charset)
                        if (next != null) {
                            val nextMatcher = timing.matcher(next)
                            if (nextMatcher.matches()) {
                                cue = CueReader.parseCue(line.trim { it <= ' ' }, nextMatcher, reader, styles)
                            }
                        }
                    }
                }
                if (cue != null) {
                    cues.add(cue)
                }
            }
        }
    }

    /**
     * Returns a new extractor from the extension's constructor, or null when the extension class
     * is absent. The flag check and constructor resolution run under the flag's monitor. A
     * ClassNotFoundException sets the flag so later calls return null at once, while other
     * failures are wrapped in RuntimeException and leave the flag false.
     */
    fun createExtractor(vararg args: Any?): ContainerReader? {
        val failed = secondary as AtomicBoolean
        val constructor: Constructor<*>? = synchronized(failed) {
            if (!(secondary as AtomicBoolean).get()) {
                try {
                    (primary as ExtensionLoader).resolveConstructor()
                } catch (e: ClassNotFoundException) {
                    (secondary as AtomicBoolean).set(true)
                    null
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            } else {
                null
            }
        }
        if (constructor == null) {
            return null
        }
        try {
            // Any failure while constructing, including args that do not fit the constructor,
            // becomes an IllegalStateException.
            return constructor.newInstance(*args) as ContainerReader
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    /**
     * Reads long_value for key from the Preference table. It returns null when no row matches or
     * the column is SQL NULL. The cursor and the query are released in finally even if reading
     * throws.
     */
    fun getLongPreference(key: String): Long? {
        val query = SqlQuery.obtain("SELECT long_value FROM Preference where `key`=?", 1)
        query.bindText(key, 1)
        val database = primary as WorkDb
        database.b()
        val cursor: Cursor = database.m(query, null)
        try {
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            cursor.close()
            query.recycle()
        }
    }

    override fun onResult(result: Any?) {
        when (kind) {
            17 -> {
                val genres = (result as JSONObject).optJSONArray("generos")
                val names = ArrayList<String>()
                names.add("Todos")
                val activity = secondary as CatalogActivity
                activity.genres.clear()
                if (genres != null) {
                    for (index in 0 until genres.length()) {
                        val genre = genres.optJSONObject(index)
                        if (genre != null) {
                            activity.genres.add(genre.optString("nome"))
                            names.add(genre.optString("nome"))
                        }
                    }
                }
                (primary as TextListAdapter).setItems(0, names)
                // 0 is View.VISIBLE; the view is shown only after the list is filled.
                activity.findViewById<View>(2131361944)!!.visibility = 0
            }
            18 -> {
                val response = result as JSONObject
                val activity = secondary as PlayerActivity
                // A response that arrives after the player is gone is ignored entirely.
                if (activity.player != null) {
                    activity.titleId = response.optString("titleId")
                    val episode = Episode.fromJson(response.optJSONObject("episodio"))
                    activity.titleText = response.optString("titulo")
                    activity.episode = episode
                    activity.imageUrl = JsonUtils.optStringOrNull("imagem", response)
                    activity.nextEpisode = Episode.fromJson(response.optJSONObject("proximo"))
                    activity.episodeId = episode?.id
                    activity.findViewById<TextView>(2131362376).text = response.optString("titulo")
                    // The subtitle reads label · title, or is empty when there is no episode.
                    activity.findViewById<TextView>(2131362374).text =
                        if (episode != null) episode.label() + " \u00b7 " + episode.title() else ""
                    val nextView = activity.findViewById<TextView>(2131362364)
                    // 8 is View.GONE, so the next-episode view shows only when "proximo" parsed to
                    // an episode.
                    nextView.visibility = if (activity.nextEpisode != null) 0 else 8
                    if (activity.nextEpisode != null) {
                        nextView.text = "Pr\u00f3ximo: " + activity.nextEpisode.label() + " \u203a"
                    }
                    activity.findViewById<View>(2131362357).visibility = if (episode != null) 0 else 8
                    val sources = activity.sources
                    sources.clear()
                    val entries = response.optJSONArray("fontes")
                    if (entries != null) {
                        for (index in 0 until entries.length()) {
                            val entry = entries.optJSONObject(index)
                            // "link" is Base64. If it is missing or fails to decode, the plain
                            // "url" is used instead, and entries with neither are skipped.
                            val encoded = JsonUtils.optStringOrNull("link", entry)
                            var url: String?
                            if (encoded != null) {
                                url = try {
                                    String(Base64.decode(encoded, 0), StandardCharsets.UTF_8)
                                } catch (e: IllegalArgumentException) {
                                    null
                                }
                            } else {
                                url = null
                            }
                            if (url == null) {
                                url = JsonUtils.optStringOrNull("url", entry)
                            }
                            if (url != null) {
                                // audio defaults to "DUBBED" and direto to false when absent.
                                sources.add(VideoSource(url, entry.optString("audio", "DUBBED"), entry.optBoolean("direto", false)))
                            }
                        }
                    }
                    if (sources.isEmpty()) {
                        // With no usable source, the activity shows a message and nothing is
                        // played.
                        activity.showErrorMessage("V\u00eddeo indispon\u00edvel no momento.", null)
                    } else {
                        // The saved audio preference wins only when some source offers it.
                        // Otherwise the first source's audio is chosen.
                        val preferred = (MovixApp.instance.container.prefs as SharedPreferences).getString("preferred_audio", null)
                        activity.selectedAudio =
                            if (preferred == null || !activity.hasAudioType(preferred)) (sources[0] as VideoSource).audio else preferred
                        activity.sourceIndex = 0
                        activity.retrying = false
                        // Server times are in seconds and are scaled to ms. Example: inicioEm 12.5
                        // gives 12500.
                        activity.startPositionMs = (response.optDouble("inicioEm", 0.0) * 1000.0).toLong()
                        val intro = response.optJSONObject("abertura")
                        // A missing intro object gives -1. If the object exists but a field is
                        // missing, -1 * 1000 gives -1000 instead.
                        activity.introStartMs = if (intro != null) intro.optLong("inicio", -1L) * 1000L else -1L
                        activity.introEndMs = if (intro != null) intro.optLong("fim", -1L) * 1000L else -1L
                        val credits = response.optLong("creditos", 0L)
                        // Example: creditos 20 gives 20000 ms; an absent or non-positive value
                        // falls back to 15000 ms.
                        activity.creditsDurationMs = if (credits > 0L) credits * 1000L else 15000L
                        val recap = response.optJSONObject("resumo")
                        activity.recapStartMs = if (recap != null) recap.optLong("inicio", -1L) * 1000L else -1L
                        activity.recapEndMs = if (recap != null) recap.optLong("fim", -1L) * 1000L else -1L
                        val creditsAt = response.optLong("creditosEm", 0L)
                        activity.creditsStartMs = if (creditsAt > 0L) creditsAt * 1000L else -1L
                        val introDb = response.optJSONObject("theIntroDb")
                        // The external lookup runs only when the response has theIntroDb and an
                        // episode id is known. The callback is told which markers the server left
                        // out.
                        if (introDb != null) {
                            val episodeId = activity.episodeId
                            if (episodeId != null) {
                                val missingIntro = intro == null
                                val missingCredits = credits <= 0L && creditsAt <= 0L
                                val tmdbId = introDb.optInt("tmdbId")
                                val season = introDb.optInt("temporada")
                                val episodeNumber = introDb.optInt("episodio")
                                val fetchTask = IntroDbFetchTask(tmdbId, season, episodeNumber, episodeId)
                                val callback = IntroDbCallback()
                                callback.owner = activity
                                callback.episodeId = episodeId
                                callback.needsIntro = missingIntro
                                callback.needsCredits = missingCredits
                                AsyncRunner.runAsync(fetchTask, callback)
                            }
                        }
                        // The handled flags are reset so the new episode's intro and credits are
                        // acted on afresh.
                        activity.introHandled = false
                        activity.creditsHandled = false
                        activity.findViewById<View>(2131362372).visibility = 8
                        val handler = activity.handler
                        val progressTask = activity.progressTask
                        // Removing before posting leaves at most one pending progress task.
                        handler.removeCallbacks(progressTask)
                        handler.postDelayed(progressTask, 500L)
                        activity.updateAudioLabel()
                        activity.hideLoading()
                        activity.playCurrentSource()
                        // A separate ticker is posted to run 15 s later.
                        handler.postDelayed(PlayerTicker(activity, 2), 15000L)
                    }
                }
            }
            else -> {
                // Clears the stored profile unless its id appears in "perfis"; an empty stored id
                // counts as found. count is 1 when the array is missing, so hasMultiple is true
                // only when more than one profile is listed.
                val profiles = (result as JSONObject).optJSONArray("perfis")
                val count = profiles?.length() ?: 1
                val session = primary as SessionManager
                var found = session.getProfileId().isEmpty()
                var index = 0
                while (profiles != null && index < profiles.length()) {
                    val profile = profiles.optJSONObject(index)
                    if (profile != null && session.getProfileId() == profile.optString("id")) {
                        found = true
                    }
                    index++
                }
                if (!found) {
                    session.clearProfile()
                }
                val hasMultiple = count > 1
                StartActivity.proceed(secondary as StartActivity, session, hasMultiple)
            }
        }
    }

    /**
     * On the first call, copies primary into an unmodifiable map cached in secondary. Later
     * changes to primary are not seen until secondary is reset.
     */
    @Synchronized
    fun getUnmodifiableMap(): Map<*, *> {
        if ((secondary as Map<*, *>?) == null) {
            secondary = Collections.unmodifiableMap(HashMap(primary as HashMap<Any?, Any?>))
        }
        return secondary as Map<*, *>
    }

    /**
     * The insert and o() run inside try and k() runs in finally, so k() is reached whether or not
     * the insert throws.
     */
    fun insertEntry(preference: Preference) {
        val database = primary as WorkDb
        database.b()
        database.c()
        try {
            (secondary as PreferenceWriter).insert(preference)
            database.o()
        } finally {
            database.k()
        }
    }

    /**
     * Forwards destruction to the framework callback with a wrapped mode, then tears down the
     * delegate's mode UI. A pending popup show is cancelled, and any earlier fade is cancelled
     * before the mode view fades to transparent. The mode is then cleared and insets are requested
     * before the delegate is told the mode ended.
     */
    fun onDestroyActionMode2(mode: ModeSession) {
        val adapter = primary as ModeCallbackAdapter
        val wrapped = adapter.wrap(mode)
        (adapter.callback as ActionMode.Callback).onDestroyActionMode(wrapped)
        val delegate = secondary as ActivityDelegate
        if (delegate.actionModePopup != null) {
            delegate.hostWindow.decorView.removeCallbacks(delegate.showActionModePopup)
        }
        if (delegate.actionModeView != null) {
            val previous = delegate.fadeAnimation
            previous?.cancel()
            val fade = ViewHelper.animate(delegate.actionModeView)
            fade.alpha(0.0f)
            delegate.fadeAnimation = fade
            fade.setListener(FadeListener(this, 2))
        }
        delegate.actionMode = null
        InsetsHelper.requestInsets(delegate.subDecor)
        delegate.onActionModeEnded()
    }

    /**
     * Requests insets, then gives the framework callback a wrapped mode plus a MenuWrapper cached
     * per internal menu, so repeated prepares reuse the same wrapper.
     */
    fun onPrepareActionMode2(mode: ModeSession, menu: InternalMenu): Boolean {
        InsetsHelper.requestInsets((secondary as ActivityDelegate).subDecor)
        val adapter = primary as ModeCallbackAdapter
        val wrapped = adapter.wrap(mode)
        val menus = adapter.menus as CompactMap<Any?, Any?>
        var wrappedMenu = menus.getOrDefault(menu, null) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(adapter.context as Context, menu)
            menus.put(menu, wrappedMenu)
        }
        return (adapter.callback as ActionMode.Callback).onPrepareActionMode(wrapped, wrappedMenu)
    }

    /**
     * Kind 9 lists entries from head.next onward as {key:count}, for example "GroupedLinkedMap(
     * {a:2}, {b:0} )", with the trailing ", " trimmed. Other kinds use the default string.
     */
    override fun toString(): String {
        when (kind) {
            9 -> {
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = primary as PoolEntry
                var current = head.next
                var hasEntries = false
                while (current != head) {
                    builder.append('{')
                    builder.append(current.key)
                    builder.append(':')
                    val values = current.values
                    builder.append(values?.size ?: 0)
                    builder.append("}, ")
                    current = current.next
                    hasEntries = true
                }
                if (hasEntries) {
                    builder.delete(builder.length - 2, builder.length)
                }
                return builder.append(" )").toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Adds value under key. A new key's entry is linked just before the head, the end evictOldest
     * scans first. An existing key keeps the stored key and recycles the argument.
     */
    fun addEntry(key: PoolKey, value: Any?) {
        val entries = secondary as HashMap<PoolKey, PoolEntry>
        var entry = entries[key]
        if (entry == null) {
            entry = PoolEntry(key)
            entry.prev = entry
            val head = primary as PoolEntry
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            entry.prev.next = entry
            entries[key] = entry
        } else {
            key.recycle()
        }
        if (entry.values == null) {
            entry.values = ArrayList()
        }
        entry.values.add(value)
    }

    fun removeEntry(key: WorkId): WorkToken? {
        return synchronized(primary!!) {
            (secondary as LinkedHashMap<Any?, Any?>).remove(key) as WorkToken?
        }
    }

    /**
     * Matches are collected first and removed afterwards, because removing while iterating the
     * entry set would throw ConcurrentModificationException. The result keeps insertion order.
     */
    fun removeByWorkSpecId(workSpecId: String): List<WorkToken> {
        return synchronized(primary!!) {
            val tokens = secondary as LinkedHashMap<WorkId, WorkToken>
            val matching = LinkedHashMap<WorkId, WorkToken>()
            for (entry in tokens.entries) {
                if (entry.key.workSpecId == workSpecId) {
                    matching[entry.key] = entry.value
                }
            }
            for (key in matching.keys) {
                (secondary as LinkedHashMap<WorkId, WorkToken>).remove(key)
            }
            ListCopy.of(matching.values)
        }
    }

    /**
     * Walks from head.prev toward the head and returns the last value of the first entry that has
     * one. Each empty entry passed over is unlinked, dropped from the key map and has its key
     * recycled. Returns null once the walk reaches the head.
     */
    fun evictOldest(): Any? {
        val head = primary as PoolEntry
        var last = head.prev
        while (true) {
            if (last == head) {
                return null
            }
            val values = last.values
            val size = values?.size ?: 0
            var removed: Any? = null
            if (size > 0) {
                removed = last.values.removeAt(size - 1)
            }
            if (removed != null) {
                return removed
            }
            val prev = last.prev
            prev.next = last.next
            last.next.prev = prev
            val key = last.key
            (secondary as HashMap<Any?, Any?>).remove(key)
            key.recycle()
            // Unlinking leaves last.prev pointing at the predecessor, so the walk continues from
            // there.
            last = last.prev
        }
    }

    /**
     * Under the lock, concurrent callers asking for the same key get the same token, created and
     * stored on first request.
     */
    fun getOrCreateEntry(key: WorkId): WorkToken {
        return synchronized(primary!!) {
            val tokens = secondary as LinkedHashMap<Any?, Any?>
            var token = tokens[key]
            if (token == null) {
                token = WorkToken(key)
                tokens[key] = token
            }
            token as WorkToken
        }
    }
}
