/*
 * Holds one organization record as six Strings (name, type, fono, country, address, image), each
 * with a getter and setter that store and return the value unchanged with no checks. A fresh
 * instance has every field null.
 */
package com.dalrobex.roaf.post;

public class GrupoPost {

    private String o_nombre;
    private String o_tipo;
    private String o_fono;
    private String o_pais;
    private String o_direccion;
    private String o_imagen;

    public String getNombre() {
        return o_nombre;
    }

    public void setNombre(String o_nombre) {
        this.o_nombre = o_nombre;
    }

    public String getTipo() {
        return o_tipo;
    }

    public void setTipo(String o_tipo) {
        this.o_tipo = o_tipo;
    }

    public String getFono() {
        return o_fono;
    }

    public void setFono(String o_fono) {
        this.o_fono = o_fono;
    }

    public String getPais() {
        return o_pais;
    }

    public void setPais(String o_pais) {
        this.o_pais = o_pais;
    }

    public String getDireccion() {
        return o_direccion;
    }

    public void setDireccion(String o_direccion) {
        this.o_direccion = o_direccion;
    }

    public String getImagen() {
        return o_imagen;
    }

    public void setImagen(String o_imagen) {
        this.o_imagen = o_imagen;
    }

    /**
     * Prints the label organizacion with the o_-prefixed names, for example organizacion
     * [o_nombre=null, ..., o_imagen=null] when nothing has been set.
     */
    @Override
    public String toString() {
        return "organizacion [o_nombre=" + o_nombre + ", o_tipo=" + o_tipo + ", o_fono=" + o_fono + ", o_pais=" + o_pais + ", o_direccion=" + o_direccion + ", o_imagen=" + o_imagen + "]";
    }
}
