/*
 * Serializable record of sAutor, sComentari and sData; ChatBubbleActivity shows date and text.
 */
package com.obvara.running;

import java.io.Serializable;

public class Comentari implements Serializable {
    public static final int DATO_INT_NONE = 0;
    public String sAutor;
    public String sComentari;
    public String sData;
}
