/*
 * Adapts one object to many unrelated callback and factory interfaces: each constructor sets
 * `kind` and `target`, and each interface method casts `target` to the type it needs and forwards
 * to it. Only `onError`, `onCancel` and `onListen` switch on `kind`; the rest assume `target`
 * already has the right type and throw ClassCastException otherwise. The reference-cache methods
 * share a `HashMap` in `target` guarded by this object's monitor. The RecyclerView methods shift,
 * flag or look up item holders on the attached and cached lists of a `RecyclerView` target. The
 * XML, options, latch and content-builder paths rely on `target` objects created by the matching
 * constructors.
 */
package app.support;

import adapters.CompositeWrapper;

import aggregate.ListFuture;

import android.content.ClipData;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import binder.BaseProxy;

import callbacks.PairCallback;

import channel.BoundEventEmitter;
import channel.EventEmitter;
import channel.EventStreamHandler;

import checks.NullChecks;

import clock.ReferenceClock;

import com.facebook.react.bridge.JSBundleLoaderDelegate;
import com.facebook.react.devsupport.inspector.InspectorNetworkRequestListener;
import com.facebook.react.runtime.ReactInstance;

import compat.ContentInfoHelper;

import config.ConfigBuilder;
import config.Configuration;
import config.ConfigurationHolder;
import config.ImmutableOptions;
import config.MutableOptions;
import config.OptionKey;

import content.ContentBuilder;
import content.ContentPayload;

import control.StreamController;

import crypto.EngineFactory;
import crypto.EngineRegistry;

import deferred.DeferredCall;

import dispatch.Dispatcher;

import futures.Completer;
import futures.CompleterResolver;

import http.HttpCall;

import imaging.EncodedData;

import io.CloseableUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import javax.crypto.NoSuchPaddingException;

import keys.ItemKey;

import lists.AdapterHost;

import logging.LogUtil;

import logs.DebugLog;

import manager.StreamManager;

import manifest.ManifestParser;

import media.ContentParseException;

import options.OptionSet;

import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoEncoder;
import org.webrtc.VideoEncoderFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import playback.PlaybackController;
import playback.PlaybackHook;

import plugin.PluginState;

import pool.BoundedMap;

import ranges.UriRange;

import recording.Recorder;

import recycler.ItemHolder;
import recycler.ItemLayoutParams;
import recycler.UpdateOp;
import recycler.ViewRecycler;

import refs.SharedRef;

import remote.ParcelHelper;
import remote.RemoteClient;
import remote.ServiceProxy;
import remote.StatusCallback;

import reporting.ReportingSession;

import requests.RemoteRequest;

import segments.SegmentIndex;

import source.SourceInputStream;

import state.DefaultState;

import targets.TargetOptions;

import tasks.CanceledListener;
import tasks.FailureListener;
import tasks.SuccessListener;
import tasks.TaskSource;

import text.TextCharsets;

import tracking.Tracker;

import usecases.TargetUseCase;
import usecases.UseCaseSettings;

import util.Checks;
import util.ValueConsumer;

import values.ValueHolder;

import web.HttpBody;
import web.HttpCallback;
import web.HttpHeaders;
import web.HttpResponse;

/**
 * A single class serves as every one of these interfaces, so which methods are meaningful depends
 * on what was stored in `target` at construction.
 */
public class MultiDelegate implements
    EventStreamHandler,
    ConfigurationHolder,
    JSBundleLoaderDelegate,
    PairCallback,
    PlaybackHook,
    HttpCallback,
    SuccessListener,
    FailureListener,
    CanceledListener,
    ConfigBuilder,
    EngineFactory,
    ContentBuilder,
    CompleterResolver,
    SegmentIndex,
    VideoEncoderFactory {

    /**
     * Chooses the branch in `onError` (9), `onCancel` and `onListen` (1), and in the int
     * constructor (26, 11, 17, 16); every other method ignores it.
     */
    public int kind;
    /**
     * The one collaborator of this instance; its runtime type must match the cast in whichever
     * method is called, and the `(int, boolean)` constructor leaves it null.
     */
    public Object target;

    /**
     * Stores both values without checks, so the caller must pair `kind` with a `target` of the
     * type the intended methods cast to.
     */
    public MultiDelegate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The `SegmentIndex` methods answer with constants, describing a single segment at index 0
     * whose duration is whatever the caller passes in.
     */
    @Override
    public boolean isFixedLength() {
        return true;
    }

    /**
     * Cancel, success and failure all count down the same latch, so a waiter on the count-1 latch
     * from the kind-17 constructor is released by whichever outcome arrives first.
     */
    @Override
    public void onCanceled() { ((CountDownLatch) this.target).countDown(); }

    @Override
    public void onError(Throwable e) {
        switch (this.kind) {
            case 9: {
                // Logs the message, or `toString()` when the message is null, together with the
                // stack trace.
                NullChecks.checkNotNullParameter(e, "error");
                Log.e("l", e.getMessage() != null ? e.getMessage() : e.toString() , e);
                // Throwables that are not Exceptions, such as Errors, are wrapped so both
                // receivers below always get an Exception.
                Exception withCause = e instanceof Exception ? (Exception) e : null;
                if (withCause == null)
                    withCause = new Exception(e);
                ReportingSession session = (ReportingSession) target;
                Tracker tracker = session.tracker;
                // `getClass()` dereferences the field, so a null tracker or recorder fails here
                // with NullPointerException before anything is dispatched.
                tracker.getClass();
                // The tracker receives the exception first, then the recorder, each through its
                // own `Dispatcher.run` call.
                Dispatcher.run(new DeferredCall(12, tracker, withCause));
                Recorder recorder = session.recorder;
                recorder.getClass();
                Dispatcher.run(new DeferredCall(10, recorder, withCause));
                break;
            } default: {
                // Every kind other than 9 only logs; nothing is reported further.
                LogUtil.error("ObserverToConsumerAdapter", "Unexpected error in Observable", e);
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object value) { ((CountDownLatch) target).countDown(); }

    @Override
    public void onFailure(Exception e) {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public Configuration getConfig() {
        // Returns the object stored by the `Configuration` constructor (kind 2).
        return (Configuration) this.target;
    }

    @Override
    public Object getInstance(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Always passes null as the second argument of the registry lookup; the checked exceptions
        // come from that call.
        return ((EngineRegistry) this.target).getInstance(algorithm, null);
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
        // Canceled calls end silently; otherwise only the exception message, which may be null,
        // reaches the listener.
        if (call.canceled)
            return;
        ((InspectorNetworkRequestListener) this.target).onError(e.getMessage());
    }

    /**
     * Reports one segment regardless of the media time.
     */
    @Override
    public long getCount(long mediaTimeUs) { return 1L; }

    @Override
    public long getAvailableCount(long firstSampleTimeUs, long mediaTimeUs) { return 1L; }

    @Override
    public long getTimeUs(long positionUs) { return 0L; }

    @Override
    public long getFirstIndex() { return 0L; }

    /**
     * Returns the same fixed negative constant that `syncPlaybackPosition` uses when the reference
     * clock is unavailable.
     */
    @Override
    public long getNextAvailableTimeUs(long positionUs, long elapsedRealtimeMs) {
        return -9223372036854775807L;
    }

    @Override
    public long getFirstAvailableIndex(long positionMs, long playbackSpeed) {
        return 0L;
    }

    /**
     * Passes `durationUs` through unchanged and ignores `timeline`.
     */
    @Override
    public long getDurationUs(long timeline, long durationUs) { return durationUs; }

    @Override
    public long getIndex(long positionMs, long playbackSpeed) { return 0L; }

    /**
     * Builds settings from `ImmutableOptions.from` applied to the target options, which must be
     * the `MutableOptions` set by the kind-11 constructors.
     */
    public UseCaseSettings snapshot() { return new UseCaseSettings(ImmutableOptions.from((MutableOptions) this.target)); }

    /**
     * Synchronized lazy creation: the first call on a null `target` stores a new software factory,
     * and later or concurrent callers reuse that same instance.
     */
    public synchronized VideoEncoderFactory getSoftwareEncoderFactory() {
        if (this.target == null) {
            this.target = new SoftwareVideoEncoderFactory();
        }

        return (SoftwareVideoEncoderFactory) this.target;
    }

    @Override
    public VideoEncoder createEncoder(VideoCodecInfo info) {
        // Encoder creation and codec listing both go through the lazily created factory, so either
        // may be the first call.
        return getSoftwareEncoderFactory().createEncoder(info);
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return getSoftwareEncoderFactory().getSupportedCodecs();
    }

    @Override
    public ContentPayload build() {
        // Finishes the `ContentInfo.Builder` created by the `(ClipData, int)` constructor and
        // wraps the result in a payload.
        return new ContentPayload(new CompositeWrapper(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
        // Null arguments are rejected before `target` is touched; `loadSynchronously` is not used.
        NullChecks.checkNotNullParameter(assetManager, "assetManager");
        NullChecks.checkNotNullParameter(assetURL, "assetURL");

        ReactInstance reactInstance = (ReactInstance) this.target;
        // The URL is recorded before the load call, so it is already set when the load runs.
        reactInstance.a.r.set(assetURL);
        ReactInstance.a(reactInstance, assetManager, assetURL);
    }

    @Override
    public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
        // Same order as the asset path: checks, record `sourceURL`, then load `fileName`.
        NullChecks.checkNotNullParameter(fileName, "fileName");
        NullChecks.checkNotNullParameter(sourceURL, "sourceURL");

        ReactInstance reactInstance = (ReactInstance) this.target;
        reactInstance.a.r.set(sourceURL);
        ReactInstance.b(reactInstance, fileName, sourceURL);
    }

    @Override
    public void loadSplitBundleFromFile(String fileName, String sourceURL) {
        NullChecks.checkNotNullParameter(fileName, "fileName");
        NullChecks.checkNotNullParameter(sourceURL, "sourceURL");

        // Unlike `loadScriptFromFile`, this path does not record `sourceURL` before loading.
        ReactInstance.b((ReactInstance) this.target, fileName, sourceURL);
    }

    @Override
    public UriRange getSegment(long minTimeBetweenAppendsMs) {
        // Ignores the argument and always returns the same `target` range.
        return (UriRange) this.target;
    }

    @Override
    public Object attachCompleter(Completer completer) {
        ListFuture future = (ListFuture) this.target;
        // The state check passes only while no completer is attached, so a second call throws
        // instead of replacing the first completer.
        Checks.checkState("The result can only set once!", future.completer == null);
        future.completer = completer;
        // The returned label is built from this delegate's `toString()`.
        return "ListFuture[" + this + "]";
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) {
        // The header names are first collected into a case-insensitive `TreeSet`, so spellings
        // that differ only in case collapse into one entry (the first inserted spelling is kept)
        // and come out sorted; for example, `Content-Type` and `content-type` yield a single map
        // key.
        HashMap<String, String> headers = new HashMap<>();
        HttpHeaders responseHeaders = response.headers;
        Comparator CASE_INSENSITIVE_ORDER = String.CASE_INSENSITIVE_ORDER;
        NullChecks.checkNotNullExpressionValue(CASE_INSENSITIVE_ORDER, "CASE_INSENSITIVE_ORDER");
        TreeSet treeSet = new TreeSet(CASE_INSENSITIVE_ORDER);
        int size = responseHeaders.size();
        for (int i = 0; i < size; i++) {
            treeSet.add(responseHeaders.name(i));
        }
        Set names = Collections.unmodifiableSet(treeSet);
        NullChecks.checkNotNullExpressionValue(names, "unmodifiableSet(result)");
        Iterator it = names.iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            // Each distinct name is looked up once, so the map holds exactly one value per
            // case-insensitive name.
            headers.put(name, responseHeaders.get(name));
        }
        InspectorNetworkRequestListener inspectorNetworkListener = (InspectorNetworkRequestListener) this.target;
        // Status and headers are always sent before any body data.
        inspectorNetworkListener.onHeaders(response.code, headers);
        HttpBody body = response.body;
        try {
            try {
                if (body != null) {
                    InputStream stream = body.source().inputStream();
                    try {
                        // The body is streamed in reads of at most 8192 bytes, each decoded with
                        // the default charset and sent as its own `onData` string.
                        byte[] buf = new byte[8192];
                        while (true) {
                            int read = stream.read(buf);
                            if (read == -1) {
                                break;
                            }
                            inspectorNetworkListener.onData(new String(buf, 0, read, TextCharsets.DEFAULT_CHARSET));
                        }
                    } catch (Throwable th) {
                        // A failed read or callback closes the stream with the failure attached
                        // and rethrows it to the outer handler.
                        CloseableUtil.closeFinally(stream, th);
                        throw th;
                    }
                    stream.close();
                }
                // Completion is reported even when there is no body, and only after every chunk
                // has been delivered.
                inspectorNetworkListener.onCompletion();
            } catch (Throwable th) {
                // Any throwable closes the body and propagates; an IOException is then caught
                // below and reported through `onError` instead of `onCompletion`.
                CloseableUtil.closeFinally(body, th);
                throw th;
            }
            // On the normal path the body is closed with no pending cause.
            CloseableUtil.closeFinally(body, null);
        } catch (IOException e) {
            inspectorNetworkListener.onError(e.getMessage());
        }
    }

    @Override
    public void setSourceURLs(String deviceURL, String remoteURL) {
        // Both URLs must be non-null, but only `deviceURL` is stored.
        NullChecks.checkNotNullParameter(deviceURL, "deviceURL");
        NullChecks.checkNotNullParameter(remoteURL, "remoteURL");

        ((ReactInstance) this.target).a.r.set(deviceURL);
    }

    /**
     * Forces kind 11 and keeps the caller's options as `target`, so later changes made through
     * `snapshot` callers see this same object.
     */
    public MultiDelegate(MutableOptions options) {
        this.kind = 11;
        this.target = options;

        OptionKey targetClassKey = TargetOptions.TARGET_CLASS;
        Class targetClass = (Class) options.retrieve(targetClassKey, null);
        // A target class that is already present is accepted only if it is `TargetUseCase`; any
        // other class throws, and the message includes this object's `toString()`.
        if (targetClass != null && !targetClass.equals(TargetUseCase.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
        }

        // Re-inserting the class makes the key present even when it was absent before.
        options.insert(targetClassKey, TargetUseCase.class);
        OptionKey nameKey = TargetOptions.TARGET_NAME;
        // A default name is added only when none exists, e.g. the canonical class name followed by
        // "-" and a random UUID, so each unnamed configuration gets a distinct name.
        if (options.retrieve(nameKey, null) == null) {
            options.insert(nameKey, TargetUseCase.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
    }

    public MultiDelegate(int kind) {
        this.kind = kind;
        // Builds the `target` each kind needs: 26 an XML parser factory for `parse`, 11 fresh
        // options, 17 a latch of count 1 for the task listeners, 16 a `BoundedMap`, and any other
        // kind a `DefaultState`.
        switch (this.kind) {
            case 26: {
                try {
                    this.target = XmlPullParserFactory.newInstance();
                    return;
                } catch (XmlPullParserException e) {
                    // The checked parser-factory exception is wrapped so that the constructor
                    // declares nothing.
                    throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
                }
            } case 11: {
                // same setup as the MutableOptions constructor, on fresh options
                MutableOptions options = MutableOptions.create();
                this.target = options;

                OptionKey targetClassKey = TargetOptions.TARGET_CLASS;
                Class targetClass = (Class) options.retrieve(targetClassKey, null);
                if (targetClass != null && !targetClass.equals(TargetUseCase.class)) {
                    throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
                }

                options.insert(targetClassKey, TargetUseCase.class);
                OptionKey nameKey = TargetOptions.TARGET_NAME;
                if (options.retrieve(nameKey, null) == null) {
                    options.insert(nameKey, TargetUseCase.class.getCanonicalName() + "-" + UUID.randomUUID());
                }
                return;
            } case 17: {
                // One count suffices because any single success, failure or cancel callback counts
                // it down.
                this.target = new CountDownLatch(1);
                return;
            } case 16: {
                this.target = new BoundedMap(5, 1.0f, false);
                return;
            } default: {
                this.target = new DefaultState();
                return;
            }
        }
    }

    /**
     * `param` is ignored and `target` stays null; `getSoftwareEncoderFactory` fills it on first
     * use.
     */
    public MultiDelegate(int kind, boolean param) {
        this.kind = kind;
    }

    public MultiDelegate(Configuration configuration) {
        this.kind = 2;

        // Rejects a null configuration, so `getConfig` on this instance never returns null.
        NullChecks.checkNotNullParameter(configuration, "config");
        this.target = configuration;
    }

    public MultiDelegate(ClipData data, int flags) {
        this.kind = 21;
        // The flags are applied when the builder is created; `setFlags` can change them later
        // before `build`.
        this.target = ContentInfoHelper.createBuilder(data, flags);
    }

    /**
     * The option set is not used; the target is a holder that starts at `Boolean.FALSE`.
     */
    public MultiDelegate(OptionSet optionSet) {
        this.kind = 10;

        this.target = new ValueHolder(Boolean.FALSE);
    }

    public void notifyRangeChanged(int startPosition, int itemCount) {
        // Forwards the range unchanged to the host's adapter.
        AdapterHost host = (AdapterHost) target;
        host.adapter.onRangeChanged(startPosition, itemCount);
    }

    /**
     * The map lookup runs under this object's monitor and the validity check under the entry's own
     * monitor, so checking and cloning an entry happen together.
     */
    public synchronized EncodedData acquireCachedReference(ItemKey key) {
        EncodedData closeableReference = (EncodedData) ((HashMap) target).get(key);

        // An absent key returns null without logging.
        if (closeableReference == null)
            return closeableReference;

        synchronized (closeableReference) {
            // A valid entry stays in the map and the caller gets a separate clone, which may
            // itself be null.
            if (EncodedData.isValid(closeableReference))
                return EncodedData.cloneOrNull(closeableReference);

            ((HashMap) target).remove(key);
            DebugLog.logFormatted(MultiDelegate.class, "Found closed reference %d for key %s (%d)",
                    new Object[] {System.identityHashCode(closeableReference), key.name, System.identityHashCode(key)});
            return null;
        }
    }

    public synchronized void logCount() {
        // Synchronized so the size is read under the same monitor that guards every map change.
        DebugLog.logInt(MultiDelegate.class, ((HashMap) target).size(), "Count = %d");
    }

    /**
     * Null keys throw before the map is touched.
     */
    public void removeAndRelease(ItemKey key) {
        if (key == null) {
            throw new NullPointerException();
        } else {
            EncodedData referenceToRemove = null;
            synchronized (this) {
                // Only the removal holds the monitor; the entry is checked and closed after the
                // lock is released.
                referenceToRemove = (EncodedData) ((HashMap) target).remove(key);
            }

            // A key that was not cached is a no-op.
            if (referenceToRemove == null)
                return;
            try {
                // `close` in the finally block runs even when `checkValid` throws, and that
                // exception still propagates.
                referenceToRemove.checkValid();
            } finally {
                referenceToRemove.close();
            }
        }
    }

    /**
     * Rejects a null key, a null value or an invalid value; the value is only compared against the
     * cached entry and is never stored.
     */
    public synchronized void replaceReference(ItemKey key, EncodedData value) {
        if (key == null) {
            throw new NullPointerException();
        } else if (value == null) {
            throw new NullPointerException();
        } else if (!EncodedData.isValid(value)) {
            throw new IllegalArgumentException();
        } else {
            EncodedData cachedReference = (EncodedData) ((HashMap) target).get(key);
            // An absent key returns at once, without logging the count.
            if (cachedReference == null) {
                return;
            } else {
                // Both buffer references are cloned so their identities can be compared while they
                // are held.
                SharedRef cachedBuffer = SharedRef.cloneOrNull(cachedReference.bufferRef);
                SharedRef valueBuffer = SharedRef.cloneOrNull(value.bufferRef);
                // If either clone is null, both clones and the cached reference are closed and the
                // entry is left in the map.
                if (cachedBuffer == null || valueBuffer == null) {
                    SharedRef.closeSafely(valueBuffer);
                    SharedRef.closeSafely(cachedBuffer);
                    cachedReference.close();
                    return;
                } else {
                    try {
                        // The entry is removed only when both references share the same underlying
                        // buffer object; the finally block below runs on this early return too.
                        if (cachedBuffer.get() != valueBuffer.get()) {
                            return;
                        }

                        ((HashMap) target).remove(key);
                    } finally {
                        // On every exit from the try block the two clones and the cached reference
                        // are released.
                        valueBuffer.close();
                        cachedBuffer.close();
                        cachedReference.close();
                    }
                }
            }

            // Reached only after the cached entry was removed.
            this.logCount();
        }
    }

    public void closeAll() {
        ArrayList references = null;
        synchronized (this) {
            // The values are copied and the map is cleared under the lock; closing happens
            // afterwards without holding it, and null values are skipped.
            references = new ArrayList(((HashMap) target).values());
            ((HashMap) target).clear();
        }

        for (int i = 0; i < references.size(); ++i) {
            EncodedData reference = (EncodedData) references.get(i);
            if (reference != null) {
                reference.close();
            }
        }
    }

    /**
     * Shifts by `itemCount` every holder at or after `positionStart`; for example, inserting 3
     * items at 5 moves a holder at 7 to 10 and leaves one at 4 unchanged.
     */
    public void offsetPositionsForInsert(int positionStart, int itemCount) {
        RecyclerView recyclerView = (RecyclerView)target;

        int childCount = recyclerView.w0.s();
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.w0.r(i);
            ItemHolder holder = RecyclerView.L(view);
            // Attached holders for which `shouldIgnore()` is true keep their positions.
            if (holder != null && !holder.shouldIgnore() && holder.position >= positionStart) {
                if (RecyclerView.O1) {
                    Log.d(
                            "RecyclerView",
                            "offsetPositionRecordsForInsert attached child " + i + " holder " + holder + " now at position " + (holder.position + itemCount));
                }
                holder.offsetPosition(itemCount, false);
                // This field of `u1` is set true whenever at least one attached holder moves.
                recyclerView.u1.f = true;
            }
        }

        ViewRecycler recycler = recyclerView.y;
        ArrayList cachedViewHolders = recycler.cachedViews;
        int viewHolderCount = cachedViewHolders.size();
        for (int index = 0; index < viewHolderCount; index++) {
            ItemHolder holder = (ItemHolder) cachedViewHolders.get(index);
            // Cached holders get the same shift, without the `shouldIgnore` check.
            if (holder != null && holder.position >= positionStart) {
                if (RecyclerView.O1) {
                    Log.d(
                            "RecyclerView",
                            "offsetPositionRecordsForInsert cached " + index + " holder " + holder + " now at position " + (holder.position + itemCount));
                }
                holder.offsetPosition(itemCount, false);
            }
        }
        // After the shifts, layout is requested and the `x1` field is set.
        recyclerView.requestLayout();
        recyclerView.x1 = true;
    }

    /**
     * The moved holder jumps straight to `to`, while holders between the two positions move one
     * step to close the gap; for example, from 2 to 5 gives 2→5, 3→2, 4→3, 5→4, and holders
     * outside the range 2..5 stay unchanged.
     */
    public void offsetPositionsForMove(int from, int to) {
        RecyclerView recyclerView = (RecyclerView)target;

        int childCount = recyclerView.w0.s();
        int inBetweenOffset;
        int start;
        int end;
        // Moving forward shifts the in-between holders down by one; moving backward shifts them up
        // by one.
        if (from < to) {
            inBetweenOffset = -1;
            start = from;
            end = to;
        } else {
            inBetweenOffset = 1;
            start = to;
            end = from;
        }
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.w0.r(i);
            ItemHolder holder = RecyclerView.L(view);
            if (holder == null) {
                continue;
            }
            if (holder.position >= start && holder.position <= end) {
                if (RecyclerView.O1) {
                    Log.d(
                            "RecyclerView",
                            "offsetPositionRecordsForMove attached child " + i + " holder " + holder);
                }
                if (holder.position == from) {
                    holder.offsetPosition(to - from, false);
                } else {
                    holder.offsetPosition(inBetweenOffset, false);
                }
                recyclerView.u1.f = true;
            }
        }
        ViewRecycler recycler = recyclerView.y;

        // Recomputes the same range and offset for the cached holders, so both passes apply
        // identical rules.
        if (from < to) {
            inBetweenOffset = -1;
            start = from;
            end = to;
        } else {
            inBetweenOffset = 1;
            start = to;
            end = from;
        }
        ArrayList cachedViewHolders = recycler.cachedViews;
        int cachedCount = cachedViewHolders.size();
        for (int i = 0; i < cachedCount; i++) {
            ItemHolder holder = (ItemHolder) cachedViewHolders.get(i);
            if (holder == null) {
                continue;
            }
            if (holder.position >= start && holder.position <= end) {
                if (holder.position == from) {
                    holder.offsetPosition(to - from, false);
                } else {
                    holder.offsetPosition(inBetweenOffset, false);
                }
                if (RecyclerView.O1) {
                    Log.d(
                            "RecyclerView",
                            "offsetPositionRecordsForMove cached child " + i + " holder " + holder);
                }
            }
        }
        // After both passes, layout is requested and the `x1` field is set.
        recyclerView.requestLayout();
        recyclerView.x1 = true;
    }

    /**
     * Marks the half-open range from `startPosition` up to `startPosition + itemCount`; for
     * example, start 3 and count 2 covers positions 3 and 4.
     */
    public void markItemsChanged(Object payload, int startPosition, int itemCount) {
        RecyclerView recyclerView = (RecyclerView)target;

        int childCount = recyclerView.w0.s();
        int positionEnd = startPosition + itemCount;
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.w0.r(i);
            ItemHolder holder = RecyclerView.L(child);
            if (holder == null || holder.shouldIgnore()) {
                continue;
            }
            if (holder.position >= startPosition && holder.position < positionEnd) {
                holder.addFlags(2);
                // A null payload adds flag 1024; a non-null payload is queued only while that flag
                // is absent, so once a holder has flag 1024 later payloads are dropped.
                if (payload == null) {
                    holder.addFlags(1024);
                } else if ((holder.flags & 1024) == 0) {
                    if (holder.payloads == null) {
                        // The payload list and its unmodifiable view are created together on first
                        // use and share the same backing list.
                        holder.payloads = new ArrayList();
                        holder.unmodifiablePayloads = Collections.unmodifiableList(holder.payloads);
                    }
                    holder.payloads.add(payload);
                }
                ((ItemLayoutParams) child.getLayoutParams()).insetsDirty = true;
            }
        }
        ViewRecycler recycler = recyclerView.y;
        {
            ArrayList cachedViewHolders = recycler.cachedViews;
            // Cached holders in the range are flagged and recycled; the loop runs from the end so
            // the remaining lower indices stay valid if recycling removes the entry.
            for (int i = cachedViewHolders.size() - 1; i >= 0; i--) {
                ItemHolder holder = (ItemHolder) cachedViewHolders.get(i);
                if (holder != null) {
                    int position = holder.position;
                    if (position >= startPosition && position < positionEnd) {
                        holder.addFlags(2);
                        recycler.recycleCachedViewAt(i);
                    }
                }
            }
        }
        // After the update, the `y1` field is set true.
        recyclerView.y1 = true;
    }

    public void dispatchUpdate(UpdateOp op) {
        int cmd = op.cmd;
        RecyclerView recyclerView = (RecyclerView)target;
        // Only the command values 1, 2, 4 and 8 are handled, each by a different method on `E0`;
        // any other value is ignored.
        if (cmd == 1) {
            recyclerView.E0.Y(op.positionStart, op.itemCount);
            return;
        }
        if (cmd == 2) {
            recyclerView.E0.b0(op.positionStart, op.itemCount);
            return;
        }
        if (cmd == 4) {
            recyclerView.E0.c0(op.positionStart, op.itemCount);
            return;
        }
        if (cmd == 8) {
            recyclerView.E0.a0(op.positionStart, op.itemCount);
        }
    }

    /**
     * Skips removed holders and returns the first holder at `position` whose view is not in the
     * `w0.Y` set.
     */
    public ItemHolder findViewHolderForPosition(int position) {
        RecyclerView recyclerView = (RecyclerView)target;

        int childCount = recyclerView.w0.s();
        ItemHolder hidden = null;
        for (int i = 0; i < childCount; i++) {
            ItemHolder holder = RecyclerView.L(recyclerView.w0.r(i));
            if (holder == null || holder.isRemoved() || holder.position != position) {
                continue;
            } else if (!recyclerView.w0.Y.contains(holder.itemView)) {
                return holder;
            } else {
                // A matching holder whose view is in that set is only kept as a fallback, and a
                // later one replaces an earlier one.
                hidden = holder;
            }
        }
        if (hidden != null) {
            // The fallback is returned only if its view is no longer in the set; otherwise the
            // result is null, with a debug log when `RecyclerView.O1` is true.
            if (!recyclerView.w0.Y.contains(hidden.itemView)) {
                return hidden;
            } else if (RecyclerView.O1) {
                Log.d("RecyclerView", "assuming view holder cannot be find because it is hidden");
            }
        }
        return null;
    }

    public void syncPlaybackPosition() {
        PlaybackController controller = (PlaybackController)target;

        long playbackPositionUs;
        // Both clock fields are read under the clock's lock, so the availability flag and the time
        // form one consistent pair.
        synchronized (ReferenceClock.LOCK) {
            playbackPositionUs = ReferenceClock.available ? ReferenceClock.timeUs : -9223372036854775807L;
        }
        // The position is stored before `update(true)`, so the update sees the new value.
        controller.playbackPositionUs = playbackPositionUs;
        controller.update(true);
    }

    public void notifyRangeRemoved(int startPosition, int itemCount) {
        AdapterHost host = (AdapterHost) target;
        host.adapter.onRangeRemoved(startPosition, itemCount);
    }

    @Override
    public void onCancel(Object arguments) {
        switch (this.kind) {
            // For kind 1 the listener is cleared before `refresh()`, so the refresh runs with no
            // listener attached.
            case 1: {
                PluginState plugin = (PluginState)target;
                StreamController permissionsController = (StreamController) plugin.controller;
                permissionsController.listener = null;
                permissionsController.refresh();
                break;
            } default: {
                StreamManager manager = (StreamManager) target;

                // Other kinds only drop the sink, which undoes `onListen`.
                manager.eventSink = null;
                break;
            }
        }
    }

    @Override
    public void onListen(Object arguments, EventEmitter emitter) {
        switch (kind) {
            case 1: {
                // Kind 1 wraps the emitter and installs it as the controller's listener before
                // refreshing; the cast fails for emitters that are not `BoundEventEmitter`.
                PluginState plugin = (PluginState)target;

                CompositeWrapper callbackHandler = new CompositeWrapper(0, (BoundEventEmitter) emitter);
                StreamController permissionsController = (StreamController) plugin.controller;
                permissionsController.listener = callbackHandler;
                permissionsController.refresh();
                break;
            } default: {
                StreamManager manager = (StreamManager) target;
                // Other kinds store the emitter directly as the sink that `onCancel` later clears.
                manager.eventSink = (BoundEventEmitter) emitter;
            }
        }
    }

    @Override
    public Object parse(Uri uri, SourceInputStream inputStream) throws ContentParseException {
        try {
            try {
                // Each call gets a new parser from the shared factory built by the kind-26
                // constructor, and the null encoding leaves detection to the parser.
                XmlPullParser parser = ((XmlPullParserFactory) target).newPullParser();
                parser.setInput(inputStream, null);
                return new ManifestParser(uri.toString()).parse(parser);
            } catch (XmlPullParserException e) {
                // An IOException carried inside the parser exception is rethrown as itself; any
                // other parser failure becomes a malformed-content exception.
                if (e.getDetail() instanceof IOException) {
                    throw ((IOException) e.getDetail());
                }
                throw ContentParseException.createForMalformed(null, e);
            }
        } catch (Throwable thrown) {
            // Every throwable is rethrown unchanged, so an IOException can escape even though only
            // `ContentParseException` is declared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void setFlags(int flags) {
        // These setters change the builder that `build` later finishes, so they must be called
        // before `build` to take effect.
        ContentInfoHelper.setFlags((ContentInfo.Builder)target, flags);
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentInfoHelper.setExtras((ContentInfo.Builder)target, extras);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder)target, linkUri);
    }

    @Override
    public void onValue(Object value) {
        // Forwards every value to the target consumer with no filtering.
        ValueConsumer consumer = (ValueConsumer)target;
        consumer.accept(value);
    }

    @Override
    public void accept(Object t, Object u) {
        // `t` must be the remote client and `u` the task source that the status callback
        // completes.
        TaskSource taskSource = (TaskSource) u;
        RemoteClient client = (RemoteClient) t;
        RemoteRequest request = (RemoteRequest)target;
        BaseProxy service = (ServiceProxy) client.q();
        StatusCallback listener = new StatusCallback(0, taskSource);

        // The request, the callback binder and a null string are written in this fixed order; the
        // receiving side reads the parcel in the same order, so reordering these writes would
        // break the call.
        Parcel parcel = service.obtainParcel();
        ParcelHelper.writeParcelable(parcel, request);
        parcel.writeStrongBinder(listener);
        parcel.writeString(null);
        // The transaction is one-way, so results arrive only through the callback binder.
        service.transactOneway(63, parcel);
    }

    // Rethrows checked exceptions that the overridden signature does not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because `T` is erased, the cast does no check at runtime and the original throwable is
        // thrown; the method never returns normally.
        throw (T) thrown;
    }
}
