/*
 * Accepts a CBE number only when it is exactly ten digits, starts with 0 or 1, and passes the
 * modulo-97 check from ModuloChecksumUtils. Any other input yields an empty Optional.
 */
package be.seldetor.commons.core.domain.identifier;

import be.seldetor.commons.core.util.ModuloChecksumUtils;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CbeNumberType extends AbstractIdentifierType<CbeNumber> {

  private static final Logger LOGGER = LoggerFactory.getLogger(CbeNumberType.class);

  CbeNumberType() {
    super("CBE", CbeNumber.class);
  }

  @Override
  public Optional<CbeNumber> of(final String identifier) {
    try {
      // StringUtils.isNumeric is false for blank text and accepts any Unicode digit, not only
      // ASCII.
      if (StringUtils.isBlank(identifier)
          || !StringUtils.isNumeric(identifier)
          || StringUtils.length(identifier) != 10) {
        return Optional.empty();
      }

      if (identifier.charAt(0) != '0' && identifier.charAt(0) != '1') {
        return Optional.empty();
      }

      if (!ModuloChecksumUtils.isValidModulo97Checksum(identifier)) {
        return Optional.empty();
      }

      return Optional.of(new CbeNumber(identifier));
    } catch (RuntimeException e) {
      LOGGER.debug(e.getMessage(), e);
      return Optional.empty();
    }
  }
}
