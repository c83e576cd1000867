/*
 * Lets callers read and replace the session key on any request type. KMEHR_CONTENT_TYPE is
 * implicitly public static final.
 */
package be.seldetor.emr.common.dto.helena.request;

import be.seldetor.emr.common.dto.helena.response.HelenaSessionKey;

public interface HelenaSessionRequest {

  String KMEHR_CONTENT_TYPE = "application/kmehr+xml";

  HelenaSessionKey getSessionKey();

  void setSessionKey(final HelenaSessionKey sessionKey);

}
