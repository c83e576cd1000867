/*
 * Builds web order URLs, either plain or for an extension, from a license, an int type and a
 * public id.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXLicense;

public interface WebOrderService {

  public String buildWebOrderUrl(FXLicense license, int type, String publicId);

  public String buildExtensionWebOrderUrl(FXLicense license, int type, String publicId);

}
