/*
 * Maps each registered browser to its config and checks a navigation only against the config of
 * the browser that issued it. Call register before any checks for that browser, and unregister
 * after the browser closes. An unregistered browser or an empty Optional is always denied. The
 * concurrent map lets registration and checks come from different threads.
 */
package be.seldetor.emr.client.jxbrowser.offscreen;

import com.teamdev.jxbrowser.browser.Browser;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Allow-list policy routing destination requests per browser. Each off-screen browser is
 * registered with its {@link OffScreenBrowserConfig}; the policy allows a destination only
 * for the browser that issued it ("deny by default"), so one browser cannot piggyback on
 * another browser's allow-list. Thread-safe.
 */
public class OffScreenRequestPolicy {

    /**
     * Keyed by the Browser instance, so lookups rely on Browser's equality. Registering the same
     * browser a second time replaces its config, and a null browser or null config makes put
     * throw.
     */
    private final Map<Browser, OffScreenBrowserConfig> configs = new ConcurrentHashMap<>();

    /**
     * Registers the policy for the given browser.
     *
     * @param browser the off-screen browser
     * @param config  the browser's allow-list and download handler
     */
    public void register(final Browser browser, final OffScreenBrowserConfig config) {
        configs.put(browser, config);
    }

    /**
     * Removes a browser's registration (call when it is closed).
     *
     * @param browser the off-screen browser
     */
    public void unregister(final Browser browser) {
        configs.remove(browser);
    }

    /**
     * Returns whether the given destination may be navigated to from the given browser.
     *
     * @param browser the browser that issued the request
     * @param url     the destination URL
     * @return {@code true} if the browser is registered and its allow-list permits the URL
     */
    public boolean isAllowed(final Optional<Browser> browser, final String url) {
        // get returns null for an unregistered browser, which map turns into empty. allows then
        // runs only on a config that was found, and both empty cases end in false.
        return browser.map(configs::get)
                .map(config -> config.allows(url))
                .orElse(false);
    }
}
