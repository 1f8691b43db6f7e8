/*
 * Declares a single callback, OnClick_buscar, which takes one string.
 */
package com.obvara.running;

public interface fab_button {
    public void OnClick_buscar(String s);
}
