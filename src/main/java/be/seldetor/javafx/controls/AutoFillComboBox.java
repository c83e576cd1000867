/*
 * Editable combo box over a list of records. Typing filters the drop-down to the records whose
 * text contains the typed words, ignoring case, and opens it. Committing the text picks the record
 * whose text equals it, or completes to the only record left in the filtered list; other text is
 * left to the converter. With onlyAllowPredefinedItems set, callers and validators treat text that
 * names no record as an error.
 */
package be.seldetor.javafx.controls;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class AutoFillComboBox<T> extends ComboBox<T> {

    /**
     * Width that a list cell leaves free next to its combo box, for the scroll bar and padding.
     */
    public static final double ITEM_WIDTH_OFFSET = 20d;

    private List<T> unfilteredList = new ArrayList<>();
    private boolean onlyAllowPredefinedItems;
    private String filteredText = "";

    public AutoFillComboBox() {
        setEditable(true);
        getEditor().addEventHandler(KeyEvent.KEY_RELEASED, event -> {
            if (event.getCode().isNavigationKey() || event.getCode().isModifierKey() || event.getCode().isFunctionKey()) {
                return;
            }
            final String text = Objects.toString(getEditor().getText(), "");
            if (!text.equals(filteredText)) {
                filteredText = text;
                filterBasedOnString(text);
                if (!getItems().isEmpty() && !isShowing() && getEditor().isFocused()) {
                    show();
                }
            }
        });
        getEditor().addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ENTER) {
                complete();
            }
        });
        focusedProperty().addListener((observable, oldValue, focused) -> {
            if (!focused) {
                complete();
            }
        });
    }

    /**
     * Shows the records whose text contains the typed words, keeping the typed text and caret.
     */
    protected void filterBasedOnString(final String typedWords) {
        final int caretPosition = getEditor().getCaretPosition();
        final String search = typedWords == null ? "" : typedWords.trim().toLowerCase(Locale.ROOT);
        getItems().setAll(unfilteredList.stream().filter(item -> textOf(item).toLowerCase(Locale.ROOT).contains(search)).toList());
        getEditor().setText(typedWords);
        getEditor().positionCaret(caretPosition);
    }

    /**
     * Picks the record whose text equals the typed text, or the only record left after filtering.
     */
    protected void complete() {
        final String text = Objects.toString(getEditor().getText(), "").trim();
        T match = unfilteredList.stream().filter(item -> textOf(item).equalsIgnoreCase(text)).findFirst().orElse(null);
        if (match == null && !text.isEmpty() && getItems().size() == 1
                && textOf(getItems().get(0)).toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
            match = getItems().get(0);
        }
        if (match != null) {
            setValue(match);
            getEditor().setText(textOf(match));
        }
        filteredText = Objects.toString(getEditor().getText(), "");
    }

    private String textOf(final T item) {
        final String text = getConverter() == null ? Objects.toString(item, "") : getConverter().toString(item);
        return text == null ? "" : text;
    }

    /**
     * The given list becomes the records themselves, so later changes to it are seen here.
     */
    public void setRecords(final List<T> list) {
        unfilteredList = list == null ? new ArrayList<>() : list;
        getItems().setAll(unfilteredList);
    }

    public List<T> getUnfilteredList() {
        return unfilteredList;
    }

    public void clearItems() {
        setRecords(null);
    }

    /**
     * Clears both the text and the value.
     */
    public void clearSelection() {
        getSelectionModel().clearSelection();
        setValue(null);
        getEditor().clear();
        filteredText = "";
    }

    public boolean isOnlyAllowPredefinedItems() {
        return onlyAllowPredefinedItems;
    }

    public void setOnlyAllowPredefinedItems(final boolean onlyAllowPredefinedItems) {
        this.onlyAllowPredefinedItems = onlyAllowPredefinedItems;
    }
}
