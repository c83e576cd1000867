/*
 * View contract for creating a library document. Through HasListeners it accepts only
 * CreateLibraryDocumentViewListener callbacks. A caller pushes state in: clinical-label lists, the
 * FXCustomLibraryDocument model, a file or URL, a single label or ICPC2 code, and the language.
 * The chosen codes come back out through getSelectedCustomLibraryDocumentCodes.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocumentCode;

import java.io.File;
import java.util.List;

public interface CreateLibraryDocumentView extends View, HasListeners<CreateLibraryDocumentViewListener> {
    void setClinicalLabels(List<ClinicalLabel> clinicalLabels);

    void setModel(FXCustomLibraryDocument model);

    /**
     * The display name is passed separately from the File instead of being read from it.
     */
    void showFile(File file, String fileName);

    void showLoadingMask();

    void setFilesSelected(boolean filesSelected);

    void loadURL(String url);

    void setClinicalLabel(ClinicalLabel clinicalLabel);

    void setICPC2Code(ICPC2Code icpc2Code);

    List<FXCustomLibraryDocumentCode> getSelectedCustomLibraryDocumentCodes();

    void showError();

    void clearErrors();

    void setAllClinicalLabels(List<ClinicalLabel> clinicalLabels);

    void setLanguage(Language language);
}
