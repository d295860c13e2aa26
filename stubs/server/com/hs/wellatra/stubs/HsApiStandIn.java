package com.hs.wellatra.stubs;

/*
 * Stand-in for the HTTP API of the older program com.hs.wellatra. Not the real server: the local
 * HTTPS server of BackendStandIn, answering each API method (the path after /hs/, one per URL
 * builder) with the JSON a run or test gives, wrapped in the XML envelope the program's parsers
 * strip (78 characters before the JSON, 9 after), and recording every request.
 */

import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.BaseURL;
import com.wellatra.stubs.BackendStandIn;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.RecordedRequest;

public class HsApiStandIn {
    public static final String PATH = "/hs/";
    /** 38 + 2 + 15 + 21 + 2 = 78 characters. */
    public static final String ENVELOPE_START = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://wellatra.test/\">";
    public static final String ENVELOPE_END = "</string>";

    private final BackendStandIn backend;

    public HsApiStandIn() throws IOException {
        backend = new BackendStandIn();
    }

    /** Points the program's URL builders at this machine and its HTTP client at this server. */
    public HsApiStandIn install() {
        BaseURL.base = "https://localhost" + PATH;
        HttpRequest.client = backend.client(new OkHttpClient());
        return this;
    }

    /** Answers every call of this API method (e.g. "Login") with the JSON in the envelope. */
    public HsApiStandIn answer(String method, String json) {
        backend.answer(PATH + method, envelope(json));
        return this;
    }

    public static String envelope(String json) {
        return ENVELOPE_START + json + ENVELOPE_END;
    }

    /** The last request of this API method, or null. */
    public RecordedRequest last(String method) {
        return backend.last(PATH + method);
    }

    public void shutdown() throws IOException {
        backend.shutdown();
    }
}
