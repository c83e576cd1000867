/*
 * Callbacks raised by the letter template editor: cancel, save, preview, a fullscreen toggle
 * carrying the new state, and a tagLet click carrying the item that holds its content.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.java.LetterTemplateItem;

public interface EditLetterTemplateViewListener {

    /**
     * Lorsqu'on appuye sur Annuler
     */
    void onCancel();

    /**
     * Lorsqu'on appuye sur OK
     */
    void onLetterTemplateSave();

    /**
     * Lorsqu'on appuye sur Prévisualiser
     */
    void onLetterTemplatePreview();

    /**
     * Lorsqu'on passe en plein écran
     */
    void onFullscreenTriggered(boolean fullscreen);

    /**
     * Lorsqu'on clique sur le tagLet pour ajouter son contenu
     *
     * @param letterTemplateItem le tagLet qui contient le contenu
     */
    void onTemplateClicked(LetterTemplateItem letterTemplateItem);
}
