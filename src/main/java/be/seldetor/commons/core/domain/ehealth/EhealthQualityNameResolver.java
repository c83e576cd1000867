/*
 * Maps an identifier string to the eHealth quality name whose number pattern it fully matches,
 * using a fixed list of pattern and quality pairs built once at class load. resolve walks that
 * list in insertion order and returns the first hit, so where patterns overlap the earlier entry
 * shadows the later one. The list is never modified after the static block.
 */
package be.seldetor.commons.core.domain.ehealth;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.Validate;

public final class EhealthQualityNameResolver {

  /**
   * A LinkedList keeps add order during iteration, and resolve relies on that order to settle
   * overlaps.
   */
  private static final Collection<Matcher> MATCHERS;

  static {
    MATCHERS = new LinkedList<>();

    // NIHII number patterns per quality; the order matters, the first matching pattern wins.
    MATCHERS.add(new Matcher(EhealthQualityName.AUDIOLOGIST, "67[0-79][0-9]{5}|67[0-79][0-9]{8}|678[2-9][0-9]{4}|678[2-9][0-9]{7}"));
    // Example of shadowing: 68123456 matches here first, so PHARMACIST's 68 alternatives further
    // down never win in resolve.
    MATCHERS.add(new Matcher(EhealthQualityName.BIOLOGIST_PHARMACIST, "68[0-9]{6}|68[0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.DENTIST, "3[0-9]{7}|3[0-9]{10}"));
    MATCHERS.add(new Matcher(EhealthQualityName.DIETICIAN, "56[0-9]{6}|56[0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.DOCTOR, "1[0-9]{7}|1[0-9]{10}"));
    MATCHERS.add(new Matcher(EhealthQualityName.GROUP, "94[0-9]{6}|94[0-9]{9}"));
    // Only the 6780 and 6781 prefixes reach this entry. 67823456 is already taken by AUDIOLOGIST's
    // 678[2-9] branch, while 67812345 falls through to here.
    MATCHERS.add(new Matcher(EhealthQualityName.GUARD_POST, "678[0-9]{5}|678[0-9]{8}"));
    MATCHERS.add(new Matcher(EhealthQualityName.HOSPITAL, "71[0-9]{6}|720[0-9]{5}|71[0-9]{9}|720[0-9]{8}"));
    MATCHERS.add(new Matcher(EhealthQualityName.IMPLANTPROVIDER, "63[0-9]{6}|63[0-9]{9}"));
    // This pattern allows ten digits only, so it cannot collide with OFFICE_DOCTORS, whose 00
    // numbers are eight or eleven digits long.
    MATCHERS.add(new Matcher(EhealthQualityName.INSTITUTION, "0[0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.INSTITUTION_EHP, "199[0-9]{7}"));
    MATCHERS.add(new Matcher(EhealthQualityName.LABO, "8[0-9]{7}|8[0-9]{10}"));
    MATCHERS.add(new Matcher(EhealthQualityName.LOGOPEDIST, "60[0-9]{6}|60[0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.MIDWIFE, "40[0-9]{6}|40[0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.NURSE, "4[1-9][0-9]{6}|4[1-9][0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.OCCUPATIONAL_THERAPIST, "65[0-9]{6}|65[0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.OFFICE_DOCTORS, "00[0-9]{6}|00[0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.OPTICIAN, "66[0-9]{6}|66[0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.ORTHOPEDIST, "61[0-9]{6}|61[0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.ORTHOPTIST, "59[0-9]{6}|59[0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.OTD_PHARMACY, "92[0-9]{6}|92[0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.PHARMACIST, "2[0-9]{7}|68[0-9]{6}|2[0-9]{10}|68[0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.PSYCHOLOGIST, "70[0-9]{6}|70[0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.PHYSIOTHERAPIST, "5[0-5][0-9]{6}|5[0-5][0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.PODOLOGIST, "57[0-9]{6}|57[0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.RETIREMENT, "7[3-6][0-9]{6}|7[3-6][0-9]{9}"));
    MATCHERS.add(new Matcher(EhealthQualityName.PSYCH_HOUSE, "725[0-9]{5}|725[0-9]{8}"));
    MATCHERS.add(new Matcher(EhealthQualityName.LEGAL_PSY, "721[0-9]{5}|721[0-9]{8}"));
    MATCHERS.add(new Matcher(EhealthQualityName.PROT_ACC, "726[0-9]{5}|726[0-9]{8}"));
    MATCHERS.add(new Matcher(EhealthQualityName.ICP, "798[0-9]{5}|798[0-9]{8}"));
    MATCHERS.add(new Matcher(EhealthQualityName.REEDUCATION, "77[0-9]{9}|77[0-9]{6}|78[1-9][0-9]{8}|78[1-9][0-9]{5}|790[0-9]{8}|790[0-9]{5}"));
    MATCHERS.add(new Matcher(EhealthQualityName.TRUSS_MAKER, "62[0-9]{6}|62[0-9]{9}"));
  }

  private EhealthQualityNameResolver() {}

  /**
   * Returns empty when nothing matches, for example on an empty string or a nine-digit number,
   * because no pattern accepts those lengths.
   */
  public static Optional<EhealthQualityName> resolve(final CharSequence identifier) {
    for (Matcher matcher : MATCHERS) {
      if (matcher.matches(identifier)) {
        return Optional.of(matcher.getQualityName());
      }
    }

    return Optional.empty();
  }

  private static final class Matcher {

    private final Pattern pattern;
    private final EhealthQualityName qualityName;

    Matcher(final EhealthQualityName qualityName, final String pattern) {
      // Each pattern is compiled once here, so resolve compiles nothing per call. A null or blank
      // pattern, or a null quality, fails in Validate and aborts class initialisation.
      this.pattern = Pattern.compile(Validate.notBlank(pattern));
      this.qualityName = Validate.notNull(qualityName);
    }

    boolean matches(final CharSequence identifier) {
      // matches() needs the whole input to match, so each alternation acts as if anchored at both
      // ends. A number embedded in longer text does not count.
      return pattern.matcher(identifier).matches();
    }

    public EhealthQualityName getQualityName() {
      return qualityName;
    }
  }
}
