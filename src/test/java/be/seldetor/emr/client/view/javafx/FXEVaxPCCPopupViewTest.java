package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.FxTestSupport;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** An eVax error code shown for a patient whose record language is set reads that code's text, not the bare key. */
class FXEVaxPCCPopupViewTest {

    @Test
    void errorCodeShowsItsTextInTheRecordLanguage() throws Exception {
        final boolean shown = FxTestSupport.onFx(() -> {
            final FXEVaxPCCPopupView view = new FXEVaxPCCPopupView(new Stage(), null);
            final Node contents = view.buildContents();
            view.setLanguage(Language.EN);
            view.showResponse(3);
            return contents.lookupAll(".label").stream()
                    .anyMatch(n -> "The vaccination could not be registered".equals(((Label) n).getText()));
        });
        assertTrue(shown);
    }
}
