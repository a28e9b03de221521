/*
 * Holds one user record as eight Strings, including the user's own id and the id of an
 * organization. Setters store and getters return each value unchanged with no checks, and a fresh
 * instance has every field null.
 */
package com.dalrobex.roaf.post;

public class UsuarioPost {
    private String idusuario;
    private String u_nombre;
    private String u_ci;
    private String u_fono;
    private String u_direccion;
    private String u_pais;
    private String u_ciudad;
    private String idorganizacion;

    /**
     * Accessor names do not follow the field names: getID and setID work on idusuario, getCI and
     * setCI on u_ci, and getOrganizacionU and setOrganizacionU on idorganizacion.
     */
    public String getID() {
        return idusuario;
    }

    public void setID(String idusuario) {
        this.idusuario = idusuario;
    }

    public String getNombre() {
        return u_nombre;
    }

    public void setNombre(String u_nombre) {
        this.u_nombre = u_nombre;
    }

    public String getCI() {
        return u_ci;
    }

    public void setCI(String u_ci) {
        this.u_ci = u_ci;
    }

    public String getFono() {
        return u_fono;
    }

    public void setFono(String u_fono) {
        this.u_fono = u_fono;
    }

    public String getDireccion() {
        return u_direccion;
    }

    public void setDireccion(String u_direccion) {
        this.u_direccion = u_direccion;
    }

    public String getPais() {
        return u_pais;
    }

    public void setPais(String u_pais) {
        this.u_pais = u_pais;
    }

    public String getCiudad() {
        return u_ciudad;
    }

    public void setCiudad(String u_ciudad) {
        this.u_ciudad = u_ciudad;
    }

    public String getOrganizacionU() {
        return idorganizacion;
    }

    public void setOrganizacionU(String idorganizacion) {
        this.idorganizacion = idorganizacion;
    }

    /**
     * Prints under the label usuario with the raw field names, for example usuario
     * [idusuario=null, u_nombre=null, ...] when nothing is set.
     */
    @Override
    public String toString() {
        return "usuario [idusuario=" + idusuario + ", u_nombre=" + u_nombre + ", u_ci=" + u_ci + ", u_fono=" + u_fono + ", u_direccion=" + u_direccion + ", u_pais=" + u_pais + ", u_ciudad=" + u_ciudad + ", idorganizacion=" + idorganizacion + "]";
    }
}
