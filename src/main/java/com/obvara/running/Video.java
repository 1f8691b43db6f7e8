/*
 * Serializable holder of three string fields, all set to empty so none starts null.
 */
package com.obvara.running;

import java.io.Serializable;

public class Video implements Serializable {
    //CONSTANTES
    public static final int DATO_INT_NONE = 0;

    public String sNom;
	public String sEnllaç;
    public String sImg;

    public Video(){
    	sNom="";
    	sEnllaç="";
        sImg="";
    }
}
