/*
 * Static builders for preconfigured JavaFX controls shared across views: combo boxes with display
 * converters for value sets, active status, roles, license types and specialties, a multi-select
 * user filter box, a localized section title with a separator, a calendar, an information tooltip
 * button and text flows built from HTML. Most combo boxes are pinned to a 22-pixel height. The
 * title and calendar bindings hand context.userLanguageProperty to SyncProperties.sync and
 * recompute their text or locale from the user's language. Converters turn typed text back into
 * the first item whose displayed text matches, or null when nothing matches.
 */
package be.seldetor.emr.client.view.javafx.components;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.EnumComparator;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.dto.referencedata.ValueSetResource;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FilterComboBox;
import be.seldetor.javafx.controls.PermanentTooltipButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.List;
import java.util.Locale;

import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class FxComponentFactory {

    /**
     * Width in ems; buildUserFilterBox scales it to screen pixels with FXTools.scaleEmsToScreen.
     */
    public static final double FILTER_BOX_WIDTH = 21.25;
    /**
     * One shared instance exposed to all callers through this constant.
     */
    public static final FxUserConfigurationComponentFactory USER_CONFIG = new FxUserConfigurationComponentFactory();

    public static ComboBox<ValueSetResource> buildValueSetComboBox() {
        final ComboBox<ValueSetResource> comboBox = new ComboBox<>();
        comboBox.setPrefWidth(FXConstants.PIXELS_200);
        comboBox.setMinHeight(FXConstants.PIXELS_22);
        comboBox.setMaxHeight(FXConstants.PIXELS_22);
        // fromString uses the null-safe StringUtils.equals, so the first item with the same
        // display text wins and unknown text gives null.
        comboBox.setConverter(new StringConverter<>() {
            @Override
            public String toString(final ValueSetResource valueSetResource) {
                return valueSetResource == null ? null : valueSetResource.getDisplay();
            }

            @Override
            public ValueSetResource fromString(final String code) {
                return comboBox.getItems().stream()
                        .filter(item -> StringUtils.equals(item.getDisplay(), code))
                        .findFirst()
                        .orElse(null);
            }
        });
        return comboBox;
    }

    public static VBox buildSectionTitleBox(final LocalContext context, final Region parent, final String titleKey) {

        Label label = new Label(I18NUtility.getMessage(titleKey));
        // The initializer passes the user language property to SyncProperties.sync, and
        // computeValue looks up the title key in the current user language; once bound, this
        // replaces the text the label was created with.
        label.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(context.userLanguageProperty()));
            }

            @Override
            protected String computeValue() {
                return I18NUtility.getMessageForLanguage(titleKey, context.getUserLanguage());
            }
        });
        label.getStyleClass().add("module-sub-title");

        VBox titleBox = new VBox();
        titleBox.setSpacing(FXConstants.PIXELS_5);
        // The separator's width is bound to the parent's width, so the line stretches and shrinks
        // with the parent.
        titleBox.getChildren().addAll(label, buildHorizontalSeparator(parent));
        titleBox.setAlignment(Pos.BASELINE_LEFT);
        return titleBox;
    }

    public static FXCalendar buildCalender(final LocalContext context) {

        FXCalendar calender = FXApplicationUtility.buildCalenderField(100);
        calender.getTextField().setMinHeight(FXConstants.PIXELS_23);
        calender.getStyleClass().add("custom-disabled-field");
        calender.setMinWidth(FXConstants.PIXELS_150);

        // Like the title binding, this syncs on the user language property and reads the
        // calendar's locale from the current user language.
        calender.localeProperty().bind(new ObjectBinding<>() {
            {
                bind(SyncProperties.sync(context.userLanguageProperty()));
            }

            @Override
            protected Locale computeValue() {
                return context.getUserLanguage().getLocale();
            }
        });

        return calender;
    }

    public static ComboBox<Boolean> buildActiveStatusComboBox() {

        ComboBox<Boolean> comboBox = new ComboBox<>();
        comboBox.setMinHeight(FXConstants.PIXELS_22);
        comboBox.setMaxHeight(FXConstants.PIXELS_22);
        // Only TRUE and FALSE are offered, and a null value converts to null text.
        comboBox.getItems().setAll(Boolean.TRUE, Boolean.FALSE);

        comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
            @Override
            public String toString(final Boolean object) {

                if (Boolean.TRUE.equals(object)) {
                    return I18NUtility.getMessage("usermanagement.overview.details.licence.Active.autofill");
                } else if (Boolean.FALSE.equals(object)) {
                    return I18NUtility.getMessage("usermanagement.overview.details.licence.Inactive.autofill");
                }
                return null;
            }

            @Override
            public Boolean fromString(final String string) {
                // Because fromString always throws, this box must not be made editable, since
                // committing typed text would go through this method.
                throw new UnsupportedOperationException();
            }
        }));


        return comboBox;
    }

    public static ComboBox<RoleType> buildComboBoxRoleTypeWithValues(final List<RoleType> types) {
        ComboBox<RoleType> comboBox = new ComboBox<>();

        comboBox.setMinHeight(FXConstants.PIXELS_22);
        comboBox.setMaxHeight(FXConstants.PIXELS_22);
        // The list is sorted into a new list with EnumComparator, so the caller's list keeps its
        // order.
        comboBox.getItems().addAll(types.stream().sorted(EnumComparator.getInstance()).toList());

        comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
            @Override
            public String toString(final RoleType object) {
                return I18NUtility.getMessage(object);
            }

            @Override
            public RoleType fromString(final String string) {
                // The reverse lookup scans every RoleType value, not only the offered items, and
                // returns the first whose translated message equals the text, or null.
                for (RoleType object : RoleType.values()
                ) {
                    if (I18NUtility.getMessage(object)
                            .equals(string))
                        return object;
                }
                return null;

            }
        }));

        return comboBox;
    }

    public static ComboBox<String> buildLicenseTypeCombobox(final LocalContext context) {
        ComboBox<String> comboBox = new ComboBox<>();
        comboBox.setMinHeight(FXConstants.PIXELS_22);
        comboBox.setMaxHeight(FXConstants.PIXELS_22);
        // The items are translated strings fixed at build time, so the selected value is message
        // text, not a key; physio tenants get three options, others two.
        comboBox.getItems().setAll(I18NUtility.getMessage("licenses.new.licensetype.permanent"), I18NUtility.getMessage("licenses.new.licensetype.temporary"));

        if (context.isPhysioTenant())
            comboBox.getItems().add(I18NUtility.getMessage("licenses.new.licensetype.halftime"));


        return comboBox;
    }

    public static ComboBox<LookupSpeciality> buildSpecialtyComboBox(final ObjectProperty<Language> languageProperty) {
        ComboBox<LookupSpeciality> comboBox = new ComboBox<>();
        comboBox.setMinHeight(FXConstants.PIXELS_22);
        comboBox.setMaxHeight(FXConstants.PIXELS_22);
        // Binding managed to visible lets a hidden specialty box give up its layout space.
        comboBox.managedProperty().bind(comboBox.visibleProperty());
        comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
            @Override
            public String toString(final LookupSpeciality object) {
                if (object != null) {
                    // The specialist text is read for whatever language the property holds when
                    // converting, so the same item can show differently after a language change.
                    return object.getSpecialist(languageProperty.get());
                }
                return null;
            }

            @Override
            public LookupSpeciality fromString(final String string) {
                List<LookupSpeciality> items = comboBox.getItems();
                return items.stream()
                        .filter(item -> item.getSpecialist(languageProperty.get()).equals(string))
                        .findFirst().orElse(null);
            }
        }));
        return comboBox;
    }

    public static FilterComboBox<FXUser> buildUserFilterBox(
            final ObjectProperty<Language> languageProperty,
            final ListChangeListener<? super FXUser> authorListChangeListener) {

        // The decorator ties the box's text for this key to the given language property.
        final FilterComboBox<FXUser> userFilterBox = I18NControlDecorator.I18N(
                new FilterComboBox<>(),
                "contact.journal.filter.author",
                languageProperty);

        final StringConverter<FXUser> userStringConverter = new StringConverter<>() {
            @Override
            public String toString(final FXUser object) {
                if (object != null) {
                    return FXUserUtility.getUserFilterName(object);
                }
                return null;
            }

            @Override
            public FXUser fromString(final String string) {
                return userFilterBox.getItems().stream()
                        .filter(user -> StringUtils.equals(FXUserUtility.getUserFilterName(user), string))
                        .findFirst()
                        .orElse(null);
            }
        };

        userFilterBox.setStringConverter(userStringConverter);

        // The select-all entry's label is a string binding on the language property.
        userFilterBox.selectAllTextProperty().bind(
                I18NControlDecorator.createStringBinding(
                        "contact.journal.filter.author.selectall",
                        languageProperty));

        userFilterBox.setPrefWidth(FXTools.scaleEmsToScreen(FILTER_BOX_WIDTH));
        // The caller's listener is attached to the selected items, so it sees every change to the
        // author selection.
        userFilterBox.getSelectedItems().addListener(authorListChangeListener);

        userFilterBox.managedProperty().bind(userFilterBox.visibleProperty());

        return userFilterBox;
    }

    public static PermanentTooltipButton buildPermanentTooltipLabel(final Tooltip tooltip) {
        // The button is left out of keyboard focus traversal and shows a hand cursor, and the
        // given tooltip is attached as its permanent tooltip.
        PermanentTooltipButton label = new PermanentTooltipButton("", FXTools.getLabel("ui-icon-information-c"));
        label.getStyleClass().add("transparent-button");
        label.setFocusTraversable(false);
        label.setGraphic(FXTools.getLabel("ui-icon-information-c"));
        label.setCursor(Cursor.HAND);
        label.setPermanentTooltip(tooltip);
        return label;
    }

    public static TextFlow buildHtmlText(final String message) {
        TextFlow htmlText = new TextFlow();
        List<Text> texts = FXTools.htmlToText(message);
        // Each Text from FXTools.htmlToText gets the "label" style class so it is styled like a
        // label, and pieces are appended in the order returned.
        texts.forEach(text -> {
            text.getStyleClass().add("label");
            htmlText.getChildren().add(text);
        });
        return htmlText;
    }

    /**
     * A region at least 2 pixels high whose preferred width follows the parent's width, used as a
     * horizontal line.
     */
    private static Region buildHorizontalSeparator(final Region parent) {
        Region region = new Region();
        region.getStyleClass().add("overview-horizantal-separator");
        region.setMinHeight(FXConstants.PIXELS_2);
        region.prefWidthProperty().bind(parent.widthProperty());
        return region;
    }
}
