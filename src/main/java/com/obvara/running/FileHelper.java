/*
 * Saves and reads named text files in the app's private storage, printing a stack trace on
 * IOException instead of throwing.
 */
package com.obvara.running;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileHelper
   {

        public static void saveTextToFile(Context context,String nomFitxer,String texto)
        {
            // MODE_PRIVATE replaces any existing file of that name; the text is encoded with the
            // platform default charset.
            try (FileOutputStream fos = context.openFileOutput(nomFitxer, Context.MODE_PRIVATE)) {
               fos.write(texto.getBytes());

               } catch (IOException e) {
               e.printStackTrace();
            }
        }

        public static String readTextFromFile(Context context,String nomFitxer)
        {
           StringBuilder texto = new StringBuilder();

            try (FileInputStream fis = context.openFileInput(nomFitxer);
                      InputStreamReader isr = new InputStreamReader(fis);
                      BufferedReader br = new BufferedReader(isr)) {
                      String linea;

                      // Line breaks are dropped: a file holding "a\nb" reads back as "ab". A
                      // missing or unreadable file yields what was read so far, often an empty
                      // string.
                      while ((linea = br.readLine()) != null) {
                          texto.append(linea);
                      }

            } catch (IOException e)
            {
                e.printStackTrace();
            }
            return texto.toString();
        }
    }
