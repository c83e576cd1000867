/*
 * Date field: a text field and a button that opens a month grid (a DatePicker) in a popup. Text is
 * read on Enter or focus loss with the first supported format that parses all of it; that format
 * becomes the date format, so "03/2024" sets March 2024 with the mask MM/yyyy. Text that no format
 * reads leaves the value empty. A date picked in the grid gets the today format. Built around a
 * caller's button, the calendar shows only that button, which opens the popup.
 */
package be.seldetor.javafx.controls.calendar;

import be.seldetor.javafx.controls.TransparentButton;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Bounds;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.stage.Popup;

public class FXCalendar extends HBox {

    public static final String DEFAULT_DATE_FORMAT = "dd/MM/yyyy";

    private final TextField textField = new TextField();
    private final ButtonBase button;
    private final ObjectProperty<Date> value = new SimpleObjectProperty<>(this, "value");
    private final ObjectProperty<LocalDate> valueLocalDate = new SimpleObjectProperty<>(this, "valueLocalDate");
    private final StringProperty dateFormat = new SimpleStringProperty(this, "dateFormat", DEFAULT_DATE_FORMAT);
    private final ObjectProperty<Locale> locale = new SimpleObjectProperty<>(this, "locale", Locale.getDefault());
    private final List<String> supportedDateFormats = new ArrayList<>(List.of(DEFAULT_DATE_FORMAT));
    private String dateFormatToday = DEFAULT_DATE_FORMAT;
    private boolean showPopupOnFocus;
    private boolean syncing;
    private Popup popup;

    public FXCalendar() {
        this(null, Locale.getDefault());
    }

    public FXCalendar(final Locale locale) {
        this(null, locale);
    }

    public FXCalendar(final ButtonBase button) {
        this(button, Locale.getDefault());
    }

    /**
     * @param button the caller's button that opens the popup; the calendar then shows no text field
     */
    public FXCalendar(final ButtonBase button, final Locale locale) {
        setLocale(locale);
        setAlignment(Pos.CENTER_LEFT);
        getStyleClass().add("fx-calendar-field");
        if (button == null) {
            this.button = new TransparentButton();
            this.button.getStyleClass().add("fx-calendar-button");
            this.button.setFocusTraversable(false);
            getChildren().addAll(textField, this.button);
        } else {
            this.button = button;
            hideTextField();
            getChildren().addAll(textField, button);
        }
        this.button.setOnAction(event -> showPopup());
        textField.setOnKeyPressed(event -> {
            if (event.getCode() == KeyCode.ENTER) {
                setValueFromString(textField.getText());
            } else if (event.getCode() == KeyCode.ESCAPE) {
                hidePopup();
            }
        });
        textField.focusedProperty().addListener((observable, oldValue, focused) -> {
            if (focused && showPopupOnFocus) {
                showPopup();
            } else if (!focused) {
                setValueFromString(textField.getText());
            }
        });
        value.addListener((observable, oldValue, newValue) -> {
            showDateInTextField(newValue);
            if (!syncing) {
                syncing = true;
                valueLocalDate.set(newValue == null ? null : toLocalDate(newValue));
                syncing = false;
            }
        });
        valueLocalDate.addListener((observable, oldValue, newValue) -> {
            if (!syncing) {
                syncing = true;
                value.set(newValue == null ? null : Date.from(newValue.atStartOfDay(ZoneId.systemDefault()).toInstant()));
                syncing = false;
            }
        });
        dateFormat.addListener(observable -> showDateInTextField(getValue()));
    }

    private static LocalDate toLocalDate(final Date date) {
        return date instanceof java.sql.Date sqlDate ? sqlDate.toLocalDate() : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * Reads the text with the first supported format that parses all of it; blank or unreadable
     * text empties the value.
     */
    public void setValueFromString(final String text) {
        if (text == null || text.isBlank()) {
            setValue(null);
            return;
        }
        if (getValue() != null && text.equals(formatDate(getValue()))) {
            return;
        }
        for (String format : supportedDateFormats) {
            final SimpleDateFormat parser = new SimpleDateFormat(format, getLocale());
            parser.setLenient(false);
            final ParsePosition position = new ParsePosition(0);
            final Date date = parser.parse(text.trim(), position);
            if (date != null && position.getIndex() == text.trim().length()) {
                setDateFormat(format);
                setValue(date);
                showDateInTextField(date);
                return;
            }
        }
        setValue(null);
        textField.setText(text);
    }

    /**
     * Shows the date in the text field in the current date format, without changing the value.
     */
    public void showDateInTextField(final Date date) {
        textField.setText(date == null ? "" : formatDate(date));
    }

    private String formatDate(final Date date) {
        return new SimpleDateFormat(getDateFormat(), getLocale()).format(date);
    }

    /**
     * Sets a date picked in the popup, with the today format.
     */
    void pickDate(final Date date) {
        setDateFormat(dateFormatToday);
        setValue(date);
        showDateInTextField(date);
        hidePopup();
    }

    public Popup getPopup() {
        if (popup == null) {
            popup = new Popup();
            popup.setAutoHide(true);
            popup.setHideOnEscape(true);
            popup.getContent().add(new DatePicker(this));
        }
        return popup;
    }

    public void showPopup() {
        final Node anchor = button.isVisible() ? button : this;
        if (anchor.getScene() == null || anchor.getScene().getWindow() == null || getPopup().isShowing()) {
            return;
        }
        final DatePicker picker = (DatePicker) getPopup().getContent().get(0);
        picker.showDate(getValue() == null ? new Date() : getValue());
        final Bounds bounds = anchor.localToScreen(anchor.getBoundsInLocal());
        getPopup().show(anchor, bounds.getMinX(), bounds.getMaxY());
    }

    public void hidePopup() {
        if (popup != null) {
            popup.hide();
        }
    }

    public void hideTextField() {
        textField.setVisible(false);
        textField.setManaged(false);
    }

    public void clear() {
        setValue(null);
        textField.clear();
    }

    public TextField getTextField() {
        return textField;
    }

    public ObjectProperty<Date> valueProperty() {
        return value;
    }

    /**
     * The value, under the name that callers binding a selected date use.
     */
    public ObjectProperty<Date> selectedDatePropertyObject() {
        return value;
    }

    public Date getValue() {
        return value.get();
    }

    public void setValue(final Date value) {
        this.value.set(value);
    }

    public ObjectProperty<LocalDate> valueLocalDateProperty() {
        return valueLocalDate;
    }

    public StringProperty dateFormatProperty() {
        return dateFormat;
    }

    public String getDateFormat() {
        return dateFormat.get() == null ? DEFAULT_DATE_FORMAT : dateFormat.get();
    }

    public void setDateFormat(final String dateFormat) {
        this.dateFormat.set(dateFormat);
    }

    public ObjectProperty<Locale> localeProperty() {
        return locale;
    }

    public Locale getLocale() {
        return locale.get() == null ? Locale.getDefault() : locale.get();
    }

    public void setLocale(final Locale locale) {
        this.locale.set(locale);
    }

    /**
     * Format given to a date picked in the popup.
     */
    public void setDateFormatToday(final String dateFormatToday) {
        this.dateFormatToday = dateFormatToday;
    }

    public void setSupportedDateFormats(final Collection<String> formats) {
        supportedDateFormats.clear();
        supportedDateFormats.addAll(formats);
    }

    public void setDateTextWidth(final double width) {
        if (width > 0) {
            textField.setPrefWidth(width);
        }
    }

    public void setShowPopupOnFocus(final boolean showPopupOnFocus) {
        this.showPopupOnFocus = showPopupOnFocus;
    }
}
