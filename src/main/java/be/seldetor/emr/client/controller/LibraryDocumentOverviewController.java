/*
 * Library document overview contract. Callers refresh the documents, optionally showing a loading
 * label, print the overview, and set the Language.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface LibraryDocumentOverviewController extends Controller, HasListeners<LibraryDocumentOverviewControllerListener> {

    void refreshLibraryDocuments(boolean showLoadingLabel);

    void onPrintOverview();

    void setLanguage(final Language language);
}
