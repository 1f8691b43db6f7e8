/*
 * Keeps a record of 36 strings in Data, addressed by the DATO_INT_ index constants, with the DATO_
 * string constants as key names. The constructor sets every slot to "0", so a fresh object never
 * holds null and an unset field reads as "0". Being Serializable, a whole record can be passed or
 * stored as one object.
 */
package com.obvara.running;

import java.io.Serializable;

public class Dades_App implements Serializable {
    public static final String DATO_5_ESTRELLES = "DATO_5_ESTRELLES";
    public static final String DATO_ANY_TARG = "DATO_ANY_TARG";
    public static final String DATO_CLUB = "DATO_CLUB";
    public static final String DATO_COGNOM = "DATO_COGNOM";
    public static final String DATO_COMUNITAT = "DATO_COMUNITAT";
    public static final String DATO_CP = "DATO_CP";
    public static final String DATO_DADES_APP = "DATO_DADES_APP";
    public static final String DATO_DIA = "DATO_DIA";
    public static final String DATO_DIA_TARG = "DATO_DIA_TARG";
    public static final String DATO_DNI = "DATO_DNI";
    public static final String DATO_DOMICILI = "DATO_DOMICILI";
    public static final String DATO_EMAIL = "DATO_EMAIL";
    public static final String DATO_EXTRANGER = "DATO_EXTRANGER";
    public static final String DATO_FILE_STORE = "dades_App.xml";
    public static final String DATO_ID_USUARI = "DATO_5_ESTRELLES";
    public static final String DATO_INDEX_MOD = "DATO_INDEX_MOD";
    /**
     * Index constants for Data; each lies between 0 and 34, so inside the 36 slots, and none of
     * them is 35.
     */
    public static final int DATO_INT_5_ESTRELLES = 23;
    public static final int DATO_INT_5_FACEBOOK = 25;
    public static final int DATO_INT_ANY_TARG = 14;
    public static final int DATO_INT_CLUB = 10;
    public static final int DATO_INT_COGNOM = 1;
    public static final int DATO_INT_COMUNITAT_LIKES = 33;
    public static final int DATO_INT_COMUNITAT_LLISTA = 21;
    public static final int DATO_INT_COMUNITAT_MAPA = 31;
    public static final int DATO_INT_COMUNITAT_RESULTATS = 34;
    public static final int DATO_INT_COMUNITAT_VISTOS = 32;
    public static final int DATO_INT_CP = 5;
    public static final int DATO_INT_DIA = 20;
    public static final int DATO_INT_DIA_TARG = 15;
    public static final int DATO_INT_DNI = 18;
    public static final int DATO_INT_DOMICILI = 3;
    public static final int DATO_INT_EMAIL = 7;
    public static final int DATO_INT_ID_USUARI = 24;
    public static final int DATO_INT_INDEX_MOD = 17;
    public static final int DATO_INT_LLICENCIA = 9;
    public static final int DATO_INT_NAIXEMENT = 8;
    public static final int DATO_INT_NOM = 0;
    public static final int DATO_INT_NUM_PAIS_LIKES = 29;
    public static final int DATO_INT_NUM_PAIS_LLISTA = 26;
    public static final int DATO_INT_NUM_PAIS_MAPA = 27;
    public static final int DATO_INT_NUM_PAIS_RESULTATS = 30;
    public static final int DATO_INT_NUM_PAIS_VISTOS = 28;
    public static final int DATO_INT_NUM_REGISTRES = 25;
    public static final int DATO_INT_NUM_TARG = 13;
    public static final int DATO_INT_POBLACIO = 4;
    public static final int DATO_INT_PROVINCIA = 19;
    public static final int DATO_INT_RESIDENT = 11;
    public static final int DATO_INT_SEC_TARG = 16;
    public static final int DATO_INT_SEXE = 2;
    public static final int DATO_INT_TALLA = 12;
    public static final int DATO_INT_TELEFON = 6;
    public static final int DATO_INT_URI_FOTO = 22;
    public static final String DATO_LLICENCIA = "DATO_LLICENCIA";
    public static final String DATO_NAIXEMENT = "DATO_NAIXEMENT";
    public static final String DATO_NOM = "DATO_NOM";
    public static final String DATO_NUM_TARG = "DATO_NUM_TARG";
    public static final String DATO_PAIS = "DATO_PAIS";
    public static final String DATO_POBLACIO = "DATO_POBLACIO";
    public static final String DATO_RESIDENT = "DATO_RESIDENT";
    public static final String DATO_SEC_TARG = "DATO_SEC_TARG";
    public static final String DATO_SEXE = "DATO_SEXE";
    public static final String DATO_TALLA = "DATO_TALLA";
    public static final String DATO_TELEFON = "DATO_TELEFON";
    public static final String DATO_URI_FOTO = "DATO_URI_FOTO";
    /**
     * Size of Data; the constructor uses the literal 36, so changing this value alone does not
     * resize the array.
     */
    public static final int MAX_DATA = 36;
    /**
     * Public and mutable: callers read and write slots directly by index, limited only by the
     * array's own bounds.
     */
    public String[] Data;
    /**
     * Twenty-one key names; the first thirteen, DATO_NOM through DATO_TALLA, sit at the same
     * positions as their DATO_INT_ indexes, so for those sCamps[i] names Data[i].
     */
    public String[] sCamps = {DATO_NOM, DATO_COGNOM, DATO_SEXE, DATO_DOMICILI, DATO_POBLACIO, DATO_CP, DATO_TELEFON, DATO_EMAIL, DATO_NAIXEMENT, DATO_LLICENCIA, DATO_CLUB, DATO_RESIDENT, DATO_TALLA, DATO_INDEX_MOD, DATO_DNI, DATO_EXTRANGER, DATO_DIA, DATO_COMUNITAT, DATO_URI_FOTO, "DATO_5_ESTRELLES", "DATO_5_ESTRELLES"};

    public Dades_App() {
        try {
            this.Data = new String[36];
            // For example Data[DATO_INT_EMAIL], slot 7, reads "0" until something sets it.
            for (int i = 0; i < 36; i++) {
                this.Data[i] = "0";
            }
        } catch (Exception e) {
        }
    }
}
