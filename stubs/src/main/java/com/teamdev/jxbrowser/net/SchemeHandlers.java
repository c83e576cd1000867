// Stand-in for JxBrowser (embedded Chromium, not served): answers the URLs of the schemes an engine registers (cc://...) from their Java callbacks, for WebView.
package com.teamdev.jxbrowser.net;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.spi.URLStreamHandlerProvider;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/** Found by java.net.URL through META-INF/services for the registered schemes; http and https stay with WebView's own loading. */
public final class SchemeHandlers extends URLStreamHandlerProvider {
    private static final Map<String, InterceptUrlRequestCallback> CALLBACKS = new ConcurrentHashMap<>();

    /** The callback that answers the scheme's URLs; the last engine that registers a scheme answers it. */
    public static void register(final Scheme scheme, final InterceptUrlRequestCallback callback) {
        if (!"http".equals(scheme.name()) && !"https".equals(scheme.name())) {
            CALLBACKS.put(scheme.name(), callback);
        }
    }

    /** Whether the URL is one of a registered scheme. */
    public static boolean handles(final String url) {
        return url != null && url.indexOf(':') > 0 && CALLBACKS.containsKey(url.substring(0, url.indexOf(':')));
    }

    @Override
    public URLStreamHandler createURLStreamHandler(final String protocol) {
        return !CALLBACKS.containsKey(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(final URL url) {
                return new Connection(url);
            }
        };
    }

    /**
     * Put on the pages of the registered schemes: reads their URLs for the page's requests, which WebView refuses
     * for a page of a scheme it does not know (its origin is opaque) and Chromium allows under the engine's
     * --disable-web-security.
     */
    public static final class Reader {
        /** The URL's content in base64, or null where the scheme's callback does not answer it. */
        public String read(final String url) {
            if (!handles(url)) {
                return null;
            }
            try (InputStream in = new URL(url).openStream()) {
                return Base64.getEncoder().encodeToString(in.readAllBytes());
            } catch (IOException e) {
                return null;
            }
        }
    }

    private static final class Connection extends URLConnection {
        private final ByteArrayOutputStream content = new ByteArrayOutputStream();
        private UrlRequestJob.Options options;

        Connection(final URL url) {
            super(url);
        }

        @Override
        public synchronized void connect() throws IOException {
            if (connected) {
                return;
            }
            final InterceptUrlRequestCallback callback = CALLBACKS.get(url.getProtocol());
            if (callback != null) {
                callback.on(new InterceptUrlRequestCallback.Params() {
                    @Override
                    public UrlRequest urlRequest() {
                        return new Request(url.toString());
                    }

                    @Override
                    public UrlRequestJob newUrlRequestJob(final UrlRequestJob.Options jobOptions) {
                        options = jobOptions;
                        return new UrlRequestJob() {
                            @Override
                            public void write(final byte[] data) {
                                content.writeBytes(data);
                            }

                            @Override
                            public void complete() {
                            }
                        };
                    }
                });
            }
            connected = true;
            if (options == null || options.status() != HttpStatus.OK) {
                throw new FileNotFoundException(url.toString());
            }
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            return new ByteArrayInputStream(content.toByteArray());
        }

        @Override
        public String getHeaderField(final String name) {
            final List<HttpHeader> headers = options == null ? List.of() : options.httpHeaders();
            return headers.stream().filter(h -> h.name().equalsIgnoreCase(name)).map(HttpHeader::value).findFirst().orElse(null);
        }

        @Override
        public String getContentType() {
            return getHeaderField("Content-Type");
        }

        @Override
        public int getContentLength() {
            return content.size();
        }
    }

    private record Request(String url) implements UrlRequest {
        @Override
        public String method() {
            return "GET";
        }

        @Override
        public ResourceType resourceType() {
            return ResourceType.OTHER;
        }

        @Override
        public Optional<Browser> browser() {
            return Optional.empty();
        }
    }
}
