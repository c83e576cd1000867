/*
 * Combo box over health approaches whose displayed text depends on a list of episodes and a
 * language. Whenever either of them changes, a new converter is built from the current episodes
 * and language, and refresh re-sets the items so shown text is recomputed while keeping the
 * selected value. List cells show the first entry that Revisions returns for the approach from the
 * current item list, falling back to the approach itself.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.controls.ListCellBase;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyCode;

import static be.seldetor.javafx.util.FXConstants.PIXELS_22;
import static be.seldetor.javafx.util.FXConstants.PIXELS_96;
import static org.apache.commons.collections.CollectionUtils.isNotEmpty;

public class HealthApproachComboBox<T extends FXHealthApproach> extends ComboBox<T> {

    /**
     * Pressing Delete selects this placeholder instance instead of clearing the value.
     */
    private final T EMPTY_HEALTH_APPROACH = (T) new FXHealthApproach();
    private final ObjectProperty<Language> language;

    /**
     * Starts as an empty list, so the converter built in setup during construction already has a
     * non-null episode list.
     */
    private List<FXEpisode> episodes = new ArrayList<>();
    private List<T> healthApproaches = new ArrayList<>();

    public HealthApproachComboBox() {
        this.language = new SimpleObjectProperty<>(this, "language");
        setup();
    }

    public Language getLanguage() {
        return language.get();
    }

    public void setLanguage(final Language language) {
        this.language.set(language);
    }

    public ObjectProperty<Language> languageProperty() {
        return language;
    }

    private void setup() {
        setMinWidth(PIXELS_96);
        setMaxHeight(PIXELS_22);
        // At construction the language property is still unset, so this first converter gets a
        // null language until setLanguage is called.
        setConverter(new NullSafeStringConverter<>(
                FXApplicationUtility.getHealthApproachConverter(getEpisodes(), getLanguage())));
        setOnKeyReleased(keyEvent -> {
            if (KeyCode.DELETE == keyEvent.getCode()) {
                getSelectionModel().select(EMPTY_HEALTH_APPROACH);
            }
        });
        // Each cell shows the title of the entry that getLatestPhysioApproach picks, not
        // necessarily the approach object in the item list.
        setCellFactory(listView -> new ListCellBase<>() {
            @Override
            protected void updateNonEmpty(final T physioApproach) {
                setText(FXApplicationUtility.getHealthApproachTitle(getLatestPhysioApproach(physioApproach),
                        getEpisodes(), getLanguage()));
            }
        });
        // A language change rebuilds the converter and refreshes the items so existing cells and
        // the shown value use the new language.
        languageProperty().addListener(observable -> {
            setConverter(new NullSafeStringConverter<>(FXApplicationUtility.getHealthApproachConverter(
                    getEpisodes() == null ? new ArrayList<FXEpisode>() : getEpisodes(), getLanguage())));
            refresh();
        });
    }

    /**
     * Takes the first element of the list that Revisions returns from the current items, or the
     * given approach when that list is empty.
     */
    private FXHealthApproach getLatestPhysioApproach(final FXHealthApproach healthApproach) {
        List<FXHealthApproach> currentPhysioApproaches =
                Revisions.of(healthApproach).in(getHealthApproaches());
        return currentPhysioApproaches.isEmpty() ? healthApproach : currentPhysioApproaches.get(0);
    }

    private List<FXEpisode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(final List<FXEpisode> episodes) {
        this.episodes = episodes;
        // A null list is stored as given, but the converter is handed an empty list instead.
        List<FXEpisode> episodeList = episodes == null ? new ArrayList<>() : episodes;
        setConverter(new NullSafeStringConverter<>(
                FXApplicationUtility.getHealthApproachConverter(episodeList, getLanguage())));
        refresh();
    }

    private List<T> getHealthApproaches() {
        return healthApproaches;
    }

    /**
     * A null list clears the items; the field itself keeps the null.
     */
    public void setHealthApproaches(final List<T> healthApproaches) {
        this.healthApproaches = healthApproaches;
        getItems().setAll(healthApproaches == null ? new ArrayList<>() : healthApproaches);
    }

    /**
     * Re-setting the items makes the cells recompute their text; the value is restored afterwards,
     * and only when items remain.
     */
    private void refresh() {
        T value = getValue();
        // Copy first: setAll on the items list with itself as source would clear it
        setHealthApproaches(new ArrayList<>(getItems()));
        if (isNotEmpty(getItems())) {
            setValue(value);
        }
    }
}
