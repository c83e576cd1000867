/*
 * Chapter IV ask view that shows a copy of an ask response and the patient, and can move focus to
 * its bottom button.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ChapterIVAskView extends AbstractChapterIVView<ChapterIVAskViewListener> {

    void setResponse(FXChapterIVAskResponseWrapper copyOfChapterIVAskResponse);

    void setFocusOnBottomButton();

    void setPatient(FXPatient patient);
}
