package com.hs.wellatra.stubs;

/*
 * Stand-in for the push socket server of the older program com.hs.wellatra. Not the real server:
 * a plain TCP server on 127.0.0.1 that takes each connection's login frame (one JSON object, no
 * line end, GBK), records it, and sends the lines a run gives (GBK, one JSON object per line,
 * "2:" as keep-alive).
 */

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SocketStandIn {
    private static final Charset GBK = Charset.forName("GBK");
    private final ServerSocket server;
    private final List<String> frames = Collections.synchronizedList(new ArrayList<String>());
    private final List<Writer> writers = Collections.synchronizedList(new ArrayList<Writer>());
    private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());

    public SocketStandIn() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    sockets.add(socket);
                    Thread reader = new Thread(() -> serve(socket));
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public String host() {
        return "127.0.0.1";
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Reads the login frame by brace balance, records it, then keeps the connection for sending. */
    private void serve(Socket socket) {
        try {
            Reader in = new InputStreamReader(socket.getInputStream(), GBK);
            StringBuilder frame = new StringBuilder();
            int depth = 0;
            int c;
            while ((c = in.read()) != -1) {
                frame.append((char) c);
                if (c == '{') {
                    depth++;
                } else if (c == '}' && --depth == 0) {
                    break;
                }
            }
            if (c == -1) {
                return;
            }
            frames.add(frame.toString());
            writers.add(new OutputStreamWriter(socket.getOutputStream(), GBK));
        } catch (IOException e) {
            // connection dropped before its login frame
        }
    }

    /** The login frames received so far. */
    public List<String> frames() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    /** Sends one line to every logged-in connection; a connection the client has dropped is forgotten. */
    public void send(String line) {
        synchronized (writers) {
            for (java.util.Iterator<Writer> it = writers.iterator(); it.hasNext(); ) {
                Writer writer = it.next();
                try {
                    writer.write(line + "\n");
                    writer.flush();
                } catch (IOException e) {
                    it.remove();
                }
            }
        }
    }

    public void keepAlive() {
        send("2:");
    }

    /** Resets every connection (an abortive close), as a server that drops its clients does. */
    public void reset() throws IOException {
        synchronized (sockets) {
            for (Socket socket : sockets) {
                socket.setSoLinger(true, 0);
                socket.close();
            }
        }
    }

    public void shutdown() throws IOException {
        server.close();
        synchronized (sockets) {
            for (Socket socket : sockets) {
                socket.close();
            }
        }
    }
}
