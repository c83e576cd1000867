/*
 * Turns requests on the tarif-popup scheme from an embedded JxBrowser page into listener calls.
 * handleTarification cuts off the scheme, query and fragment to get a path, then matches its
 * prefix. A close request is answered by the handler itself, while print and preview read the file
 * URL and document type from the query and let the request proceed. Each listener call is posted
 * with Platform.runLater, so listeners run later on the JavaFX application thread, after the
 * response has been returned.
 */
package be.seldetor.emr.client.jxbrowser.tarification;

import com.google.inject.Singleton;
import com.teamdev.jxbrowser.net.HttpStatus;
import com.teamdev.jxbrowser.net.UrlRequest;
import com.teamdev.jxbrowser.net.UrlRequestJob;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.net.URLEncodedUtils;

@Singleton
public class TarificationProtocolHandlerImpl implements TarificationProtocolHandler {

    public static final String TARIFICATION_PROTOCOL = "tarif-popup";

    private static final String CLOSE_POPUP = "close/";

    private static final String PRINT_DOCUMENT = "print/";

    private static final String PREVIEW_DOCUMENT = "preview/";

    /**
     * Insertion-ordered set: listeners are called in the order they were added, and adding the
     * same listener again has no effect.
     */
    private final Collection<TarificationBrowserListener> listeners = new LinkedHashSet<>();

    /**
     * Returns the value of the first query parameter whose name matches case-insensitively, or
     * null when none does; URI.create throws IllegalArgumentException if the URL is not a valid
     * URI.
     */
    private static String extractParameter(final String url, final String parameterName) {
        List<NameValuePair> parameters = URLEncodedUtils.parse(URI.create(url), StandardCharsets.UTF_8);
        for (NameValuePair param : parameters) {
            if (parameterName.equalsIgnoreCase(param.getName())) {
                return param.getValue();
            }
        }
        return null;
    }

    @Override
    public InterceptUrlRequestCallback.Response handleTarification(final InterceptUrlRequestCallback.Params params) {
        UrlRequest request = params.urlRequest();
        String url = request.url();

        String path = getPath(url);

        if (StringUtils.startsWith(path, CLOSE_POPUP)) {
            // Close is answered here with an empty 200 job instead of proceeding, so no real
            // request is made for it.
            UrlRequestJob.Options options = UrlRequestJob.Options.newBuilder(HttpStatus.OK).build();
            UrlRequestJob urlRequestJob = params.newUrlRequestJob(options);
            urlRequestJob.complete();
            Platform.runLater(() -> listeners.forEach(l -> l.onPopupClose()));
            return InterceptUrlRequestCallback.Response.intercept(urlRequestJob);

        } else if (StringUtils.startsWith(path, PRINT_DOCUMENT)) {
            String fileUrl = extractFileUrl(url);
            String documentType = extractParameter(url, "type");

            Platform.runLater(() -> listeners.forEach(l -> l.onPrintDocument(fileUrl, documentType)));
            return InterceptUrlRequestCallback.Response.proceed();

        } else if (StringUtils.startsWith(path, PREVIEW_DOCUMENT)) {
            String fileUrl = extractFileUrl(url);
            String documentType = extractParameter(url, "type");
            Platform.runLater(() -> listeners.forEach(l -> l.onPreviewDocument(fileUrl, documentType)));
            return InterceptUrlRequestCallback.Response.proceed();
        }

        return InterceptUrlRequestCallback.Response.proceed();
    }

    @Override
    public void addListener(final TarificationBrowserListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final TarificationBrowserListener listener) {
        listeners.remove(listener);
    }

    protected String extractFileUrl(final String url) {
        // Takes everything after the first "url=" and percent-decodes it, so "url=" must be
        // present and any parameter placed after it becomes part of the result; e.g.
        // "...?type=pdf&url=a%2Fb.pdf" gives "a/b.pdf".
        return URLDecoder.decode(url.split("url=", 2)[1], StandardCharsets.UTF_8);
    }

    private String getPath(final String url) {
        return StringUtils.removeStart(StringUtils.substringBefore(StringUtils.substringBefore(url, "?"), "#"),
                TARIFICATION_PROTOCOL + "://");
    }
}
