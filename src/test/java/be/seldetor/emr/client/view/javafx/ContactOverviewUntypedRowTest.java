/*
 * Builds FXContactOverview on the FX thread with a bare Context whose main local context is set
 * and a view manager that allows everything. It shows one row holding an FXPregnancyFollowUpEntry,
 * selects that row and checks that refreshSelectedItem throws nothing.
 */
package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.dto.javafx.FXContactOverviewData;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.javafx.controls.FxTestSupport;

import java.util.List;

import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** Contact view: selecting a row of a kind without a type of its own (a pregnancy follow-up entry) leaves the details empty. */
class ContactOverviewUntypedRowTest {

    @Test
    void untypedRowIsSelected() throws Exception {
        FxTestSupport.onFx(() -> {
            final Context context = new Context();
            context.setMainLocalContext(new LocalContext(context, new ContextScope()));
            // The view manager's predicate accepts any attributes.
            final FXContactOverview overview = new FXContactOverview(new Stage(), new FXViewManager(context, attributes -> true), context, null, null);
            // init runs before the model is set and the row is selected.
            overview.init();
            final FXContactOverviewData row = new FXContactOverviewData();
            row.setSubContactItem(new FXPregnancyFollowUpEntry());
            overview.setModel(List.of(row));
            overview.getPaginatedContactTable().getTable().getSelectionModel().select(row);
            assertDoesNotThrow(overview::refreshSelectedItem);
            // The block passed to onFx returns a value, so it ends with null.
            return null;
        });
    }
}
