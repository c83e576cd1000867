/*
 * Defines the embedded browser for filling in an eForm to create a letter. Because it is
 * AutoCloseable, its owner must close it when finished.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.dto.eforms.CatalogueEntry;

/**
 * The EForm browser to create a new letter using a EForm.
 */
public interface EFormBrowserView extends AbstractLetterView, AutoCloseable {

    /**
     * Takes the URL the browser loads the eForms from.
     */
    void setEFormsUrl(final String eformBrowserUrl);

    void setPrintOnly(final boolean printOnly);

    void setAllowedNodes(final CatalogueEntry catalogueEntry);

    void hideContent();

    void hideBrowser(final boolean mustShowBrowser);

    void hideOrShowButtonsForExport(final boolean b);
}
