/*
 * Events the editor sends back to its presenter: template clicks, fullscreen toggles, attachments
 * added inside the editor, content changes carrying the content string, and manual-summary
 * selection.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.java.LetterTemplateItem;
import be.seldetor.emr.dto.javafx.FXAttachment;

import java.util.List;

public interface RichTextEditorViewListener {

    public void onTemplateClicked(LetterTemplateItem item);

    public void onFullScreenTriggered(boolean fullScreen);

    public void onAttachmentsAddedThroughRTE(List<FXAttachment> attachments);

    public void onContentChanged(final String content);

    public void onManualSummarySelected();

}
