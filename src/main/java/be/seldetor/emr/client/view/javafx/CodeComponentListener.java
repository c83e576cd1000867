/*
 * Declares the callbacks a code component raises for its listener. The calls that pass the
 * FXAbstractCodeComponent let one listener serve several components and tell them apart, while the
 * others carry only the selected coded item or the library documents.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;

import java.util.List;

public interface CodeComponentListener {

    void clinicalLabelQuickSearch(final FXAbstractCodeComponent<?> component, final String labelPart);

    void onSelectThesaurus(FXCodedItem selectedThesaurusData);

    void onICPC2CodeSelection(FXCodedItem selectedICPC2data);

    void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> associationsData, List<FXLibraryDocumentData> similarAssociationsData);

    void onMoreResultsClicked(FXAbstractCodeComponent<?> component, String searchText);

    void onCEBAMLinkClicked(FXCodedItem cebamLink);

    void onDeleteLine(FXAbstractCodeComponent<?> component);
}
