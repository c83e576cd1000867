/*
 * Returns the value of a print service's PrinterName attribute as the printer's system name.
 */
package be.seldetor.emr.client.utils;

import javax.print.PrintService;
import javax.print.attribute.standard.PrinterName;

public class PrinterUtils {

  public static String getPrinterSystemName(final PrintService printService) {
    return printService.getAttribute(PrinterName.class).getValue();
  }

}
