/*
 * Plain record of public text fields plus an int, with no behaviour or checks.
 */
package com.obvara.running;

public class Historial {

    public String dData;
    public String Username;
    public String Distancia;
    public String Altitud;
    public String Velocitat;
    public String Temps;
    public int ref_dibuix;
}
