/*
 * Computes the values of eleven reference lines of a growth chart, seven percentiles and four
 * standard-deviation lines, from one set of l, m and s parameters. The constructor evaluates them
 * all once through percentile, converting percentile ranks to z-scores with zAlpha, and stores the
 * results in immutable fields that the getters return.
 */
package be.seldetor.emr.dto.javafx;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.util.FastMath;

public class FXGrowthCurveData {
  
  // -2.5 SD
  private final double sdMin2_5;
  // -2 SD
  private final double sdMin2;
  // P3
  private final double p3;
  // P10
  private final double p10;
  // P25
  private final double p25;
  // P50
  private final double p50;
  // P75
  private final double p75;
  // P90
  private final double p90;
  // P97
  private final double p97;
  // +2 SD
  private final double sdPlus2;
  // +2.5 SD
  private final double sdPlus2_5;

  public FXGrowthCurveData(double l, double m, double s) {
    this.sdMin2_5 = FXGrowthCurveData.percentile(l, m, s, -2.5);
    this.sdMin2 = FXGrowthCurveData.percentile(l, m, s, -2);
    // The percentile lines first turn the rank into a z-score, while the SD lines pass their
    // z-score directly.
    this.p3 = FXGrowthCurveData.percentile(l, m, s, FXGrowthCurveData.zAlpha(3));
    this.p10 = FXGrowthCurveData.percentile(l, m, s, FXGrowthCurveData.zAlpha(10));
    this.p25 = FXGrowthCurveData.percentile(l, m, s, FXGrowthCurveData.zAlpha(25));
    // zAlpha(50) is 0, so p50 always equals m; for example, l=0.5 and m=12 give 12*(1+0)^2 = 12.
    this.p50 = FXGrowthCurveData.percentile(l, m, s, FXGrowthCurveData.zAlpha(50));
    this.p75 = FXGrowthCurveData.percentile(l, m, s, FXGrowthCurveData.zAlpha(75));
    this.p90 = FXGrowthCurveData.percentile(l, m, s, FXGrowthCurveData.zAlpha(90));
    this.p97 = FXGrowthCurveData.percentile(l, m, s, FXGrowthCurveData.zAlpha(97));
    this.sdPlus2 = FXGrowthCurveData.percentile(l, m, s, 2);
    this.sdPlus2_5 = FXGrowthCurveData.percentile(l, m, s, 2.5);
  }

  public static double zAlpha(double percentile) {
    NormalDistribution d = new NormalDistribution();
    // Divides by 100 and inverts the standard normal distribution function, so 50 gives 0 and 97
    // gives about 1.88. Inputs outside 0 to 100 are rejected by the library.
    return d.inverseCumulativeProbability(percentile / 100);
   
  }
  
  public static double percentile(double l, double m, double s, double zAlpha) {
    // An l of zero needs the exponential form, since 1/l would divide by zero. This form is the
    // limit of the power form as l approaches zero; for example, m=10, s=0.1 and z=2 give 10*e^0.2
    // ≈ 12.21.
    if (l == 0) {
      return m * FastMath.exp(s * zAlpha);
    } else {
      // Example: l=1, m=10, s=0.1 and z=2 give 10*(1+0.2)^1 = 12. If 1+l*s*z is negative and 1/l
      // is not a whole number, pow returns NaN.
      return m * FastMath.pow((1 + (l * s * zAlpha)), (1 / l));
    }
  }

  public double getSdMin2_5() {
    return sdMin2_5;
  }

  public double getSdMin2() {
    return sdMin2;
  }

  public double getP3() {
    return p3;
  }

  public double getP10() {
    return p10;
  }

  public double getP25() {
    return p25;
  }

  public double getP50() {
    return p50;
  }

  public double getP75() {
    return p75;
  }

  public double getP90() {
    return p90;
  }

  public double getP97() {
    return p97;
  }

  public double getSdPlus2() {
    return sdPlus2;
  }

  public double getSdPlus2_5() {
    return sdPlus2_5;
  }

  @Override
  public String toString() {
    return "FXGrowthCurveData [sdMin2_5=" + sdMin2_5 + ", sdMin2=" + sdMin2 + ", p3=" + p3 + ", p10=" + p10
        + ", p25=" + p25 + ", p50=" + p50 + ", p75=" + p75 + ", p90=" + p90 + ", p97=" + p97 + ", sdPlus2="
        + sdPlus2 + ", sdPlus2_5=" + sdPlus2_5 + "]";
  }
}
