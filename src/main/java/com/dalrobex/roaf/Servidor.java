package com.dalrobex.roaf;

/**
 * Dirección base del servidor de la app, leída en un solo lugar. La propiedad del sistema
 * "roaf.servidor" la cambia (por ejemplo por el servidor de prueba en 127.0.0.1).
 */
public class Servidor {

    public static String url() {
        return System.getProperty("roaf.servidor", "http://api.example");
    }
}
