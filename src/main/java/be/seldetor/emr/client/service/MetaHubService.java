/*
 * Declares patient-scoped hub document operations: search with a filter object and free text,
 * download, publish and two revoke variants. revokeSumehr and downloadDocument work on an
 * FXHubDocument, while publishHubDocument and revokeHubDocument take the view-layer
 * HubDocumentData.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.view.data.HubDocumentData;
import be.seldetor.emr.dto.javafx.FXHubDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchHubDocumentData;
import be.seldetor.emr.dto.javafx.hubdocument.FXMetaHubDocumentReport;

public interface MetaHubService {

    FXMetaHubDocumentReport findDocuments(final FXPatient patient, final FXSearchHubDocumentData searchHubDocumentData, final String searchText);

    FXHubDocument downloadDocument(final FXPatient patient, final FXHubDocument hubDocument, final String proxyUser);

    void revokeSumehr(final FXPatient patient, final FXHubDocument selectedDocument);

    void publishHubDocument(FXPatient patient, HubDocumentData hubDocumentData);

    void revokeHubDocument(FXPatient patient, HubDocumentData selectedDocument);

}
