package be.seldetor.emr.client.utils;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;

import org.junit.jupiter.api.Test;

/** A contact read again keeps what its sub contacts were to create: a new episode and its health approach. */
class MapTransientPropertyVisitorTest {

    @Test
    void aSubContactReadAgainKeepsItsNewEpisode() {
        final FXSubContact source = new FXSubContact();
        source.setOrigId(5L);
        source.setCreateNewEpisode(true);
        source.setCreatedHealthApproach(new FXHealthApproach());
        final FXSubContact target = new FXSubContact();
        target.setOrigId(5L);
        MapTransientPropertyVisitor.mapTransientProperties(source, target);
        assertTrue(target.getCreateNewEpisode());
        assertSame(source.getCreatedHealthApproach(), target.getCreatedHealthApproach());
    }
}
