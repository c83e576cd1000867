/*
 * Opens documents on the host. It has overloads for a String, a URI and a File, download-then-show
 * variants, a base64 PDF variant that takes a Language, a plain download that returns the File, an
 * SSO variant that uses an STSService, and a call that composes a mail.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

import java.io.File;
import java.io.IOException;
import java.net.URI;

public interface HostServicesDelegate {
    void showDocument(final String urlString);

    void showDocument(final URI uri);

    void showDocument(File file);

    void downloadAndShowDocument(String downloadUrl, File file) throws IOException;

    /**
     * The only method here that also declares EHealthCommunicationException.
     */
    void showDocumentWithSso(final String urlString, final STSService stsService)
            throws IOException, EHealthCommunicationException;

    void downloadBase64AndShowDocument(String base64Pdf, File file, Language language) throws IOException;

    /**
     * Returns the downloaded File instead of showing it.
     */
    File downloadDocument(final String urlString, final File downloadDestination) throws IOException;

    void mailTo(final String to, final String subject, final String content);
}
