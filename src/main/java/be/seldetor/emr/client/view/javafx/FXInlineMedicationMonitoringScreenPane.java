/*
 * Hosts the screen page at a flexible height: at least 320, preferring 520 and free to grow. It
 * never calls sizeToContent, so the content-height poll stays off.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.Language;

import java.util.function.Supplier;

/** Inline host for cc-webcomponents' medication-monitoring screen page. */
public class FXInlineMedicationMonitoringScreenPane extends FXInlineMedicationMonitoringPane {

    static final String SCREEN_PATH = "/medication-monitoring/screen"; // NOSONAR - URL path, not a host

    public FXInlineMedicationMonitoringScreenPane(final Context context, final Supplier<Language> languageSupplier) {
        super(context, languageSupplier);
        setPageHeightRange(320, 520);
    }

    @Override
    protected String getPagePath() {
        return SCREEN_PATH;
    }
}
