/*
 * A clinical-code entry field built on a Dropup of ClinicalLabel suggestions, extending
 * FXAbstractCodeComponent. It supplies the dropup that the parent class asks for, attaching the
 * parent's text-change listener to it, and decides when typed text should trigger a quick search.
 * Focus requests and textbox access go straight to the dropup's text field.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.util.ClinicalLabelUtils;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import javafx.scene.control.TextField;
import javafx.stage.Stage;

public class FXCodeComponent extends FXAbstractCodeComponent<Dropup<ClinicalLabel>> {

    public FXCodeComponent(final Context context,final @Root Stage root, final boolean buttonsNextToDropup) {
        super(context,root, buttonsNextToDropup);
    }

    public TextField getTextbox() {
        return getClinicalLabelDropup().getTextbox();
    }

    @Override
    public void requestFocus() {
        getClinicalLabelDropup().getTextbox().requestFocus();
    }

    @Override
    protected Dropup<ClinicalLabel> createClinicalLabelDropup() {
        // The dropup opens below the field with a limit of 10, and its fixed height and minimum
        // textbox height keep it as compact as a single line.
        Dropup<ClinicalLabel> titleFieldDropup = new Dropup<>(getRoot(), false, true, false);
        titleFieldDropup.setOrientation(DropupOrientation.BOTTOM);
        titleFieldDropup.setLimit(10);
        titleFieldDropup.getStyleClass().add("episode-details-pane-dropup-search-field");
        titleFieldDropup.setSearchFieldClass("episode-details-pane-dropup-search-field");
        titleFieldDropup.setPrefWidth(FXConstants.PIXELS_330);
        titleFieldDropup.setPrefHeight(FXConstants.PIXELS_22);
        titleFieldDropup.getTextbox().setMinHeight(FXTools.scaleEmsToScreen(1.75));

        titleFieldDropup.textProperty().addListener(getTextChangeListener());

        return titleFieldDropup;
    }

    @Override
    protected boolean isClinicalLabelQuickSearchNeeded(final String textValue) {
        // The trimmed text must be longer than 2 characters; e.g. " ab " trims to 2 and returns
        // false without checking any words.
        if (textValue.trim().length() > 2) {
            Language language = getContext().getUserLanguage();
            // Splitting on single spaces can produce empty words when spaces repeat; each word is
            // lowercased and the first one accepted for the user's language returns true.
            String[] words = textValue.split("\\ ");
            for (String word : words) {
                if (ClinicalLabelUtils.acceptWord(word.toLowerCase(), language)) {
                    return true;
                }
            }
        }
        return false;
    }

}
