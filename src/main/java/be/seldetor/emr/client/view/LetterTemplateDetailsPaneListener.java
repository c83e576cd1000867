/*
 * Callbacks from the letter template details pane: a chosen language, entering or leaving
 * fullscreen, and a click on a template item.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.java.LetterTemplateItem;

public interface LetterTemplateDetailsPaneListener {

    void onLanguageSelected(Language language);

    /**
     * The flag tells which way to switch: true enters fullscreen and false leaves it.
     */
    void onFullscreenTriggered(boolean enable);

    void onTemplateClicked(LetterTemplateItem selectedItem);


}
