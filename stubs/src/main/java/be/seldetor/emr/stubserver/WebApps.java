// Stand-in for the outside web applications that the modules show: one plain page, on every path of this server that the client's settings name for them, that shows what the client hands it.
package be.seldetor.emr.stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The settings' *.url values on this machine (the AI companion and assistant, PSS, the web components, the worklist,
 * the feedback and care-provider pages, ...) and sign-on pages (*SSO.endpoint: HealthStat; *saml2.assertion: the eHealth sign-on
 * that the client posts an assertion and the page to go on to, RelayState, to) but the server's own APIs
 * (rest., mfa., status, tracking, licence and tarification), and the pages whose links the server hands out (Helena's),
 * are answered with the page stubserver-webapp.html: it shows the path and query values it is opened with (an address
 * as a link; a posted form's values too), the objects the client puts on the page and what their getters give, tells
 * the client it is ready, calls any function member of them with the arguments typed on the page and shows what comes
 * back, and shows the calls and messages the client sends it.
 */
final class WebApps implements StubServer.Area {

    private static final Pattern ON_THIS_MACHINE = Pattern.compile("^https?://(localhost|127\\.0\\.0\\.1)(:\\d+)?(/[^?#]*)");
    private static final Pattern SERVER_API = Pattern.compile("^(rest|mfa|statusPage|matomo|license|tarif[a-z]*)\\..*");

    private final List<String> paths = new ArrayList<>();

    WebApps(final Properties settings, final String... handedOut) {
        paths.addAll(List.of(handedOut));
        for (String key : settings.stringPropertyNames()) {
            final Matcher url = ON_THIS_MACHINE.matcher(settings.getProperty(key).trim());
            if ((key.endsWith("url") || key.endsWith("SSO.endpoint") || key.endsWith("saml2.assertion")) && !SERVER_API.matcher(key).matches() && url.find()) {
                paths.add(url.group(3).replaceAll("/+$", ""));
            }
        }
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final String path = call.path().replaceAll("/+$", "");
        if (!("GET".equals(call.method()) || "POST".equals(call.method()) && call.contentType().startsWith("application/x-www-form-urlencoded")) || call.match() != null
                || paths.stream().noneMatch(p -> path.equals(p) || path.startsWith(p + "/"))) {
            return null;
        }
        // the absence web component (its tab and its popup) is a page where a certificate is made
        try (InputStream in = WebApps.class.getResourceAsStream(path.matches(".*/absence(/create)?") ? "/stubserver-absence.html" : "/stubserver-webapp.html")) {
            // a form posted to the page (a sign-on) is shown with its query values
            final String page = new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("var POSTED = '';", "var POSTED = " + Store.JSON.getNodeFactory().textNode(call.text()) + ";");
            return StubServer.Reply.of(Store.JSON.getNodeFactory().textNode(page));
        }
    }
}
