/*
 * Editor events: fullscreen toggled, attachments added through the editor, the new content as a
 * String, and the template chapter element types that were resolved.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.dto.javafx.FXAttachment;

import java.util.List;

/**
 * Controller Listener
 */
public interface RichTextEditorControllerListener {

    void onFullScreenTriggered(boolean isFullScreen);

    /**
     * The parameter is named localPaths, but it holds FXAttachment objects, not path strings.
     */
    void onAttachmentsAddedThroughRTE(List<FXAttachment> localPaths);

    void onContentChanged(String newContent);

    void onTemplateResolved(List<LetterTemplateChapterElementType> resolvedTemplates);
}
