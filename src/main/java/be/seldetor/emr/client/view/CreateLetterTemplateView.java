/*
 * Letter template editor contract: the presenter sets the FXLetterTemplate model, its
 * LetterTemplateItem list and the language, switches fullscreen on or off, can add content text,
 * and triggers save. Actions go to a CreateLetterTemplateViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.java.LetterTemplateItem;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

import java.util.List;

public interface CreateLetterTemplateView extends View, HasListeners<CreateLetterTemplateViewListener> {

    void setModel(FXLetterTemplate letterTemplate);

    void save();

    void setLetterTemplateItems(List<LetterTemplateItem> letterTemplateItems);

    void setLanguage(Language recordLanguage);

    void setFullscreen(boolean b);

    void addContent(String content);
}
