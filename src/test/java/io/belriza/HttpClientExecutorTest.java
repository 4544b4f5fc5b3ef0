/*
 * Runs HttpClientExecutor's sendRequest against a local JDK HttpServer on a loopback port chosen
 * at random. The /echo handler un-gzips the request body and replies with the method,
 * Content-Type, X-Test header and body, so one response string shows the request as the client
 * sent it. /missing always answers 404. send blocks until the suspend call ends and stores
 * whichever callback fired into fields that the tests assert on.
 */
package io.belriza;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.belriza.network.HttpCallback;
import io.belriza.network.HttpMethod;
import io.belriza.network.HttpRequest;
import io.belriza.network.HttpResponse;
import io.belriza.network.Interceptor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientExecutorTest {
    /**
     * JUnit makes a new test object per test, so each test gets its own executor and empty
     * response and failure fields.
     */
    private final HttpClientExecutor executor = new HttpClientExecutor(2000, 2000, 2000L);
    private HttpServer server;
    private HttpResponse response;
    private Exception failure;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; url() reads the port back from the server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // Reading through GZIPInputStream fails on a plain body, so the echo path only answers
            // gzip-compressed request bodies.
            String body = new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8);
            reply(exchange, 201, exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + exchange.getRequestHeaders().getFirst("X-Test") + " " + body);
        });
        server.createContext("/missing", exchange -> reply(exchange, 404, "nope"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The exact byte count is declared up front. Closing the body stream in the try block
        // completes the exchange.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void send(List<Interceptor> interceptors, HttpRequest request) throws InterruptedException {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResponse(HttpResponse received) {
                response = received;
            }

            @Override
            public void onFailure(Exception exception) {
                failure = exception;
            }
        };
        // runBlocking returns only after sendRequest finishes, so the callback has already set
        // response or failure when send returns. The "application/json" argument is the
        // Content-Type that /echo reports.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                HttpClientExecutorSendRequestKt.sendRequest(executor, interceptors, request, false, callback,
                        "application/json", continuation));
    }

    @Test
    public void postSendsGzippedBodyThroughInterceptorsAndReadsResponse() throws InterruptedException {
        Interceptor tagging = new Interceptor() {
            @Override
            public HttpRequest interceptRequest(HttpRequest request) {
                // The interceptor swaps the headers for X-Test alone. Content-Type still arrives
                // as application/json, so it comes from sendRequest's argument and not the header
                // map.
                return new HttpRequest(request.getUrl(), request.getBody(), request.getConnectionMethod(), Map.of("X-Test", "yes"));
            }

            @Override
            public HttpResponse interceptResponse(HttpResponse received) {
                // Appending "!" to the body proves the response interceptor ran after the body was
                // read.
                return new HttpResponse.Builder(received.getRequest()).setCode(received.getCode())
                        .setMessage(received.getMessage()).setBody(received.getBody() + "!").build();
            }
        };

        send(List.of(tagging), new HttpRequest(url("/echo"), "{\"a\":1}", HttpMethod.POST, Map.of()));

        assertNull(failure);
        assertEquals(201, response.getCode());
        // The body traces the request in order: "POST", the Content-Type, X-Test's "yes", the
        // unzipped body, then the interceptor's "!".
        assertEquals("POST application/json yes {\"a\":1}!", response.getBody());
    }

    @Test
    public void errorStatusReadsErrorBody() throws InterruptedException {
        // A GET with a null body; /missing never reads the request body.
        send(List.of(), new HttpRequest(url("/missing"), null, HttpMethod.GET, Map.of()));

        assertNull(failure);
        // A 404 still arrives through onResponse, with the error body read, not through onFailure.
        assertEquals(404, response.getCode());
        assertEquals("nope", response.getBody());
    }

    @Test
    public void refusedConnectionIsReportedThroughOnFailure() throws Exception {
        int closedPort;
        // Binding a port and closing it at once leaves a loopback port with nothing listening, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }

        send(List.of(), new HttpRequest("http://127.0.0.1:" + closedPort + "/echo", "{}", HttpMethod.POST, Map.of()));

        assertNull(response);
        // The connection failure reaches onFailure as the original ConnectException, and
        // onResponse is never called.
        assertTrue(String.valueOf(failure), failure instanceof ConnectException);
    }
}
