/*
 * Examination callbacks. They combine the evaluation view's letter, Tinetti and parameter group
 * actions with the anamnese view's document, letter-file and scanner actions, plus a Lifecycle
 * balance change.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.Lifecycle;
import be.seldetor.emr.dto.javafx.FXLetter;

import java.io.File;

public interface OKIDOExaminationViewListener extends AbstractOKIDOViewListener {

    void onBalanceValueChanged(Lifecycle physioBalance);

    void onShowLetter(FXLetter letter);

    void onTinettiPopup();

    void onParameterGroupCreate();

    void onAddDocument();

    void onAddLetterToContact(File letterFile);

    void onOpenScanner();
}
