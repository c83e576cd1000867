/*
 * Combo box whose items are period-type keys such as "days" or "weeks", while the user sees
 * localized labels for them. The converter maps each key to its message in the language of the
 * language property and maps a label back to its key, giving "" for anything it does not
 * recognize. initializeValues sets the item list. updateValues swaps the list but keeps the
 * current selection when it is still offered.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.scene.control.ComboBox;
import javafx.util.StringConverter;

/**
 * Combo box with predefined period values.
 * Supported period types are: {@value PERIOD_TYPE_DAYS}, {@value PERIOD_TYPE_WEEKS},
 * {@value PERIOD_TYPE_MONTHS} and {@value PERIOD_TYPE_YEARS}.
 */
public class PeriodComboBox extends ComboBox<String> {
   
   public static final String PERIOD_TYPE_DAYS = "days";
   public static final String PERIOD_TYPE_WEEKS = "weeks";
   public static final String PERIOD_TYPE_MONTHS = "months";
   public static final String PERIOD_TYPE_YEARS = "years";
   
   /**
    * Read on every conversion, so labels reflect the language in effect at the moment they are
    * converted.
    */
   private final ObjectProperty<Language> language = new SimpleObjectProperty<>();
   
   
   public PeriodComboBox() {
      this.setPrefWidth(FXConstants.PIXELS_120);
      this.setMinHeight(FXConstants.PIXELS_22);
      this.setMaxHeight(FXConstants.PIXELS_22);
      setConverter(new NullSafeStringConverter<String>(new StringConverter<String>() {
         @Override
         public String toString(final String periodType) {
            // Unknown keys are shown as empty text rather than causing a failure.
            switch (periodType) {
               case PERIOD_TYPE_DAYS:
                  return I18NUtility.getMessageForLanguage("medication.new.simple.period.finish.days", getLanguage());
               case PERIOD_TYPE_WEEKS:
                  return I18NUtility.getMessageForLanguage("medication.new.simple.period.finish.weeks", getLanguage());
               case PERIOD_TYPE_MONTHS:
                  return I18NUtility.getMessageForLanguage("medication.new.simple.period.finish.months", getLanguage());
               case PERIOD_TYPE_YEARS:
                  return I18NUtility.getMessageForLanguage("medication.new.simple.period.finish.years", getLanguage());
               default:
                  return "";
            }
         }
   
         @Override
         public String fromString(final String periodType) {
            // Each label is compared with the message for the current language only, so a label
            // from another language maps to "".
            if (periodType.equals(I18NUtility.getMessageForLanguage("medication.new.simple.period.finish.days", getLanguage()))) {
               return PERIOD_TYPE_DAYS;
            } else if (periodType.equals(I18NUtility.getMessageForLanguage("medication.new.simple.period.finish.weeks", getLanguage()))) {
               return PERIOD_TYPE_WEEKS;
            } else if (periodType.equals(I18NUtility.getMessageForLanguage("medication.new.simple.period.finish.months", getLanguage()))) {
               return PERIOD_TYPE_MONTHS;
            } else if (periodType.equals(I18NUtility.getMessageForLanguage("medication.new.simple.period.finish.years", getLanguage()))) {
               return PERIOD_TYPE_YEARS;
            } else {
               return "";
            }
         }
      }));
   }
   
   public ObjectProperty<Language> getLanguageProperty() {
      return language;
   }
   
   /**
    * Replaces the items outright; callers may pass any subset of the four types, in any order.
    */
   public void initializeValues(final String... values) {
      this.setItems(FXCollections.observableArrayList(values));
   }
   
   public void updateValues(final String... values) {
      String currentValue = this.getValue();
      initializeValues(values);
      // Example: with "weeks" selected, updateValues("days", "weeks") selects "weeks" again, while
      // updateValues("days") does not restore it here.
      if (currentValue != null && this.getItems().contains(currentValue)) {
         this.setValue(currentValue);
      }
   }
   
   private Language getLanguage() {
      return language.get();
   }
   
}
