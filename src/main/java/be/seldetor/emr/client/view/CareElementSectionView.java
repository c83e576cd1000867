/*
 * Sub-contact section view for care elements that also acts as a medication monitoring episode
 * pane. It accepts the library documents for an episode.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;

import java.util.List;

public interface CareElementSectionView extends SubContactSectionView, HasListeners<CareElementSectionViewListener>, MedicationMonitoringEpisodePane {

    void setLibraryDocumentsForEpisode(List<FXLibraryDocumentData> libraryDocuments);
}
