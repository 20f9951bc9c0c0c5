/*
 * Bundles many unrelated helpers behind one type. Each constructor stores a kind number and two
 * untyped slots, target and extra, and each method casts those slots to the types it needs, so a
 * method works only on an instance whose constructor filled them that way. The holder map and
 * LongKeyMap of kind 20 feed addPostLayoutInfo, consumeCallback, clearPendingFlag and removeEntry.
 * The formats constructor sets up the output array that createCaptionTracks fills and
 * handleCaptionSample writes to. onError and onResult branch on kinds 17, 18, 19 or any other to
 * update an activity, toString branches on 10 and 14, and each remaining method uses its own pair
 * of slots.
 */
package app.core

import app.animation.HolderInfo
import app.callbacks.DeferredTask as ActivityAction
import app.callbacks.ApiRequestTask
import app.callbacks.BaseActivity
import app.callbacks.DeferredTask
import androidx.collection.SimpleArrayMap as HashArrayMap
import app.collection.LongKeyMap
import app.common.Status
import app.concurrent.SettableResult
import session.SessionManager as AppSettings
import app.content.FontCallback
import app.db.SqlQuery
import app.dispatch.DispatchTask
import app.extractor.CeaUtil
import app.extractor.ExtractorOutput
import app.extractor.TrackOutput
import app.fonts.FontFailedTask
import app.fonts.FontResult
import app.gms.ApiAvailability
import json.JsonUtils as JsonHelper
import app.layout.ConstraintEntry
import app.layout.ConstraintGroup
import app.layout.CustomAttributes
import app.loader.LoaderEntry
import app.loader.LoaderStore
import app.media.Format
import app.media.FormatBuilder
import app.media.MimeTypes
import androidx.media3.common.VideoSize
import catalog.ApiException
import app.os.CancelListener
import app.player.PlayerState
import app.recycler.InfoRecord
import app.recycler.ItemHolder
import app.solver.GoalRow
import app.solver.SolverVariable
import app.state.Source
import app.state.Sources
import app.support.AsyncRunner
import app.support.ResultCallback
import app.tasks.CallbackTask
import app.text.EditableFactory
import app.text.EmojiWatcher
import app.util.Checks
import androidx.media3.common.util.ParsableByteArray as ParsableBytes
import app.viewmodel.EmptyExtras
import app.work.DebugTags
import app.work.FailureState
import app.work.SuccessState
import app.work.WorkOperation
import com.braravio.app.ui.AccountActivity
import com.braravio.app.ui.LoginActivity
import com.braravio.app.ui.PlayerActivity
import com.braravio.app.ui.StartActivity
import com.braravio.app.ui.UpdateActivity
import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.XmlResourceParser
import android.os.Handler
import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray
import android.util.Xml
import android.widget.EditText
import androidx.fragment.app.P_2
import androidx.lifecycle.M_2
import androidx.lifecycle.N_2
import androidx.lifecycle.O_2
import androidx.lifecycle.r_2
import androidx.lifecycle.y_2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import com.google.android.gms.internal.ads.K2_2
import java.io.IOException
import java.io.PrintWriter
import java.util.Locale
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

/**
 * Multi-purpose helper whose behaviour is selected by [kind].
 */
class Dispatcher : WorkOperation, CancelListener, ResultCallback {
    /**
     * Selects the branch taken by onError, onResult, toString and the kind-switching constructors;
     * several constructors fix it, for example 11 for a formats list or 7 for an EditText.
     */
    @JvmField
    val kind: Int
    /**
     * Main slot, cast by each method to the type it expects; a method called on an instance whose
     * constructor stored another type fails with ClassCastException.
     */
    @JvmField
    var target: Any? = null
    /**
     * Second slot, set beside target by the constructor, for example the caption output array or
     * the LongKeyMap paired with the holder map.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Stores the three values as given, with no check that they match the kind.
     */
    constructor(target: Any?, kind: Int, extra: Any?) {
        this.kind = kind
        this.target = target
        this.extra = extra
    }

    /**
     * Records post-layout info for a holder in the map held in target, creating a record the first
     * time the holder is seen; consumeCallback later hands this info out and clears the bit.
     */
    fun addPostLayoutInfo(holder: ItemHolder, info: HolderInfo) {
        val records = target as HashArrayMap<Any?, Any?>
        var record = records.getOrDefault(holder, null) as InfoRecord?
        if (record == null) {
            // The new record is put into the map before its fields are set, so the map holds it
            // from here on.
            record = InfoRecord.obtain()
            records.put(holder, record)
        }
        record!!.postInfo = info
        // OR keeps any bits already set, so a holder that already has pre-layout info (bit 4) ends
        // with flags 12 and carries both.
        record.flags = record.flags or 8
    }

    /**
     * Reads a 9-byte header of two ints and one byte, and passes the rest to CeaUtil only when all
     * three match; on a mismatch those 9 bytes are still consumed.
     */
    fun handleCaptionSample(positionUs: Long, fifth: ParsableBytes) {
        // With 8 or fewer bytes left nothing is read, so the buffer position is unchanged.
        if (fifth.bytesLeft() < 9) {
            return
        }
        val startCode = fifth.readInt()
        val identifier = fifth.readInt()
        val typeCode = fifth.readUnsignedByte()
        // User data start code, "GA94" identifier and closed caption type code.
        if (startCode == 434 && identifier == 1195456820 && typeCode == 3) {
            // extra is the output array made by the formats constructor, whose slots
            // createCaptionTracks fills.
            CeaUtil.consumeCcData(positionUs, fifth, extra as Array<TrackOutput?>)
        }
    }

    /**
     * Creates one track per format in target, in list order, and stores each at the same index of
     * the extra array, so caption data later reaches the track made for that format.
     */
    fun createCaptionTracks(trackId: ExtractorOutput, parseUtils: K2_2) {
        var index = 0
        val outputs = extra as Array<TrackOutput?>
        while (index < outputs.size) {
            parseUtils.a()
            parseUtils.b()
            val output = trackId.track(parseUtils.d, 3)
            val format = (target as List<*>)[index] as Format
            val mimeType = format.sampleMimeType
            val isCaption = "application/cea-608" == mimeType || "application/cea-708" == mimeType
            // A null MIME type fails too, since both comparisons above are then false.
            Checks.checkArgument("Invalid closed caption MIME type provided: " + mimeType, isCaption)
            val builder = FormatBuilder()
            parseUtils.b()
            builder.id = parseUtils.e
            // The builder starts empty, so only the fields copied here are carried over from the
            // source format.
            builder.sampleMimeType = MimeTypes.normalize(mimeType)
            builder.selectionFlags = format.selectionFlags
            builder.language = format.language
            builder.accessibilityChannel = format.accessibilityChannel
            builder.initializationData = format.initializationData
            output.format(Format(builder))
            // Writing into extra rather than a local copy makes the output visible to
            // handleCaptionSample.
            outputs[index] = output
            index++
        }
    }

    /**
     * Routes an API failure by kind. Account and start screens show the message, the login screen
     * reacts only if the request's code is still its current pairing code, and any other kind
     * shows it on a BaseActivity that is still alive.
     */
    override fun onError(error: ApiException) {
        when (kind) {
            17 -> {
                val activity = extra as AccountActivity
                if (!activity.handleApiError(error)) {
                    Status.show(activity, error.message)
                }
            }

            18 -> {
                val activity = extra as LoginActivity
                val pairingCode = activity.pairingCode
                // target holds the pairing code the request was made with; when the activity has
                // moved on to another code, the error is ignored.
                if ((target as String) == pairingCode) {
                    // Only status code 410 calls onPairingExpired; every other code calls
                    // onPairingFailed.
                    if (error.statusCode == 410) {
                        activity.onPairingExpired()
                    } else {
                        activity.onPairingFailed()
                    }
                }
            }

            19 -> {
                val message = error.message
                val activity = extra as StartActivity
                activity.showErrorMessage(message, ActivityAction(activity, 4))
            }

            else -> {
                val errorSignIn: Activity = target as BaseActivity
                // Nothing is shown once the activity is finishing or destroyed.
                if (!errorSignIn.isFinishing && !errorSignIn.isDestroyed) {
                    val message = error.message
                    Status.show(errorSignIn, message)
                }
            }
        }
    }

    /**
     * Prints every loader in the LoaderStore held in extra, one block per entry, and prints
     * nothing when the store is empty. With prefix "" the entry line starts with "  #", entry
     * fields are indented by four spaces and loader or callback fields by six.
     */
    fun dump(prefix: String, writer: PrintWriter) {
        val store = extra as LoaderStore
        if (store.loaders.count > 0) {
            writer.print(prefix)
            writer.println("Loaders:")
            val innerPrefix = "$prefix    "
            var index = 0
            while (index < store.loaders.count) {
                // keys and values are read at the same index, so count bounds both.
                val entry = store.loaders.values[index] as LoaderEntry
                writer.print(prefix)
                writer.print("  #")
                writer.print(store.loaders.keys[index])
                writer.print(": ")
                writer.println(entry.toString())
                writer.print(innerPrefix)
                writer.print("mId=")
                writer.print(0)
                writer.print(" mArgs=")
                var data: Any? = null
                writer.println(null as Any?)
                writer.print(innerPrefix)
                writer.print("mLoader=")
                writer.println(entry.loader)
                val loader = entry.loader
                val loaderPrefix = "$innerPrefix  "
                writer.print(loaderPrefix)
                writer.print("mId=")
                writer.print(0)
                writer.print(" mListener=")
                writer.println(loader.listener)
                // These flags are printed only when one of them is set, and the same holds for
                // abandoned and reset below, so an idle loader prints fewer lines.
                if (loader.started || loader.contentChanged) {
                    writer.print(loaderPrefix)
                    writer.print("mStarted=")
                    writer.print(loader.started)
                    writer.print(" mContentChanged=")
                    writer.print(loader.contentChanged)
                    writer.print(" mProcessingChange=")
                    writer.println(false)
                }
                if (loader.abandoned || loader.reset) {
                    writer.print(loaderPrefix)
                    writer.print("mAbandoned=")
                    writer.print(loader.abandoned)
                    writer.print(" mReset=")
                    writer.println(loader.reset)
                }
                val task = loader.task
                if (task != null) {
                    writer.print(loaderPrefix)
                    writer.print("mTask=")
                    writer.print(task)
                    writer.print(" waiting=")
                    writer.println(false)
                }
                val cancellingTask = loader.cancellingTask
                if (cancellingTask != null) {
                    writer.print(loaderPrefix)
                    writer.print("mCancellingTask=")
                    writer.print(cancellingTask)
                    writer.print(" waiting=")
                    writer.println(false)
                }
                val callbacks = entry.callbacks
                if (callbacks != null) {
                    writer.print(innerPrefix)
                    writer.print("mCallbacks=")
                    writer.println(callbacks)
                    val callbacksPrefix = "$innerPrefix  "
                    writer.print(callbacksPrefix)
                    writer.print("mDeliveredData=")
                    writer.println(callbacks.deliveredData)
                }
                writer.print(innerPrefix)
                writer.print("mData=")
                val value = entry.e
                // The comparison is by identity: when entry.e is the same object as y_2.k, data
                // stays null and the tag is written for null.
                if (value !== y_2.k) {
                    data = value
                }
                val builder = StringBuilder(64)
                DebugTags.appendClassTag(data, builder)
                writer.println(builder.append("}").toString())
                writer.print(innerPrefix)
                writer.print("mStarted=")
                writer.println(entry.c > 0)
                index++
            }
        }
    }

    /**
     * Returns the work_spec_id of every dependency row whose prerequisite_id equals the argument,
     * in cursor order, and keeps null ids as null. A null argument binds SQL NULL, which "=" never
     * matches, so the list is then empty.
     */
    fun getDependentWorkIds(prerequisiteId: String?): ArrayList<String?> {
        val query = SqlQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1)
        if (prerequisiteId == null) {
            query.bindNull(1)
        } else {
            query.bindString(prerequisiteId, 1)
        }
        val database = target as WorkDb
        database.b()
        val cursor = database.m(query, null)
        // finally closes the cursor and releases the query whether the list is returned or reading
        // throws.
        try {
            // count only sizes the list; the loop still reads until moveToNext returns false.
            val ids = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                ids.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return ids
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Passes each status to the object in target first, then completes the SettableResult in extra
     * on success or failure; a state that is neither leaves the result unchanged.
     */
    fun dispatchEvent(event: Status) {
        (target as y_2<Any?>).h(event)
        val result = extra as SettableResult<Any?>
        if (event is SuccessState) {
            result.set(event)
        } else if (event is FailureState) {
            result.setException(event.throwable)
        }
    }

    /**
     * Posts the outcome to the handler in extra instead of calling the callback directly, so the
     * callback runs on that handler's thread.
     */
    fun onFontResult(result: FontResult) {
        val status = result.status
        val handler = extra as Handler
        val callback = target as FontCallback
        // Status 0 carries the typeface; any other status is passed on to FontFailedTask
        // unchanged.
        if (status == 0) {
            handler.post(CallbackTask(callback, 13, result.typeface))
        } else {
            handler.post(FontFailedTask(callback, status, 0))
        }
    }

    /**
     * Finds the first attribute named id, turns it into an int, builds a ConstraintGroup from the
     * parser's following events and stores it in the SparseArray in extra under that id. With no
     * id attribute nothing is parsed or stored.
     */
    fun loadConstraintSet(context: Context, parser: XmlResourceParser) {
        val constraintSet = ConstraintGroup()
        val attributeCount = parser.attributeCount
        var index = 0
        while (index < attributeCount) {
            val attributeName = parser.getAttributeName(index)
            val attributeValue = parser.getAttributeValue(index)
            if (attributeName == null || attributeValue == null || "id" != attributeName) {
                index++
                continue
            }
            // For "@+id/header" the name "header" is looked up; getIdentifier returns 0 when the
            // name is unknown, and that 0 is kept, while -1 only marks a value without a slash.
            var identifier = if (attributeValue.contains("/")) {
                val name = attributeValue.substring(attributeValue.indexOf('/') + 1)
                context.resources.getIdentifier(name, "id", context.packageName)
            } else {
                -1
            }
            // Without a slash the text after the first character is parsed as a number, so "#12"
            // gives 12; text that is not numeric throws NumberFormatException.
            if (identifier == -1) {
                // A one-character value is only logged, and identifier stays -1.
                if (attributeValue.length > 1) {
                    identifier = Integer.parseInt(attributeValue.substring(1))
                } else {
                    Log.e("ConstraintLayoutStates", "error in parsing id")
                }
            }
            try {
                // Walks from the parser's current event, not the start of the document, until
                // END_DOCUMENT (1) or a closing constraintset tag.
                var eventType = parser.eventType
                var constraint: ConstraintEntry? = null
                while (eventType != 1) {
                    if (eventType != 0) {
                        if (eventType != 2) {
                            if (eventType == 3) {
                                // Closing tags are matched in lower case, while opening tags below
                                // must match exact case.
                                val endType = when (parser.name.lowercase(Locale.ROOT)) {
                                    "guideline" -> 3
                                    "constraint" -> 1
                                    "constraintoverride" -> 2
                                    "constraintset" -> 0
                                    else -> -1
                                }
                                if (endType == 0) {
                                    break
                                }
                                // A closing Constraint, ConstraintOverride or Guideline tag stores
                                // the entry under its viewId and clears it, so the next child tag
                                // needs a new opening tag.
                                if (endType == 1 || endType == 2 || endType == 3) {
                                    constraintSet.constraints.put(constraint!!.viewId, constraint)
                                    constraint = null
                                }
                            }
                        } else {
                            val startType = when (parser.name) {
                                "Layout" -> 6
                                "Motion" -> 7
                                "ConstraintOverride" -> 1
                                "PropertySet" -> 4
                                "Transform" -> 5
                                "Guideline" -> 2
                                "CustomMethod" -> 9
                                "Barrier" -> 3
                                "CustomAttribute" -> 8
                                "Constraint" -> 0
                                else -> -1
                            }
                            when (startType) {
                                // The boolean passed is true only for ConstraintOverride.
                                0 -> constraint = ConstraintGroup.fromAttributes(context, Xml.asAttributeSet(parser), false)
                                1 -> constraint = ConstraintGroup.fromAttributes(context, Xml.asAttributeSet(parser), true)
                                2 -> {
                                    constraint = ConstraintGroup.fromAttributes(context, Xml.asAttributeSet(parser), false)
                                    constraint.layout.isGuideline = true
                                }

                                3 -> {
                                    constraint = ConstraintGroup.fromAttributes(context, Xml.asAttributeSet(parser), false)
                                    constraint.layout.helperType = 1
                                }

                                // Child tags need an open constraint; outside one they throw with
                                // the parser's current line number.
                                4 -> {
                                    if (constraint == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    constraint.propertySet.fillFromAttributes(context, Xml.asAttributeSet(parser))
                                }

                                5 -> {
                                    if (constraint == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    constraint.transform.fillFromAttributes(context, Xml.asAttributeSet(parser))
                                }

                                6 -> {
                                    if (constraint == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    constraint.layout.fillFromAttributes(context, Xml.asAttributeSet(parser))
                                }

                                7 -> {
                                    if (constraint == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    constraint.motion.fillFromAttributes(context, Xml.asAttributeSet(parser))
                                }

                                8, 9 -> {
                                    if (constraint == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    CustomAttributes.parse(context, parser, constraint.customAttributes)
                                }

                                else -> {}
                            }
                        }
                    } else {
                        parser.name
                    }
                    eventType = parser.next()
                }
            } catch (e: XmlPullParserException) {
                // Parse and IO errors are only logged, so the partly filled set is still stored
                // under the id below.
                Log.e("ConstraintSet", "Error parsing XML resource", e)
            } catch (e: IOException) {
                Log.e("ConstraintSet", "Error parsing XML resource", e)
            }
            (extra as SparseArray<Any?>).put(identifier, constraintSet)
            // Leaves the attribute loop after the first id, so later attributes are never read.
            break
        }
    }

    /**
     * Hands out and clears one kind of stored info for a holder: type 4 gives preInfo and 8 gives
     * postInfo. For example, flags 12 with type 4 leaves 8, returns preInfo and keeps the record,
     * and a second call with 8 leaves 0, frees the record and returns postInfo. A missing holder
     * or an unset bit returns null.
     */
    fun consumeCallback(state: ItemHolder, type: Int): HolderInfo? {
        val records = target as HashArrayMap<Any?, Any?>
        val index = records.indexOfKey(state)
        if (index < 0) {
            return null
        }
        val record = records.valueAt(index) as InfoRecord?
        if (record != null) {
            val flags = record.flags
            if ((flags and type) != 0) {
                val remaining = flags and type.inv()
                record.flags = remaining
                // 4 and 8 are the PRE and POST layout flags.
                val info: HolderInfo? = if (type == 4) {
                    record.preInfo
                } else {
                    if (type != 8) {
                        throw IllegalArgumentException("Must provide flag PRE or POST")
                    }
                    record.postInfo
                }
                // 0xc covers bits 4 and 8 only, so flags 5 consumed with type 4 leaves 1 and the
                // record is still freed.
                if ((remaining and 0xc) == 0) {
                    records.removeAt(index)
                    record.flags = 0
                    record.preInfo = null
                    record.postInfo = null
                    // Fields are cleared before release, so a reused record starts with no flags
                    // or infos.
                    InfoRecord.POOL.release(record)
                }
                return info
            }
        }
        return null
    }

    /**
     * Clears bit 1 and leaves bits 4 and 8 as they are; a holder with no record is ignored, and
     * the record stays in the map even if its flags become 0.
     */
    fun clearPendingFlag(state: ItemHolder) {
        val record = (target as HashArrayMap<Any?, Any?>).getOrDefault(state, null) as InfoRecord? ?: return
        record.flags = record.flags and 1.inv()
    }

    /**
     * Removes a holder from both structures: its slot in the LongKeyMap in extra is marked
     * DELETED, and its record is taken out of the holder map and released to the pool.
     */
    fun removeEntry(state: ItemHolder) {
        val oldHolders = extra as LongKeyMap<Any?>
        // Scans from the end and compares by identity, so only the last slot holding this holder
        // is marked before the loop stops.
        var index = oldHolders.size() - 1
        while (index >= 0) {
            if (state !== oldHolders.valueAt(index)) {
                index--
                continue
            }
            val values = oldHolders.values
            val deleted = LongKeyMap.DELETED
            // A slot that is already DELETED is left alone, so garbage is set only on a real
            // change.
            if (values[index] !== deleted) {
                values[index] = deleted
                oldHolders.garbage = true
            }
            break
        }
        // A holder with no record skips the release step.
        val record = (target as HashArrayMap<Any?, Any?>).remove(state) as InfoRecord?
        if (record != null) {
            record.flags = 0
            record.preInfo = null
            record.postInfo = null
            InfoRecord.POOL.release(record)
        }
    }

    /**
     * Calls end() on the animator in target, which jumps it to its final values, then logs at
     * VERBOSE (2) only when that tag is loggable.
     */
    override fun cancel() {
        (target as Animator).end()
        if (Log.isLoggable("FragmentManager", 2)) {
            // extra is cast to P_2 only inside the loggable check, so this cast runs only when
            // verbose logging is on.
            val tmp = "Animator from operation ${extra as P_2} has been canceled."
            Log.v("FragmentManager", tmp)
        }
    }

    /**
     * Posts the size through the handler in target; with a null handler the size is dropped
     * without error.
     */
    fun postVideoSize(videoSize: VideoSize) {
        val handler = target as Handler?
        handler?.post(DispatchTask(this, 3, videoSize))
    }

    /**
     * Counterpart of onError with the same routing by kind.
     */
    override fun onResult(result: Any?) {
        when (kind) {
            17 -> {
                val activity = extra as AccountActivity
                // target holds the name quoted in the message; the status shows and account data
                // reloads only while the activity is alive.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    Status.show(activity, "\u201c" + (target as String) + "\u201d foi desconectado.")
                    activity.loadAccountStatus()
                }
            }

            18 -> {
                val response = result as JSONObject
                val activity = extra as LoginActivity
                val pairingCode = activity.pairingCode
                if ((target as String) == pairingCode) {
                    // Only the exact status "conectado" finishes login and stops polling; any
                    // other value, including a missing field, for which optString gives "", counts
                    // as failure.
                    if ("conectado" == response.optString("status")) {
                        activity.polling = false
                        LoginActivity.finishLogin(activity, response)
                    } else {
                        activity.onPairingFailed()
                    }
                }
            }

            19 -> {
                val response = result as JSONObject
                // Each setting is written with its own apply; a null client id passed to putString
                // removes the key rather than storing null.
                val clientId = JsonHelper.optStringOrNull("google", response)
                val settings = target as AppSettings
                (settings.prefs as SharedPreferences).edit().putString("google_client", clientId).apply()
                val ads = response.optJSONObject("anuncios")
                val prefs = settings.prefs as SharedPreferences
                // Stores the ads object as raw JSON text, or null when the field is absent.
                prefs.edit().putString("ads_config", ads?.toString()).apply()
                // Capture defaults to allowed when the field is missing.
                val captureAllowed = response.optBoolean("captura", true)
                prefs.edit().putBoolean("capture_allowed", captureAllowed).apply()
                // Version fields are saved only when an app object is present, otherwise earlier
                // values stay; missing numbers become 0 and a missing name becomes "".
                val app = response.optJSONObject("app")
                if (app != null) {
                    val code = app.optInt("codigo")
                    val name = app.optString("nome")
                    val url = JsonHelper.optStringOrNull("url", app)
                    val notes = JsonHelper.optStringOrNull("notas", app)
                    val size = app.optLong("tamanho", 0L)
                    val minCode = app.optInt("versaoMinima", 0)
                    prefs.edit().putInt("latest_code", code).putString("latest_name", name).putString("latest_url", url)
                        .putString("latest_notes", notes).putLong("latest_size", size)
                        .putInt("min_code", minCode).apply()
                }
                val active = response.optBoolean("ativo", true)
                val activity = extra as StartActivity
                // Checks run in order: an inactive service wins unless the stored admin flag is
                // set, then a required update, then verification of a logged-in, unverified user
                // not opened with an abrir extra, and otherwise the next screen. min_code is read
                // back after the save above, so a stored versaoMinima of 1 or less never opens the
                // update screen.
                if (!active && !prefs.getBoolean("admin", false)) {
                    activity.showErrorMessage(
                        response.optString("mensagem", "O app est\u00e1 temporariamente indispon\u00edvel."),
                        ActivityAction(activity, 4)
                    )
                } else if (settings.needsUpdate() && prefs.getInt("min_code", 0) > 1) {
                    activity.startActivity(Intent(activity, UpdateActivity::class.java).putExtra("obrigatoria", true))
                    activity.finish()
                } else if (settings.isLoggedIn() && !settings.isVerified() && activity.intent.getStringExtra("abrir") == null) {
                    // The verification reply goes to a DispatchHolder built with the same activity
                    // and settings and kind 19.
                    AsyncRunner.runAsync(ApiRequestTask(11), DispatchHolder(activity, settings, 19))
                } else {
                    StartActivity.openNextScreen(activity, settings, false)
                }
            }

            else -> {
                // Other kinds show one of two messages, chosen by whether extra equals "assistiu",
                // and only while the activity is alive.
                val aplicado: Activity = target as BaseActivity
                if (!aplicado.isFinishing && !aplicado.isDestroyed) {
                    if ("assistiu" == (extra as String)) {
                        val msg = "Pronto! A TV foi liberada."
                        Status.show(aplicado, msg)
                    } else {
                        val msg = "Sem anúncio agora: a TV foi liberada desta vez."
                        Status.show(aplicado, msg)
                    }
                }
            }
        }
    }

    /**
     * Kind 10 prints the identity hash in hex and the owner's class tag. Kind 14 prints the
     * variable's nine strengths followed by the variable, or "[ ] null" when target is null.
     */
    override fun toString(): String {
        return when (kind) {
            10 -> {
                val builder = StringBuilder(128)
                builder.append("LoaderManager{")
                builder.append(Integer.toHexString(System.identityHashCode(this)))
                builder.append(" in ")
                DebugTags.appendClassTag(target as r_2, builder)
                builder.append("}}").toString()
            }

            14 -> {
                val variable = target as SolverVariable?
                var text = "[ "
                if (variable != null) {
                    // Expects strengths to hold at least nine entries.
                    for (index in 0 until 9) {
                        text = text + (target as SolverVariable).strengths[index] + " "
                    }
                }
                text + "] " + (target as SolverVariable?)
            }

            else -> super.toString()
        }
    }

    /**
     * The parameter order differs from the first constructor: extra comes before target.
     */
    constructor(extra: Any?, target: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.extra = extra
        this.target = target
    }

    /**
     * Kind 0: the database goes in target and an EntityAdapter built on it goes in extra.
     */
    constructor(database: WorkDatabase_Impl) {
        kind = 0
        target = database
        extra = EntityAdapter(database, 0)
    }

    /**
     * One null output slot per format, so the list and the array share indices for the caption
     * methods.
     */
    constructor(formats: List<*>) {
        kind = 11
        target = formats
        extra = arrayOfNulls<TrackOutput>(formats.size)
    }

    /**
     * Kind 9 pairs a SparseIntArray with ApiAvailability, 16 leaves both slots null, and 20
     * creates the holder map and LongKeyMap used by the record methods. Any other kind creates a
     * new status holder and result pair and reports IN_PROGRESS at once.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                val availability = ApiAvailability.INSTANCE
                target = SparseIntArray()
                extra = availability
            }

            16 -> {}

            20 -> {
                target = HashArrayMap<Any?, Any?>()
                extra = LongKeyMap<Any?>()
            }

            else -> {
                target = y_2<Any?>()
                extra = SettableResult<Any?>()
                // Must run after both slots are set, because dispatchEvent casts target and extra.
                dispatchEvent(WorkOperation.IN_PROGRESS)
            }
        }
    }

    /**
     * Keeps the row in extra; target stays null.
     */
    constructor(row: GoalRow) {
        kind = 14
        extra = row
    }

    /**
     * Looks in the store's map for a LoaderStore under the default key and creates and inserts a
     * new one when the key is missing or maps to another type. The LoaderStore found or created is
     * kept in extra.
     */
    constructor(owner: r_2, store: O_2) {
        kind = 10
        target = owner
        val defaultExtras = EmptyExtras.INSTANCE
        val canonicalName = LoaderStore::class.java.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key is the ViewModelProvider default-key prefix followed by LoaderStore's canonical
        // name, so each store maps that name to at most one model.
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:".plus(canonicalName)
        val modelClass = LoaderStore::class.java
        val models = store.a as LinkedHashMap<Any?, Any?>
        var model = models[key] as M_2?
        if (!modelClass.isInstance(model)) {
            val extras = LinkedHashMap<Any?, Any?>()
            extras.putAll(defaultExtras.map)
            extras[N_2.b] = key
            model = try {
                LoaderStore()
            } catch (e: AbstractMethodError) {
                LoaderStore()
            }
            // A model replaced under the same key is returned by put and handled right after.
            val previous = models.put(key, model) as M_2?
            previous?.a()
        }
        extra = model as LoaderStore
    }

    /**
     * Kind 15 keeps only the activity; any other kind keeps the application context, not the
     * activity, plus a new PlayerState.
     */
    constructor(activity: PlayerActivity, kind: Int) {
        this.kind = kind
        when (kind) {
            15 -> target = activity
            else -> {
                val state = PlayerState()
                target = activity.applicationContext
                extra = state
            }
        }
    }

    /**
     * Kind 7: adds an EmojiWatcher as a text listener and installs a shared EditableFactory on the
     * field, creating that factory on first use.
     */
    constructor(editText: EditText) {
        kind = 7
        target = editText
        val watcher = EmojiWatcher(editText)
        extra = watcher
        editText.addTextChangedListener(watcher)
        if (EditableFactory.instance == null) {
            // The null check is repeated inside the lock, so a caller that waited here reuses the
            // instance another caller just created.
            synchronized(EditableFactory.LOCK) {
                if (EditableFactory.instance == null) {
                    val factory = EditableFactory()
                    try {
                        // Passing false loads the class without running its static initializers.
                        EditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            EditableFactory::class.java.classLoader
                        )
                    } catch (ignored: Throwable) {
                        // The factory still works without the watcher class.
                    }
                    EditableFactory.instance = factory
                }
            }
        }
        // Runs on every construction, also when the factory already existed.
        editText.setEditableFactory(EditableFactory.instance)
    }

    /**
     * Kind 12: wraps the source and keeps the mode array as given.
     */
    constructor(source: Source, mode: IntArray) {
        kind = 12
        target = Sources.wrap(source)
        extra = mode
    }
}
