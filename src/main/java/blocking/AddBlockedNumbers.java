/*
 * Adds every string in the call's "numbers" list to the platform blocked-number provider, then
 * reports success with no value. Each number first goes through PhoneNumberNormalizer, and the
 * normalized form is stored next to the raw text when one is produced. This handler's error code
 * is "security_error".
 */
package blocking;

import kotlin.jvm.internal.Intrinsics;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import phone.PhoneNumberNormalizer;

import app.common.BaseMethodHandler;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BlockedNumberContract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public final class AddBlockedNumbers extends BaseMethodHandler {
  public final String errorCode;

  public AddBlockedNumbers(final Context context, final ExecutorService handler) {
    super(context, handler);
    errorCode = "security_error";
  }

  @Override
  public String errorCode() {
    return errorCode;
  }

  @Override
  public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
    Object arg = call.argument("numbers");
    // A missing "numbers" argument makes this check throw before anything is inserted.
    Intrinsics.checkNotNull(arg);
    Iterable iterable = (Iterable) arg;
    Collection destination = new ArrayList();
    Iterator iterator = iterable.iterator();

    Object element;
    String number;
    // Keep only the string entries
    while (iterator.hasNext()) {
      element = iterator.next();
      // Entries that are not strings, including nulls, are dropped silently, so ["555", 7, null]
      // yields just "555".
      if (element instanceof String) {
        number = (String) element;
      } else {
        number = null;
      }

      if (number != null) {
        destination.add(number);
      }
    }

    Iterable numbers = (Iterable) destination;
    iterator = numbers.iterator();

    while (iterator.hasNext()) {
      element = iterator.next();
      number = (String) element;
      final String normalized = PhoneNumberNormalizer.normalize(this.getContext(), number);
      final var contentValues = new ContentValues();
      contentValues.put("original_number", number);
      if (normalized != null) {
        contentValues.put("e164_number", normalized);
      }
      // Each entry gets one insert with no duplicate check, so a number given twice is inserted
      // twice. If an insert throws, the rows already inserted stay in place.
      getContext().getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, contentValues);
    }

    sendSuccess(result, null);
  }
}
