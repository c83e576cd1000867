/*
 * Shows the available vaccination indications as a sorted grid of check boxes, labelled in the
 * record language, and keeps the set of ticked indication codes in step with the boxes. Callers
 * supply the indications and the selected codes in either order: codes are held as given until
 * indications arrive, and then any code without a matching indication is dropped. Ticking or
 * unticking a box updates the selection, notifies every listener with the live selection set and
 * revalidates. validate shows an error label when nothing is selected. Changing the language or
 * the set of indications rebuilds the grid.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.DescriptionLookupEntity;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.javafx.util.FXConstants;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;

public class VaccinationIndicationControl extends VBox implements HasListeners<VaccinationIndicationControlListener> {

    /**
     * Number of grid columns; render derives the row count from it.
     */
    private static final int NUM_COLUMNS = 4;
    /**
     * Captures the leading run of digits; matches() needs the whole text to match, so .*+ takes
     * the rest.
     */
    private static final Pattern LEADING_DIGITS = Pattern.compile("^(\\d+).*+");


    /**
     * Language for labels, tooltips and the error message; the constructor re-renders whenever it
     * changes.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>();
    /**
     * One check box per indication; its key set decides which codes may stay selected.
     */
    private final Map<VaccinIndication, CheckBox> availableIndications = new HashMap<>();
    /**
     * Selected codes, kept sorted by the TreeSet; this same instance is handed to listeners and
     * returned by getSelectedIndications.
     */
    private final Set<String> selectedIndications = new TreeSet<>();
    private final Collection<VaccinationIndicationControlListener> listeners = new HashSet<>();

    private Label errorLabel;


    public VaccinationIndicationControl() {
        // Rebuilds labels and grid when the language property changes, so the text follows the
        // record language.
        this.recordLanguage.addListener((observable, oldValue, newValue) -> {
            if (oldValue != newValue || newValue == null) {
                render();
            }
        });
    }

    /**
     * Builds a lower-case sorting key for a vaccin name. When the text starts with digits, the key is left-padded with
     * zeros so that the leading number is ten digits long, which makes leading numbers sort in numeric order.
     *
     * @param displayText the text to build a sorting key for
     * @return the sorting key, or the text itself when it is blank
     */
    private static String getSortingKey(final String displayText) {
        if (StringUtils.isBlank(displayText)) {
            return displayText;
        }
        Matcher matcher = LEADING_DIGITS.matcher(displayText);
        if (!matcher.matches()) {
            return displayText.toLowerCase();
        }
        //Pad the leading number with zeroes up to ten digits so it compares numerically
        String leadingNumber = matcher.group(1);
        // Example: "5 in 1" becomes "0000000005 in 1" and "12 in 1" becomes "0000000012 in 1", so
        // 5 sorts before 12; numbers of ten or more digits get no zeros.
        return StringUtils.repeat('0', Math.max(10 - leadingNumber.length(), 0)) + displayText.toLowerCase();
    }

    public void setAvailableIndications(final Collection<VaccinIndication> availableIndications) {
        // Compares by code sets only; when the codes match, the existing boxes and their ticks are
        // kept and nothing is re-rendered.
        if (!equals(this.availableIndications.keySet(), availableIndications)) {
            this.availableIndications.clear();
            availableIndications.forEach(indication -> {
                CheckBox checkBox = new CheckBox();
                // Each box reports its own toggles through updateSelection, which finds the
                // indication again by reverse lookup.
                checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
                    if (!Objects.equals(oldValue, newValue)) {
                        updateSelection(checkBox);
                    }
                });
                this.availableIndications.put(indication, checkBox);
            });
            // Drops selected codes that have no indication in the new list, notifies listeners and
            // ticks the matching new boxes.
            filterAndUpdateSelection();
            render();
        }
    }

    /**
     * @return true if the indication control is considered valid. Valid means at least one indication is selected.
     */
    public boolean validate() {
        // An empty selection shows the error label; any non-empty one hides it.
        if (CollectionUtils.isEmpty(selectedIndications)) {
            getErrorLabel().setVisible(true);
            return false;
        }
        getErrorLabel().setVisible(false);
        return true;
    }

    public Language getRecordLanguage() {
        return recordLanguage.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.setValue(recordLanguage);
    }

    /**
     * Returns the live set itself, so changes made through it reach neither listeners nor check
     * boxes.
     */
    public Set<String> getSelectedIndications() {
        return selectedIndications;
    }

    public void setSelectedIndications(final Collection<String> indications) {
        // Set equality only holds against another Set with the same codes, so passing a List
        // always resets the selection.
        if (!selectedIndications.equals(indications)) {
            this.selectedIndications.clear();
            this.selectedIndications.addAll(indications);
            // If no indications are known yet, the codes stay unfiltered until
            // setAvailableIndications calls this again.
            filterAndUpdateSelection();
        }
    }

    @Override
    public void addListener(final VaccinationIndicationControlListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final VaccinationIndicationControlListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * @return A list of descriptions for each selected indication, in correct <code>recordLanguage</code>
     */
    public List<String> getIndicationsDescriptions() {
        // Order follows the HashMap's iteration, not the sorted order of the grid.
        return availableIndications.keySet().stream()
                .filter(vaccinIndication -> selectedIndications.contains(vaccinIndication.getCode()))
                .map(vaccinIndication -> vaccinIndication.getDescription(getRecordLanguage()))
                .collect(Collectors.toList());
    }

    public Label getErrorLabel() {
        if (errorLabel == null) {
            // Created once and reused by every render; the message key is tied to the language
            // property so the text can follow it.
            errorLabel = I18NControlDecorator.I18N(new Label(), "vaccination.atleastoneindication.error", this.recordLanguage);
            errorLabel.getStyleClass().add("error-label");
            errorLabel.setVisible(false);
        }
        return errorLabel;
    }

    /**
     * Keeps only codes that belong to an available indication; for example {A, B} with only A
     * available gives {A}.
     */
    private Set<String> filterIndications(final Collection<String> indicationsFound) {
        Set<String> indicationCodes = availableIndications.keySet().stream()
                .map(vaccinIndication -> vaccinIndication.getCode())
                .collect(Collectors.toSet());
        return indicationsFound.stream()
                .filter(indicationFound -> indicationCodes.contains(indicationFound))
                .collect(Collectors.toSet());
    }

    private void filterAndUpdateSelection() {
        // With no indications yet, nothing is filtered or announced, so a selection set earlier
        // survives.
        if (MapUtils.isNotEmpty(availableIndications)) {
            Set<String> knownIndications = filterIndications(this.selectedIndications);
            if (!selectedIndications.equals(knownIndications)) {
                this.selectedIndications.clear();
                this.selectedIndications.addAll(knownIndications);
            }
            // Listeners are told even when nothing was removed, since this also runs after a fresh
            // selection or a new indication list.
            listeners.forEach(listener -> listener.onSelectionChanged(this.selectedIndications));
            // Ticking boxes fires their listeners, but updateSelection finds each code already
            // present and sends no second notification.
            availableIndications.forEach((indication, checkBox) -> checkBox.setSelected(this.selectedIndications.contains(indication.getCode())));
        }
    }

    private void updateSelection(final CheckBox checkBox) {
        getIndication(checkBox).ifPresent(indication -> {
            // Notifies only when the set really changes, which keeps the programmatic ticks from
            // filterAndUpdateSelection silent.
            if (checkBox.isSelected() && !selectedIndications.contains(indication.getCode())) {
                selectedIndications.add(indication.getCode());
                listeners.forEach(listener -> listener.onSelectionChanged(this.selectedIndications));
            } else if (!checkBox.isSelected() && selectedIndications.contains(indication.getCode())) {
                selectedIndications.remove(indication.getCode());
                listeners.forEach(listener -> listener.onSelectionChanged(this.selectedIndications));
            }
        });
        // Runs on every toggle, so unticking the last box shows the error at once.
        validate();
    }

    /**
     * Equal when both hold the same set of codes, whatever the order, duplicates or descriptions.
     */
    private boolean equals(final Collection<VaccinIndication> first, final Collection<VaccinIndication> second) {
        return CollectionUtils.isEqualCollection(
                first.stream().map(DescriptionLookupEntity::getCode).collect(Collectors.toSet()),
                second.stream().map(DescriptionLookupEntity::getCode).collect(Collectors.toSet()));
    }

    private Optional<VaccinIndication> getIndication(final CheckBox checkBox) {
        // Linear search over the map values; empty for a box that is no longer in the map.
        return availableIndications.entrySet().stream()
                .filter(entry -> Objects.equals(entry.getValue(), checkBox))
                .map(Map.Entry::getKey)
                .findFirst();
    }

    private void render() {
        availableIndications.forEach((indication, checkBox) -> {
            // Label and tooltip both take the description in the current record language.
            checkBox.setText(indication.getDescription(recordLanguage.get()));

            checkBox.setTooltip(new Tooltip(indication.getDescription(recordLanguage.get())));
        });

        // A new grid on every call; setAll below replaces the previous one.
        GridPane gridPane = new GridPane();
        // AtomicInteger serves as a mutable counter the lambda can capture.
        AtomicInteger counter = new AtomicInteger(0);
        // Rows equal size divided by 4, rounded up: 10 boxes give 2 + 1 = 3 rows. With no boxes
        // this is 0, but the loop below never runs, so there is no division by zero.
        int numRows = (availableIndications.size() / NUM_COLUMNS) + (availableIndications.size() % NUM_COLUMNS == 0 ? 0 : 1);
        availableIndications.values().stream()
                .map(checkBox -> ImmutablePair.of(getSortingKey(checkBox.getText()), checkBox))
                .sorted(Comparator.comparing(sortKeyAndCheckBox -> sortKeyAndCheckBox.getLeft()))
                .map(sortKeyAndCheckBox -> sortKeyAndCheckBox.getRight())
                .forEach(checkBox -> {
                    int index = counter.getAndIncrement();
                    // Fills column by column: with 3 rows, indexes 0 to 2 go to column 0, 3 to 5
                    // to column 1, 6 to 8 to column 2 and 9 to column 3, row 0.
                    gridPane.add(checkBox, index / numRows, index % numRows);
        });
        gridPane.setPadding(new Insets(0, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
        gridPane.setHgap(FXConstants.PIXELS_10);
        gridPane.setVgap(FXConstants.PIXELS_10);
        HBox errorBox = new HBox(new Node[]{getErrorLabel()});
        errorBox.setPadding(new Insets(FXConstants.PIXELS_10));
        // The error box sits above the grid.
        getChildren().setAll(new Node[]{errorBox, gridPane});
    }
}
