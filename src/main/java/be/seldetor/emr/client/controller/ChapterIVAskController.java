/*
 * Chapter IV ask controller that can move focus to its bottom button.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface ChapterIVAskController extends AbstractChapterIVController, HasListeners<ChapterIVAskControllerListener> {
    void setFocusOnBottomButton();
}
