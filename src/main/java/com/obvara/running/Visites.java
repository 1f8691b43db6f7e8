/*
 * Serializable plain holder of five public string fields and one int constant, built with an empty
 * constructor.
 */
package com.obvara.running;

import java.io.Serializable;

public class Visites implements Serializable {

    public static final int DATO_INT_NONE = 0;

    public String sAssistire;
    public String sVisites;
    public String sCompartisc;
    public String sUbicacio;
    public String sAgrada;

    public Visites()
    {
    }
}
