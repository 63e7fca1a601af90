package blocking;

import J4.i_2;
import J4.j_2;

import app.common.BaseMethodHandler;

import android.content.Context;
import android.provider.BlockedNumberContract;

import java.util.concurrent.ExecutorService;

public final class CanBlockNumbers extends BaseMethodHandler {
  public CanBlockNumbers(final Context context, final ExecutorService handler) {
    super(context, handler);
  }

  @Override
  public void onMethodCall(final i_2 call, final j_2.d_2 result) {
    try {
      sendSuccess(result, BlockedNumberContract.canCurrentUserBlockNumbers(getContext()));
    } catch (Exception error) {
      sendSuccess(result, false);
    }
  }
}
