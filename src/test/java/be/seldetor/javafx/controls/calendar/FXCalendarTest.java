/*
 * Drives FXCalendar on the FX thread along three paths: text typed against a list of formats, a
 * day clicked in the DatePicker grid, and a value set with no format. Each test then reads back
 * the LocalDate value, the format in use and the text field's text.
 */
package be.seldetor.javafx.controls.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import be.seldetor.javafx.controls.FxTestSupport;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class FXCalendarTest {

    @Test
    void typedTextIsReadWithTheFirstFormatThatFitsAndSetsTheMask() throws Exception {
        FxTestSupport.onFx(() -> {
            final FXCalendar calendar = new FXCalendar(Locale.ROOT);
            // Formats are tried in list order: 03/2024 fails dd/MM/yyyy, fits MM/yyyy, becomes the
            // format and gives the first of March.
            calendar.setSupportedDateFormats(List.of("dd/MM/yyyy", "MM/yyyy", "yyyy"));

            calendar.setValueFromString("03/2024");
            assertEquals("MM/yyyy", calendar.getDateFormat());
            assertEquals(LocalDate.of(2024, 3, 1), calendar.valueLocalDateProperty().get());
            assertEquals("03/2024", calendar.getTextField().getText());

            // 31/02/2024 has the shape of dd/MM/yyyy but no such day exists, so the value turns
            // null while the typed text stays in the field.
            calendar.setValueFromString("31/02/2024");
            assertNull(calendar.getValue());
            assertEquals("31/02/2024", calendar.getTextField().getText());
            return null;
        });
    }

    @Test
    void pickingADayInTheGridSetsTheDateWithTheTodayFormat() throws Exception {
        FxTestSupport.onFx(() -> {
            final FXCalendar calendar = new FXCalendar(Locale.FRANCE);
            calendar.setDateFormat("yyyy");
            calendar.setDateFormatToday("dd/MM/yyyy");
            final DatePicker picker = new DatePicker(calendar);
            picker.setSelectedMonth(1);
            picker.setSelectedYear(2024);
            // Month 1 is February here; generateDates fills the grid cells that the lookup below
            // finds by id.
            picker.getBasePane().generateDates();

            // Monday-first grid: February 2024 starts on a Thursday, so cell 3 of the first row
            final FXCalendarCell.DateCell first = (FXCalendarCell.DateCell) picker.lookup("#cell3");
            // The handler is called directly with a null event, as no real mouse click is made.
            first.getOnMouseClicked().handle(null);
            assertEquals(LocalDate.of(2024, 2, 1), calendar.valueLocalDateProperty().get());
            assertEquals("dd/MM/yyyy", calendar.getDateFormat());
            assertEquals("01/02/2024", calendar.getTextField().getText());
            return null;
        });
    }

    @Test
    void aDateIsShownInTheDefaultFormatWhenNoDateFormatIsSet() throws Exception {
        FxTestSupport.onFx(() -> {
            final FXCalendar calendar = new FXCalendar(Locale.ROOT);
            calendar.valueLocalDateProperty().set(LocalDate.of(1980, 5, 17));
            calendar.setDateFormat(null);
            assertEquals("17/05/1980", calendar.getTextField().getText());
            calendar.setValueFromString("18/05/1980");
            assertEquals(LocalDate.of(1980, 5, 18), calendar.valueLocalDateProperty().get());
            return null;
        });
    }
}
