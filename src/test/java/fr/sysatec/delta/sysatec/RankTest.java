/*
 * Checks that rank id 4 gives "Diamant" and that id 6, out of range, gives "Utilisateur".
 */
package fr.sysatec.delta.sysatec;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RankTest {

    @Test
    public void levelNamesItsRankAndOutOfRangeIsUtilisateur() {
        assertEquals("Diamant", new Rank().getRankById(4));
        assertEquals("Utilisateur", new Rank().getRankById(6));
    }
}
