/*
 * Receives search and clear requests and per-document actions on the selected FXHubDocument:
 * details, download, integrate, delete and edit. Also receives filter changes by an
 * EHealthDocumentTag list or an HCPartyType author.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.ehealth.EHealthDocumentTag;
import be.seldetor.emr.common.lookup.HCPartyType;
import be.seldetor.emr.dto.javafx.FXHubDocument;

import java.util.List;

public interface HubDocumentViewListener {

    void onSearch();

    void onClear();

    void onShowDetails(FXHubDocument selectedHubDocument);

    void onDownloadDetails(FXHubDocument selectedHubDocument);

    void onIntegrate(FXHubDocument selectedHubDocument);

    void onDelete(FXHubDocument selectedHubDocument);

    void onEdit(final FXHubDocument selectedHubDocument);

    void onTagFilterChanged(List<EHealthDocumentTag> selectedTags);

    void onAuthorFilterChanged(HCPartyType author);
}
