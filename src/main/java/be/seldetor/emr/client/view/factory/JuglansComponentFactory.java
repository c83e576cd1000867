/*
 * Creates the two Juglans trigger buttons, large and small, which differ only in their style
 * class. Both carry the same tooltip key, bound through I18NControlDecorator to the record
 * language.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.TransparentButton;

import javafx.beans.property.ObjectProperty;
import javafx.scene.control.Tooltip;

public class JuglansComponentFactory {

    /**
     * The tooltip text follows recordLanguageProperty, so a language change relabels an existing
     * button.
     */
    public static TransparentButton buildLargeJuglansButton(final ObjectProperty<Language> recordLanguageProperty) {
        TransparentButton button = new TransparentButton();
        button.getStyleClass().addAll("ui-icon-ai-companion-trigger");
        button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "ai.companion.button.tooltip", recordLanguageProperty));
        return button;
    }

    /**
     * Same as the large variant apart from the style class, which sets the smaller icon.
     */
    public static TransparentButton buildSmallJuglansButton(final ObjectProperty<Language> recordLanguageProperty) {
        TransparentButton button = new TransparentButton();
        button.getStyleClass().addAll("ui-icon-ai-companion-trigger-small");
        button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "ai.companion.button.tooltip", recordLanguageProperty));
        return button;
    }

}
