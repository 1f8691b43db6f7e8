/*
 * Describes one record as a flat array of strings. Each instance owns Data, a String array of
 * MAX_DATA slots that the constructor fills with "0". The DATO_INT_ constants are the slot indexes
 * that the adapters read and write, for example Data[DATO_INT_NOM] for the name and
 * Data[DATO_INT_SRC] for the image address. The DATO_ string constants are textual keys, and
 * sCamps lists them in slot order for the first 53 slots. Beyond construction the class has no
 * logic, and it implements Serializable so a whole record can be written out as one object.
 */
package com.obvara.running;

import java.io.Serializable;

public class Dades_Comunitat_App implements Serializable  {

    /**
     * Each key's text equals its constant name, so a key reads the same whether compared or
     * logged; inside this class the keys are used only to build sCamps.
     */
    public static final String DATO_INDEX = "DATO_INDEX";
    public static final String DATO_TIPUS = "DATO_TIPUS";
    public static final String DATO_NOM = "DATO_NOM";
    public static final String DATO_DATA = "DATO_DATA";
    public static final String DATO_CIUTAT = "DATO_CIUTAT";
    public static final String DATO_HORA = "DATO_HORA";
    public static final String DATO_DISTANCIA = "DATO_DISTANCIA";
    public static final String DATO_WEB = "DATO_WEB";
    public static final String DATO_DESNIVELL = "DATO_DESNIVELL";
    public static final String DATO_LATITUD = "DATO_LATITUD";
    public static final String DATO_LONGITUD = "DATO_LONGITUD";
    public static final String DATO_ORGANITZACIO = "DATO_ORGANITZACIO";
    public static final String DATO_ACTIU = "DATO_ACTIU";
    public static final String DATO_COMUNITAT = "DATO_COMUNITAT";
    public static final String DATO_CONTACTE = "DATO_CONTACTE";
    public static final String DATO_HREF = "DATO_HREF";
    public static final String DATO_DIA = "DATO_DIA";
    public static final String DATO_MES = "DATO_MES";
    public static final String DATO_ANY = "DATO_ANY";
    public static final String DATO_SRC = "DATO_SRC";
    public static final String DATO_HREF_RESULT = "DATO_HREF_RESULT";
    public static final String DATO_IMG_RESULT = "DATO_IMG_RESULT";
    public static final String DATO_FONT = "DATO_FONT";
    public static final String DATO_HREF_INSCRIPCIO0 = "DATO_HREF_INSCRIPCIO0";
    public static final String DATO_HREF_INSCRIPCIO1 = "DATO_HREF_INSCRIPCIO1";
    public static final String DATO_HREF_INSCRIPCIO2 = "DATO_HREF_INSCRIPCIO2";
    public static final String DATO_HREF_INSCRIPCIO3 = "DATO_HREF_INSCRIPCIO3";
    public static final String DATO_HREF_INSCRIPCIO4 = "DATO_HREF_INSCRIPCIO4";
    public static final String DATO_HREF_INSCRIPCIO5 = "DATO_HREF_INSCRIPCIO5";
    public static final String DATO_HREF_INSCRIPCIO6 = "DATO_HREF_INSCRIPCIO6";
    public static final String DATO_HREF_INSCRIPCIO7 = "DATO_HREF_INSCRIPCIO7";
    public static final String DATO_HREF_INSCRIPCIO8 = "DATO_HREF_INSCRIPCIO8";
    public static final String DATO_HREF_INSCRIPCIO9 = "DATO_HREF_INSCRIPCIO9";
    public static final String DATO_NOM_MODALITAT0 = "DATO_NOM_MODALITAT0";
    public static final String DATO_NOM_MODALITAT1 = "DATO_NOM_MODALITAT1";
    public static final String DATO_NOM_MODALITAT2 = "DATO_NOM_MODALITAT2";
    public static final String DATO_NOM_MODALITAT3 = "DATO_NOM_MODALITAT3";
    public static final String DATO_NOM_MODALITAT4 = "DATO_NOM_MODALITAT4";
    public static final String DATO_NOM_MODALITAT5 = "DATO_NOM_MODALITAT5";
    public static final String DATO_NOM_MODALITAT6 = "DATO_NOM_MODALITAT6";
    public static final String DATO_NOM_MODALITAT7 = "DATO_NOM_MODALITAT7";
    public static final String DATO_NOM_MODALITAT8 = "DATO_NOM_MODALITAT8";
    public static final String DATO_NOM_MODALITAT9 = "DATO_NOM_MODALITAT9";
    public static final String DATO_INDEX_INSCRIPCIO = "DATO_INDEX_INSCRIPCIO";
    public static final String DATO_INSCRIPCIO_ACTIVA = "DATO_INSCRIPCIO_ACTIVA";
    public static final String DATO_INSCRIT = "DATO_INSCRIT";
    public static final String DATO_CORREU = "DATO_CORREU";
    public static final String DATO_TELEFON = "DATO_TELEFON";
    public static final String DATO_OBSERVACIO = "DATO_OBSERVACIO";
    public static final String DATO_PREU = "DATO_PREU";
    public static final String DATO_AUX = "DATO_AUX";
    public static final String DATO_ESTRELLA = "DATO_ESTRELLA";
    public static final String DATO_DESCOMPTE = "DATO_DESCOMPTE";

    /**
     * Slot indexes into Data start here; DATO_INT_NONE and DATO_INT_INDEX are both 0, so slot 0
     * has two names.
     */
    public static final int DATO_INT_NONE = 0;
    public static final int DATO_INT_INDEX = 0;
    public static final int DATO_INT_TIPUS = 1;
    /**
     * Several constants below reuse a number already taken by a field index: MYCHIP and TIPUS are
     * 1, CONCHIP and DATA 2, CHIP_LEVANTE and CIUTAT 3, AVAIBOOKSPORTS and HORA 4, SERVER and
     * DISTANCIA 5, and so on up to OFERTA and ORGANITZACIO at 11. Because they share numbers, Java
     * rejects a switch that lists two of them as separate cases, and a stored number cannot tell
     * which name was meant.
     */
    public static final int DATO_INT_MYCHIP = 1;
    public static final int DATO_INT_NOM = 10;
    public static final int DATO_INT_DATA = 2;
    public static final int DATO_INT_CIUTAT = 3;
    public static final int DATO_INT_HORA = 4;
    public static final int DATO_INT_AVAIBOOKSPORTS = 4;
    public static final int DATO_INT_DISTANCIA = 5;
    public static final int DATO_INT_SERVER = 5;
    public static final int DATO_INT_WEB = 6;
    public static final int DATO_INT_DESNIVELL = 7;
    public static final int DATO_INT_LATITUD = 8;
    public static final int DATO_INT_LONGITUD = 9;
    public static final int DATO_INT_INFORUNNING = 7;
    public static final int DATO_INT_ROCKTHESPORT = 8;
    public static final int DATO_INT_RUNEDIA = 6;
    public static final int DATO_INT_CARR_POPU = 9;
    public static final int DATO_INT_DEPORTICKET = 10;
    public static final int DATO_INT_ORGANITZACIO = 11;
    public static final int DATO_INT_OFERTA = 11;
    public static final int DATO_INT_CHIP_LEVANTE = 3;
    public static final int DATO_INT_CONCHIP = 2;
    public static final int DATO_INT_CONTACTE = 12;
    public static final int DATO_INT_HREF = 13;
    public static final int DATO_INT_DIA = 14;
    public static final int DATO_INT_MES = 15;
    /**
     * SERVER_MYCHIP and SERVER_CARR_POPU take 12 and 13, the same numbers as CONTACTE and HREF.
     */
    public static final int DATO_INT_SERVER_MYCHIP = 12;
    public static final int DATO_INT_SERVER_CARR_POPU = 13;
    /**
     * AGRADA is 55, out of numeric order here, but still below MAX_DATA, so Data[55] is a valid
     * slot.
     */
    public static final int DATO_INT_AGRADA = 55;
    public static final int DATO_INT_ANY = 16;
    public static final int DATO_INT_SRC = 17;
    public static final int DATO_INT_HREF_RESULT = 18;
    public static final int DATO_INT_IMG_RESULT = 19;
    public static final int DATO_INT_COMUNITAT = 20;
    public static final int DATO_INT_ACTIU = 21;
    public static final int DATO_INT_FONT = 22;
    public static final int DATO_INT_HREF_INSCRIPCIO0 = 23;
    public static final int DATO_INT_HREF_INSCRIPCIO1 = 24;
    public static final int DATO_INT_HREF_INSCRIPCIO2 = 25;
    public static final int DATO_INT_HREF_INSCRIPCIO3 = 26;
    public static final int DATO_INT_HREF_INSCRIPCIO4 = 27;
    public static final int DATO_INT_HREF_INSCRIPCIO5 = 28;
    public static final int DATO_INT_HREF_INSCRIPCIO6 = 29;
    public static final int DATO_INT_HREF_INSCRIPCIO7 = 30;
    public static final int DATO_INT_HREF_INSCRIPCIO8 = 31;
    public static final int DATO_INT_HREF_INSCRIPCIO9 = 32;
    public static final int DATO_INT_NOM_MODALITAT0 = 33;
    public static final int DATO_INT_NOM_MODALITAT1 = 34;
    public static final int DATO_INT_NOM_MODALITAT2 = 35;
    public static final int DATO_INT_NOM_MODALITAT3 = 36;
    public static final int DATO_INT_NOM_MODALITAT4 = 37;
    /**
     * Slots 38 to 42 get their own names here, while sCamps puts DATO_NOM_MODALITAT5 to
     * DATO_NOM_MODALITAT9 at those positions, so key names and index names differ in that range.
     */
    public static final int DATO_INT_NOM_COMENTARIS = 38;
    public static final int DATO_INT_NOM_LIKES = 39;
    public static final int DATO_INT_NOM_VISTOS = 40;
    public static final int DATO_INT_NOM_ASSISTENCIA = 41;
    public static final int DATO_INT_NOM_COMPARTIT = 42;
    public static final int DATO_INT_INDEX_INSCRIPCIO = 43;
    public static final int DATO_INT_INSCRIPCIO_ACTIVA = 44;
    public static final int DATO_INT_INSCRIT = 45;
    public static final int DATO_INT_CORREU = 46;
    public static final int DATO_INT_TELEFON = 47;
    public static final int DATO_INT_OBSERVACIO = 48;
    public static final int DATO_INT_PREU = 49;
    public static final int DATO_INT_AUX = 50;
    public static final int DATO_INT_GESTIO = 53;
    public static final int DATO_INT_HREF_LLISTAT_INSCRITS = 54;
    public static final int DATO_INT_ASSISTIRE = 56;
    public static final int DATO_INT_VISITES = 57;
    public static final int DATO_INT_ORDRE = 58;
    public static final int DATO_INT_TIMESTAMP = 59;
    public static final int DATO_INT_URL_WIKILOC = 60;
    public static final int DATO_INT_PUNTUACIO = 61;
    /**
     * ESTRELLA and PREU_FINAL fill 51 and 52, the gap between AUX at 50 and GESTIO at 53.
     */
    public static final int DATO_INT_ESTRELLA = 51;
    public static final int DATO_INT_PREU_FINAL = 52;
    /**
     * One more than the highest index, DATO_INT_PUNTUACIO at 61, so every DATO_INT_ constant is a
     * valid subscript of Data; a field numbered above 61 needs this raised, or the array access
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int MAX_DATA = 62;
    /**
     * NO_INSCRIT and INSCRIT reuse 13 and 12, the same numbers as DATO_INT_HREF and
     * DATO_INT_CONTACTE.
     */
    public static final int NO_INSCRIT = 13;
    public static final int INSCRIT = 12;
    /**
     * Key names in slot order: position i holds the key for Data[i], for example position 10 is
     * DATO_NOM, matching DATO_INT_NOM. It has 53 entries, so it covers slots 0 to 52 only;
     * position 1 repeats DATO_INDEX, and DATO_TIPUS appears nowhere in it. As an instance field,
     * each record builds and serializes its own copy of this array.
     */
    public String sCamps [] =
            {
                    DATO_INDEX, DATO_INDEX, DATO_DATA, DATO_CIUTAT, DATO_HORA, DATO_DISTANCIA, DATO_WEB,
                    DATO_DESNIVELL, DATO_LATITUD, DATO_LONGITUD, DATO_NOM, DATO_ORGANITZACIO, DATO_CONTACTE, DATO_HREF,
                    DATO_DIA, DATO_MES, DATO_ANY, DATO_SRC, DATO_HREF_RESULT, DATO_IMG_RESULT, DATO_COMUNITAT, DATO_ACTIU,
                    DATO_FONT,
                    DATO_HREF_INSCRIPCIO0,
                    DATO_HREF_INSCRIPCIO1,
                    DATO_HREF_INSCRIPCIO2,
                    DATO_HREF_INSCRIPCIO3,
                    DATO_HREF_INSCRIPCIO4,
                    DATO_HREF_INSCRIPCIO5,
                    DATO_HREF_INSCRIPCIO6,
                    DATO_HREF_INSCRIPCIO7,
                    DATO_HREF_INSCRIPCIO8,
                    DATO_HREF_INSCRIPCIO9,
                    DATO_NOM_MODALITAT0,
                    DATO_NOM_MODALITAT1,
                    DATO_NOM_MODALITAT2,
                    DATO_NOM_MODALITAT3,
                    DATO_NOM_MODALITAT4,
                    DATO_NOM_MODALITAT5,
                    DATO_NOM_MODALITAT6,
                    DATO_NOM_MODALITAT7,
                    DATO_NOM_MODALITAT8,
                    DATO_NOM_MODALITAT9,
                    DATO_INDEX_INSCRIPCIO,
                    DATO_INSCRIPCIO_ACTIVA,
                    DATO_INSCRIT,
                    DATO_CORREU,
                    DATO_TELEFON,
                    DATO_OBSERVACIO,
                    DATO_PREU,
                    DATO_AUX,
                    DATO_ESTRELLA,
                    DATO_DESCOMPTE,
            };
    /**
     * Field values by slot index, MAX_DATA long after construction; every value is text, so
     * numbers such as distance or coordinates are kept as strings.
     */
    public String Data[] ;

    /**
     * Allocates Data and fills every slot with the text "0", so no slot starts out null.
     */
    public Dades_Comunitat_App()
    {
        try {
            Data = new String[MAX_DATA];

            for (int i = 0; i < MAX_DATA; i++) {
                // "0" doubles as the empty marker: EventAdapter2 treats a distance of "0" as
                // absent and calls contains on the image slot, which would throw
                // NullPointerException on a null slot.
                Data[i] = "0";
            }
        }
        catch (Exception e)
        {

        }
    }
}
