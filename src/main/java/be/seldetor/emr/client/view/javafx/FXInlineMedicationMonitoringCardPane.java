/*
 * Inline medication monitoring pane that serves the card page path and sizes itself to its
 * content, with a height between MIN_HEIGHT and MAX_HEIGHT.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.util.FXConstants;

import java.util.function.Supplier;

public class FXInlineMedicationMonitoringCardPane extends FXInlineMedicationMonitoringPane {

    static final String CARD_PATH = "/medication-monitoring/card";

    static final double MIN_HEIGHT = FXConstants.PIXELS_60;

    /**
     * This is twice PIXELS_160 and is the upper bound passed to sizeToContent.
     */
    static final double MAX_HEIGHT = FXConstants.PIXELS_160 * 2;

    public FXInlineMedicationMonitoringCardPane(final Context context, final Supplier<Language> languageSupplier) {
        super(context, languageSupplier);
        sizeToContent(MIN_HEIGHT, MAX_HEIGHT);
    }

    @Override
    protected String getPagePath() {
        return CARD_PATH;
    }

}
