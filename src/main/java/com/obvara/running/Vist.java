/*
 * Serializable plain holder of a name string and an int number, built with an empty constructor.
 */
package com.obvara.running;

import java.io.Serializable;

public class Vist implements Serializable {

    public static final int DATO_INT_NONE = 0;

    public String sNom;
    public int nNumero;

    public Vist()
    {
    }
}
