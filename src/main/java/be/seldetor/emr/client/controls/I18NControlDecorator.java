/*
 * Turns message keys, enum values or per-language functions into JavaFX bindings that recompute
 * when a language property changes. It binds these onto the text, prompt, graphic, placeholder,
 * locale or resource-bundle properties of many controls. Every binding registers the language
 * property, and any key or parameter property, as a dependency, so a change only invalidates it
 * and the new value is computed on the next read. When the language value is null, message lookups
 * fall back to the I18NUtility variants without a language, and locale lookups fall back to a
 * default. Each I18N overload returns the control it was given, so calls can be chained or nested
 * in construction code.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.CollapsibleTitlePane;
import be.seldetor.javafx.controls.FilterComboBox;
import be.seldetor.javafx.controls.PaginatedListView;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.layouts.DashboardPane;
import be.seldetor.javafx.validation.FormValidator;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.function.Function;

import javafx.beans.Observable;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.chart.LineChart;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Tooltip;
import javafx.scene.text.Text;

public class I18NControlDecorator{


    /**
     * Builds a Label node rather than a string, for use as a table column graphic. Every recompute
     * makes a new Label whose tooltip carries the same text as the label, so on each language
     * change the previous node is replaced, not updated.
     */
    public static ObjectBinding<Node> createGraphicBinding(final String textKey,
            final ObservableValue<Language> languageProperty) {
        return new ObjectBinding<Node>(){

            {
                // Registering the dependency in the initializer is what makes the binding
                // invalidate when the language changes. Without it, computeValue would run once
                // and keep the first text.
                this.bind(languageProperty);
            }

            @Override
            protected Node computeValue() {
                // A null language, for example before any language has been set, uses the lookup
                // that takes no language argument.
                Language language = languageProperty.getValue();
                String text = (language == null) ? I18NUtility.getMessage(textKey)
                        : I18NUtility.getMessageForLanguage(textKey, language);
                Label label = new Label(text);
                label.setTooltip(new Tooltip(text));
                return label;
            }
        };
    }

    /**
     * Binding for a fixed key. Switching the property from one language to another invalidates it,
     * and the next read calls getMessageForLanguage(textKey, newLanguage).
     */
    public static StringBinding createStringBinding(final String textKey,
            final ObservableValue<Language> languageProperty) {
        return new StringBinding() {
            {
                this.bind(languageProperty);
            }

            @Override
            protected String computeValue() {
                Language language = languageProperty.getValue();
                if (language == null) {
                    return I18NUtility.getMessage(textKey);
                } else {
                    return I18NUtility.getMessageForLanguage(textKey, language);
                }
            }

        };
    }

    /**
     * Variant where the key itself can change. Both the key and the language are dependencies, so
     * swapping either one re-runs the lookup with the current key and language together.
     */
    public static StringBinding createStringBinding(final ObservableValue<String> i18nKeyProperty,
            final ObservableValue<Language> languageProperty) {
        return new StringBinding() {
            {
                this.bind(i18nKeyProperty);
                this.bind(languageProperty);
            }

            @Override
            protected String computeValue() {
                String i18nKey = i18nKeyProperty.getValue();
                Language language = languageProperty.getValue();
                if (language == null) {
                    return I18NUtility.getMessage(i18nKey);
                } else {
                    return I18NUtility.getMessageForLanguage(i18nKey, language);
                }
            }

        };
    }

    /**
     * Fixed key plus one message parameter. A change to either the parameter or the language
     * triggers a new lookup, which passes the parameter's current value.
     */
    public static StringBinding createStringBinding(final String textKey, final ObservableValue<String> paramProperty,
            final ObservableValue<Language> languageProperty) {
        return new StringBinding() {
            {
                this.bind(languageProperty);
                this.bind(paramProperty);
            }

            @Override
            protected String computeValue() {
                Language language = languageProperty.getValue();
                String parameter = paramProperty.getValue();
                if (language == null) {
                    return I18NUtility.getMessage(textKey, parameter);
                } else {
                    return I18NUtility.getMessageForLanguage(textKey, language, parameter);
                }
            }

        };
    }

    /**
     * Method for creating a string binding from an enum value. Delegates to the I18NUtility
     * to do the heavy lifting.
     * @param type the enum whose value needs translating to the current language
     */
    public static <E extends Enum<?>> StringBinding createStringBinding(final E type,
            final ObservableValue<Language> languageProperty) {
        // Only the language is a dependency; the enum constant stays fixed for the life of the
        // binding.
        return new StringBinding() {

            {
                this.bind(languageProperty);
            }

            @Override
            protected String computeValue() {
                Language language = languageProperty.getValue();
                if (language == null) {
                    return I18NUtility.getMessage(type);
                } else {
                    return I18NUtility.getMessageForLanguage(type, language);
                }
            }
        };
    }


//********************** LABELED **********************//


    public static StringBinding createStringBinding(final Function<Language,String> textFunction,
            final ObservableValue<Language> languageProperty) {
        // The function receives the raw language value, including null. It must handle a missing
        // language itself, because unlike the key variants there is no fallback here.
        return new StringBinding() {
            {
                this.bind(languageProperty);
            }

            @Override
            protected String computeValue() {
                return textFunction.apply(languageProperty.getValue());
            }

        };
    }

    /**
     * Unbinding first drops any earlier binding of the text, so a repeated call on the same
     * control moves it to the new source. Most overloads below follow the same unbind-then-bind
     * order.
     */
    public static <T extends Labeled> T I18N(final T labeled, final String textKey,
            final ObservableValue<Language> languageProperty) {
        labeled.textProperty().unbind();
        labeled.textProperty().bind(createStringBinding(textKey, languageProperty));
        return labeled;
    }

    public static <T extends Labeled> T I18N(final T labeled, final ObservableValue<String> i18nKeyProperty,
            final ObservableValue<Language> languageProperty) {
        labeled.textProperty().unbind();
        labeled.textProperty().bind(createStringBinding(i18nKeyProperty, languageProperty));
        return labeled;
    }

    public static <T extends Labeled> T I18N(final T labeled, final String textKey, final ObservableValue<String> paramProperty,
            final ObservableValue<Language> languageProperty) {
        labeled.textProperty().unbind();
        labeled.textProperty().bind(createStringBinding(textKey, paramProperty,languageProperty));
        return labeled;
    }

    /**
     * Overload for Text nodes. Text is not a Labeled, so the Labeled overloads do not apply to it.
     */
    public static <T extends Text> T I18N(final T labeled, final String textKey,
            final ObservableValue<Language> languageProperty) {
        labeled.textProperty().unbind();
        labeled.textProperty().bind(createStringBinding(textKey, languageProperty));
        return labeled;
    }

    public static <T extends Labeled> T I18N(final T labeled, final Function<Language,String> textFunction,
            final ObservableValue<Language> languageProperty) {
        labeled.textProperty().unbind();
        labeled.textProperty().bind(createStringBinding(textFunction, languageProperty));
        return labeled;
    }

//********************** BUTTONBASE **********************//

    public static <T extends ButtonBase> T I18N(final T buttonBase,
            final Function<Language,EventHandler<ActionEvent>> onActionFunction,
            final ObservableValue<Language> languageProperty) {
        // Binds the action handler itself to the language. Each language change asks
        // onActionFunction for a fresh handler, and while the language is null the handler is
        // null, so the button has no action.
        buttonBase.onActionProperty().unbind();
        buttonBase.onActionProperty().bind(new ObjectBinding<EventHandler<ActionEvent>>() {

            {
                this.bind(languageProperty);
            }

            @Override
            protected EventHandler<ActionEvent> computeValue() {
                Language language = languageProperty.getValue();
                if (language == null) {
                    return null;
                } else {
                    return onActionFunction.apply(language);
                }
            }
        });
        return buttonBase;
    }

    public static <T extends ButtonBase> T I18NGraphic(final T buttonBase,
            final Function<Language,Label> graphicFunction,
            final ObservableValue<Language> languageProperty) {
        buttonBase.graphicProperty().unbind();
        // Same pattern for the button graphic. The label from graphicFunction replaces the graphic
        // on every language change, and a null language removes the graphic.
        buttonBase.graphicProperty().bind(new ObjectBinding<Label>() {

            {
                this.bind(languageProperty);
            }

            @Override
            protected Label computeValue() {
                Language language = languageProperty.getValue();
                if (language == null) {
                    return null;
                } else {
                    return graphicFunction.apply(language);
                }
            }
        });
        return buttonBase;
    }

    public static <T extends Labeled, E extends Enum<?>> T I18N(final T labeled, final E type,
            final ObservableValue<Language> languageProperty) {
        labeled.textProperty().unbind();
        labeled.textProperty().bind(createStringBinding(type,languageProperty));
        return labeled;
    }

    /**
     * Tooltip is not a Labeled, so tooltips need their own overloads for keys, functions and enum
     * constants.
     */
    public static Tooltip I18N(final Tooltip tooltip, final String textKey,
            final ObservableValue<Language> languageProperty) {
        tooltip.textProperty().unbind();
        tooltip.textProperty().bind(createStringBinding(textKey, languageProperty));
        return tooltip;
    }

    public static Tooltip I18N(final Tooltip tooltip, final Function<Language,String> textFunction,
            final ObservableValue<Language> languageProperty) {
        tooltip.textProperty().unbind();
        tooltip.textProperty().bind(createStringBinding(textFunction, languageProperty));
        return tooltip;
    }

    public static <E extends Enum<?>> Tooltip I18N(final Tooltip tooltip, final E type,
            final ObservableValue<Language> languageProperty) {
        tooltip.textProperty().unbind();
        tooltip.textProperty().bind(createStringBinding(type, languageProperty));
        return tooltip;
    }


    /**
     * MenuItem is not a Labeled either, so it has its own overloads that bind its text property.
     */
    public static <T extends MenuItem> T I18N(final T menuItem, final String textKey,
            final ObservableValue<Language> languageProperty) {
        menuItem.textProperty().unbind();
        menuItem.textProperty().bind(createStringBinding(textKey, languageProperty));
        return menuItem;
    }

    public static <T extends MenuItem> T I18N(final T menuItem, final Function<Language,String> textFunction,
            final ObservableValue<Language> languageProperty) {
        menuItem.textProperty().unbind();
        menuItem.textProperty().bind(createStringBinding(textFunction, languageProperty));
        return menuItem;
    }

    public static <T extends Tab> T I18N(final T labeled, final Function<Language,String> textFunction,
            final ObservableValue<Language> languageProperty) {
        labeled.textProperty().unbind();
        labeled.textProperty().bind(createStringBinding(textFunction, languageProperty));
        return labeled;
    }

    /**
     * Both properties are unbound first, so a previously bound text is freed even when textKey is
     * null. A null textKey leaves the text unbound and editable, while only the prompt follows the
     * language.
     */
    public static <T extends TextInputControl> T I18N(final T textInput, final String textKey, final String promptTextKey,
            final ObservableValue<Language> languageProperty) {
        textInput.textProperty().unbind();
        textInput.promptTextProperty().unbind();

        if (textKey != null) {
            textInput.textProperty().bind(createStringBinding(textKey, languageProperty));
        }
        textInput.promptTextProperty().bind(createStringBinding(promptTextKey, languageProperty));
        return textInput;
    }

    /**
     * Binds only the prompt text; the entered text is neither unbound nor bound here.
     */
    public static <T extends TextField> T I18N(final T menuItem, final String textKey,
            final ObservableValue<Language> languageProperty) {
        menuItem.promptTextProperty().unbind();
        menuItem.promptTextProperty().bind(createStringBinding(textKey,languageProperty));
        return menuItem;
    }

    /**
     * Columns get a Label graphic from createGraphicBinding instead of plain text, so the header
     * text also shows as a tooltip.
     */
    public static <S, T, C extends TableColumnBase<S, T>> C I18N(final C column, final String textKey,
            final ObservableValue<Language> languageProperty) {
        column.graphicProperty().unbind();
        column.graphicProperty().bind(createGraphicBinding(textKey, languageProperty));
        return column;
    }

    /**
     * The placeholder shown when the table has no rows becomes a new Label on each language
     * change, built from the fixed key.
     */
    public static <S, T extends TableView<S>> T I18N(final T table, final String placeholderKey,
            final ObservableValue<Language> languageProperty) {

        table.placeholderProperty().unbind();
        table.placeholderProperty().bind(new ObjectBinding<Node>(){

            {
                this.bind(languageProperty);
            }

            @Override
            protected Node computeValue() {
                Language language = languageProperty.getValue();
                if (language == null) {
                    return new Label(I18NUtility.getMessage(placeholderKey));
                } else {
                    return new Label(I18NUtility.getMessageForLanguage(placeholderKey, language));
                }
            }
        });
        return table;
    }

    /**
     * Both status texts of the paginated table are freed first and then rebound from their own
     * keys.
     */
    public static <S, T extends PaginatedTableView<S>> T I18N(T table, final String loadingTextKey,
            final String noMoreDataTextKey, ObservableValue<Language> languageProperty) {
        table.loadingTextProperty().unbind();
        table.noMoreDataProperty().unbind();

        table.loadingTextProperty().bind(createStringBinding(loadingTextKey, languageProperty));
        table.noMoreDataProperty().bind(createStringBinding(noMoreDataTextKey, languageProperty));
        return table;
    }

    /**
     * Follows the patient's record language rather than a passed-in property. When there is no
     * record language, the JVM default locale is used.
     */
    public static FXCalendar I18N(final FXCalendar calendar, final Context.PatientContext patientContext) {
        calendar.localeProperty().unbind();
        calendar.localeProperty().bind(new ObjectBinding<Locale>() {
            {
                // The dependency is the context's property, while computeValue reads the getter.
                // Both must reflect the same value for the locale to stay in step.
                this.bind(patientContext.recordLanguageProperty());
            }

            @Override
            protected Locale computeValue() {
                Language language = patientContext.getRecordLanguage();
                return (language != null)?language.getLocale():Locale.getDefault();
            }

        });
        return calendar;
    }

    public static FXCalendar I18N(final FXCalendar calendar, final Context context, final ObservableValue<Language> languageProperty) {
        calendar.localeProperty().unbind();
        calendar.localeProperty().bind(new ObjectBinding<Locale>() {

            {
                this.bind(languageProperty);
            }

            @Override
            protected Locale computeValue() {
                Language language = languageProperty.getValue();
                // Only languageProperty is a dependency. The user's language is read from the
                // context at compute time and is used only when the property is null, so changing
                // the user language alone does not recompute the locale.
                return (language != null)?language.getLocale():context.getUserLanguage().getLocale();
            }

        });
        return calendar;
    }

    public static <T extends Text> T I18N(final T text, final Function<Language,String> textFunction,
            final ObservableValue<Language> languageProperty) {
        text.textProperty().unbind();
        text.textProperty().bind(createStringBinding(textFunction, languageProperty));
        return text;
    }

    public static <S extends LineChart<?,?>> S I18N(final S chart, final String titleKey,
            final ObservableValue<Language> languageProperty) {
        chart.titleProperty().bind(createStringBinding(titleKey,languageProperty));
        return chart;
    }

    /**
     * Dashboard pane titles come from an enum constant rather than a key.
     */
    public static <T extends DashboardPane, E extends Enum<?>> T I18N(final T dashboardPane, final E type,
            final ObservableValue<Language> languageProperty) {
        dashboardPane.titleProperty().unbind();
        dashboardPane.titleProperty().bind(createStringBinding(type, languageProperty));
        return dashboardPane;
    }

    /**
     * Same two-key rebinding as the paginated table overload, here for list views.
     */
    public static <T extends PaginatedListView<S>,S> T I18N(T listView, final String loadingTextKey,
            final String noMoreDataTextKey, ObservableValue<Language> languageProperty) {
        listView.loadingTextProperty().unbind();
        listView.noMoreDataProperty().unbind();

        listView.loadingTextProperty().bind(createStringBinding(loadingTextKey, languageProperty));
        listView.noMoreDataProperty().bind(createStringBinding(noMoreDataTextKey, languageProperty));
        return listView;
    }


    public static <T> FormValidator<T> I18N(FormValidator<T> formValidator, ObservableValue<Language> languageProperty) {
        formValidator.resourceBundleProperty().unbind();
        // Gives the validator a whole ResourceBundle: getBundle(language) when a language is set,
        // otherwise I18NUtility.getResourceBundle(). Whatever the validator reads from the bundle
        // therefore follows language changes just as the control texts do.
        formValidator.resourceBundleProperty().bind(new ObjectBinding<ResourceBundle>() {
            {
                this.bind(languageProperty);
            }

            @Override
            protected ResourceBundle computeValue() {
                Language language = languageProperty.getValue();
                return (language != null) ? I18NUtility.getBundle(language) : I18NUtility.getResourceBundle();
            }
        });
        return formValidator;
    }


    public static <T extends FilterComboBox<S>,S> T I18N(T  filterComboBox, String textKey, ObservableValue<Language> languageProperty) {
        // Binds the filter text of the combo box to the key in the current language.
        filterComboBox.filterTextProperty().bind(createStringBinding(textKey, languageProperty));
        return filterComboBox;
    }

    public static <T extends ComboBox<S>,S> T I18N(T  comboBox, String promptTextKey, ObservableValue<Language> languageProperty) {
        comboBox.promptTextProperty().bind(createStringBinding(promptTextKey, languageProperty));
        return comboBox;
    }

    public static <T extends CollapsibleTitlePane> T I18N(T  collapsibleTitlePane, String textKey, ObservableValue<Language> languageProperty) {
        collapsibleTitlePane.titleProperty().bind(createStringBinding(textKey, languageProperty));
        return collapsibleTitlePane;
    }
}
