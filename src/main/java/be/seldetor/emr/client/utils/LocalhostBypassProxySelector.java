/*
 * Wraps another ProxySelector so that requests to the host "localhost" always go direct. Every
 * other URI is delegated to the wrapped selector, and the proxies it chooses are logged at debug
 * level. install() builds the wrapped selector from the ProxySearch library's default search and
 * makes the wrapper the JVM-wide default.
 */
package be.seldetor.emr.client.utils;

import com.github.markusbernhardt.proxy.ProxySearch;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LocalhostBypassProxySelector extends ProxySelector {
    private static final Logger LOG = LogManager.getLogger(LocalhostBypassProxySelector.class);

    private final ProxySelector innerProxySelector;

    public LocalhostBypassProxySelector(final ProxySelector innerProxySelector) {
        if (innerProxySelector == null) {
            throw new IllegalArgumentException("innerProxySelector cannot be null");
        }
        this.innerProxySelector = innerProxySelector;
    }

    /**
     * Skips installation when the search already returns this class, so repeated calls do not nest
     * wrappers. A null search result falls back to wrapping the JVM's current default selector. So
     * does any Exception or LinkageError, such as a missing library class.
     */
    public static void install() {
        try {
            ProxySearch proxySearch = ProxySearch.getDefaultProxySearch();
            ProxySelector defaultProxySelector = proxySearch.getProxySelector();
            if (defaultProxySelector instanceof LocalhostBypassProxySelector) {
                LOG.info("LocalhostBypassProxySelector already installed");
            } else {
                LOG.info("Installing new LocalhostBypassProxySelector");
                ProxySelector.setDefault(new LocalhostBypassProxySelector(defaultProxySelector != null ? defaultProxySelector
                        : ProxySelector.getDefault()));
            }
        } catch (Exception | LinkageError exception) {
            LOG.warn("Could not install proxy selector, installing default LocalhostBypassProxySelector", exception);
            ProxySelector.setDefault(new LocalhostBypassProxySelector(ProxySelector.getDefault()));
        }
    }

    /**
     * Renders e.g. "HTTP proxy.local:8080"; Proxy.NO_PROXY has no socket address, so it renders as
     * just "DIRECT".
     */
    private static String proxyToString(final Proxy proxy) {
        StringBuilder sb = new StringBuilder();

        sb.append(proxy.type());

        SocketAddress addr = proxy.address();
        if (addr instanceof InetSocketAddress) {
            InetSocketAddress inetAddr = (InetSocketAddress) addr;
            sb.append(" ").append(inetAddr.getHostName());
            sb.append(":").append(inetAddr.getPort());
        }

        return sb.toString();
    }

    @Override
    public List<Proxy> select(final URI uri) {
        if ("localhost".equals(uri.getHost())) {
            LOG.debug("Localhost request; Selecting proxy: " + proxyToString(Proxy.NO_PROXY) + " for URI " + uri);
            return Collections.singletonList(Proxy.NO_PROXY);
        } else {
            List<Proxy> proxies = innerProxySelector.select(uri);

            StringBuilder sb = new StringBuilder();
            for (Proxy proxy : proxies) {
                // The prefix is written before the first proxy only; an empty list logs just the "
                // for URI" part.
                if (sb.length() == 0) {
                    sb.append("Selecting proxies: ");
                } else {
                    sb.append(", ");
                }

                sb.append(proxyToString(proxy));
            }
            sb.append(" for URI ").append(uri);
            LOG.debug(sb.toString());

            return proxies;
        }
    }

    @Override
    public void connectFailed(final URI uri, final SocketAddress sa, final IOException ioe) {
        // Every failure is passed on unchanged, including those for localhost URIs that were never
        // sent to the wrapped selector.
        this.innerProxySelector.connectFailed(uri, sa, ioe);
    }
}
