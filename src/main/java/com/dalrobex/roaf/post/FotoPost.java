/*
 * Holds one gallery entry as five Strings: pet, user, like, image and idusuario, each with a plain
 * getter and setter that store and return the value unchanged. The like value is kept as text, so
 * any counting or parsing is left to the code that reads it.
 */
package com.dalrobex.roaf.post;

public class FotoPost {
    private String g_mascota;
    private String g_usuario;
    private String g_like;
    private String g_imagen;
    private String idusuario;

    public String getMascota() {
        return g_mascota;
    }

    public void setMascota(String g_mascota) {
        this.g_mascota = g_mascota;
    }

    public String getUsuario() {
        return g_usuario;
    }

    public void setUsuario(String g_usuario) {
        this.g_usuario = g_usuario;
    }

    public String getLike() {
        return g_like;
    }

    public void setLike(String g_like) {
        this.g_like = g_like;
    }

    public String getImagen() {
        return g_imagen;
    }

    public void setImagen(String g_imagen) {
        this.g_imagen = g_imagen;
    }

    public String getIdusuario() {
        return idusuario;
    }

    public void setIdusuario(String idusuario) {
        this.idusuario = idusuario;
    }

    /**
     * Prints under the label galeria, for example galeria [g_mascota=null, ..., idusuario=null]
     * for a fresh instance.
     */
    @Override
    public String toString() {
        return "galeria [g_mascota=" + g_mascota + ", g_usuario=" + g_usuario + ", g_like=" + g_like + ", g_imagen=" + g_imagen + ", idusuario=" + idusuario + "]";
    }
}
