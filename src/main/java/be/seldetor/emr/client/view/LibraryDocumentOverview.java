/*
 * View contract for the library document list. The presenter sets the display rows and shows or
 * hides the list loading mask. It can also show a separate mask on the details pane, then pass in
 * the selected document and the chosen language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentOverviewDisplayData;

import java.util.List;

public interface LibraryDocumentOverview extends View, HasListeners<LibraryDocumentOverviewListener> {

    void setModel(List<FXLibraryDocumentOverviewDisplayData> model);

    void showLoadingMask();

    void hideLoadingMask();

    void showDetailsPaneLoadingMask();

    void setSelectedDocument(FXLibraryDocumentData libraryDocument);

    void selectLanguageButton(Language language);
}
