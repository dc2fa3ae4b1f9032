/*
 * Tests TaskAsyncRequest against a local echo server. Each request must come back as one message
 * on the caller's handler, carrying the given what. For a success obj holds the body; for a 404 it
 * is null.
 */
package s.com.socialvideodownloder.Utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskAsyncRequestTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with what it was sent; /missing answers 404.
        server.createContext("/", exchange -> {
            // The reply is the method, the URI with its query, and the body, so the tests can see
            // where the params went.
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Object request(String url, String method, String params) throws InterruptedException {
        List<Message> messages = new ArrayList<>();
        // The handler recycles each message after dispatch, so a copy is kept.
        Handler handler = new Handler(Looper.getMainLooper(), message -> messages.add(Message.obtain(message)));
        new TaskAsyncRequest(handler, 7).runAsync(url, method, params);
        // Polls for up to about five seconds, idling the main looper so the posted message is
        // dispatched.
        for (int i = 0; i < 500 && messages.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(7, messages.get(0).what);
        return messages.get(0).obj;
    }

    @Test
    public void deliversTheResponseOfAGetWithQueryAndAPostWithBody() throws Exception {
        // For GET the params join the existing query with "&" and the body is empty, hence the
        // trailing space; for POST they form the body and the URI has no query.
        assertEquals("GET /video?id=3&q=a%20b ", request(base + "/video?id=3", "GET", "q=a%20b"));
        assertEquals("POST /form name=cat&size=2", request(base + "/form", "POST", "name=cat&size=2"));
    }

    @Test
    public void aFailedRequestDeliversNull() throws Exception {
        // The server answers 404 for this path, and the delivered obj is null.
        assertNull(request(base + "/missing", "GET", ""));
    }
}
