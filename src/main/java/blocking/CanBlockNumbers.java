/*
 * Answers whether the current user may block numbers, as reported by the platform blocked-number
 * contract.
 */
package blocking;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.common.BaseMethodHandler;

import android.content.Context;
import android.provider.BlockedNumberContract;

import java.util.concurrent.ExecutorService;

public final class CanBlockNumbers extends BaseMethodHandler {
  public CanBlockNumbers(final Context context, final ExecutorService handler) {
    super(context, handler);
  }

  @Override
  public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
    try {
      sendSuccess(result, BlockedNumberContract.canCurrentUserBlockNumbers(getContext()));
    } catch (Exception error) {
      sendSuccess(result, false);
    }
  }
}
