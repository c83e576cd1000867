/*
 * Four population choices as plain constants with no attached data.
 */
package be.seldetor.emr.common.enums.statistics;

public enum QueryPopulation {

    ACTIVE_POPULATION,
    GMD_POPULATION,
    REGISTERED_POPULATION,
    ADMIN_REGISTERED_POPULATION

}
