/*
 * Opens URIs, local files and mail links on the host desktop, and downloads documents over HTTP
 * before showing them. Every show call ends in tryWithDesktopOrFallback. It first tries
 * java.awt.Desktop with BROWSE for URIs or OPEN for files. If that is unsupported or fails, it
 * falls back to the JavaFX HostServices of the running EMRApp. showDocumentWithSso builds a
 * self-submitting HTML page from a template holding a fresh SAML assertion, writes it to a
 * temporary file and opens that file. The download methods each create and close their own Apache
 * HttpClient per call.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.STSService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.common.utils.TemplatingUtils;

import jakarta.inject.Singleton;
import jakarta.ws.rs.core.NoContentException;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;

@Singleton
public class HostServicesDelegateImpl implements HostServicesDelegate {

    private static final Logger LOG = Logger.getLogger(HostServicesDelegateImpl.class.getName());

    /**
     * URLEncoder produces form encoding, where a space becomes '+'; replacing '+' with %20 gives
     * the percent encoding mailto readers expect, and a literal '+' is already %2B, so "a b+c"
     * becomes "a%20b%2Bc".
     */
    private static String urlEncode(final String value) {
        final String encoded;
        try {
            encoded = URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the JVM, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
        return encoded;
    }

    @Override
    public void showDocumentWithSso(final String urlRelay, final STSService stsService)
            throws IOException, EHealthCommunicationException {
        // The template gets three variables: the SAML2 assertion endpoint from configuration, the
        // relay target to land on, and a freshly generated assertion; generateSamlAssertion may
        // throw EHealthCommunicationException before any file is written.
        String url = Configuration.getProperty("endpoint.sts.saml2.assertion");
        Map<String, Object> vars = new HashMap<>();
        vars.put("url", url);
        vars.put("relayState", urlRelay);
        String samlAssertion = stsService.generateSamlAssertion();
        vars.put("samlAssertion", samlAssertion);
        File ssoRequestFile = createSsoRequestFile(vars);
        showDocument(ssoRequestFile);
    }

    private File createSsoRequestFile(final Map<String, Object> parameters) throws IOException {
        String templatePath = "/templates/sso/sso.mv";
        try (InputStream is = HostServicesDelegateImpl.class.getResourceAsStream(templatePath)) {
            String template = IOUtils.readCharacterStream(is);
            // The filled template is stripped of leading and trailing whitespace and written to a
            // temporary .html file, which is then opened with the OPEN action like any local file.
            String filledInTemplateFile = TemplatingUtils.replaceContents(template, parameters).strip();
            File ssoFile = FileUtils.createTmpFile("urlWithSso", ".html", true);
            IOUtils.writeCharacterFile(ssoFile, filledInTemplateFile);
            return ssoFile;
        }
    }

    @Override
    public void showDocument(final String uri) {
        try {
            showDocument(new URI(uri));
        } catch (URISyntaxException e) {
            // A malformed URI string becomes an unchecked IllegalArgumentException, so callers see
            // no checked exception.
            throw new IllegalArgumentException("Cannot open badly formatted URI: " + uri, e);
        }
    }

    @Override
    public void showDocument(final URI uri) {
        tryWithDesktopOrFallback(Desktop.Action.BROWSE, uri);
    }

    @Override
    public void showDocument(final File file) {
        tryWithDesktopOrFallback(Desktop.Action.OPEN, file);
    }

    @Override
    public void downloadBase64AndShowDocument(final String uri, final File file, final Language language) throws IOException {
        try (CloseableHttpClient httpclient = HttpClients.createDefault()) {
            // The URI is parsed and then turned back into an ASCII string by cleanUri before the
            // request is built.
            HttpGet httpget = new HttpGet(cleanUri(new URI(uri)));
            if (language != null) {
                // Only the language code of the locale, for example "fr", is sent as
                // Accept-Language; without a language the header is left out.
                httpget.setHeader("Accept-Language", language.getLocale().getLanguage());
            }
            try (CloseableHttpResponse response = httpclient.execute(httpget)) {
                // The status is checked before the output file is opened, so a 400 or other error
                // status throws and the file is neither written nor shown.
                checkGetOK(response);
                if (response.getCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                    return;
                }
                try (OutputStream outputStream = new FileOutputStream(file)) {
                    // The body is read fully into memory and decoded with the MIME Base64 decoder,
                    // which accepts line breaks inside the encoded text; the decoded bytes
                    // overwrite the target file.
                    byte[] contentBytes = Base64.getMimeDecoder().decode(response.getEntity().getContent().readAllBytes());
                    outputStream.write(contentBytes);
                }
                showDocument(file);
            }
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Cannot open badly formatted URI: " + uri, e);
        }
    }

    @Override
    public File downloadDocument(final String uri, final File file) throws IOException {
        try (CloseableHttpClient httpclient = HttpClients.createDefault()) {
            HttpGet httpget = new HttpGet(cleanUri(new URI(uri)));
            // The Host header is set explicitly from the URL's host; the status code is not
            // checked, so whatever body the server returns is written to the file.
            httpget.setHeader("Host", new URL(uri).getHost());
            try (CloseableHttpResponse response = httpclient.execute(httpget)) {
                try (OutputStream outputStream = new FileOutputStream(file)) {
                    response.getEntity().writeTo(outputStream);
                }
                return file;
            }
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Cannot open badly formatted URI: " + uri, e);
        }
    }

    @Override
    public void downloadAndShowDocument(final String uri, final File file) throws IOException {
        try (CloseableHttpClient httpclient = HttpClients.createDefault()) {
            HttpGet httpget = new HttpGet(cleanUri(new URI(uri)));
            // Same request as downloadDocument, but the written file is then opened with the OPEN
            // action.
            httpget.setHeader("Host", new URL(uri).getHost());
            try (CloseableHttpResponse response = httpclient.execute(httpget)) {
                try (OutputStream outputStream = new FileOutputStream(file)) {
                    response.getEntity().writeTo(outputStream);
                }
                showDocument(file);
            }
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Cannot open badly formatted URI: " + uri, e);
        }
    }

    @Override
    public void mailTo(final String recipient, final String subject, final String body) {
        showDocument(buildMailToUrl(recipient, subject, body));
    }

    /**
     * toASCIIString percent-encodes any non-ASCII characters in the URI; subclasses can override
     * this to change the string used for requests and for the HostServices fallback.
     */
    protected String cleanUri(final URI uri) {
        return uri.toASCIIString();
    }

    protected String buildMailToUrl(final String recipient, final String subject, final String body) {
        // The recipient is appended as given, without encoding; the subject and body are encoded
        // and added only when not blank, and the separator is '?' for the first parameter and '&'
        // for the second, so ("a@b", "Hi there", "") yields "mailto:a@b?subject=Hi%20there".
        StringBuilder mailToString = new StringBuilder("mailto:");
        mailToString.append(recipient);
        boolean subjectAvailable = StringUtils.isNotBlank(subject);
        if (subjectAvailable) {
            mailToString.append("?").append("subject=").append(urlEncode(subject));
        }
        if (StringUtils.isNotBlank(body)) {
            if (subjectAvailable) {
                mailToString.append("&");
            } else {
                mailToString.append("?");
            }
            mailToString.append("body=").append(urlEncode(body));
        }
        return mailToString.toString();
    }

    private void checkGetOK(final CloseableHttpResponse response) throws IOException {
        switch (response.getCode()) {
            case HttpURLConnection.HTTP_OK:
                return;
            // A 204 closes the response and returns normally.
            case HttpURLConnection.HTTP_NO_CONTENT:
                response.close();
                return;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                // A 400 is reported as NoContentException ("No document found") rather than
                // HTTPClientException.
                throw new NoContentException("No document found");
            default:
                InputStream content = response.getEntity().getContent();
                // Any other status reads the response body, decoded with the platform default
                // charset, into the exception message together with the status code.
                throw new HTTPClientException(response.getCode(), new String(content.readAllBytes()));
        }
    }

    private void tryWithDesktopOrFallback(final Desktop.Action action, final Object object) {
        // A Desktop failure is only logged at WARNING; the fallback still runs, so one failure
        // does not stop the document from being shown.
        try {
            if (doWithDesktop(action, object)) {
                return;
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Exception for desktop action " + action + " on " + object, e);
        }
        doFallback(action, object);
    }

    private boolean doWithDesktop(final Desktop.Action action, final Object object) throws Exception {
        if (Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();
            if (desktop.isSupported(action)) {
                // The action must match the object type (OPEN with a File, BROWSE with a URI); a
                // mismatch falls through, logs at INFO and returns false, which sends the call to
                // the fallback.
                if (action == Desktop.Action.OPEN && object instanceof File file) {
                    desktop.open(file);
                    return true;
                } else if (action == Desktop.Action.BROWSE && object instanceof URI uri) {
                    desktop.browse(uri);
                    return true;
                }
            }
        }
        LOG.log(Level.INFO, "Unsupported desktop action " + action + " on " + object);
        return false;
    }

    private void doFallback(final Desktop.Action action, final Object object) {
        if (action == Desktop.Action.OPEN && object instanceof File file) {
            // A file falls back by being shown as its file: URI, which goes through
            // tryWithDesktopOrFallback again with BROWSE and may end in HostServices.
            showDocument(file.toURI());
        } else if (action == Desktop.Action.BROWSE && object instanceof URI uri) {
            // The last resort is the JavaFX HostServices of the running application instance,
            // which must already exist.
            EMRApp.getInstance().getHostServices().showDocument(cleanUri(uri));
        } else {
            // Only OPEN with a File or BROWSE with a URI can reach here; any other pair throws
            // IllegalStateException.
            throw new IllegalStateException("Unsupported fallback action " + action + " on " + object);
        }
    }

}
