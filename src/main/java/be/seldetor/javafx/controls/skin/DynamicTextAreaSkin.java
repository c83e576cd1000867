/*
 * Rewires a TextAreaSkin so that the text area shows only the scroll pane's inner content node.
 * Its preferred height comes from that content, and the content is laid out over the whole content
 * area, so the area grows instead of scrolling.
 */
package be.seldetor.javafx.controls.skin;

import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.skin.TextAreaSkin;

/**
 * Skin for a {@code TextArea} that grows with its content instead of showing scroll bars.
 */
public class DynamicTextAreaSkin extends TextAreaSkin {
    private Node contentView;

    /**
     * Constructor
     *
     * @param textArea The text area that uses this skin
     */
    public DynamicTextAreaSkin(TextArea textArea) {
        super(textArea);
        // The cast relies on the first child of the parent skin being its ScrollPane.
        ScrollPane scrollPane = (ScrollPane) getChildren().get(0);
        scrollPane.setManaged(false);
        //grab the scrollpane's content since that's all we really want (the scroll bars sometimes show up otherwise)
        contentView = scrollPane.getContent();
        getChildren().setAll(contentView);
        // Clearing the scroll pane's content detaches the node from it, because contentView is now
        // a direct child of the skin.
        scrollPane.setContent(null);
    }

    @Override
    protected double computePrefHeight(double width, double topInset, double rightInset, double bottomInset, double leftInset) {
        return contentView.prefHeight(width - leftInset - rightInset);
    }

    @Override
    protected void layoutChildren(double contentX, double contentY, double contentWidth, double contentHeight) {
        contentView.resizeRelocate(contentX, contentY, contentWidth, contentHeight);
    }
}
