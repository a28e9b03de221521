/*
 * Stand-in for the app's PHP server, which can't be had here: a small HTTP server on 127.0.0.1
 * that keeps its data in memory and does the work of each endpoint the app calls, from what the
 * app sends. JSON keys are the app's own (getset/ and the POST methods). Start it with
 * `java -cp target/classes:<gson jar> servidor.ServidorRoaf [port]`, and point the app at the URL it
 * prints with the system property roaf.servidor.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ServidorRoaf implements HttpHandler {
    private final HttpServer http;
    public final JsonArray usuarios = new JsonArray(), mascotas = new JsonArray(), encontrados = new JsonArray(),
            galeria = new JsonArray(), organizaciones = new JsonArray();
    private int ultimoId;

    public ServidorRoaf(int puerto) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        http.createContext("/", this);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void parar() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new ServidorRoaf(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = consulta(ex.getRequestURI().getRawQuery());
        JsonObject cuerpo = "POST".equals(ex.getRequestMethod())
                ? JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                : null;
        Object respuesta;
        switch (ex.getRequestURI().getPath()) {
            case "/rfpt/insertar_usuario.php":
                respuesta = guardar(usuarios, cuerpo, null);
                break;
            case "/rfpt/insertar_mascota.php":
                respuesta = guardar(mascotas, cuerpo, "idmascota");
                break;
            case "/rfpt/insertar_camara.php":
                respuesta = guardar(encontrados, cuerpo, "idmascota");
                break;
            case "/rfpt/insertar_galeria.php":
                respuesta = guardar(galeria, cuerpo, "idgaleria");
                break;
            case "/rfpt/insertar_organizacion.php":
                respuesta = guardar(organizaciones, cuerpo, "idorganizacion");
                break;
            case "/rfpt/actualizar_galeria.php":
                JsonArray foto = buscar(galeria, "idgaleria", cuerpo.get("idgaleria").getAsString());
                for (int i = 0; i < foto.size(); i++) {
                    foto.get(i).getAsJsonObject().add("g_like", cuerpo.get("g_like"));
                }
                respuesta = foto;
                break;
            case "/rfpt/obtener_menu_perdido.php":
                respuesta = buscar(buscar(mascotas, "m_pais", q.get("m_pais")), "m_tipo", "Perdido");
                break;
            case "/rfpt/obtener_menu_adopcion.php":
                respuesta = buscar(buscar(mascotas, "m_pais", q.get("m_pais")), "m_tipo", "Adopción");
                break;
            case "/rfpt/obtener_menu_encontrado.php":
                respuesta = buscar(encontrados, "c_pais", q.get("c_pais"));
                break;
            case "/rfpt/detalle_perdido.php":
                respuesta = buscar(mascotas, "idmascota", q.get("idmascota"));
                break;
            case "/rfpt/detalle_encontrado.php":
                respuesta = buscar(encontrados, "idmascota", q.get("idmascota"));
                break;
            case "/rfpt/obtener_galeria.php":
                respuesta = galeria;
                break;
            case "/roaf/obtener_foto.php":
                respuesta = organizaciones;
                break;
            default:
                respuesta = null;
        }
        byte[] datos = (respuesta == null ? "No encontrado" : respuesta.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(respuesta == null ? 404 : 200, datos.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(datos);
        }
    }

    /** Stores a posted record, with the next id under the given key when there is one. */
    private JsonObject guardar(JsonArray tabla, JsonObject registro, String clave) {
        if (clave != null) {
            registro.addProperty(clave, String.valueOf(++ultimoId));
        }
        tabla.add(registro);
        return registro;
    }

    private static JsonArray buscar(JsonArray tabla, String clave, String valor) {
        JsonArray encontrados = new JsonArray();
        for (int i = 0; i < tabla.size(); i++) {
            JsonObject registro = tabla.get(i).getAsJsonObject();
            if (registro.has(clave) && !registro.get(clave).isJsonNull() && registro.get(clave).getAsString().equals(valor)) {
                encontrados.add(registro);
            }
        }
        return encontrados;
    }

    private static Map<String, String> consulta(String query) {
        Map<String, String> q = new HashMap<>();
        if (query != null) {
            for (String par : query.split("&")) {
                String[] kv = par.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }
}
