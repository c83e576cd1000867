/*
 * Reports counts for a tenant: active caregivers and mobile, Theramid and TarifPlus licenses, held
 * as plain longs with no checks or derived values.
 */
package be.seldetor.emr.common.dto.response;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "UsersInformation")
public class UsersInformation {
    /**
     * The counts are primitive longs, so an absent value reads as 0 rather than null, and the
     * setters accept any value, negatives included.
     */
    private long nbActiveCaregivers;

    private long nbMobileLicenses;
    private long nbTheramidLicenses;
    private long nbTarifPlusLicenses;

    public long getNbActiveCaregivers() {
        return nbActiveCaregivers;
    }

    public void setNbActiveCaregivers(long nbActiveCaregivers) {
        this.nbActiveCaregivers = nbActiveCaregivers;
    }

    public long getNbMobileLicenses() {
        return nbMobileLicenses;
    }

    public void setNbMobileLicenses(long nbMobileLicenses) {
        this.nbMobileLicenses = nbMobileLicenses;
    }

    public long getNbTheramidLicenses() {
        return nbTheramidLicenses;
    }

    public void setNbTheramidLicenses(long nbTheramidLicenses) {
        this.nbTheramidLicenses = nbTheramidLicenses;
    }

    public long getNbTarifPlusLicenses() {
        return nbTarifPlusLicenses;
    }

    public void setNbTarifPlusLicenses(long nbTarifPlusLicenses) {
        this.nbTarifPlusLicenses = nbTarifPlusLicenses;
    }
}
