/*
 * Letter editor view contract. The presenter sets the record language, an FXLetter model, letter
 * template items and fullscreen state, and can replace or insert text. Template clicks and edits
 * flow back through RichTextEditorViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.FXRichTextEditor;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.java.LetterTemplateItem;
import be.seldetor.emr.dto.javafx.FXLetter;

import java.util.List;

public interface RichTextEditorView extends View, HasListeners<RichTextEditorViewListener> {

    public void setRecordLanguage(Language recordLanguage);

    public void setModel(FXLetter content);

    public void setLetterContent(String text);

    public void insertLetterContent(String text);

    public void setLetterTemplateItems(List<LetterTemplateItem> templateItems);

    /**
     * Exposes the underlying FXRichTextEditor control for callers that need to work with it
     * directly.
     */
    public FXRichTextEditor getRichTextEditor();

    public void setFullscreen(boolean fullscreen);

    public void requestFocus();
}
