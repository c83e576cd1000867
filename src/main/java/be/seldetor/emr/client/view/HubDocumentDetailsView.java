/*
 * Details view for one FXHubDocument shown in a record language. User actions go to
 * HubDocumentDetailsViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXHubDocument;

public interface HubDocumentDetailsView extends View, HasListeners<HubDocumentDetailsViewListener> {

    void setModel(FXHubDocument hubDocument);

    void setRecordLanguage(Language recordLanguage);
}
