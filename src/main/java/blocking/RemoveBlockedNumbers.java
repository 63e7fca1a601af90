/*
 * Unblocks every string in the call's "numbers" list through the platform blocked-number contract,
 * then replies with success and no value. Its error code is "security_error".
 */
package blocking;

import kotlin.jvm.internal.Intrinsics;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.common.BaseMethodHandler;

import android.content.Context;
import android.provider.BlockedNumberContract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public final class RemoveBlockedNumbers extends BaseMethodHandler {
  public final String errorCode;

  public RemoveBlockedNumbers(final Context context, final ExecutorService executorService) {
    super(context, executorService);
    errorCode = "security_error";
  }

  @Override
  public String errorCode() {
    return errorCode;
  }

  @Override
  public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
    Object arg = call.argument("numbers");
    // A missing "numbers" argument throws here before any number is unblocked.
    Intrinsics.checkNotNull(arg);
    Iterable iterable = (Iterable) arg;
    Collection destination = new ArrayList();
    Iterator iterator = iterable.iterator();

    Object element;
    String number;
    // Keep only the string entries
    while (iterator.hasNext()) {
      element = iterator.next();
      // Entries that are not strings are skipped, so ["555", 7] unblocks only "555".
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
      // Each string is passed as given, with no normalization. A failure partway leaves the
      // earlier numbers already unblocked.
      BlockedNumberContract.unblock(getContext(), number);
    }

    sendSuccess(result, null);
  }
}
