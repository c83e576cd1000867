/*
 * Provides the hub document operations without doing any of them. Searching, downloading,
 * publishing and revoking documents, including sumehr revocation, all throw
 * UnsupportedOfflineException, so callers must catch it or avoid these calls. The class holds no
 * state and takes no injected dependencies.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.MetaHubService;
import be.seldetor.emr.client.view.data.HubDocumentData;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXHubDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchHubDocumentData;
import be.seldetor.emr.dto.javafx.hubdocument.FXMetaHubDocumentReport;

public class MetaHubServiceOffline implements MetaHubService {

	@Override
	public FXMetaHubDocumentReport findDocuments(final FXPatient patient, final FXSearchHubDocumentData searchHubDocumentData, final String breakTheGlassReason) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public FXHubDocument downloadDocument(final FXPatient patient, final FXHubDocument hubDocument, final String breakTheGlassReason) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public void revokeSumehr(final FXPatient patient, final FXHubDocument hubDocument) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public void publishHubDocument(final FXPatient patient, final HubDocumentData hubDocumentData) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public void revokeHubDocument(final FXPatient patient, final HubDocumentData hubDocumentData) {
		throw new UnsupportedOfflineException();
	}
}
