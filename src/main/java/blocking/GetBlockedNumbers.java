/*
 * Lists the numbers stored in the platform blocked-number provider. onMethodCall queries the
 * original and E.164 columns and turns each row into a BlockedNumber through readBlockedNumber. It
 * drops rows that yield null and replies with each entry's getNumber() value. A null cursor gives
 * an empty list, and the cursor is closed through CloseableKt.closeFinally whether reading
 * succeeds or fails.
 */
package blocking;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.common.BaseMethodHandler;
import app.common.ContactsCursorReader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BlockedNumberContract;

import details.BlockedNumber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.collections.CollectionsKt;

import kotlin.io.CloseableKt;

public final class GetBlockedNumbers extends BaseMethodHandler {
  public final String errorCode;

  public GetBlockedNumbers(final Context context, final ExecutorService handler) {
    super(context, handler);
    errorCode = "security_error";
  }

  @Override
  public String errorCode() {
    return errorCode;
  }

  @Override
  public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
    ContentResolver contentResolver = getContext().getContentResolver();
    Uri uri = BlockedNumberContract.BlockedNumbers.CONTENT_URI;
    Cursor cursor = contentResolver.query(
      uri,
      new String[] {"original_number", "e164_number"},
      null,
      null,
      null
    );

    Iterable blockedNumbers = null;
    if (cursor != null) {
      try {
        List rows;
        // When moveToFirst returns false there are no rows, so the do/while below only runs when
        // at least one row exists.
        if (!cursor.moveToFirst()) {
          rows = CollectionsKt.emptyList();
        } else {
          List destination = CollectionsKt.createListBuilder();

          do {
            destination.add(this.readBlockedNumber(cursor));
          } while (cursor.moveToNext());

          rows = CollectionsKt.build(destination);
        }

        // On an error the cursor is passed to closeFinally with that error, and the error is rethrown. On
        // success it is passed with null.
        blockedNumbers = CollectionsKt.filterNotNull(rows);
      } catch (Throwable error) {
        try {
          throw error;
        } finally {
          CloseableKt.closeFinally(cursor, error);
        }
      }
      // This is reached only when no error was thrown, so the cursor is closed exactly once.
      CloseableKt.closeFinally(cursor, null);
    }

    if (blockedNumbers == null) {
      blockedNumbers = CollectionsKt.emptyList();
    }

    // collectionSizeOrDefault gives the real size when the source is a Collection and 10
    // otherwise; it only sets the starting capacity.
    Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(blockedNumbers, 10));
    for (BlockedNumber blockedNumber : (Iterable<BlockedNumber>) blockedNumbers) {
      destination.add(blockedNumber.getNumber());
    }

    sendSuccess(result, destination);
  }

  /**
   * Returns null when both columns are null, and the caller filters that out. Otherwise a missing
   * original number falls back to the E.164 value: a row with original null and E.164 "+15550100"
   * is built with "+15550100" as both the first and second argument.
   */
  public final BlockedNumber readBlockedNumber(Cursor cursor) {
    String originalNumber = ContactsCursorReader.INSTANCE.getNullableString(cursor, "original_number");
    String e164Number = ContactsCursorReader.INSTANCE.getNullableString(cursor, "e164_number");
    if (originalNumber == null && e164Number == null) {
      return null;
    }
    // Fall back to the E.164 form when the original number is missing
    if (originalNumber == null) {
      if (e164Number == null) {
        originalNumber = "";
      } else {
        originalNumber = e164Number;
      }
    }
    return new BlockedNumber(originalNumber, e164Number, null, null, null, 28, null);
  }
}
