/*
 * Opens the system screen for managing default apps. The activity start is posted through the
 * handler, and success is sent once the start call returns.
 */
package blocking;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.common.BaseMethodHandler;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public final class OpenBlockSettings extends BaseMethodHandler {
  public OpenBlockSettings(final Context context, final ExecutorService handler) {
    super(context, handler);
  }

  public static final void launchSettings(final OpenBlockSettings opener, Intent settingsIntent, final MethodChannel.Result result) {
    // The activity is started before success is sent, so if the start throws, no success is sent.
    opener.getContext().startActivity(settingsIntent);
    opener.sendSuccess(result, null);
  }

  @Override
  public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
    final Intent settingsIntent = new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
    // The new-task flag lets the activity be started from a context that is not itself an
    // activity.
    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.getHandler().post(() -> launchSettings(OpenBlockSettings.this, settingsIntent, result));
  }
}
