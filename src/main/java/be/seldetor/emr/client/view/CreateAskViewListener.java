/*
 * Ask form callbacks: the ask type changed, and a request to move focus to the bottom button.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;

public interface CreateAskViewListener {

    void onAskTypeChanged(ChapterIVAskRequestType selectedAskType);

    void focusOnBottomButton();
}
