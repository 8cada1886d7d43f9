/*
 * Lets page script call Java methods of registered objects. The page calls _dsbridge.call with a
 * dotted method name and JSON argument text. JsBridge splits the name into a namespace and a
 * method, finds the object, and picks a public @JavascriptInterface method taking (Object,
 * CompletionHandler), or else one taking (Object). It runs that method on the main thread while
 * the calling thread waits, then returns a {code,data} JSON string. Async methods answer later
 * through the handler, which posts a call to the page's named callback function on the main
 * thread.
 */
package com.ixdato;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * X5 WebView that lets page script call the @JavascriptInterface methods of registered objects
 * through the "_dsbridge" interface, with asynchronous replies sent to a global JS callback.
 */
public class DWebView extends WebView {

    private static final String TAG = "DWebView";

    /**
     * Maps each namespace to its target object, with "" as the default namespace.
     * addJavascriptObject writes it and every bridge call reads it.
     */
    private final Map<String, Object> objects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge(), "_dsbridge");
    }

    /**
     * Exposes the object's bridge methods to the page under the namespace (null = default).
     */
    public void addJavascriptObject(Object object, String namespace) {
        // A null namespace is stored as "", the same key JsBridge.call uses for a method name
        // without a dot. Registering a namespace again replaces the earlier object.
        objects.put(namespace == null ? "" : namespace, object);
    }

    private void callJs(final String script) {
        // The script is always posted, even from the main thread. It therefore runs on a later
        // loop turn, after the current bridge call has returned its result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Below KitKat the script goes through a javascript: URL. From KitKat on,
                // evaluateJavascript runs it with a null callback, so its result is ignored.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    loadUrl("javascript:" + script);
                } else {
                    evaluateJavascript(script, null);
                }
            }
        });
    }

    /**
     * Builds the reply text; for example, result(0, null) gives {"code":0,"data":null}. Null data
     * becomes JSONObject.NULL, because putting a plain null would remove the key. A JSONException
     * is only logged, and the method returns whatever was put before it.
     */
    private static String result(int code, Object data) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            Log.e(TAG, "result", e);
        }
        return ret.toString();
    }

    /**
     * The object behind "_dsbridge": call(methodName, argStr) with argStr
     * {"data": arg, "_dscbstub": "callbackName"}; returns {"code":0|-1,"data":...}.
     */
    public class JsBridge {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String namespace = "";
            String name = methodName == null ? "" : methodName;
            // Splits at the last dot: "a.b.run" targets method run in namespace "a.b", and "run"
            // targets the default namespace.
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                namespace = name.substring(0, dot);
                name = name.substring(dot + 1);
            }
            Object arg;
            final String callback;
            try {
                JSONObject args = new JSONObject(argStr);
                arg = args.opt("data");
                // A JSON null argument reaches the method as Java null.
                if (arg == JSONObject.NULL) {
                    arg = null;
                }
                // This is null when the key is absent, and async replies are then dropped in
                // complete.
                callback = args.optString("_dscbstub", null);
            } catch (Exception e) {
                // Argument text that is not a JSON object ends the call here with code -1.
                return result(-1, "bad argument: " + argStr);
            }
            Object target = objects.get(namespace);
            Method method = null;
            boolean async = true;
            if (target != null) {
                try {
                    // The async two-parameter form is tried first, and the one-parameter form only
                    // when it is missing. getMethod finds public methods only, inherited ones
                    // included.
                    method = target.getClass().getMethod(name, Object.class, CompletionHandler.class);
                } catch (NoSuchMethodException e) {
                    async = false;
                    try {
                        method = target.getClass().getMethod(name, Object.class);
                    } catch (NoSuchMethodException ignored) {
                    }
                }
            }
            // A missing target and a method without the annotation get the same reply, which shows
            // the full dotted name.
            if (method == null || !method.isAnnotationPresent(JavascriptInterface.class)) {
                return result(-1, "method not found: " + methodName);
            }
            final Method m = method;
            final Object t = target;
            // The handler sends String.valueOf(retValue) as a quoted JS string literal, so a null
            // reply arrives as the text "null". The async method's own return value still comes
            // back as data.
            final Object[] params = async ? new Object[]{arg, new CompletionHandler<Object>() {
                @Override
                public void complete(Object retValue) {
                    if (callback != null) {
                        callJs(callback + "(" + JSONObject.quote(String.valueOf(retValue)) + ");");
                    }
                }
            }} : new Object[]{arg};
            // The page calls in on the WebView's bridge thread; the SDK's methods need the main one.
            FutureTask<Object> task = new FutureTask<>(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    return m.invoke(t, params);
                }
            });
            // On the main thread the task must run inline. Posting it and then blocking in get()
            // would leave the thread waiting on a task queued behind itself.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                mainHandler.post(task);
            }
            try {
                return result(0, task.get());
            } catch (ExecutionException e) {
                // The InvocationTargetException is unwrapped, so the log and the reply show the
                // method's own exception rather than the reflection wrapper.
                Throwable cause = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
                Log.e(TAG, "call " + methodName, cause);
                return result(-1, String.valueOf(cause));
            } catch (InterruptedException e) {
                return result(-1, String.valueOf(e));
            }
        }
    }
}
