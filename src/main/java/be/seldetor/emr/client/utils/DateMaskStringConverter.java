/*
 * Shared JavaFX converter between DateMaskEnum values and text: null text converts to null, a null
 * mask to an empty string, and any other mask to its full mask.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.DateMaskEnum;

import javafx.util.StringConverter;

public class DateMaskStringConverter extends StringConverter<DateMaskEnum> {

  private static final DateMaskStringConverter instance = new DateMaskStringConverter();

  private DateMaskStringConverter() {
  }

  public static DateMaskStringConverter getInstance() {
    return instance;
  }

  @Override
  public DateMaskEnum fromString(String string) {
    return (string == null) ? null : DateMaskEnum.get(string);
  }

  @Override
  public String toString(DateMaskEnum mask) {
    return (mask == null) ?  "" : mask.getFullMask();
  }
}
