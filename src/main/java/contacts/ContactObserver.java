/*
 * Watches the contacts provider and reports changes to a Flutter event sink. registerObserver
 * hooks a ContentObserver whose callbacks restart a 300 ms debounce on debounceExecutor, so a
 * burst of provider changes yields one event. When the delay ends without background mode, the
 * sink gets a bare null signal on mainHandler. In background mode the stored snapshot is diffed on
 * executor by ContactSource, and the changes go to the sink as a JSON array string while the
 * snapshot is replaced. Background diffs need loadInitialSnapshot to have filled the snapshot
 * first. dispose clears the sink, which turns later callbacks into no-ops.
 */
package contacts;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import contactdata.ContactSource;

import io.flutter.plugin.common.EventChannel;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;

public final class ContactObserver {
    public final Context context;
    public final ExecutorService executor;
    public final Handler mainHandler;
    public final ScheduledExecutorService debounceExecutor;
    public final boolean background;
    public EventChannel.EventSink eventSink;
    public ContentObserver observer;
    /**
     * Baseline map that diffs are computed against. It is null until loaded and cleared by
     * dispose, and flushPending skips diffing while it is null.
     */
    public Map snapshot;
    /**
     * Handle of the scheduled debounce task, kept so a newer change or dispose can cancel it.
     */
    public ScheduledFuture pendingDebounce;
    public final Lazy source$delegate;
    public static final Companion Companion = new Companion(null);
    private static final long DEBOUNCE_MS = 300L;


    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }

    public ContactObserver(Context context, ExecutorService executor, Handler mainHandler, ScheduledExecutorService debounceExecutor, boolean background, EventChannel.EventSink eventSink) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(mainHandler, "mainHandler");
        Intrinsics.checkNotNullParameter(debounceExecutor, "debounceExecutor");
        Intrinsics.checkNotNullParameter(eventSink, "eventSink");
        this.context = context;
        this.executor = executor;
        this.mainHandler = mainHandler;
        this.debounceExecutor = debounceExecutor;
        this.background = background;
        this.eventSink = eventSink;
        ContactObserver self = this;
        // The ContactSource is built lazily, on the first getSource call, from this observer's
        // context, executor and handler.
        this.source$delegate = LazyKt.lazy(() -> createSource(self));
    }

    public static final Unit onSnapshotUpdated(ContactObserver contactObserver, Map updated) {
        Intrinsics.checkNotNullParameter(updated, "it");
        // Replacing the baseline makes the next diff compare against the state after these
        // changes, so the same change is not reported twice.
        contactObserver.snapshot = updated;
        return Unit.INSTANCE;
    }

    public static final void onContentChanged(ContactObserver contactObserver) {
        contactObserver.scheduleDebounce();
    }

    public static final ContactSource createSource(ContactObserver contactObserver) {
        return new ContactSource(contactObserver.context, contactObserver.executor, contactObserver.mainHandler);
    }

    // Without background diffing, listeners only get a bare change signal (null).
    public static final void onDebounceElapsed(ContactObserver contactObserver) {
        // Checked again because dispose may clear the sink after the task was scheduled.
        if (contactObserver.eventSink == null) {
            return;
        }
        if (!contactObserver.background) {
            contactObserver.mainHandler.post(() -> emitChangeSignal(contactObserver));
            return;
        }
        contactObserver.flushPending();
    }

    public static final void emitChangeSignal(ContactObserver contactObserver) {
        EventChannel.EventSink sink = contactObserver.eventSink;
        if (sink != null) {
            sink.success(null);
        }
    }

    public static final void loadSnapshotTask(ContactObserver contactObserver) {
        // Runs on executor. The loaded map becomes the baseline through onInitialSnapshotLoaded.
        contactObserver.getSource().loadSnapshot(loaded -> onInitialSnapshotLoaded(contactObserver, (Map) loaded));
    }

    public static final Unit onInitialSnapshotLoaded(ContactObserver contactObserver, Map loaded) {
        Intrinsics.checkNotNullParameter(loaded, "it");
        contactObserver.snapshot = loaded;
        return Unit.INSTANCE;
    }

    public static final void emitFlushSignal(ContactObserver contactObserver) {
        EventChannel.EventSink sink = contactObserver.eventSink;
        if (sink != null) {
            sink.success(null);
        }
    }

    public static final void computeChangesTask(ContactObserver contactObserver, Map snap) {
        // Diffs against the snapshot captured by flushPending. Changes and the updated baseline
        // arrive through separate callbacks.
        contactObserver.getSource().computeChanges(snap, changes -> onChangesComputed(contactObserver, (List) changes), updated -> onSnapshotUpdated(contactObserver, (Map) updated));
    }

    public static final Unit onChangesComputed(ContactObserver contactObserver, List diffs) {
        Intrinsics.checkNotNullParameter(diffs, "diffs");
        // Each ContactChange becomes one element through toJson, so two changes give a string like
        // [{...},{...}]. An empty list still posts "[]".
        JSONArray array = new JSONArray();
        Iterator iterator = diffs.iterator();
        while (iterator.hasNext()) {
            array.put(((ContactChange) iterator.next()).toJson());
        }
        String jsonString = array.toString();
        Intrinsics.checkNotNullExpressionValue(jsonString, "toString(...)");

        // Posted so the sink is always called on mainHandler's thread, whatever thread ran the
        // diff.
        contactObserver.mainHandler.post(() -> emitChanges(contactObserver, jsonString));
        return Unit.INSTANCE;
    }

    public static final void emitChanges(ContactObserver contactObserver, String jsonString) {
        EventChannel.EventSink sink = contactObserver.eventSink;
        if (sink != null) {
            sink.success(jsonString);
        }
    }

    public final ContactSource getSource() {
        return (ContactSource) this.source$delegate.getValue();
    }

    public final void registerObserver() {
        ContentObserver created = createObserver();
        // Passing true also delivers changes for URIs below the Contacts URI.
        context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, created);
        observer = created;
    }

    public final void dispose() {
        // Cancelling first stops a queued debounce from starting after teardown. Clearing the
        // snapshot makes a later loadInitialSnapshot reload it.
        cancelPending();
        ContentObserver current = observer;
        if (current != null) {
            this.context.getContentResolver().unregisterContentObserver(current);
        }
        this.observer = null;
        this.eventSink = null;
        this.snapshot = null;
    }

    public final void cancelPending() {
        Future pending = this.pendingDebounce;
        if (pending != null) {
            // Passing false does not interrupt a debounce task that is already running. That task
            // then finds the sink null and returns.
            pending.cancel(false);
        }
        this.pendingDebounce = null;
    }

    public final ContentObserver createObserver() {
        // onChange runs on the handler's thread, so scheduleDebounce is called from there.
        return new ContentObserver(this.mainHandler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                onContentChanged(ContactObserver.this);
            }
        };
    }

    public final void scheduleDebounce() {
        // Once disposed, no new debounce is scheduled.
        if (this.eventSink == null) {
            return;
        }
        // Restarting the timer merges bursts. For example, changes at 0, 100 and 250 ms fire once,
        // at 550 ms.
        this.cancelPending();
        ContactObserver self = this;
        this.pendingDebounce = this.debounceExecutor.schedule(() -> {
            onDebounceElapsed(self);
        }, DEBOUNCE_MS, TimeUnit.MILLISECONDS);
    }

    public final void loadInitialSnapshot() {
        // Only background mode needs a baseline, and an existing one is not reloaded.
        if (this.background && this.snapshot == null) {
            ContactObserver self = this;
            this.executor.execute(() -> loadSnapshotTask(self));
        }
    }

    public final void flushPending() {
        if (!this.background) {
            ContactObserver self = this;
            // Without background diffing, a flush is only a null signal to listeners.
            this.mainHandler.post(() -> emitFlushSignal(self));
            return;
        }

        // Local copy so the task diffs against the snapshot read here
        Map localSnap = this.snapshot;
        if (localSnap == null) {
            // Without a baseline there is nothing to diff against, so this change produces no
            // event.
            return;
        }
        ContactObserver self = this;
        this.executor.execute(() -> computeChangesTask(self, localSnap));
    }
}
