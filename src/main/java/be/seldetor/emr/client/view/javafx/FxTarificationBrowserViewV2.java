/*
 * Embeds a JxBrowser browser taken from a BrowserEngine in a JavaFX StackPane, showing a localized
 * loading page or a tarification page loaded from a configured base URL. The three loading pages
 * are read from the classpath once, when the class is initialised, and language selection falls
 * back to English. Browser console messages are passed to the logger at a matching level.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.JXBrowserUtility;
import be.seldetor.emr.client.jxbrowser.pools.BrowserEngine;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.ConsoleMessageReceived;
import com.teamdev.jxbrowser.js.ConsoleMessageLevel;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javafx.scene.layout.StackPane;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FxTarificationBrowserViewV2 extends StackPane implements AutoCloseable {
	
	private static final Logger LOG = LogManager.getLogger(FxTarificationBrowserViewV2.class);
	
	/**
	 * Keyed by language; filled once in the static block and only read afterwards.
	 */
	private static final Map<Language, String> LOADING_PAGE;
	
	private static final List<Language> SUPPORTED_LANGUAGES = List.of(
			Language.EN,
			Language.NL,
			Language.FR
	);
	
	static {
		LOADING_PAGE = new EnumMap<>(Language.class);
		
		LOADING_PAGE.put(Language.EN, loadHtml("/tarifplus/TarifPlusLoading.html"));
		LOADING_PAGE.put(Language.NL, loadHtml("/tarifplus/TarifPlusLoading_nl.html"));
		LOADING_PAGE.put(Language.FR, loadHtml("/tarifplus/TarifPlusLoading_fr.html"));
	}
	
	private final Browser browser;
	private final BrowserView browserView;
	private final Context context;
	
	public FxTarificationBrowserViewV2(final BrowserEngine engine, final Context context) {
		this.browser = engine.getBrowser();
		this.context = context;
		
		this.browserView = BrowserView.newInstance(this.browser);
		this.getChildren().add(this.browserView);
		
		// Maps console levels to log levels: DEBUG to debug, WARNING to warn, LEVEL_ERROR to
		// error, and anything else to info.
		this.browser.on(ConsoleMessageReceived.class, event -> {
			ConsoleMessageLevel level = event.consoleMessage().level();
			String message = event.consoleMessage().message();
			
			switch (level) {
				case DEBUG -> LOG.debug(message);
				case WARNING -> LOG.warn(message);
				case LEVEL_ERROR -> LOG.error(message);
				default -> LOG.info(message);
			}
		});
	}
	
	private static String loadHtml(final String pagePath) {
		try (var stream = FXTarificationBrowserView.class.getResourceAsStream(pagePath)) {
			// Looks the path up as a resource of FXTarificationBrowserView; the leading slash
			// makes it start from the classpath root.
			return IOUtils.toString(stream, StandardCharsets.UTF_8);
		}
		catch (Exception exception) {
			LOG.error("Could not load tarification page {}", pagePath, exception);
			// A missing or unreadable page is logged and replaced by an empty string, so class
			// initialisation does not fail.
			return "";
		}
	}
	
	@Override
	public void close() {
		// Closes the Browser obtained from the engine, so the engine's browser is no longer usable
		// after this.
		this.browser.close();
	}
	
	public void showTarificationLoading(final Language language) {
		String page = LOADING_PAGE.get(this.getSupportedLanguage(language));
		// The page text is turned into a URL through JXBrowserUtility.htmlToUrl, so no file or
		// server is needed.
		this.browser.navigation().loadUrl(JXBrowserUtility.htmlToUrl(page));
	}
	
	public void load(final String relativeUrl) {
		TarifPlusApplicationSessionKey tarificationSessionKey = this.context.getTarifPlusApplicationSessionKey();
		// Navigates only when the context holds a session key; without one nothing is loaded and a
		// warning is logged.
		if (tarificationSessionKey != null) {
			String baseUrl = Configuration.getProperty("tarification.individualflow.url");
			// Plain concatenation, so a base of /app and a relative URL of /start give /app/start;
			// the relative part must carry its own leading slash.
			String url = baseUrl + relativeUrl;
			LOG.info("Navigating to {}", url);
			this.browser.navigation().loadUrl(url);
		}
		else {
			LOG.warn("We should always have a tarifplus application session key when loading");
		}
	}
	
	private Language getSupportedLanguage(final Language language) {
		// Any language not in SUPPORTED_LANGUAGES uses the English page.
		return SUPPORTED_LANGUAGES.contains(language) ? language : Language.EN;
	}
	
}
