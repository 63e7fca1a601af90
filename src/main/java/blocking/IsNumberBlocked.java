/*
 * Replies with whether the number in the call's "number" argument is currently blocked, according
 * to the platform blocked-number contract. Its error code is "security_error".
 */
package blocking;

import kotlin.jvm.internal.Intrinsics;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.common.BaseMethodHandler;

import android.content.Context;
import android.provider.BlockedNumberContract;

import java.util.concurrent.ExecutorService;

public final class IsNumberBlocked extends BaseMethodHandler {
  public final String errorCode;

  public IsNumberBlocked(final Context context, final ExecutorService handler) {
    super(context, handler);
    errorCode = "security_error";
  }

  @Override
  public String errorCode() {
    return this.errorCode;
  }

  @Override
  public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
    Object arg = call.argument("number");
    // A missing argument throws here, and a value that is not a string fails the cast on the next
    // line.
    Intrinsics.checkNotNull(arg);
    String number = (String) arg;
    boolean isBlocked = BlockedNumberContract.isBlocked(getContext(), number);
    sendSuccess(result, isBlocked);
  }
}
