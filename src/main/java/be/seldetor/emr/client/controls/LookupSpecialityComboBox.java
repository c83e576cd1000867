/*
 * Combo box of LookupSpeciality items that shows each item's description in the language held by
 * its language property. The converter turns an item into its description and turns typed text
 * back into an item by scanning the stored speciality list for an exact match. When the language
 * changes, both the selected value and the item list are redrawn, so every label switches
 * language.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.javafx.util.FXConstants;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.scene.control.ComboBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class LookupSpecialityComboBox extends ComboBox<LookupSpeciality> {
   
   private final SimpleObjectProperty<Language> language = new SimpleObjectProperty<>(this, "language");
   
   /**
    * Source list for the text-to-item lookup; setSpecialities keeps it and the displayed items in
    * step.
    */
   private List<LookupSpeciality> specialities;
   
   public LookupSpecialityComboBox() {
      setPrefHeight(FXConstants.PIXELS_22);
      
      setConverter(new NullSafeStringConverter<LookupSpeciality>(new StringConverter<LookupSpeciality>() {
         
         @Override
         public String toString(final LookupSpeciality object) {
            return object.getDescription(getLanguage());
         }
         
         @Override
         public LookupSpeciality fromString(final String string) {
            // Blank or null input gives no selection; otherwise the result is the first speciality
            // whose current-language description equals the text exactly, or null when none does.
            if (StringUtils.isNotBlank(string)) {
               return getSpecialities().stream()
                     .filter(s -> s.getDescription(getLanguage()).equals(string))
                     .findFirst()
                     .orElse(null);
            }
            return null;
         }
         
      }));
      
      languageProperty().addListener(observable -> {
         // Clearing and then restoring the value forces the shown text to be converted again,
         // because setting the same value fires no change.
         final LookupSpeciality v = getValue();
         setValue(null);
         setValue(v);
         // Reinstalling the items as a new list makes the popup cells redraw with descriptions in
         // the new language.
         setSpecialities(getItems());
      });
   }
   
   public List<LookupSpeciality> getSpecialities() {
      // Created empty on first use so that fromString can run before any list is set.
      if (specialities == null) {
         specialities = new ArrayList<>();
      }
      return specialities;
   }
   
   public void setSpecialities(final List<LookupSpeciality> specialities) {
      this.specialities = specialities;
      setItems(FXCollections.observableArrayList(specialities));
   }
   
   public Language getLanguage() {
      return this.language.get();
   }
   
   public void setLanguage(final Language language) {
      this.language.set(language);
   }
   
   public SimpleObjectProperty<Language> languageProperty() {
      return language;
   }
   
}
