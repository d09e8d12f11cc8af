/*
 * Bundles several unrelated helpers behind an integer tag: each constructor fills the untyped
 * slots first through fifth (and sixth for tag 14) with its own kinds of objects, and each method
 * casts those slots back to the types it expects, so a method only works on a holder built by the
 * matching constructor. The layout helper (tag 2) records paragraph ends once, then computes bidi
 * data per paragraph on demand, and caret placement reads both. The text constructor (tag 1)
 * flattens nested paragraph styles into consecutive paragraphs whose widths are measured lazily.
 * The keyset holder (tag 10) starts with empty collections that addPrimitive fills, while the
 * Bluetooth and permission holders (tags 13 and 14) register activity result launchers while they
 * are being constructed.
 */
package app.core2

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Layout
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import backends.BackendRegistry
import okhttp3.RequestBody
import base.StateChecks
import app.core.MultiCallback
import camlog.CameraLog
import com.pelrofen.zemzeme.MainActivity
import common.ColorRange
import common.OutputSpec
import common.RequestBuilder
import concurrent.MainExecutors
import concurrent.ThreadChecks
import androidx.activity.result.contract.ActivityResultContracts
import deferred.DeferredProvider
import diagnostics.AnimationLog
import androidx.compose.ui.text.font.FontFamily
import fonts.FontKeyPair
import futures.FutureListener
import futures.FutureOps
import okhttp3.Headers
import okhttp3.HttpUrl
import inject.ComponentFactory
import keys.KeyStatus
import keys.KeysetKey
import keys.PrefixType
import monitoring.MonitoringTags
import app.action.BluetoothStatus
import onboarding.PermissionResultCallback
import pairs.OutputPair
import persistence.EventStore
import platform.PlatformTextIntrinsics
import primitives.ParsedKey
import primitives.PrefixKey
import primitives.PrimitiveEntry
import processing.OutputTransform
import processing.ProcessorHandle
import processing.SurfaceEdge
import provider.InstanceProvider
import androidx.activity.result.ActivityResultLauncher
import scheduler.DefaultScheduler
import scheduling.WorkScheduler
import serialization.KeySerialization
import serialization.SerializationRegistry
import kotlinx.coroutines.flow.MutableStateFlow
import core.PermissionManager
import app.callbacks.AppLog
import surface.CameraHandle
import surface.DeferredSurface
import surface.OutputConfig
import sync.SynchronizationGuard
import tasks.EdgeCallback
import text.CombinedTextStyle
import text.ParagraphAttributes
import text.ParagraphEntry
import text.RangeComparator
import text.RangeFilters
import text.SpanRange
import text.StyledText
import text.TextIntrinsics
import text.TextRanges
import textchecks.TextPreconditions
import textlayout.BidiRun
import textlayout.LayoutLines
import androidx.compose.ui.unit.Density
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.text.Bidi
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import kotlin.reflect.KClass

/**
 * Holder whose five slots are used differently depending on [tag].
 */
class TaggedHolder(@JvmField val tag: Int) : TextIntrinsics, Lazy<Any?>, ComponentFactory<Any> {
    /**
     * Holds the Layout for tag 2, the StyledText for tag 1, the primitive class for tag 10, the
     * processor for tag 7 and the host activity for tags 13 and 14.
     */
    @JvmField
    var first: Any? = null

    /**
     * Holds the ascending paragraph end offsets for tag 2, the placeholders for tag 1, the
     * prefix-to-entries map for tag 10 and the onReady callback for tag 13.
     */
    @JvmField
    var second: Any? = null

    /**
     * Holds the per-paragraph Bidi cache for tag 2, the lazy minimum width for tag 1, all entries
     * in insertion order for tag 10 and the error callback for tag 13.
     */
    @JvmField
    var third: Any? = null

    /**
     * For tag 2 this BooleanArray marks which paragraphs already have a computed cache entry, not
     * which are right-to-left. Tag 1 keeps the lazy maximum width here, tag 10 the primary entry
     * and tag 13 the enable-Bluetooth launcher.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Tag 2 keeps a reusable char buffer here, which starts as null. Tag 1 keeps the paragraph
     * entries, tag 13 the adapter, and tag 12 the view model, which stays null until value is
     * first read.
     */
    @JvmField
    var fifth: Any? = null

    // Tag 14 keeps its error callback here, for the permission results.
    @JvmField
    var sixth: Any? = null

    /**
     * Stores the arguments in slot order without any checks. The caller must pass what the methods
     * for this tag cast to, such as five providers for get(), or a surface, a list, two Ints and a
     * ColorRange for buildOutputConfig.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        tag: Int
    ) : this(tag) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    // Bluetooth state handling (tag = 13)
    constructor(
        host: MainActivity,
        activity: MainActivity,
        onReady: () -> Any?,
        errorCallback: (Any?) -> Any?
    ) : this(13) {
        first = host
        second = onReady
        third = errorCallback
        try {
            // If the service is missing or has another type, the cast on the next line throws and
            // the catch leaves fifth as null. getBluetoothStatus then reports NOT_SUPPORTED.
            val systemService = activity.getSystemService("bluetooth")
            fifth = (systemService as BluetoothManager).adapter
            AppLog.info("Bluetooth adapter initialized: " + ((fifth as BluetoothAdapter?) != null))
        } catch (e: Exception) {
            AppLog.error("Failed to initialize Bluetooth adapter", e)
            fifth = null
        }
        // The Activity Result API only accepts registration before the activity reaches STARTED,
        // so this holder must be built early. The launcher is registered on host, and
        // requestEnableBluetooth later launches it.
        val contract = ActivityResultContracts.StartActivityForResult()
        val callback = MultiCallback(15, this)
        fourth = (first as MainActivity).registerForActivityResult(contract, callback)
    }

    // Permission requests (tag = 14)
    constructor(
        activity: MainActivity,
        permissionManager: PermissionManager,
        onReady: () -> Any?,
        errorCallback: (Any?) -> Any?
    ) : this(14) {
        first = activity
        second = permissionManager
        third = onReady
        sixth = errorCallback
        // Two launchers are registered, one for a batch of permissions and one for a single
        // permission, and both report back through PermissionResultCallback bound to this holder.
        val contract = ActivityResultContracts.RequestMultiplePermissions()
        fourth = activity.registerForActivityResult(contract, PermissionResultCallback(this, 1))
        val otherContract = ActivityResultContracts.RequestPermission()
        fifth = activity.registerForActivityResult(otherContract, PermissionResultCallback(this, 0))
    }

    // Saved state with observable values (tag = 0)
    constructor(initialState: Map<String, Any?>) : this(0) {
        // Copies the initial state, so setState writes into this holder's own map and never into
        // the caller's.
        first = initialState.toMutableMap()
        second = LinkedHashMap<String, Any?>()
        // Flows are looked up by key in both maps. setState pushes each new value into whichever
        // of them has that key.
        third = LinkedHashMap<String, MutableStateFlow<Any?>>()
        fourth = LinkedHashMap<String, MutableStateFlow<Any?>>()
        fifth = StateSnapshotProvider(0, this)
    }

    // Request (tag = 16); the body is kept in fifth
    constructor(
        url: HttpUrl,
        method: String,
        headers: Headers,
        body: RequestBody?,
        tags: Map<Class<*>, Any>
    ) : this(16) {
        first = url
        second = method
        third = headers
        fourth = tags
        fifth = body
    }

    // Font assets (tag = 8)
    constructor(callback: Drawable.Callback?) : this(8) {
        first = FontKeyPair()
        second = HashMap<Any, Any>()
        third = HashMap<Any, Any>()
        fifth = ".ttf"
        // Only a View callback supplies a Context for loading assets. Any other callback,
        // including null, leaves fourth as null after the warning.
        if (callback !is View) {
            AnimationLog.warning("LottieDrawable must be inside of a view for images to work.")
            fourth = null
        } else {
            fourth = callback.context.assets
        }
    }

    // Paragraph and bidi helper for a layout (tag = 2)
    constructor(layout: Layout) : this(2) {
        first = layout
        // Records the offset just past each '\n', plus the text length when the text does not end
        // with a newline. For example, "ab\ncd" gives [3, 5] and "ab\n" gives [3]. Empty text
        // gives [0], which is one empty paragraph.
        val paragraphEnds = ArrayList<Int>()
        var end = 0
        do {
            end = (first as Layout).text.indexOf('\n', end)
            if (end < 0) {
                end = (first as Layout).text.length
            } else {
                end++
            }
            paragraphEnds.add(end)
        } while (end < (first as Layout).text.length)
        second = paragraphEnds
        val size = paragraphEnds.size
        // The cache is pre-filled with nulls so getBidiRun can write by paragraph index. Together
        // with the all-false flags below, it means nothing has been computed yet.
        val bidiCache = ArrayList<Bidi?>(size)
        for (index in 0 until size) {
            bidiCache.add(null)
        }
        third = bidiCache
        fourth = BooleanArray((second as ArrayList<Int>).size)
        (second as ArrayList<Int>).size
    }

    // Lazily created view model (tag = 12)
    constructor(
        viewModelClass: KClass<out ViewModel>,
        storeProducer: () -> ViewModelStore,
        factoryProducer: () -> ViewModelProvider.Factory,
        extrasProducer: () -> CreationExtras
    ) : this(12) {
        first = viewModelClass
        second = storeProducer
        third = factoryProducer
        fourth = extrasProducer
    }

    // Intrinsics of text split into paragraphs (tag = 1)
    constructor(
        text: StyledText,
        style: CombinedTextStyle,
        placeholders: List<SpanRange<*>>,
        density: Density,
        fontResolver: FontFamily.Resolver
    ) : this(1) {
        first = text
        second = placeholders
        // Both widths are computed on first read from the paragraph entries stored in fifth at the
        // end of this constructor. NONE mode means they must not be read from several threads at
        // once.
        third = lazy(LazyThreadSafetyMode.NONE) {
            (fifth as ArrayList<ParagraphEntry>).maxOfOrNull { it.intrinsics.minIntrinsicWidth() } ?: 0f
        }
        fourth = lazy(LazyThreadSafetyMode.NONE) {
            (fifth as ArrayList<ParagraphEntry>).maxOfOrNull { it.intrinsics.maxIntrinsicWidth() } ?: 0f
        }
        val paragraphRanges = text.paragraphRanges
        val sortedRanges: List<SpanRange<ParagraphAttributes>> =
            paragraphRanges?.sortedWith(RangeComparator(1)) ?: emptyList()
        val resolvedRanges = ArrayList<SpanRange<ParagraphAttributes>>()
        val openRanges = ArrayDeque<SpanRange<ParagraphAttributes>>()
        var lastIndex = 0
        val defaultStyle = style.paragraphStyle
        // Split nested paragraph ranges into flat, consecutive ranges with merged styles
        for (index in sortedRanges.indices) {
            val range = sortedRanges[index]
            // Each range's attributes are merged over the default paragraph style, so unset fields
            // fall back to the default.
            val current = range.copy(item = defaultStyle.merge(range.item))
            val start = current.start
            // Emits a segment for every open range that ends before this range starts. For
            // example, with length 10, A=[2,8) and B=[4,6), the method produces [0,2) default,
            // [2,4) A, [4,6) A+B, [6,8) A and [8,10) default.
            while (lastIndex < start && openRanges.isNotEmpty()) {
                val open = openRanges.last()
                if (start < open.end) {
                    resolvedRanges.add(SpanRange(lastIndex, start, open.item))
                    lastIndex = start
                    continue
                }
                resolvedRanges.add(SpanRange(lastIndex, open.end, open.item))
                lastIndex = open.end
                while (openRanges.isNotEmpty() && lastIndex == openRanges.last().end) {
                    openRanges.removeLast()
                }
            }
            if (lastIndex < start) {
                resolvedRanges.add(SpanRange(lastIndex, start, defaultStyle))
                lastIndex = start
            }
            val top = openRanges.lastOrNull()
            val item = current.item
            val end = current.end
            if (top != null) {
                // A range with the same bounds as the innermost open range is merged into that
                // range rather than nested.
                if (top.start == start && top.end == end) {
                    openRanges.removeLast()
                    openRanges.addLast(SpanRange(start, end, top.item.merge(item)))
                } else if (top.start == top.end) {
                    resolvedRanges.add(SpanRange(top.start, top.end, top.item))
                    openRanges.removeLast()
                    openRanges.addLast(SpanRange(start, end, item))
                } else {
                    // A range that starts inside the open range but ends past it is a partial
                    // overlap, and it is rejected.
                    if (top.end < end) {
                        throw IllegalArgumentException()
                    }
                    // A nested range is pushed with its parent's style merged under its own.
                    openRanges.addLast(SpanRange(start, end, top.item.merge(item)))
                }
            } else {
                openRanges.addLast(SpanRange(start, end, item))
            }
        }
        val fullText = text.text
        // Drains the remaining open ranges from the innermost outward. Each step pops every range
        // that ends at the same offset, so shared ends produce a single segment.
        while (lastIndex <= fullText.length && openRanges.isNotEmpty()) {
            val open = openRanges.last()
            val openEnd = open.end
            resolvedRanges.add(SpanRange(lastIndex, openEnd, open.item))
            while (openRanges.isNotEmpty() && openEnd == openRanges.last().end) {
                openRanges.removeLast()
            }
            lastIndex = openEnd
        }
        if (lastIndex < fullText.length) {
            resolvedRanges.add(SpanRange(lastIndex, fullText.length, defaultStyle))
        }
        // With empty text and no paragraph ranges, nothing has been emitted, so one empty
        // paragraph is added. As a result, every tag 1 holder has at least one entry.
        if (resolvedRanges.isEmpty()) {
            resolvedRanges.add(SpanRange(0, 0, defaultStyle))
        }
        val entries = ArrayList<ParagraphEntry>(resolvedRanges.size)
        for (index in 0 until resolvedRanges.size) {
            val range = resolvedRanges[index]
            val start = range.start
            val end = range.end
            val paragraphText = if (start != end) fullText.substring(start, end) else ""
            val spanRanges = TextRanges.rangesWithin(text, start, end, RangeFilters.SPAN_FILTER) ?: emptyList()
            val paragraph = StyledText(paragraphText, spanRanges)
            var paragraphAttributes = range.item
            // An attribute set whose textDirection is Int.MIN_VALUE takes the default style's
            // direction instead, and all its other fields are kept.
            if (paragraphAttributes.textDirection == Int.MIN_VALUE) {
                paragraphAttributes = ParagraphAttributes(
                    paragraphAttributes.textAlign,
                    defaultStyle.textDirection,
                    paragraphAttributes.lineHeight,
                    paragraphAttributes.textIndent,
                    paragraphAttributes.platformStyle,
                    paragraphAttributes.lineHeightStyle,
                    paragraphAttributes.lineBreak,
                    paragraphAttributes.hyphens,
                    paragraphAttributes.textMotion
                )
            }
            val paragraphStyle = CombinedTextStyle(style.spanStyle, defaultStyle.merge(paragraphAttributes))
            val spans = paragraph.spanRanges ?: emptyList()
            val placeholderList = second as List<SpanRange<*>>
            val localPlaceholders = ArrayList<SpanRange<Any?>>(placeholderList.size)
            for (placeholderIndex in 0 until placeholderList.size) {
                val placeholder = placeholderList[placeholderIndex]
                // A placeholder that touches this paragraph must lie fully inside it, and its
                // offsets become paragraph-relative. For example, [12,13) in paragraph [10,20)
                // becomes [2,3).
                if (TextRanges.intersects(start, end, placeholder.start, placeholder.end)) {
                    if (start > placeholder.start || placeholder.end > end) {
                        TextPreconditions.illegalArgument("placeholder can not overlap with paragraph.")
                    }
                    localPlaceholders.add(SpanRange(placeholder.start - start, placeholder.end - start, placeholder.item))
                }
            }
            val intrinsics = PlatformTextIntrinsics(
                paragraphText,
                paragraphStyle,
                spans,
                localPlaceholders,
                fontResolver,
                density
            )
            // The entry keeps the absolute start and end in the full text, while the intrinsics
            // only see the paragraph's own text.
            entries.add(ParagraphEntry(intrinsics, start, end))
        }
        fifth = entries
    }

    // Dual camera surface processing (tag = 7)
    constructor(primaryCamera: CameraHandle, secondaryCamera: CameraHandle, processor: ProcessorHandle) : this(7) {
        // The cameras go into second and third and the processor into first. linkOutputEdge still
        // receives both cameras as parameters.
        second = primaryCamera
        third = secondaryCamera
        first = processor
    }

    // Primitive set for a primitive class (tag = 10)
    constructor(primitiveClass: Class<*>) : this(10) {
        // addPrimitive rejects every call once this map is null, and it fills both this map and
        // the list below.
        second = ConcurrentHashMap<PrefixKey, List<PrimitiveEntry>>()
        third = ArrayList<PrimitiveEntry>()
        first = primitiveClass
        fifth = MonitoringTags.EMPTY
    }

    companion object {
        /**
         * Converts a Bluetooth adapter state to a readable string.
         */
        @JvmStatic
        fun stateName(state: Int): String {
            // Values outside the four known states are shown with their number, for example
            // "UNKNOWN(99)".
            return when (state) {
                BluetoothAdapter.STATE_OFF -> "OFF"
                BluetoothAdapter.STATE_TURNING_ON -> "TURNING_ON"
                BluetoothAdapter.STATE_ON -> "ON"
                BluetoothAdapter.STATE_TURNING_OFF -> "TURNING_OFF"
                else -> "UNKNOWN($state)"
            }
        }
    }

    /**
     * Reads the lazy value set by the tag 1 constructor, which is the largest minimum width among
     * the paragraphs.
     */
    override fun minIntrinsicWidth(): Float = (third as Lazy<Float>).value

    /**
     * Stops at the first paragraph whose intrinsics report stale fonts. With no stale paragraph,
     * the result is false.
     */
    override fun hasStaleResolvedFonts(): Boolean {
        val entries = fifth as ArrayList<ParagraphEntry>
        val size = entries.size
        for (index in 0 until size) {
            if (entries[index].intrinsics.hasStaleResolvedFonts()) {
                return true
            }
        }
        return false
    }

    /**
     * Reads the lazy value set by the tag 1 constructor, which is the largest maximum width among
     * the paragraphs.
     */
    override fun maxIntrinsicWidth(): Float = (fourth as Lazy<Float>).value

    @Throws(GeneralSecurityException::class)
    fun addPrimitive(fullPrimitive: Any?, primitive: Any?, key: KeysetKey, primary: Boolean) {
        // A null map makes this call fail with IllegalStateException before any argument is
        // checked.
        if ((second as ConcurrentHashMap<PrefixKey, List<PrimitiveEntry>>?) == null) {
            throw IllegalStateException("addPrimitive cannot be called after build")
        }
        if (fullPrimitive == null && primitive == null) {
            throw GeneralSecurityException("at least one of the `fullPrimitive` or `primitive` must be set")
        }
        // Keys that are not ENABLED are refused before any parsing or map update takes place.
        if (key.status() != KeyStatus.ENABLED) {
            throw GeneralSecurityException("only ENABLED key is allowed")
        }
        val keyId: Int? = key.keyId()
        // RAW keys are serialized without an id
        val serializationKeyId: Int? = if (key.outputPrefixType() == PrefixType.RAW) null else keyId
        val parsedKey = SerializationRegistry.GLOBAL.parseKey(
            KeySerialization.create(
                key.keyData().typeUrl(),
                key.keyData().value(),
                key.keyData().materialType(),
                key.outputPrefixType(),
                serializationKeyId
            )
        )
        // Chooses the prefix by the prefix type's ordinal. Ordinals 1, 2 and 4 give five bytes: a
        // marker byte followed by the key id as a big-endian Int, so id 1 with ordinal 1 gives 01
        // 00 00 00 01. Ordinal 3 gives the empty prefix, and any other ordinal throws.
        val prefix: ByteArray = when (key.outputPrefixType().ordinal) {
            1 -> ByteBuffer.allocate(5).put(1.toByte()).putInt(key.keyId()).array()
            2 -> ByteBuffer.allocate(5).put(0.toByte()).putInt(key.keyId()).array()
            3 -> ParsedKey.EMPTY_PREFIX
            4 -> ByteBuffer.allocate(5).put(0.toByte()).putInt(key.keyId()).array()
            else -> throw GeneralSecurityException("unknown output prefix type")
        }
        val entry = PrimitiveEntry(
            fullPrimitive,
            primitive,
            prefix,
            key.status(),
            key.outputPrefixType(),
            key.keyId(),
            key.keyData().typeUrl(),
            parsedKey
        )
        val primitives = second as ConcurrentHashMap<PrefixKey, List<PrimitiveEntry>>
        val allEntries = third as ArrayList<PrimitiveEntry>
        val newEntries = ArrayList<PrimitiveEntry>()
        newEntries.add(entry)
        // The map key is built from a copy of the prefix bytes, not from the entry's own array.
        val prefixKey = PrefixKey(entry.prefix?.copyOf())
        // The first entry for a prefix is stored as a one-element list. For a repeated prefix, the
        // old list is replaced by a new unmodifiable list that holds the earlier entries followed
        // by this one.
        val existing = primitives.put(prefixKey, Collections.unmodifiableList(newEntries))
        if (existing != null) {
            val updated = ArrayList<PrimitiveEntry>()
            updated.addAll(existing)
            updated.add(entry)
            primitives[prefixKey] = Collections.unmodifiableList(updated)
        }
        allEntries.add(entry)
        // Only one primary entry is allowed. A second primary throws only after the entry has
        // already been added to both collections.
        if (primary) {
            if ((fourth as PrimitiveEntry?) != null) {
                throw IllegalStateException("you cannot set two primary primitives")
            }
            fourth = entry
            return
        }
    }

    /**
     * Returns the cached bidi analysis of a paragraph, or null if it has a single direction.
     */
    fun getBidiRun(paragraphIndex: Int): Bidi? {
        val isRtlRunArray = this.fourth as BooleanArray
        val bidiRunsArray = this.third as ArrayList<Bidi?>
        // A true flag means this paragraph was already analysed, and its cached result may be a
        // legitimate null.
        if (isRtlRunArray[paragraphIndex]) {
            return bidiRunsArray[paragraphIndex]
        }

        val paragraphEnds = this.second as ArrayList<Int>
        // The paragraph spans from the previous end to its own end. For example, ends [3, 5] and
        // index 1 give [3, 5), which has length 2.
        val runStartLimit = if (paragraphIndex == 0) 0 else paragraphEnds[paragraphIndex - 1]
        val runEndLimit = paragraphEnds[paragraphIndex]
        val lengthOfRun = runEndLimit - runStartLimit

        // The stored buffer is reused when it is large enough. Otherwise a new buffer of exactly
        // the paragraph length is allocated.
        val tempChars = this.fifth as CharArray?
        val currentReusableChars =
            if (tempChars == null || tempChars.size < lengthOfRun) CharArray(lengthOfRun) else tempChars

        val layout = this.first as Layout
        TextUtils.getChars(layout.text, runStartLimit, runEndLimit, currentReusableChars, 0)

        var computedBidiRun: Bidi?
        if (Bidi.requiresBidi(currentReusableChars, 0, lengthOfRun)) {
            val isRtlParagraph =
                layout.getParagraphDirection(layout.getLineForOffset(getRunStart(paragraphIndex))) == Layout.DIR_RIGHT_TO_LEFT
            computedBidiRun = Bidi(
                currentReusableChars,
                0,
                null,
                0,
                lengthOfRun,
                if (isRtlParagraph) Bidi.DIRECTION_RIGHT_TO_LEFT else Bidi.DIRECTION_LEFT_TO_RIGHT
            )
            // A single run needs no reordering
            if (computedBidiRun.runCount == 1) {
                computedBidiRun = null
            }
        } else {
            computedBidiRun = null
        }

        bidiRunsArray[paragraphIndex] = computedBidiRun
        isRtlRunArray[paragraphIndex] = true

        // A Bidi keeps its char array, so the shared buffer can't be reused after it was handed over
        var nextReusableChars: CharArray? = currentReusableChars
        // If the stored buffer went into the Bidi, fifth becomes null so the next call allocates a
        // new one. If a new buffer went into the Bidi, the old stored buffer is kept. Without a
        // Bidi, the buffer just used stays available.
        if (computedBidiRun != null) {
            val current = this.fifth as CharArray?
            nextReusableChars = if (currentReusableChars === current) null else current
        }
        this.fifth = nextReusableChars
        return computedBidiRun
    }

    fun buildOutputConfig(): OutputConfig {
        // Collects the name of every missing property before throwing, so that one message lists
        // them all. For example, a missing surface and mirrorMode give "Missing required
        // properties: surface mirrorMode".
        var missing = if ((first as DeferredSurface?) == null) " surface" else ""
        if ((second as List<*>?) == null) {
            missing = missing + " sharedSurfaces"
        }
        if ((third as Int?) == null) {
            missing = missing + " mirrorMode"
        }
        if ((fourth as Int?) == null) {
            missing = missing + " surfaceGroupId"
        }
        if ((fifth as ColorRange?) == null) {
            missing = missing + " dynamicRange"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return OutputConfig(
            first as DeferredSurface,
            second as List<DeferredSurface>,
            third as Int,
            fourth as Int,
            fifth as ColorRange
        )
    }

    fun getBluetoothStatus(): BluetoothStatus {
        // The adapter is checked before the enabled state, so a device without an adapter is never
        // reported as DISABLED.
        if ((fifth as BluetoothAdapter?) == null) {
            AppLog.error("Bluetooth not supported on this device")
            return BluetoothStatus.NOT_SUPPORTED
        }
        if (!isBluetoothEnabled()) {
            AppLog.warn("Bluetooth is disabled or cannot be checked")
            return BluetoothStatus.DISABLED
        }
        return BluetoothStatus.ENABLED
    }

    override fun get(): Any {
        // Fetches each dependency from its provider and builds a new DefaultScheduler on every
        // call. The third slot is read through a DeferredProvider.
        val executor = (first as InstanceProvider<*>).get() as Executor
        val backendRegistry = (second as InstanceProvider<*>).get() as BackendRegistry
        val eventStore = (third as DeferredProvider<*>).get() as EventStore
        val workScheduler = (fourth as InstanceProvider<*>).get() as WorkScheduler
        val guard = (fifth as InstanceProvider<*>).get() as SynchronizationGuard
        return DefaultScheduler(executor, backendRegistry, eventStore, workScheduler, guard)
    }

    override val value: Any
        get() {
            // The producers run only on the first read. After that, the view model cached in fifth
            // is returned, and ViewModelProvider hands back the store's existing instance when
            // there is one.
            var viewModel = fifth as ViewModel?
            if (viewModel == null) {
                val store = (second as () -> ViewModelStore)()
                val factory = (third as () -> ViewModelProvider.Factory)()
                val extras = (fourth as () -> CreationExtras)()
                viewModel = ViewModelProvider(store, factory, extras).get(first as KClass<ViewModel>)
                fifth = viewModel
            }
            return viewModel
        }

    /**
     * Becomes true after the first read of value for a tag 12 holder.
     */
    override fun isInitialized(): Boolean = fifth != null

    fun linkOutputEdge(
        primaryCamera: CameraHandle,
        secondaryCamera: CameraHandle,
        primaryInput: SurfaceEdge,
        secondaryInput: SurfaceEdge,
        entry: Map.Entry<OutputPair, SurfaceEdge>
    ) {
        val outputEdge = entry.value
        CameraLog.debug("DualSurfaceProcessorNode", "     -> outputEdge = $outputEdge")
        val primaryResolution = primaryInput.streamSpec.resolution
        val primaryTarget = entry.key.primary
        // A camera is attached to an output spec only when its input carries a camera transform.
        val primaryCameraOrNull = if (primaryInput.hasCameraTransform) primaryCamera else null
        val primaryOutput = OutputSpec(
            primaryResolution,
            primaryTarget.cropRect,
            primaryCameraOrNull,
            entry.key.primary.rotationDegrees,
            entry.key.primary.mirroring
        )
        val secondaryResolution = secondaryInput.streamSpec.resolution
        val secondaryTarget = entry.key.secondary
        val secondaryCameraOrNull = if (secondaryInput.hasCameraTransform) secondaryCamera else null
        val secondaryOutput = OutputSpec(
            secondaryResolution,
            secondaryTarget.cropRect,
            secondaryCameraOrNull,
            entry.key.secondary.rotationDegrees,
            entry.key.secondary.mirroring
        )
        // The output format is taken from the primary target only.
        val format = entry.key.primary.format
        ThreadChecks.checkMainThread()
        outputEdge.checkNotClosed()
        // The edge is marked as linked before the asynchronous chain starts, so a second call for
        // the same edge fails here.
        StateChecks.checkState("Consumer can only be linked once.", !outputEdge.consumerLinked)
        outputEdge.consumerLinked = true
        val surface = outputEdge.surface
        // The surface future is transformed and observed on the main thread executor, which
        // matches the main thread check above.
        val chain = FutureOps.transformAsync(
            surface.future(),
            OutputTransform(outputEdge, surface, format, primaryOutput, secondaryOutput),
            MainExecutors.mainThread()
        )
        val callback = EdgeCallback(this, outputEdge, 18)
        val executor = MainExecutors.mainThread()
        chain.addListener(FutureListener(0, chain, callback), executor)
    }

    fun getLinePosition(offset: Int, primary: Boolean): Float {
        val layout = this.first as Layout
        val line = layout.getLineForOffset(offset)
        val drawOffset = offset
        val lineEndLimit = layout.getLineEnd(line)
        // Offsets past the end of their line are clamped to that end before the horizontal
        // position is taken.
        val actualDrawOffset = if (drawOffset > lineEndLimit) lineEndLimit else drawOffset
        return if (primary) {
            layout.getPrimaryHorizontal(actualDrawOffset)
        } else {
            layout.getSecondaryHorizontal(actualDrawOffset)
        }
    }

    /**
     * Horizontal position of [offset]; at line boundaries with [upstream], the bidi runs
     * of the line decide which edge is used.
     */
    fun getCaretX(offset: Int, primary: Boolean, upstream: Boolean): Float {
        // Offsets that are not upstream, offsets in the middle of a line, and the two ends of the
        // text all use the plain layout position.
        if (!upstream) {
            return getLinePosition(offset, primary)
        }

        var drawOffset = offset
        val layout = this.first as Layout
        val line = LayoutLines.lineForOffset(layout, offset, upstream)
        val lineStart = layout.getLineStart(line)
        val lineEnd = layout.getLineEnd(line)

        if (offset != lineStart && offset != lineEnd) {
            return getLinePosition(offset, primary)
        }
        if (offset == 0 || offset == layout.text.length) {
            return getLinePosition(offset, primary)
        }

        // Because upstream is true here, an offset at a paragraph end is assigned to the paragraph
        // that ends there.
        val paragraphIndex = findRunIndex(offset, upstream)
        var isRtl = layout.getParagraphDirection(layout.getLineForOffset(getRunStart(paragraphIndex))) == Layout.DIR_RIGHT_TO_LEFT
        // Trailing whitespace is excluded, so the line-level bidi analysis covers only visible
        // characters.
        val trimmedLineEnd = findWordEnd(lineEnd, lineStart)
        val paragraphStart = getRunStart(paragraphIndex)
        val lineStartInParagraph = lineStart - paragraphStart
        val lineEndInParagraph = trimmedLineEnd - paragraphStart
        val paragraphBidi = getBidiRun(paragraphIndex)
        // Both line offsets are relative to the paragraph. The line Bidi is null when the
        // paragraph has a single direction.
        val lineBidi = paragraphBidi?.createLineBidi(lineStartInParagraph, lineEndInParagraph)

        if (lineBidi != null && lineBidi.runCount != 1) {
            val count = lineBidi.runCount
            // Runs use absolute offsets, and an odd level marks a right-to-left run. After
            // reorderVisually, the array is in visual order from left to right.
            val runs = Array(count) { j: Int ->
                BidiRun(
                    lineBidi.getRunStart(j) + lineStart,
                    lineBidi.getRunLimit(j) + lineStart,
                    lineBidi.getRunLevel(j) % 2 == 1
                )
            }
            val levels = ByteArray(lineBidi.runCount) { i: Int ->
                lineBidi.getRunLevel(i).toByte()
            }
            Bidi.reorderVisually(levels, 0, runs, 0, count)

            // At the line start, the caret sits next to the visual run that begins at this offset.
            // The chosen direction decides whether the caret hugs the line edge or the start of
            // the neighbouring run.
            if (drawOffset == lineStart) {
                var currentRun = 0
                while (true) {
                    if (currentRun >= count) {
                        currentRun = -1
                        break
                    }
                    if (runs[currentRun].start == drawOffset) {
                        break
                    }
                    currentRun++
                }
                val run = runs[currentRun]
                if (primary || isRtl == run.isRtl) {
                    isRtl = !isRtl
                }
                if (currentRun == 0 && isRtl) return layout.getLineLeft(line)
                if (currentRun == count - 1 && !isRtl) return layout.getLineRight(line)
                return if (isRtl) {
                    layout.getPrimaryHorizontal(runs[currentRun - 1].start)
                } else {
                    layout.getPrimaryHorizontal(runs[currentRun + 1].start)
                }
            }

            // An offset past the trimmed end is pulled back to the last non-whitespace character,
            // so that it can match a run end.
            if (drawOffset > trimmedLineEnd) {
                drawOffset = findWordEnd(drawOffset, lineStart)
            }
            var currentRun = 0
            while (true) {
                if (currentRun >= count) {
                    currentRun = -1
                    break
                }
                if (runs[currentRun].end == drawOffset) {
                    break
                }
                currentRun++
            }
            val run = runs[currentRun]
            if (!primary && isRtl != run.isRtl) {
                isRtl = !isRtl
            }
            if (currentRun == 0 && isRtl) return layout.getLineLeft(line)
            if (currentRun == count - 1 && !isRtl) return layout.getLineRight(line)
            return if (isRtl) {
                layout.getPrimaryHorizontal(runs[currentRun - 1].end)
            } else {
                layout.getPrimaryHorizontal(runs[currentRun + 1].end)
            }
        }

        // Single direction on this line: use the paragraph direction
        val rtlCharAt = layout.isRtlCharAt(lineStart)
        // The paragraph direction, the first character's direction and primary together decide
        // whether the caret goes to the left or right edge.
        if (primary || isRtl == rtlCharAt) {
            isRtl = !isRtl
        }
        return if (if (drawOffset == lineStart) isRtl else !isRtl) {
            layout.getLineLeft(line)
        } else {
            layout.getLineRight(line)
        }
    }

    /**
     * Index of the paragraph containing [offset]; with [forward], an offset at a
     * paragraph end belongs to that paragraph.
     */
    fun findRunIndex(offset: Int, forward: Boolean): Int {
        val paragraphEnds = this.second as ArrayList<Int>
        // Maps the binary search result to a paragraph index. With ends [3, 5], offset 2 gives 0,
        // offset 3 gives 1 and offset 5 gives 2.
        val runIndex = paragraphEnds.binarySearch(offset).let { ih -> if (ih < 0) -(ih + 1) else ih + 1 }

        // When forward is set, an offset that equals the previous paragraph's end goes to that
        // paragraph. For example, offset 3 gives 0 and offset 5 gives 1.
        if (forward && runIndex > 0) {
            val runStart = paragraphEnds[runIndex - 1]
            if (offset == runStart) return runIndex - 1
        }

        return runIndex
    }

    /**
     * The first paragraph starts at 0, and every later paragraph starts at the end of the one
     * before it.
     */
    fun getRunStart(paragraphIndex: Int): Int = if (paragraphIndex == 0) 0 else {
        val paragraphEnds = this.second as ArrayList<Int>
        paragraphEnds[paragraphIndex - 1]
    }

    fun onBluetoothStateChanged(status: BluetoothStatus) {
        // Dispatches by ordinal: 0 runs the onReady callback, 1 asks the user to enable Bluetooth
        // and 2 passes a message to the error callback.
        when (status.ordinal) {
            0 -> {
                AppLog.info("Bluetooth is enabled, proceeding")
                (second as () -> Any?).invoke()
            }
            1 -> {
                AppLog.info("Bluetooth is disabled, requesting enable")
                requestEnableBluetooth()
            }
            2 -> {
                AppLog.error("Bluetooth not supported")
                (third as (Any?) -> Any?).invoke("This device doesn't support Bluetooth, which is required for zamzame to function.")
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun isBluetoothEnabled(): Boolean {
        // Any exception, including a SecurityException, is logged and yields false, just as a
        // missing adapter does.
        try {
            val adapter = fifth as BluetoothAdapter?
            if (adapter != null && adapter.isEnabled) {
                return true
            }
        } catch (e: SecurityException) {
            AppLog.warn("Cannot check Bluetooth enabled state due to missing permissions")
        } catch (e: Exception) {
            AppLog.error("Error checking Bluetooth enabled state: " + e.message)
        }
        return false
    }

    /**
     * Returns the offset after the last non-whitespace character in [min, end).
     */
    fun findWordEnd(end: Int, min: Int): Int {
        // Steps back over spaces, '\n', U+1680, U+2000 to U+200A except U+2007, U+205F and U+3000.
        // For example, "ab  " with end 4 and min 0 gives 2. Text that is all whitespace gives min.
        var wordEnd = end
        while (wordEnd > min) {
            val c = (this.first as Layout).text[wordEnd - 1]
            if (c != ' ' && c != '\n' && c != '\u1680' &&
                (c !in '\u2000'..'\u200A' || c == '\u2007') &&
                c != '\u205F' && c != '\u3000'
            ) {
                return wordEnd
            }
            wordEnd--
        }
        return wordEnd
    }

    fun newBuilder(): RequestBuilder {
        val builder = RequestBuilder()
        builder.tags = LinkedHashMap()
        // Copies the tags into a new map and starts a new headers builder, so edits made through
        // the builder leave this request unchanged.
        builder.url = first as HttpUrl
        builder.method = second as String
        builder.body = fifth as RequestBody?
        val tags = fourth as Map<Class<*>, Any>
        builder.tags = if (tags.isEmpty()) LinkedHashMap() else tags.toMutableMap()
        builder.headers = (third as Headers).newBuilder()
        return builder
    }

    /**
     * Opens app settings for manual permission management.
     */
    fun openAppSettings() {
        val context: Context = first as MainActivity
        try {
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            // A package URI aims the settings screen at this app. A failure to start the activity
            // is logged and not rethrown.
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
            AppLog.info("Opened app settings for manual permission management")
        } catch (e: Exception) {
            AppLog.error("Failed to open app settings", e)
        }
    }

    fun requestEnableBluetooth() {
        val errorHandler = third as (Any?) -> Any?
        AppLog.info("Requesting user to enable Bluetooth")
        try {
            val enableBtIntent = Intent("android.bluetooth.adapter.action.REQUEST_ENABLE")
            // When no launcher was registered, the method only logs and neither launches anything
            // nor calls the error callback.
            val launcher = fourth as ActivityResultLauncher<Intent>?
            if (launcher != null) {
                launcher.launch(enableBtIntent)
                return
            }
        } catch (e: SecurityException) {
            AppLog.warn("Cannot request Bluetooth enable due to missing BLUETOOTH_CONNECT permission")
            errorHandler.invoke("Bluetooth permissions are required before enabling Bluetooth. Please grant permissions first.")
        } catch (e: Exception) {
            AppLog.error("Failed to request Bluetooth enable", e)
            errorHandler.invoke("Failed to request Bluetooth enable: " + e.message)
        }
    }

    fun setState(value: Any?, key: String) {
        (first as MutableMap<String, Any?>)[key] = value
        val flow = (third as LinkedHashMap<String, MutableStateFlow<Any?>>)[key]
        if (flow != null) {
            flow.value = value
        }
        val otherFlow = (fourth as LinkedHashMap<String, MutableStateFlow<Any?>>)[key]
        if (otherFlow != null) {
            otherFlow.value = value
        }
    }

    override fun toString(): String {
        when (this.tag) {
            // Tag 16 prints the method and url, then any headers as name:value pairs and then the
            // tags, with empty headers or tags omitted. For example: "Request{method=GET, url=...,
            // headers=[a:1, b:2]}". Every other tag uses the default toString.
            16 -> {
                val builder = StringBuilder("Request{method=")
                builder.append(second as String)
                builder.append(", url=")
                builder.append(first as HttpUrl)
                val headers = third as Headers
                if (headers.size != 0) {
                    builder.append(", headers=[")
                    headers.forEachIndexed { index, (name, value) ->
                        if (index > 0) {
                            builder.append(", ")
                        }
                        builder.append(name)
                        builder.append(':')
                        builder.append(value)
                    }
                    builder.append(']')
                }
                val tags = fourth as Map<*, *>
                if (tags.isNotEmpty()) {
                    builder.append(", tags=")
                    builder.append(tags)
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }
}
