/*
 * Auto-fill combo box of memo codes, each shown by its French or Dutch description according to
 * the language property. Records are kept sorted by that description. Typed text is matched back
 * to an item or turned into a new memo code. A language change redraws the value and sorts the
 * items again.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.AutoFillComboBox;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class MemoCodeComboBox extends AutoFillComboBox<MemoCode> {
   
   private final ObjectProperty<Language> language = new SimpleObjectProperty<>(this, "language");
   
   public MemoCodeComboBox(final double width) {
      setup(width);
   }
   
   public ObjectProperty<Language> languageProperty() {
      return language;
   }
   
   @Override
   public void setRecords(final List<MemoCode> list) {
      // Sorts case-insensitively by the current-language description; for example "alpha" comes
      // before "Beta".
      List<MemoCode> sortedList = list.stream().sorted(Comparator.comparing(this::getDescription, Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER))).collect(Collectors.toList());
      
      super.setRecords(sortedList);
   }
   
   private void setup(final double width) {
      setPrefWidth(width);
      setVisible(true);
      setConverter(new NullSafeStringConverter<MemoCode>(new StringConverter<MemoCode>() {
         
         @Override
         public String toString(final MemoCode memoCode) {
            return getDescription(memoCode);
         }
         
         @Override
         public MemoCode fromString(final String string) {
            // Exact, null-safe match on the current-language description. With no match, free text
            // becomes a new memo code, unless only predefined items are allowed, in which case the
            // result is null.
            return getItems().stream()
                  .filter(item -> StringUtils.equals(getDescription(item), string))
                  .findFirst()
                  .orElseGet(() -> isOnlyAllowPredefinedItems() ? null : buildMemoCode(string));
         }
         
      }));
      languageProperty().addListener(observable -> {
         refresh();
      });
   }
   
   private String getDescription(final MemoCode memoCode) {
      // Any language other than FR, null included, selects the Dutch description.
      return getLanguage() == Language.FR ? memoCode.getFrenchDescription() : memoCode.getDutchDescription();
   }
   
   private MemoCode buildMemoCode(final String description) {
      MemoCode memoCode = new MemoCode();
      // Both descriptions get the typed text, so the new code reads the same in either language.
      memoCode.setDutchDescription(description);
      memoCode.setFrenchDescription(description);
      return memoCode;
   }
   
   private Language getLanguage() {
      return language.get();
   }
   
   public void setLanguage(final Language language) {
      this.language.set(language);
   }
   
   private void refresh() {
      final MemoCode v = getValue();
      // Resetting the value redraws the shown text, and setRecords then sorts the items again for
      // the new language.
      setValue(null);
      setValue(v);
      setRecords(getItems());
   }
}
