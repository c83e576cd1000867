/*
 * Turns a double into a reduced fraction string by scaling it to an integer over a power of ten,
 * then dividing both by their greatest common divisor.
 */
package be.seldetor.emr.common.utils;

public class DecimalUtils {

  public static String doubleToFraction(Double d) {

    String s = String.valueOf(d);

    // Counts the digits after the point in the decimal text: 0.75 gives 2, so 75/100 reduces by 25
    // to 3/4.
    int digitsDec = s.length() - 1 - s.indexOf('.');

    long denom = 1;

    for (int i = 0; i < digitsDec; i++) {
      d *= 10;
      denom *= 10;
    }

     long num = Math.round(d);

    long divider = calculcateFractionDivider(num, denom);

    return (num / divider) + "/" + (denom / divider);
  }


  private static long calculcateFractionDivider(long x, long y) {

    // Euclid's algorithm: (75,100) becomes (100,75), then (75,25), then (25,0), giving 25.
    return (y == 0) ? x : calculcateFractionDivider(y, x % y);
  }
}
