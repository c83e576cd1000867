/*
 * String constants naming user preference keys, so callers refer to them by field rather than by
 * literal.
 */
package be.seldetor.emr.common.utils;

public class UserPreferenceKey {
  public static final String USE_DIGITAL_SIGNATURE = "useDigitalSignature";
  public static final String PSS_DISCLAIMER_ACCEPTED = "pssDisclaimerAccepted";
  public static final String AI_COMPANION_SIDE_PANEL_LAST_VIEW = "aiCompanionSidePanelLastView";
  public static final String SIDE_PANEL_WIDTH = "sidePanelWidth";
}
