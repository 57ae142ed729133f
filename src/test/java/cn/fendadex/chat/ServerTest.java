/*
 * Serves as the base class for Robolectric tests that talk to a MockWebServer. Before each test a
 * fresh server starts and its address is published as the system property chat.server, and after
 * the test the property is cleared and the server shuts down. A test queues replies with answer,
 * triggers app code, then reads each outgoing JSON body with request. Replies and requests are
 * matched first in, first out. Because the app's callbacks are posted to the main looper, click
 * and waitUntil drain that looper, and Recorder captures which callback ran and on which thread.
 */
package cn.fendadex.chat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.fendadex.chat.kit.net.SimpleCallback;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs under Robolectric with chat.server pointed at a MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected MockWebServer server;
    protected RecordedRequest lastRequest;

    @Before
    public void startServer() throws IOException {
        server = new MockWebServer();
        server.start();
        // The property carries only scheme, host and port. OKHttpHelper.toServer swaps these into
        // each request and keeps the path and query, as OKHttpHelperTest shows.
        System.setProperty("chat.server", "http://" + server.getHostName() + ":" + server.getPort());
    }

    @After
    public void stopServer() throws IOException {
        // The property is cleared before shutdown, so code running afterwards without this base
        // falls back to each request's own host.
        System.clearProperty("chat.server");
        server.shutdown();
    }

    protected void answer(String json) {
        // The server hands out queued replies one per request, in queue order. Queue the reply
        // before the action that sends the request.
        server.enqueue(new MockResponse().setBody(json));
    }

    /** The next request's JSON body; the request itself is kept in lastRequest. */
    protected JsonObject request() throws InterruptedException {
        // This blocks for up to five seconds. A null result means nothing arrived, and the assert
        // turns that into a readable failure. Each call consumes one recorded request, so calls
        // must follow the order in which requests were sent.
        lastRequest = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", lastRequest);
        // The body must be a UTF-8 JSON object. An empty or non-object body makes the parse or the
        // getAsJsonObject call throw.
        return JsonParser.parseString(lastRequest.getBody().readUtf8()).getAsJsonObject();
    }

    /** Clicks and lets the click's follow-up run (ButterKnife takes one click per main-looper turn). */
    public static void click(View view) {
        view.performClick();
        // idle runs every task already due on the paused main looper, including handlers posted by
        // the click.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until done holds. */
    public static void waitUntil(BooleanSupplier done) {
        // The method polls against a five-second deadline. Each pass drains the main looper, so
        // callbacks posted from network threads run here, then sleeps 5 ms to let those threads
        // progress.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            // The deadline is checked only while the condition is false, so a condition that
            // already holds returns at once without idling.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure, so callers need not handle a checked
                // exception.
                throw new AssertionError(e);
            }
        }
    }

    /** Keeps what the callback got; onMainThread tells where it got it. */
    public static class Recorder<T> extends SimpleCallback<T> {
        /**
         * value stays null on failure, and code and msg stay null on success, so tests can tell
         * which callback fired.
         */
        public T value;
        public Integer code;
        public String msg;
        public boolean done;
        public boolean onMainThread;

        @Override
        public void onUiSuccess(T t) {
            value = t;
            finish();
        }

        @Override
        public void onUiFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
            finish();
        }

        private void finish() {
            // This is evaluated on the thread that delivered the callback, so tests can assert
            // that delivery happened on the main thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        public Recorder<T> await() {
            // This waits only on done, so it returns after either callback. It returns this so a
            // test can chain await().value.
            waitUntil(() -> done);
            return this;
        }
    }
}
