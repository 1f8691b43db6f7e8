/*
 * Holder of five public string fields, each starting null, with no behaviour.
 */
package com.obvara.running;

public class Busqueda {
    public String sCursa;
    public String sData;
    public String sDistancia;
    public String sNom;
    public String sTemps;
}
