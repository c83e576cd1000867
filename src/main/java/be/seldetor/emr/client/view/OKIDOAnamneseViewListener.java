/*
 * Adds document, letter-file and scanner callbacks to the shared OKIDO listener contract.
 */
package be.seldetor.emr.client.view;

import java.io.File;

public interface OKIDOAnamneseViewListener extends AbstractOKIDOViewListener {
    void onAddDocument();

    void onAddLetterToContact(File letterFile);

    void onOpenScanner();
}
