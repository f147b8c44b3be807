/*
 * Runs MultiDelegate in three roles, each on its own instance, and prints what each one yields.
 * Kind 11 exposes a snapshot whose options are read for TargetOptions.TARGET_NAME. Kind 0 with an
 * InspectorNetworkRequestListener is handed a finished HttpResponse. Kind 0 with a ListFuture
 * takes Completers.
 */
import aggregate.ListFuture;

import app.support.MultiDelegate;

import com.facebook.react.devsupport.inspector.InspectorNetworkRequestListener;

import config.MutableOptions;

import futures.Completer;

import http.HttpCall;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import targets.TargetOptions;

import web.HttpBody;
import web.HttpHeaders;
import web.HttpResponse;

/**
 * Uses MultiDelegate as a caller would, for three roles that need no Android runtime.
 */
public class Example {
    public static void main(String[] args) {
        // Use-case options: the delegate pins the target class and names the use case.
        MultiDelegate options = new MultiDelegate(11);
        // retrieve falls back to null, so a delegate that sets no name prints "null" instead of
        // failing.
        System.out.println("use case name: " + options.snapshot().options.retrieve(TargetOptions.TARGET_NAME, null));

        // Network inspector: a small response reaches the listener as headers, data, completion.
        MultiDelegate inspector = new MultiDelegate(0, new InspectorNetworkRequestListener() {
            public void onHeaders(int status, Map<String, String> headers) { System.out.println("headers: " + status + " " + headers); }
            public void onData(String data) { System.out.println("data: " + data); }
            public void onError(String message) { System.out.println("error: " + message); }
            public void onCompletion() { System.out.println("completed"); }
        });
        // The body is UTF-8 bytes behind a ByteArrayInputStream, so it is read from memory with no
        // network.
        byte[] body = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
        inspector.onResponse(new HttpCall(), new HttpResponse(200,
                new HttpHeaders("Content-Type", "application/json"), new HttpBody(new ByteArrayInputStream(body))));

        // Completer: the first one attaches; a second is refused.
        MultiDelegate completer = new MultiDelegate(0, new ListFuture());
        System.out.println("attached: " + completer.attachCompleter(new Completer()));
        try {
            // The IllegalStateException is caught, so main prints its message and still ends
            // normally.
            completer.attachCompleter(new Completer());
        } catch (IllegalStateException e) {
            System.out.println("second completer: " + e.getMessage());
        }
    }
}
