package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertFalse;

import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.controls.FxTestSupport;

import java.util.List;
import java.util.Set;

import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** An e-form letter linked to a care approach opens clean, so Cancel closes it without asking. */
class FXEditEformPopupViewTest {

    @Test
    void letterWithLinkedApproachOpensClean() throws Exception {
        final boolean dirty = FxTestSupport.onFx(() -> {
            final FXEditEformPopupView view = new FXEditEformPopupView(new Stage(), null, null, null);
            final FXHealthApproach approach = new FXHealthApproach();
            final FXSubContact subContact = new FXSubContact();
            subContact.setHealthApproach(approach);
            final FXLetter letter = new FXLetter();
            letter.setSubContacts(Set.of(subContact));
            // The order in which the presenter opens the popup.
            view.setModel(letter);
            view.setLinkedHealthApproaches(List.of(approach));
            return letter.getDirty();
        });
        assertFalse(dirty);
    }
}
