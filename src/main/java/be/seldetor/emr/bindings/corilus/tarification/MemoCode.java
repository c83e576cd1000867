/*
 * Mutable bean holding a code with Dutch and French descriptions, filled through setters and
 * compared by value over all three fields.
 */
package be.seldetor.emr.bindings.corilus.tarification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

/**
 * Jackson skips JSON properties with no matching field instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MemoCode {

   private String code;
   private String dutchDescription;
   private String frenchDescription;
   
   public String getCode() {
      return code;
   }
   
   public void setCode(String code) {
      this.code = code;
   }
   
   public String getDutchDescription() {
      return dutchDescription;
   }
   
   public void setDutchDescription(String dutchDescription) {
      this.dutchDescription = dutchDescription;
   }
   
   public String getFrenchDescription() {
      return frenchDescription;
   }
   
   public void setFrenchDescription(String frenchDescription) {
      this.frenchDescription = frenchDescription;
   }
   
   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      // getClass rather than instanceof, so a subclass instance is never equal to a plain
      // MemoCode.
      if (o == null || getClass() != o.getClass()) return false;
      MemoCode memoCode = (MemoCode) o;
      // Objects.equals lets any field be null; two nulls count as equal.
      return Objects.equals(code, memoCode.code) &&
            Objects.equals(dutchDescription, memoCode.dutchDescription) &&
            Objects.equals(frenchDescription, memoCode.frenchDescription);
   }
   
   @Override
   public int hashCode() {
      // Uses the same three fields as equals; changing a field after insertion into a hash set
      // strands the entry.
      return Objects.hash(code, dutchDescription, frenchDescription);
   }
}
