package com.wellatra.stubs;

/*
 * Stand-in for the merchant backend and the other HTTP hosts the app names (https://api.shop.example/storeapp/...,
 * api.example, statistic.example, apm.example, ...). Not the real server: a local HTTPS server on 127.0.0.1 that
 * answers each request path with the JSON a run or test gives it, and records every request.
 * The app reaches it through client(): the app's OkHttpClient rebuilt with a DNS that maps every host to this machine,
 * trust for this server's own certificate, and the port of this server.
 */

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class BackendStandIn {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, Long> delays = new ConcurrentHashMap<>();
    private final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<RecordedRequest>());
    private final HandshakeCertificates clientCertificates;

    public BackendStandIn() throws IOException {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        clientCertificates = new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build();
        server.useHttps(serverCertificates.sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String body = answers.get(request.getRequestUrl().encodedPath());
                for (Map.Entry<String, String> prefix : answers.entrySet()) {
                    if (body == null && prefix.getKey().endsWith("*") && request.getRequestUrl().encodedPath()
                            .startsWith(prefix.getKey().substring(0, prefix.getKey().length() - 1))) {
                        body = prefix.getValue();
                    }
                }
                Long delay = delays.get(request.getRequestUrl().encodedPath());
                return body == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody(body).setBodyDelay(delay == null ? 0 : delay, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /**
     * Answers every request to this path (e.g. "/storeapp/userService/API/loginKF") with the given body; a path ending
     * in "*" answers every path it begins (a name the app makes up, e.g. an upload's).
     */
    public BackendStandIn answer(String path, String body) {
        answers.put(path, body);
        return this;
    }

    /** As answer, with the body held back for the given time (a request still in flight). */
    public BackendStandIn answerSlowly(String path, String body, long millis) {
        delays.put(path, millis);
        return answer(path, body);
    }

    /** The requests received so far, in order. */
    public List<RecordedRequest> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request received for this path, or null. */
    public RecordedRequest last(String path) {
        List<RecordedRequest> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getRequestUrl().encodedPath().equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** The given client, rebuilt so that every host it calls is this server. */
    public OkHttpClient client(OkHttpClient base) {
        final int port = server.getPort();
        return (base == null ? new OkHttpClient() : base).newBuilder()
                .dns(hostname -> Collections.singletonList(InetAddress.getByAddress(hostname, new byte[]{127, 0, 0, 1})))
                .sslSocketFactory(clientCertificates.sslSocketFactory(), clientCertificates.trustManager())
                .hostnameVerifier((hostname, session) -> true)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    HttpUrl url = request.url().newBuilder().scheme("https").port(port).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                })
                .build();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
