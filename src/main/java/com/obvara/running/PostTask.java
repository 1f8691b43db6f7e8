package com.obvara.running;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts p[1..] as name/value pairs of a form to the URL p[0] and hands the reply body to the
 * caller's dades_rebudes on the main thread, with the stat set by setStat. A failed request hands
 * on an empty reply. The system property "running.servidor" (for example http://127.0.0.1:8080),
 * when set, replaces the URL's scheme and host and keeps its path and query.
 */
public class PostTask extends AsyncTask<String, Void, String> {
    public static final String SERVIDOR = "running.servidor";
    private Postevent listener;
    private int stat = 0;
    private int timeout = 15000;
    private EventAdapter2.ViewHolder holder2 = null;
    private EventAdapter4.ViewHolder holder4 = null;

    public PostTask(Postevent listener) {
        this.listener = listener;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setHolder(EventAdapter2.ViewHolder holder) {
        this.holder2 = holder;
    }

    public void setHolder(EventAdapter4.ViewHolder holder) {
        this.holder4 = holder;
    }

    @Override
    protected String doInBackground(String... p) {
        try {
            URL url = new URL(p[0]);
            String servidor = System.getProperty(SERVIDOR);
            if (servidor != null)
                url = new URL(servidor + url.getFile());
            StringBuilder form = new StringBuilder();
            for (int i = 1; i + 1 < p.length; i += 2) {
                if (form.length() > 0)
                    form.append('&');
                form.append(URLEncoder.encode(p[i], "UTF-8")).append('=').append(URLEncoder.encode(p[i + 1], "UTF-8"));
            }
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = con.getOutputStream();
            os.write(form.toString().getBytes("UTF-8"));
            os.close();
            ByteArrayOutputStream resposta = new ByteArrayOutputStream();
            Utils.CopyStream(con.getInputStream(), resposta);
            con.disconnect();
            return resposta.toString("UTF-8");
        } catch (Exception e) {
            Log.e("PostTask", p[0] + " " + e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String resposta) {
        if (holder2 != null)
            listener.dades_rebudes(resposta, stat, holder2);
        else if (holder4 != null)
            listener.dades_rebudes(resposta, stat, holder4);
        else
            listener.dades_rebudes(resposta, stat);
    }
}
