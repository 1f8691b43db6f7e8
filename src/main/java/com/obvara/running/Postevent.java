package com.obvara.running;

/**
 * Receives the reply of a PostTask on the main thread, with the stat the task was given. The
 * holder forms are used when the task was given a row holder with setHolder.
 */
public interface Postevent {
    public void dades_rebudes(String data, int stat);

    public void dades_rebudes(String data, int stat, EventAdapter2.ViewHolder holder);

    public void dades_rebudes(String data, int stat, EventAdapter4.ViewHolder holder);
}
