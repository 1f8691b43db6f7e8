/*
 * Serializable holder: a Dades_Comunitat_App, a Video, three strings defaulting to empty and an
 * int defaulting to 0; serializing it also writes the nested objects.
 */
package com.obvara.running;

import java.io.Serializable;

public class DadesDescripcioCursa implements Serializable {
    public Dades_Comunitat_App j = new Dades_Comunitat_App();
    public Video video = new Video();
    public String comentaris = "";
    public int puntuacio = 0;
    public String pla_entrenament = "";
    public String dieta = "";
}
