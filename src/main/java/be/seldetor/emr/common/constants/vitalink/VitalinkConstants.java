/*
 * Pairs a fixed EHP number with its matching display name.
 */
package be.seldetor.emr.common.constants.vitalink;

public final class VitalinkConstants {
    public static final String EHP_NUMBER_AGENTSCHAP_ZORG_EN_GEZONDHEID = "1990001916";
    public static final String NAME_AGENTSCHAP_ZORG_EN_GEZONDHEID = "VLAAMS AGENTSCHAP ZORG EN GEZONDHEID";
}
