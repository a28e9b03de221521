/*
 * Holds the details of one animal as nine String fields (image, color, breed, size, note, country,
 * city, fono, user), each with one getter and one setter. Setters store the argument as given and
 * getters return it unchanged, with no checks, trimming or conversion. Null, empty or badly
 * formatted values therefore pass straight through, and a fresh instance has every field null.
 */
package com.dalrobex.roaf.post;

public class CamaraPost {

    private String c_imagen;
    private String c_color;
    private String c_raza;
    private String c_tamanho;
    private String c_nota;
    private String c_pais;
    private String c_ciudad;
    private String c_fono;
    private String c_usuario;

    public String getImagen() {
        return c_imagen;
    }

    public void setImagen(String c_imagen) {
        this.c_imagen = c_imagen;
    }

    public String getColor() {
        return c_color;
    }

    public void setColor(String c_color) {
        this.c_color = c_color;
    }

    public String getRaza() {
        return c_raza;
    }

    public void setRaza(String c_raza) {
        this.c_raza = c_raza;
    }

    public String getTamanho() {
        return c_tamanho;
    }

    public void setTamanho(String c_tamanho) {
        this.c_tamanho = c_tamanho;
    }

    public String getNota() {
        return c_nota;
    }

    public void setNota(String c_nota) {
        this.c_nota = c_nota;
    }

    public String getPais() {
        return c_pais;
    }

    public void setPais(String c_pais) {
        this.c_pais = c_pais;
    }

    public String getCiudad() {
        return c_ciudad;
    }

    public void setCiudad(String c_ciudad) {
        this.c_ciudad = c_ciudad;
    }

    public String getFono() {
        return c_fono;
    }

    public void setFono(String c_fono) {
        this.c_fono = c_fono;
    }

    public String getUsuario() {
        return c_usuario;
    }

    public void setUsuario(String c_usuario) {
        this.c_usuario = c_usuario;
    }

    /**
     * Prints the label camara and the raw c_-prefixed names in declaration order, for example
     * camara [c_imagen=null, c_color=null, ..., c_usuario=null] for a fresh instance, so log lines
     * say camara rather than the class name.
     */
    @Override
    public String toString() {
        return "camara [c_imagen=" + c_imagen + ", c_color=" + c_color + ", c_raza=" + c_raza + ", c_tamanho=" + c_tamanho + ", c_nota=" + c_nota + ", c_pais=" + c_pais + ", c_ciudad=" + c_ciudad + ", c_fono=" + c_fono + ", c_usuario=" + c_usuario + "]";
    }
}
