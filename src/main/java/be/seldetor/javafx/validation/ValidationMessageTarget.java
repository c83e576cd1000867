/*
 * Placement choices for field error messages; FormValidator defaults to SIDE.
 */
package be.seldetor.javafx.validation;

public enum ValidationMessageTarget
{
   SIDE, TOOLTIP, TOOLTIP_WITHOUT_ICON
}
