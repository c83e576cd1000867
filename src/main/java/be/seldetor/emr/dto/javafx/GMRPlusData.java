/*
 * Mutable holder for a single NavigableParameterGroup, the GMRPlus anamnesis group, which stays
 * null until set.
 */
package be.seldetor.emr.dto.javafx;

/**
 * Simple utility class to wrap some GMRPlus related Data
 */
public class GMRPlusData {

    private NavigableParameterGroup gmrPlusAnamneseGroup;

    public NavigableParameterGroup getGmrPlusAnamneseGroup() {
        return gmrPlusAnamneseGroup;
    }

    public void setGmrPlusAnamneseGroup(NavigableParameterGroup gmrPlusAnamneseGroup) {
        this.gmrPlusAnamneseGroup = gmrPlusAnamneseGroup;
    }
}
