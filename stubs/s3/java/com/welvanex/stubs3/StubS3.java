// Stand-in for Amazon S3, which the app's attachments travel through (aws/AwsS3Handler, the AWS
// SDK's TransferUtility) and which cannot be had here: a small HTTP server on this machine's
// loopback that speaks the object calls the SDK makes (PUT, GET, HEAD and DELETE of
// /bucket/key, path-style, with "aws-chunked" bodies decoded) and keeps each object as a file
// on this machine. It starts holding the objects under stubs/s3/data (bucket/key). The system
// property welvanex.s3.endpoint points the app's S3 client at it.
package com.welvanex.stubs3;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class StubS3 {
    private static HttpServer server;
    private static File root;

    private StubS3() {
    }

    /**
     * Starts the server once per JVM (later calls return the same endpoint, since the app builds
     * its S3 client once) and sets welvanex.s3.endpoint to "http://localhost:PORT".
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            root = Files.createTempDirectory("stub-s3").toFile();
            File data = dataDir();
            if (data != null) {
                try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(data.toPath())) {
                    for (java.nio.file.Path f : files.filter(Files::isRegularFile).toArray(java.nio.file.Path[]::new)) {
                        File copy = new File(root, data.toPath().relativize(f).toString());
                        copy.getParentFile().mkdirs();
                        Files.copy(f, copy.toPath());
                    }
                }
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StubS3::exchange);
            server.start();
            System.setProperty("welvanex.s3.endpoint", "http://localhost:" + server.getAddress().getPort());
        }
        return System.getProperty("welvanex.s3.endpoint");
    }

    /** The stored bytes of an object, or null when there is none. */
    public static synchronized byte[] object(String bucket, String key) throws IOException {
        File f = file("/" + bucket + "/" + key);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    /** Stores an object, as another device's upload does. */
    public static synchronized void put(String bucket, String key, byte[] data) throws IOException {
        File f = file("/" + bucket + "/" + key);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    /** The keys stored in a bucket. */
    public static synchronized java.util.List<String> keys(String bucket) throws IOException {
        File dir = new File(root, bucket);
        java.util.List<String> keys = new java.util.ArrayList<>();
        if (dir.isDirectory()) {
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
                files.filter(Files::isRegularFile).forEach(f -> keys.add(dir.toPath().relativize(f).toString()));
            }
        }
        return keys;
    }

    /** stubs/s3/data (the standard voicemail greeting), found from the working folder up. */
    private static File dataDir() {
        for (File f = new File("").getAbsoluteFile(); f != null; f = f.getParentFile()) {
            File dir = new File(f, "stubs/s3/data");
            if (dir.isDirectory())
                return dir;
        }
        return null;
    }

    private static File file(String path) {
        return new File(root, URLDecoder.decode(path, StandardCharsets.UTF_8).replace("..", "_"));
    }

    private static void exchange(HttpExchange x) throws IOException {
        try {
            File f = file(x.getRequestURI().getRawPath());
            String method = x.getRequestMethod();
            if (method.equals("PUT")) {
                byte[] body = x.getRequestBody().readAllBytes();
                if ("aws-chunked".equalsIgnoreCase(x.getRequestHeaders().getFirst("Content-Encoding"))
                        || String.valueOf(x.getRequestHeaders().getFirst("x-amz-content-sha256")).startsWith("STREAMING-")) {
                    body = unchunk(body);
                }
                synchronized (StubS3.class) {
                    f.getParentFile().mkdirs();
                    Files.write(f.toPath(), body);
                }
                x.getResponseHeaders().add("ETag", etag(body));
                x.sendResponseHeaders(200, -1);
            } else if (method.equals("DELETE")) {
                f.delete();
                x.sendResponseHeaders(204, -1);
            } else if (!f.isFile()) {
                byte[] error = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>"
                        .getBytes(StandardCharsets.UTF_8);
                x.getResponseHeaders().add("Content-Type", "application/xml");
                x.sendResponseHeaders(404, method.equals("HEAD") ? -1 : error.length);
                if (!method.equals("HEAD"))
                    x.getResponseBody().write(error);
            } else {
                byte[] body = Files.readAllBytes(f.toPath());
                SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                http.setTimeZone(TimeZone.getTimeZone("GMT"));
                x.getResponseHeaders().add("ETag", etag(body));
                x.getResponseHeaders().add("Content-Type", "application/octet-stream");
                x.getResponseHeaders().add("Last-Modified", http.format(new Date(f.lastModified())));
                if (method.equals("HEAD")) {
                    x.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
                    x.sendResponseHeaders(200, -1);
                } else {
                    x.sendResponseHeaders(200, body.length);
                    try (OutputStream out = x.getResponseBody()) {
                        out.write(body);
                    }
                }
            }
        } catch (Exception e) {
            x.sendResponseHeaders(500, -1);
        } finally {
            x.close();
        }
    }

    /** Decodes an aws-chunked body: "hexsize;chunk-signature=...\r\n<data>\r\n", ending with size 0. */
    private static byte[] unchunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < in.length) {
            int eol = i;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n'))
                eol++;
            String header = new String(in, i, eol - i, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0)
                break;
            out.write(in, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String etag(byte[] body) throws Exception {
        StringBuilder hex = new StringBuilder("\"");
        for (byte b : MessageDigest.getInstance("MD5").digest(body))
            hex.append(String.format("%02x", b));
        return hex.append('"').toString();
    }

    /** Command line: starts the server and prints the setting that points the app at it. */
    public static void main(String[] args) throws Exception {
        System.out.println("welvanex.s3.endpoint=" + start());
        System.out.println("objects kept under " + root);
    }
}
