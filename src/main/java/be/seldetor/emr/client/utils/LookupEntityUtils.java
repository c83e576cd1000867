/*
 * Renders description lookup entities as text for JavaFX combo boxes and bindings, and turns typed
 * text back into an entity. The converters read the language property on every call, so a language
 * change shows up on the next render without building a new converter. fromString searches the
 * combo box's current items for the first entry whose description in the current language equals
 * the text. The editable variant makes a new unsaved instance of the given class when nothing
 * matches. The binding and the comparator instead take a fixed language when they are created.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.DescriptionLookupEntity;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;

import java.util.Comparator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.Observable;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.ComboBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class LookupEntityUtils {

    private static final Logger LOG = Logger.getLogger(LookupEntityUtils.class.getName());

    /**
     * toString gives "" for null, and fromString gives null for blank text and for text that
     * matches no item. Matching is exact and case-sensitive through StringUtils.equals. When two
     * items share a description, the first one in list order wins.
     */
    public static <T extends DescriptionLookupEntity> StringConverter<T> buildDescriptionLookupEntityStringConverter(final AutoFillComboBox<T> comboBox, final ObjectProperty<Language> language) {
        return new StringConverter<>() {
            @Override
            public String toString(final T object) {
                if (object != null) {
                    return object.getDescription(language.get());
                }
                return "";
            }

            @Override
            public T fromString(final String string) {
                if (StringUtils.isNotBlank(string)) {
                    return comboBox.getItems().stream()
                            .filter(cn -> StringUtils.equals(cn.getDescription(language.get()), string))
                            .findFirst().orElse(null);
                }
                return null;
            }
        };
    }

    public static <T extends DescriptionLookupEntity> StringConverter<T> buildEditableDescriptionLookupEntityStringConverter(final AutoFillComboBox<T> comboBox, final ObjectProperty<Language> language, final Class<T> clazz) {
        return new StringConverter<>() {
            @Override
            public String toString(final T object) {
                // Entities with an id are shown in the current language. An entity without an id,
                // such as one made by buildTransientDescriptionLookupEntity, is shown by
                // getDescriptionNL, the only description that method sets.
                if (object != null && object.getId() != null) {
                    return object.getDescription(language.get());
                } else if (object != null) {
                    return object.getDescriptionNL();
                }
                return "";
            }

            @Override
            public T fromString(final String string) {
                if (StringUtils.isNotBlank(string)) {
                    return comboBox.getItems().stream()
                            .filter(cn -> StringUtils.equals(cn.getDescription(language.get()), string))
                            .findFirst().orElse(buildTransientDescriptionLookupEntity(string));
                }
                return null;
            }

            // Needs clazz to have an accessible no-argument constructor. If instantiation fails,
            // the error is logged and null is returned, so fromString yields null for unmatched
            // text.
            private T buildTransientDescriptionLookupEntity(final String string) {
                T dummy;
                try {
                    dummy = clazz.newInstance();
                    dummy.setDescriptionNL(string);
                } catch (InstantiationException | IllegalAccessException e) {
                    LOG.log(Level.SEVERE, "Could not create description lookup entities instance ", e);
                    return null;
                }
                return dummy;
            }
        };
    }

    /**
     * Same lookup as the description converter, but typed to CountryNationality and usable with a
     * plain ComboBox.
     */
    public static StringConverter<CountryNationality> buildCountryStringConverter(final ComboBox<CountryNationality> comboBox, final ObjectProperty<Language> language) {
        return new StringConverter<CountryNationality>() {
            @Override
            public String toString(final CountryNationality object) {
                if (object != null) {
                    return object.getDescription(language.get());
                }
                return "";
            }

            @Override
            public CountryNationality fromString(final String string) {
                if (StringUtils.isNotBlank(string)) {
                    return comboBox.getItems().stream()
                            .filter(cn -> StringUtils.equals(cn.getDescription(language.get()), string))
                            .findFirst().orElse(null);
                }
                return null;
            }
        };
    }

    /**
     * Shows and matches on the nationality description rather than the country description, so the
     * same CountryNationality items can back a nationality picker.
     */
    public static StringConverter<CountryNationality> buildNationalityStringConverter(final ComboBox<CountryNationality> comboBox, final ObjectProperty<Language> language) {
        return new StringConverter<CountryNationality>() {
            @Override
            public String toString(final CountryNationality object) {
                if (object != null) {
                    return object.getNationalityDescription(language.get());
                }
                return "";
            }

            @Override
            public CountryNationality fromString(final String string) {
                if (StringUtils.isNotBlank(string)) {
                    return comboBox.getItems().stream()
                            .filter(cn -> StringUtils.equals(cn.getNationalityDescription(language.get()), string))
                            .findFirst().orElse(null);
                }
                return null;
            }
        };
    }

    /**
     * The language is fixed when the binding is made. The value is recomputed whenever the
     * observable from SyncProperties.sync(objectProperty) invalidates. An empty property gives
     * null, not "".
     */
    public static <T extends DescriptionLookupEntity> StringBinding buildStringBinder(final SimpleObjectProperty<T> objectProperty, final Language language) {
        return new StringBinding() {
            {
                bind(new Observable[]{SyncProperties.sync(objectProperty)});
            }

            @Override
            protected String computeValue() {
                final T object = objectProperty.get();
                if (object == null) {
                    return null;
                }
                return object.getDescription(language);
            }
        };
    }

    /**
     * Null descriptions sort first, and two nulls are equal; other descriptions compare
     * case-insensitively, so "apple" comes before "Banana". The entities themselves must not be
     * null.
     */
    public static <T extends DescriptionLookupEntity> Comparator<T> getDescriptionLookupEntityComparator(final Language language) {
        return (o1, o2) -> {
            final String descriptionO1 = o1.getDescription(language);
            final String descriptionO2 = o2.getDescription(language);
            if (descriptionO1 == null && descriptionO2 == null) {
                return 0;
            }
            if (descriptionO1 == null) {
                return -1;
            }
            if (descriptionO2 == null) {
                return 1;
            }
            return descriptionO1.compareToIgnoreCase(descriptionO2);
        };
    }
}
