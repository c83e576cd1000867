/*
 * Declares the panel where parameter group entries are entered. A caller pushes the entry list,
 * patient, record language, editability and earlier values into it. User actions come back through
 * registered ParameterPanelViewListener instances.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.List;

public interface ParameterPanelView extends View {

    void setModel(List<FXParameterGroupEntry> model);

    void addListener(ParameterPanelViewListener listener);

    void removeListener(ParameterPanelViewListener listener);

    /**
     * Takes a boxed Boolean, so an implementation has to decide how it treats null.
     */
    void setEditable(Boolean editable);

    void showLastParameterValues(List<? extends FXSubContactItem> lastSubContactItems);

    void setCreateContactBusy(boolean isBusy);

    void clearValues();

    void setPatient(FXPatient patient);

    void setRecordLanguage(Language recordLanguage);

    void setErrorMessage(boolean show, FXParameterGroupEntry parameterGroupEntry, String errorMessage);


}
