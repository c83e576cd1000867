/*
 * Classifies browser URLs by comparing them, case-insensitively, against prefixes read from
 * configuration at each call, so care provider, PSS, absence, file store and tarification traffic
 * can be told apart. It also shortens URLs for logs and turns HTML into a data URL. On Windows
 * with hardware-accelerated rendering, it returns focus to the browser's native window through
 * reflection.
 */
package be.seldetor.emr.client.jxbrowser;

import be.seldetor.emr.common.utils.Configuration;

import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.WindowedWidget;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JXBrowserUtility {

	private static final String CORILUS_BE = "vendor.example";
	private static final String UNSECURED_DOWNLOAD_PATH = "/unsecured/rs/download/";
	private static final Logger LOG = LogManager.getLogger(JXBrowserUtility.class);

	private JXBrowserUtility() {
	}

	public static boolean isCareProviderCall(final String url) {
		// The list splits on a comma with an optional following space, so "a, b,c" gives three
		// vendors; an empty property gives one empty entry, which the blank filter removes.
		String[] vendorArray = be.seldetor.emr.common.utils.Configuration.getProperty("browser.careprovider.vendors", "").split(", ?");
		final String cavellUrl = Configuration.getProperty("browser.careprovider.cavell.url");
		final String feedbackUrl = Configuration.getProperty("browser.careprovider.feedback.url");
		final String matomoUrl = Configuration.getProperty("browser.careprovider.matomo");
		final String mobileUrl = Configuration.getProperty("careprovider.mobile.url");

		List<String> vendors = Arrays.stream(vendorArray).filter(StringUtils::isNotBlank).toList();
		final String baseUrl = Configuration.getProperty("browser.careprovider.base.url");

        // A null prefix here never matches a non-blank URL in the Commons Lang check, so a missing
        // setting only narrows what is accepted.
        return StringUtils.isNotBlank(url)
				&& (Strings.CI.startsWith(url, baseUrl)
						// Blob URLs created by the base webapp are accepted as well
						|| Strings.CI.startsWith(url, "blob:" + baseUrl)
						|| Strings.CI.startsWith(url, cavellUrl)
						|| Strings.CI.startsWith(url, feedbackUrl)
						|| Strings.CI.startsWith(url, matomoUrl)
						|| Strings.CI.startsWith(url, mobileUrl)
						|| vendors.stream().anyMatch(vendor -> Strings.CI.startsWith(url, vendor))
				);
	}

	public static boolean isPssCall(final String url) {
		return StringUtils.isNotBlank(url) &&
				(Strings.CI.startsWith(url, Configuration.getProperty("pss.integrated.url")) ||
						Strings.CI.startsWith(url, Configuration.getProperty("pss.external.url")));
	}

	public static boolean isAbsenceCall(final String url) {
		// Only the origin of the web components setting is compared, so any path on that host
		// matches: a setting with scheme, host, port and path is cut to scheme, host, port and the
		// slash after them, so a longer host name that merely begins with the same host does not.
		return StringUtils.isNotBlank(url) && (Strings.CI.startsWith(url, originOf(Configuration.getProperty("cc.webcomponents.url"))) ||
				Strings.CI.startsWith(url, Configuration.getProperty("health.api.url")));
	}

	public static boolean isFilestoreCall(final String url) {
		return StringUtils.isNotBlank(url) && Strings.CI.startsWith(url, Configuration.getProperty("browser.filestore.url"));
	}

	/**
	 * Needs both a care provider URL and the unsecured download segment anywhere in the path;
	 * query and fragment are not searched, and an unparsable URL counts as no match.
	 */
	public static boolean isUnsecuredDownloadCall(final String url) {
		if (!isCareProviderCall(url)) {
			return false;
		}
		try {
			String path = new URI(url).getPath();
			return path != null && path.contains(UNSECURED_DOWNLOAD_PATH);
		} catch (URISyntaxException e) {
			return false;
		}
	}

	// Reduces a URL to its scheme and authority and the slash after them; an unparsable URL is
	// returned unchanged.
	private static String originOf(final String url) {
		if (url == null) {
			return null;
		}
		try {
			final URI uri = new URI(url);
			return uri.getScheme() + "://" + uri.getAuthority() + "/";
		} catch (URISyntaxException e) {
			return url;
		}
	}

	/**
	 * Matches on the host suffix against the vendor domain constant, so subdomains count; an
	 * unparsable URL, or one without a host such as an opaque URI, gives false.
	 */
	public static boolean isCorilus(final String url) {
		try {
			URI uri = new URI(url);
			String domain = uri.getHost();
			return domain != null && domain.endsWith(CORILUS_BE);
		} catch (URISyntaxException e) {
			return false;
		}
	}

	/**
	 * Drops the fragment, then the query, so a URL ending in /p?a=1#f is logged ending in /p; null
	 * stays null.
	 */
	public static String urlForLog(String url) {
		return StringUtils.substringBefore(StringUtils.substringBefore(url, "#"), "?");
	}

	/**
	 * Both the individual flow URL and its intercept URL count as tarification V2 traffic.
	 */
	public static boolean isTarificationV2Call(final String url) {
		return StringUtils.isNotBlank(url) && (Strings.CI.startsWith(url,
				Configuration.getProperty("tarification.individualflow.url")) ||
				Strings.CI.startsWith(url, Configuration.getProperty("tarification.individualflow.intercept.url")));
	}

	public static boolean isTarificationCall(final String url) {
		return StringUtils.isNotBlank(url) && (Strings.CI.startsWith(url, Configuration.getProperty("tarifplus.base.url")) ||
				Strings.CI.startsWith(url, Configuration.getProperty("tarifplus.base.url.v2")));
	}

	/**
	 * Does nothing off Windows or in other rendering modes; the listed reflective exceptions are
	 * logged as a warning rather than thrown to the caller.
	 */
	public static void requestNativeFocus(final BrowserView browserView) {
		if (Environment.isWindows()) {
			if (browserView.getBrowser().engine().options().renderingMode() == RenderingMode.HARDWARE_ACCELERATED) {
				// The native window's refocus method is not public, so it is reached through reflection
				try {
					final Class<BrowserView> browserViewClass = BrowserView.class;
					final Field widget = browserViewClass.getDeclaredField("renderWidget");
					widget.setAccessible(true);
					final WindowedWidget windowedWidget = (WindowedWidget) widget.get(browserView);
					final Class<WindowedWidget> windowedWidgetClass = WindowedWidget.class;
					final Method reFocusNativeWindowMethod = windowedWidgetClass.getDeclaredMethod("reFocusNativeWindow");
					reFocusNativeWindowMethod.setAccessible(true);
					reFocusNativeWindowMethod.invoke(windowedWidget);
				} catch (final NoSuchFieldException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
					LOG.warn("Could not regain focus through reflection", e);
				}
			}
		}
	}

	// Hand an HTML snippet to jxbrowser as a navigable URL.
	public static String htmlToUrl(final String html) {
		// The UTF-8 bytes are Base64 encoded, so "<b>" becomes the data prefix followed by PGI+; a
		// null input throws.
		return "data:text/html;charset=utf-8;base64,"
				+ Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8));
	}

}
