package app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Base of the method handlers. Each call runs on the executor; a throw becomes an error reply with
 * errorCode(), and every reply goes to the caller on the main thread.
 */
public abstract class BaseMethodHandler {
    private final Context context;
    private final ExecutorService executor;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseMethodHandler(Context context, ExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }

    public abstract void onMethodCall(MethodCall call, MethodChannel.Result result) throws Exception;

    /** The code of the error reply for a call that throws. */
    public String errorCode() {
        return "error";
    }

    public final Context getContext() {
        return context;
    }

    public final ExecutorService getExecutor() {
        return executor;
    }

    public final Handler getHandler() {
        return handler;
    }

    /** Runs the call on the executor. */
    public final void handle(MethodCall call, MethodChannel.Result result) {
        executor.execute(() -> {
            try {
                onMethodCall(call, result);
            } catch (Throwable e) {
                reject(result, e.getMessage() != null ? e.getMessage() : e.toString(), errorCode(), null);
            }
        });
    }

    public final void sendSuccess(MethodChannel.Result result, Object value) {
        handler.post(() -> result.success(value));
    }

    public final void reject(MethodChannel.Result result, String message, String code, Object details) {
        handler.post(() -> result.error(code, message, details));
    }

    /** Mask bit 4 defaults code to errorCode(), bit 8 defaults details to null. */
    public static void reject$default(BaseMethodHandler handler, MethodChannel.Result result, String message, String code, Object details, int mask, Object marker) {
        if ((mask & 4) != 0) {
            code = handler.errorCode();
        }
        if ((mask & 8) != 0) {
            details = null;
        }
        handler.reject(result, message, code, details);
    }
}
