package be.seldetor.emr.client.jxbrowser.preview;

import static be.seldetor.emr.client.jxbrowser.JXBrowserUtility.isAbsenceCall;
import static be.seldetor.emr.client.jxbrowser.JXBrowserUtility.isCareProviderCall;
import static be.seldetor.emr.client.jxbrowser.JXBrowserUtility.isCorilus;
import static be.seldetor.emr.client.jxbrowser.JXBrowserUtility.isFilestoreCall;
import static be.seldetor.emr.client.jxbrowser.JXBrowserUtility.isPssCall;

import be.seldetor.emr.client.jxbrowser.JXBrowserUtility;
import be.seldetor.emr.client.jxbrowser.pools.BrowserWrapper;

import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.HttpStatus;
import com.teamdev.jxbrowser.net.UrlRequest;
import com.teamdev.jxbrowser.net.UrlRequestJob;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;

import java.nio.file.Path;

import javafx.util.Pair;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PreviewProtocolHandler {

    public static final String QUAROMEX_PROTOCOL = "cc";
    public static final String BROWSER_EXTENSIONS = "browser-extensions";

    private static final Logger LOG = LogManager.getLogger(PreviewProtocolHandler.class);

    private static final String PREVIEW_CONTENT = "content/";
    public static final String PREVIEW_CONTENT_PROTOCOL = QUAROMEX_PROTOCOL + "://" + PREVIEW_CONTENT;

    private final PreviewContentCache previewContentCache;
    private final BrowserWrapper generalBrowser;

    public PreviewProtocolHandler(PreviewContentCache previewContentCache, BrowserWrapper generalBrowser) {
        this.previewContentCache = previewContentCache;
        this.generalBrowser = generalBrowser;
    }

    public InterceptUrlRequestCallback.Response handleQuaroMex(InterceptUrlRequestCallback.Params params) {
        UrlRequest request = params.urlRequest();
        String url = request.url();

        String path = getPath(url);

        try {
            if (StringUtils.startsWith(path, PREVIEW_CONTENT)) {
                path = StringUtils.removeStart(path, PREVIEW_CONTENT);

                // Bundled extension files are served from disk, anything else from the content cache
                if (StringUtils.startsWith(path, BROWSER_EXTENSIONS)) {
                    return interceptResponse(params, IOUtils.toByteArray(resolveExtensionPath(path).toUri()),
                            getMimeType(path), true, HttpStatus.OK);
                } else {
                    // Any other remainder is treated as a cache id. Unknown ids still return 200
                    // with the cache's empty text/html placeholder.
                    Pair<String, byte[]> content = previewContentCache.getContent(path);
                    return interceptResponse(params, content.getValue(), content.getKey(), false, HttpStatus.OK);
                }
            }
        } catch (Exception exception) {
            // A missing file, a path rejected by resolveExtensionPath, or any other failure ends
            // here with a bodiless 500.
            LOG.warn("Error loading request [{}]", JXBrowserUtility.urlForLog(url), exception);
            return interceptResponse(params, null, "text/html", false, HttpStatus.INTERNAL_SERVER_ERROR);
        }

        // Reached for cc URLs whose path does not start with content/, which pass to the default
        // handling.
        return InterceptUrlRequestCallback.Response.proceed();
    }

    public InterceptUrlRequestCallback.Response handleExternal(InterceptUrlRequestCallback.Params params) {
        UrlRequest request = params.urlRequest();
        String url = request.url();

        // Service URLs are checked first, then Corilus, then the general-browser rule; the first
        // match lets the request through.
        if (isCareProviderCall(url) || isPssCall(url) || isAbsenceCall(url) || isFilestoreCall(url)) {
            LOG.debug("Allowing external call to proceed: [{}] [{}]", request.method(), JXBrowserUtility.urlForLog(url));
            return InterceptUrlRequestCallback.Response.proceed();
        } else if (isCorilus(url)) {
            return InterceptUrlRequestCallback.Response.proceed();
        } else if (isRequestFromGeneralBrowser(params) && generalBrowser.getConfig().isAllowExternalCalls()) {
            return InterceptUrlRequestCallback.Response.proceed();
        } else {
            // Everything not allowed above, including requests from non-general browsers, gets a
            // 500 with no body.
            LOG.warn("Blocking all external requests [{}]", JXBrowserUtility.urlForLog(url));
            return interceptResponse(params, null, "text/html", false, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    private InterceptUrlRequestCallback.Response interceptResponse(InterceptUrlRequestCallback.Params params, byte[] content, String mimeType, boolean allowCaching, HttpStatus httpStatus) {
        UrlRequestJob.Options options = buildOptions(mimeType, allowCaching, httpStatus);
        return InterceptUrlRequestCallback.Response.intercept(createUrlJob(params, content, options));
    }

    private Boolean isRequestFromGeneralBrowser(InterceptUrlRequestCallback.Params params) {
        return params.urlRequest().browser()
                .map(browser -> generalBrowser.isSameBrowser(browser))
                .orElse(false);
    }

    private UrlRequestJob createUrlJob(InterceptUrlRequestCallback.Params params, byte[] content, UrlRequestJob.Options options) {
        UrlRequestJob urlRequestJob = params.newUrlRequestJob(options);

        // Content is written only when given; the error paths pass null and get an empty body.
        if (content != null) {
            urlRequestJob.write(content);
        }
        urlRequestJob.complete();

        return urlRequestJob;
    }

    /**
     * Chosen by case-sensitive file suffix only, and unknown suffixes default to text/html.
     */
    private String getMimeType(String path) {
        if (path.endsWith(".css")) {
            return "text/css";
        } else if (path.endsWith(".js")) {
            return "text/javascript";
        } else if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (path.endsWith(".svg")) {
            return "image/svg+xml";
        } else if (path.endsWith(".pdf")) {
            return "application/pdf";
        }

        return "text/html";
    }

    /**
     * Both paths are made absolute and normalised before comparison, so ".." segments are
     * collapsed first. For example, browser-extensions/../x resolves outside the base and throws,
     * which handleQuaroMex turns into a 500.
     */
    private Path resolveExtensionPath(String path) {
        Path base = Path.of(BROWSER_EXTENSIONS).toAbsolutePath().normalize();
        Path resolved = Path.of(path).toAbsolutePath().normalize();
        if (!resolved.startsWith(base)) {
            throw new IllegalArgumentException("Requested path is outside of " + BROWSER_EXTENSIONS);
        }
        return resolved;
    }

    private String getPath(String url) {
        return StringUtils.removeStart(StringUtils.substringBefore(StringUtils.substringBefore(url, "?"), "#"), QUAROMEX_PROTOCOL + "://");
    }

    private UrlRequestJob.Options buildOptions(String mimeType, boolean allowCaching, HttpStatus httpStatus) {
        UrlRequestJob.Options.Builder builder = UrlRequestJob.Options.newBuilder(httpStatus);

        builder.addHttpHeader(HttpHeader.of("Content-Type", mimeType));

        // Files from disk may be cached by the browser, while cache-served content is never
        // stored, so each load fetches the current entry.
        if (allowCaching) {
            builder.addHttpHeader(HttpHeader.of("Cache-Control", "public, max-age=31557600"));
        } else {
            builder.addHttpHeader(HttpHeader.of("Cache-Control", "no-cache, no-store, must-revalidate"));
        }
        return builder.build();
    }

}
