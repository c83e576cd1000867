/*
 * Returns two population counts as an XML root element. Built through the implicit no-argument
 * constructor and the setters, each count stays null until set, and nothing ties one count to the
 * other.
 */
package be.seldetor.emr.common.dto.response;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "PopulationResponseDTO")
public class PopulationResponseDTO {
    private Long activePopulation;
    private Long population;

    public Long getActivePopulation() {
        return activePopulation;
    }

    public void setActivePopulation(Long activePopulation) {
        this.activePopulation = activePopulation;
    }

    public Long getPopulation() {
        return population;
    }

    public void setPopulation(Long population) {
        this.population = population;
    }
}
