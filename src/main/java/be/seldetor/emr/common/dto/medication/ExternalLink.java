/*
 * Link from a product, identified by its CNK code, to a URL of a given link type.
 */
package be.seldetor.emr.common.dto.medication;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class ExternalLink {

  private String cnkCode;
  private String url;
  private ExternalLinkType type;
}
