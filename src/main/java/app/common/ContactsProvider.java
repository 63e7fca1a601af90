package app.common;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Applies operation batches to a provider and splits long id lists into batches.
 */
public final class ContactsProvider {
    public static final ContactsProvider INSTANCE = new ContactsProvider();

    /** The most operations, or ids, in one batch. */
    public static final int MAX_BATCH_SIZE = 200;

    /** Operations between two yield points. */
    public static final int YIELD_INTERVAL = 100;

    private ContactsProvider() {
    }

    public final void applyBatch(ContentResolver resolver, String authority, List<ContentProviderOperation> operations) throws OperationApplicationException, RemoteException {
        applyBatchForResults(resolver, authority, operations);
    }

    public final List<ContentProviderResult> applyBatchForResults(ContentResolver resolver, String authority, List<ContentProviderOperation> operations) throws OperationApplicationException, RemoteException {
        if (operations.isEmpty()) {
            return new ArrayList<>();
        }
        return Arrays.asList(resolver.applyBatch(authority, new ArrayList<>(operations)));
    }

    /** Calls the block with consecutive batches of at most MAX_BATCH_SIZE items. */
    public final void forEachBatch(List<?> items, Function1<Object, ?> block) {
        for (int start = 0; start < items.size(); start += MAX_BATCH_SIZE) {
            block.invoke(new ArrayList<>(items.subList(start, Math.min(items.size(), start + MAX_BATCH_SIZE))));
        }
    }

    /** Whether the operation at this index of a batch may be a yield point. */
    public final boolean isYieldPoint(int index) {
        return index > 0 && index % YIELD_INTERVAL == 0;
    }
}
