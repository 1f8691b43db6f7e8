// Stand-in for the app's backend (the PHP endpoints under /curses_populars/, which can't be had):
// a small server on 127.0.0.1 that does their work on its own data (events, comments, ratings,
// ads, plans). inicia() also sets PostTask's setting "running.servidor" to its address.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ServidorCurses {
    public static final String DADES = "stubs/backend/dades.json";
    private final HttpServer server;
    private final String base;
    private final List<JSONObject> events = new ArrayList<>();
    private final Map<String, JSONArray> comentaris = new HashMap<>();
    private final Map<String, Map<String, Double>> vots = new HashMap<>();
    private final Map<String, String> plans = new HashMap<>();
    private final Map<String, String> dietes = new HashMap<>();
    private final JSONArray anuncis = new JSONArray();
    private final JSONArray alarmes = new JSONArray();
    /** Every request received, as "endpoint.php?name=value&...": what the app sent. */
    public final List<String> peticions = new ArrayList<>();

    private ServidorCurses(JSONObject dades) throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        JSONArray llista = dades.getJSONArray("events");
        for (int i = 0; i < llista.length(); i++)
            events.add(llista.getJSONObject(i));
        server.createContext("/", this::atén);
        server.start();
    }

    /** Starts the server on the given data and points the app at it. */
    public static ServidorCurses inicia(JSONObject dades) throws IOException, JSONException {
        ServidorCurses s = new ServidorCurses(dades);
        System.setProperty("running.servidor", s.base);
        return s;
    }

    public static ServidorCurses inicia() throws IOException, JSONException {
        return inicia(new JSONObject(new String(Files.readAllBytes(Paths.get(DADES)), StandardCharsets.UTF_8)));
    }

    public void atura() {
        server.stop(0);
    }

    public String getBase() {
        return base;
    }

    private void atén(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] cos;
        String tipus = "text/plain; charset=utf-8";
        try {
            if (path.startsWith("/img/")) {
                cos = imatge(path);
                tipus = "image/png";
            } else {
                String consulta = ex.getRequestURI().getRawQuery();
                String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String endpoint = path.substring(path.lastIndexOf('/') + 1);
                synchronized (this) {
                    peticions.add(endpoint + "?" + (consulta == null ? "" : consulta + "&") + form);
                    cos = respon(endpoint, params(consulta, form)).getBytes(StandardCharsets.UTF_8);
                }
            }
            ex.getResponseHeaders().set("Content-Type", tipus);
            ex.sendResponseHeaders(200, cos.length);
        } catch (Exception e) {
            cos = e.toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, cos.length);
        }
        ex.getResponseBody().write(cos);
        ex.close();
    }

    private static Map<String, String> params(String... parts) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String part : parts) {
            if (part == null || part.isEmpty())
                continue;
            for (String parell : part.split("&")) {
                int igual = parell.indexOf('=');
                if (igual > 0)
                    p.put(URLDecoder.decode(parell.substring(0, igual), "UTF-8"), URLDecoder.decode(parell.substring(igual + 1), "UTF-8"));
            }
        }
        return p;
    }

    private String respon(String endpoint, Map<String, String> p) throws Exception {
        JSONObject event;
        JSONArray resultat = new JSONArray();
        switch (endpoint) {
            case "recupera_event.php":
                for (JSONObject e : events)
                    if (e.getString("comunitat").equals(p.get("comunitat")))
                        resultat.put(fitxa(e));
                return resultat.toString();
            case "recupera_event_desde_favorits.php":
                event = perNom(p.get("nom"));
                return (event == null ? resultat : resultat.put(fitxa(event))).toString();
            case "consulta_event_inici.php":
                event = perId(p.get("id_event"));
                return (event == null ? resultat : resultat.put(fitxa(event))).toString();
            case "consulta_imatge.php":
                event = perNom(p.get("event"));
                return event == null ? "" : imatgeDe(event);
            case "consulta_url.php":
                event = perNom(p.get("event"));
                return event == null ? "" : event.optString("web");
            case "consulta_vistos.php":
            case "consulta_likes.php":
                String camp = endpoint.equals("consulta_vistos.php") ? "visites" : "agrada";
                List<JSONObject> ordenats = new ArrayList<>();
                for (JSONObject e : events)
                    if (clau(e).equals(p.get("comunitat")))
                        ordenats.add(e);
                ordenats.sort((a, b) -> b.optInt(camp) - a.optInt(camp));
                for (JSONObject e : ordenats)
                    resultat.put(new JSONObject().put("nom", e.getString("nom")).put(camp, e.optInt(camp))
                            .put("webURLimatge", imatgeDe(e)).put("web", e.optString("web")));
                return resultat.toString();
            case "consulta_events_resultat.php":
                Calendar avui = dia(new JSONObject().put("dies", 0));
                for (JSONObject e : events) {
                    Calendar dia = dia(e);
                    if (clau(e).equals(p.get("comunitat")) && dia.before(avui))
                        resultat.put(new JSONObject().put("nom", codifica(e.getString("nom"))).put("ciutat", codifica(e.getString("ciutat")))
                                .put("ordre", dia.get(Calendar.DATE) + 30 * (dia.get(Calendar.MONTH) + 1) + 365)
                                .put("webURLimatge", imatgeDe(e)).put("web", e.optString("web")));
                }
                return resultat.toString();
            case "insereix_anunci.php":
                anuncis.put(new JSONObject().put("id_event", p.get("id_event")).put("comunitat", p.get("comunitat")).put("dia", p.get("dia")));
                return "ok";
            case "recupera_anunci.php":
                for (int i = 0; i < anuncis.length(); i++) {
                    JSONObject a = anuncis.getJSONObject(i);
                    event = perId(a.getString("id_event"));
                    if (event != null && a.getString("dia").equals(p.get("dia")) && a.getString("comunitat").equals(p.get("comunitat")))
                        resultat.put(new JSONObject().put("url_cartell", imatgeDe(event)).put("url_info", event.optString("web")));
                }
                return resultat.toString();
            case "set_puntuacio.php":
                vots.computeIfAbsent(p.get("id_event"), k -> new HashMap<>()).put(p.get("id_usuari"), Double.parseDouble(p.get("puntuacio")));
                return "ok";
            case "get_puntuacio.php":
                Map<String, Double> v = vots.getOrDefault(p.get("id_event"), new HashMap<>());
                double suma = 0;
                for (double punts : v.values())
                    suma += punts;
                return new JSONObject().put("mitjana_punts", v.isEmpty() ? 0 : Math.round(suma / v.size() * 10) / 10.0)
                        .put("total_registres", v.size()).toString();
            case "set_coments.php":
                return comenta(p.get("id_event"), p.get("comentari"), System.currentTimeMillis() / 1000);
            case "inserta_comentari_event.php":
                // The app sends the comment URL-encoded and the date as d/M/yyyy
                return comenta(p.get("id"), URLDecoder.decode(p.get("comentari"), "UTF-8"),
                        new SimpleDateFormat("d/M/yyyy").parse(p.get("data")).getTime() / 1000);
            case "get_coments.php":
                return comentaris.getOrDefault(p.get("id_event"), resultat).toString();
            case "consulta_videos.php":
                event = perId(p.get("id"));
                if (event == null)
                    return "[]";
                event.put("visites", event.optInt("visites") + 1);
                JSONArray videos = event.optJSONArray("videos");
                for (int i = 0; videos != null && i < videos.length(); i++)
                    resultat.put(new JSONObject(videos.getJSONObject(i).toString())
                            .put("url_imatge", base + "/img/video" + event.getString("id") + i + ".png"));
                return resultat.toString();
            case "get_imatges.php":
                event = perId(p.get("id"));
                JSONArray imatges = event == null ? null : event.optJSONArray("imatges");
                for (int i = 0; imatges != null && i < imatges.length(); i++)
                    resultat.put(new JSONObject().put("url", base + "/img/" + imatges.getString(i) + ".png"));
                return resultat.toString();
            case "get_url_wikiloc.php":
                event = perId(p.get("id"));
                return event == null || !event.has("wikiloc") ? "[]" : event.getJSONArray("wikiloc").toString();
            case "pla.php":
                String pla = pla(Double.parseDouble(p.get("distancia")), Integer.parseInt(p.get("desnivell")), p.get("temps"));
                plans.put(p.get("id"), pla);
                return pla;
            case "recupera_pla.php":
                return plans.containsKey(p.get("id")) ? resultat.put(new JSONObject().put("pla", plans.get(p.get("id")))).toString() : "[]";
            case "dieta.php":
                String dieta = dieta("1".equals(p.get("celiac")) || "1".equals(p.get("gluten")), "1".equals(p.get("lactosa")));
                dietes.put(p.get("id"), dieta);
                return dieta;
            case "recupera_dieta.php":
                return dietes.containsKey(p.get("id")) ? resultat.put(new JSONObject().put("dieta", dietes.get(p.get("id")))).toString() : "[]";
            case "set_alarm_event.php":
                alarmes.put(new JSONObject().put("id_event", p.get("id_event")).put("id_usuari", p.get("id_usuari")).put("timestamp", p.get("timestamp")));
                return "ok";
            case "registre.php":
                return "ok";
        }
        throw new IllegalArgumentException("unknown endpoint " + endpoint);
    }

    private String comenta(String id, String text, long segons) throws IOException, JSONException {
        comentaris.computeIfAbsent(id, k -> new JSONArray()).put(new JSONObject().put("comentari", codifica(text)).put("data", segons));
        return "ok";
    }

    private JSONObject perId(String id) throws JSONException {
        for (JSONObject e : events)
            if (e.getString("id").equals(id))
                return e;
        return null;
    }

    /** Callers send the name as it is, or already URL-encoded once, and without apostrophes. */
    private JSONObject perNom(String nom) throws IOException, JSONException {
        for (JSONObject e : events) {
            String el = e.getString("nom").replace("'", "");
            if (el.equalsIgnoreCase(nom) || (nom.contains("%") && el.equalsIgnoreCase(URLDecoder.decode(nom, "UTF-8"))))
                return e;
        }
        return null;
    }

    /** The key of consulta_vistos, consulta_likes and consulta_events_resultat: code + region, or the region for Spain. */
    private static String clau(JSONObject e) {
        int pais = e.optInt("pais", 700);
        return "" + (pais == 700 ? e.optInt("comunitat") : pais + e.optInt("comunitat"));
    }

    /** The event's day at midnight: "dies" days from today, or its "data" (dd/MM/yyyy). */
    private static Calendar dia(JSONObject e) throws Exception {
        Calendar c = Calendar.getInstance();
        if (e.has("dies")) {
            c.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(new SimpleDateFormat("dd/MM/yyyy").format(c.getTime())));
            c.add(Calendar.DATE, e.getInt("dies"));
        } else
            c.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(e.getString("data")));
        return c;
    }

    private static String codifica(String text) throws IOException {
        return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
    }

    private String imatgeDe(JSONObject e) throws JSONException {
        return base + "/img/" + e.optString("imatge", "cartell" + e.getString("id")) + ".png";
    }

    private JSONObject fitxa(JSONObject e) throws Exception {
        Calendar dia = dia(e);
        return new JSONObject().put("id", e.getString("id")).put("nom", codifica(e.getString("nom")))
                .put("ciutat", codifica(e.getString("ciutat"))).put("comunitat", e.getString("comunitat"))
                .put("data", new SimpleDateFormat("dd/MM/yyyy").format(dia.getTime())).put("hora", e.optString("hora", "10:00"))
                .put("distancia", e.optString("distancia")).put("desnivell", e.optString("desnivell"))
                .put("web", e.optString("web")).put("webURLimatge", e.has("imatge") ? imatgeDe(e) : "")
                .put("Actiu", "1").put("organitzador", e.optString("organitzador")).put("preu", e.optString("preu"))
                .put("contacte", e.optString("contacte")).put("Observa", e.optString("Observa"))
                .put("inscripcio", "0").put("href_inscripcio", "").put("preu_final", e.optString("preu"))
                .put("gestio", "0").put("latitud", e.optString("latitud", "0")).put("longitud", e.optString("longitud", "0"))
                .put("visites", e.optInt("visites")).put("assitire", 0).put("agrada", e.optInt("agrada"))
                .put("puntuacio", e.optString("puntuacio", "0")).put("href_llistat_inscrits", "")
                .put("modalitat", e.optString("distancia"))
                .put("ordre", dia.get(Calendar.DATE) + 30 * (dia.get(Calendar.MONTH) + 1) + dia.get(Calendar.YEAR));
    }

    /** Weekly plan up to race day: the long run grows towards the distance, the pace towards the target. */
    static String pla(double metres, int desnivell, String temps) {
        String[] ms = temps.split(":");
        int ritme = Integer.parseInt(ms[0].trim()) * 60 + Integer.parseInt(ms[1].trim());
        double km = metres / 1000;
        int setmanes = km <= 10 ? 6 : km <= 21.1 ? 10 : 14;
        StringBuilder pla = new StringBuilder();
        for (int s = 1; s <= setmanes; s++) {
            int r = ritme + (setmanes - s) * 4;
            pla.append(String.format("SEMANA %d: 3 rodajes a %d:%02d min/km, tirada larga de %.1f km", s, r / 60, r % 60,
                    s == setmanes ? km : km * (0.4 + 0.5 * s / setmanes)));
            if (desnivell > 0 && s < setmanes)
                pla.append(String.format(", %d cuestas de 200 m", Math.max(2, Math.min(12, desnivell / 50 + s / 2))));
            pla.append(s == setmanes ? ". Día de carrera. " : ". ");
        }
        long total = Math.round(ritme * km * (1 + desnivell / 10000.0));
        return pla.append(String.format("Tiempo estimado: %d:%02d:%02d", total / 3600, total / 60 % 60, total % 60)).toString();
    }

    /** Diet for race week, leaving out gluten (celiac or intolerant) and lactose when asked. */
    static String dieta(boolean senseGluten, boolean senseLactosa) {
        String cereal = senseGluten ? "arroz y quinoa" : "pasta integral y pan";
        String lacti = senseLactosa ? "bebida de soja" : "yogur y leche";
        return "Desayuno: " + (senseGluten ? "copos de maíz" : "copos de avena") + " con " + lacti + " y fruta. "
                + "Comida: " + cereal + " con pollo o pescado y verduras. "
                + "Cena: legumbres, patata y " + (senseLactosa ? "huevo" : "queso fresco") + ". "
                + "Antes de la carrera: plátano y " + (senseGluten ? "tortitas de arroz" : "tostadas") + ". Bebe agua a menudo.";
    }

    private static byte[] imatge(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int color = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.7f, 0.9f);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                img.setRGB(x, y, color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }
}
