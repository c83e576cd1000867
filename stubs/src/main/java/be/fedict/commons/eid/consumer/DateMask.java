// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): which parts of a date of birth are known.
package be.fedict.commons.eid.consumer;

public enum DateMask {
    YYYY, YYYY_MM, YYYY_MM_DD
}
