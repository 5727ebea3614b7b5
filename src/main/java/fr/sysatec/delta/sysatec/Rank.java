/*
 * Maps a level number to its French rank name: 0 to 5 give Utilisateur, Bronze, Argent, Or,
 * Diamant and Légendaire, and any other number falls back to "Utilisateur".
 */
package fr.sysatec.delta.sysatec;

public class Rank {

    int RANK_LEGENDAIRE = 5;
    int RANK_DIAMANT = 4;
    int RANK_OR = 3;
    int RANK_ARGENT = 2;
    int RANK_BRONZE = 1;
    int RANK_UTILISATEUR = 0;

    /**
     * For example 4 returns "Diamant", while 7 or -1 reach the final else and return
     * "Utilisateur".
     */
    public String getRankById(int pos)
    {
        if(pos == RANK_UTILISATEUR)
            return "Utilisateur";
        if(pos == RANK_BRONZE)
            return "Bronze";
        if(pos == RANK_ARGENT)
            return "Argent";
        if(pos == RANK_OR)
            return "Or";
        if(pos == RANK_DIAMANT)
            return "Diamant";
        if(pos == RANK_LEGENDAIRE)
            return "Légendaire";
        else
            return "Utilisateur";
    }
}
