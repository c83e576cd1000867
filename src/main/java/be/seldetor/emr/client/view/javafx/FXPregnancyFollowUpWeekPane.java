/*
 * Shows a date picker for a pregnancy follow-up entry, with a label next to it giving the
 * pregnancy week on the picked date. setFollowUpEntry binds the calendar both ways to the entry's
 * action date and registers it with a FormValidator under "actionDate", with messages shown as
 * tooltips. Each change of the picked date, and each change of the pregnancy's last menstruation
 * date, recomputes the week from those two dates. A week number of -1 or lower hides the label.
 * Texts follow the record language property.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import java.util.Date;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

public class FXPregnancyFollowUpWeekPane extends HBox {

    private static final Double MIN_CALENDAR_WIDTH = 100.0;

    protected final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    private final FormValidator<FXPregnancyFollowUpEntry> followUpEntryFormValidator;
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final Context context;
    private FXCalendar pregnancyWeekDate;
    private ClipContainer weekContainer;
    private Label weekLabel;
    private FXPregnancy pregnancy;
    private final ChangeListener<Object> lastMenstruationDateListener =
            (observable, oldValue, newValue) -> refreshWeekLabel();

    /**
     * context must be assigned before buildPane, because buildPane creates the calendar and the
     * calendar is decorated with this context. The validator is created afterwards and is only
     * used once an entry is set.
     */
    public FXPregnancyFollowUpWeekPane(final Context context) {
        this.context = context;
        buildPane();
        this.followUpEntryFormValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
        this.followUpEntryFormValidator.setValidationGroups(ViewGroup.class);
        this.followUpEntryFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
    }

    public FXCalendar getPregnancyWeekDate() {
        if (pregnancyWeekDate == null) {
            // Built once and then reused. buildPane, setFollowUpEntry and refreshWeekLabel all go
            // through this getter, so they always share the same calendar. It shows today's date
            // until an entry is bound.
            FXCalendar weekDate = I18NControlDecorator.I18N(
                    FXApplicationUtility.buildCalenderField(MIN_CALENDAR_WIDTH), context, recordLanguageProperty());

            weekDate.setValue(new Date());
            weekDate.setDateFormat(DateMaskEnum.DDMMYYYY.getDateMask());

            // Fires for every date change, including the one caused by binding a new entry, so the
            // week label always matches the shown date.
            weekDate.valueProperty().addListener((observable, oldValue, newValue) -> {
                refreshWeekLabel();
            });

            this.pregnancyWeekDate = weekDate;
        }

        return pregnancyWeekDate;
    }

    public void refreshWeekLabel() {
        if (pregnancy != null) {
            // The week is derived from the pregnancy's last menstruation date and the calendar
            // date; any value below 0 is treated as no valid week.
            int weekNumber = FXPregnancyUtility
                    .calculatePregnancyWeek(pregnancy.getLastMenstruationDate(), getPregnancyWeekDate().getValue());

            // weekNumber is captured in this function, so every refresh must hand a new function
            // to the decorator; reusing an old one would keep showing the old week.
            Function<Language, String> textFunction = (language) -> {
                String text;
                if (weekNumber > -1) {
                    // With no record language set, the text uses the default message lookup
                    // instead of the language-specific one.
                    if (language == null) {
                        text = "( " + I18NUtility.getMessage("pregnancy.current.week") + " " + weekNumber + " )";
                    } else {
                        text = "( " + I18NUtility.getMessageForLanguage("pregnancy.current.week", language) + " "
                                + weekNumber + " )";
                    }
                } else {
                    text = "";
                }
                return text;
            };

            I18NControlDecorator.I18N(weekLabel, textFunction, recordLanguageProperty());

            // For a week of 12 the label reads "( <translated pregnancy.current.week> 12 )" and is
            // shown; for -1 the text is empty and the container is hidden.
            if (weekNumber > -1) {
                weekContainer.setVisible(true);
            } else {
                weekContainer.setVisible(false);
            }

        } else {
            // The text is unbound first because an earlier refresh may have handed it to the
            // decorator, and JavaFX throws when setText is called on a bound property.
            weekLabel.textProperty().unbind();
            weekLabel.setText("");
            weekContainer.setVisible(false);
        }
    }

    /**
     * Adds a listener to the new pregnancy's last menstruation date and then refreshes at once, so
     * the label is correct before any change. A null pregnancy clears and hides the label.
     */
    public void setPregnancy(final FXPregnancy pregnancy) {
        if (this.pregnancy != null) {
            this.pregnancy.lastMenstruationDateProperty().removeListener(lastMenstruationDateListener);
        }
        this.pregnancy = pregnancy;

        // set refresh listener
        if (pregnancy != null) {
            pregnancy.lastMenstruationDateProperty()
                    .addListener(lastMenstruationDateListener);
        }

        refreshWeekLabel();
    }

    public void setFollowUpEntry(final FXPregnancyFollowUpEntry newModel,
            final FXPregnancyFollowUpEntry oldModel) {
        // The old entry is detached before the new one is attached: the date binding is removed,
        // the validator is cleared and auto-validation is switched off, so no stale model stays
        // linked to the calendar.
        if (oldModel != null) {
            getPregnancyWeekDate().valueProperty().unbindBidirectional(oldModel.actionDateProperty());
            this.followUpEntryFormValidator.clear();
            setAutoValidating(false);
        }

        if (newModel != null) {
            // With bindBidirectional, the calendar takes the new entry's action date. Through the
            // value listener, this also refreshes the week label.
            getPregnancyWeekDate().valueProperty().bindBidirectional(newModel.actionDateProperty());
            this.followUpEntryFormValidator.setModel(newModel);
            this.followUpEntryFormValidator.registerFormField("actionDate",
                    formFieldContainerHelper.get(getPregnancyWeekDate()));

        }
    }

    public void setAutoValidating(final boolean validate) {
        this.followUpEntryFormValidator.setAutoValidating(validate);
    }

    public boolean validate() {
        return this.followUpEntryFormValidator.validate();
    }

    public FormValidator<FXPregnancyFollowUpEntry> getFollowUpEntryFormValidator() {
        return this.followUpEntryFormValidator;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void buildPane() {
        this.weekContainer = new ClipContainer(getWeekLabel());

        // Children in order: the calendar's form field container, then the clipped week label.
        getChildren().addAll(formFieldContainerHelper.get(getPregnancyWeekDate()), weekContainer);

    }

    private Node getWeekLabel() {
        if (weekLabel == null) {
            this.weekLabel = new Label();
        }

        return weekLabel;
    }

}
