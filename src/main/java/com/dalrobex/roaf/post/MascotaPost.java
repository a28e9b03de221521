/*
 * Holds one pet record as sixteen Strings covering name, gender, age, species, size, breed, color,
 * image, type, note, user, fono, country, city, latitude and longitude. Each field has one getter
 * and one setter that store and return the value unchanged. Nothing is parsed, validated or
 * defaulted, so a fresh instance has all sixteen fields null.
 */
package com.dalrobex.roaf.post;

public class MascotaPost {

    private String m_nombre;
    private String m_genero;
    private String m_edad;
    private String m_especie;
    private String m_tamanho;
    private String m_raza;
    private String m_color;
    private String m_imagen;
    private String m_tipo;
    private String m_nota;
    private String m_usuario;
    private String m_fono;
    private String m_pais;
    private String m_ciudad;
    /**
     * Age, latitude and longitude stay text and are never parsed here. A value such as "-33.45"
     * reaches the reader exactly as it was set, so converting it, and handling empty or
     * non-numeric input, falls to that reader.
     */
    private String m_lat;
    private String m_long;

    public String getNombre() {
        return m_nombre;
    }

    public void setNombre(String m_nombre) {
        this.m_nombre = m_nombre;
    }

    public String getGenero() {
        return m_genero;
    }

    public void setGenero(String m_genero) {
        this.m_genero = m_genero;
    }

    public String getEdad() {
        return m_edad;
    }

    public void setEdad(String m_edad) {
        this.m_edad = m_edad;
    }

    public String getEspecie() {
        return m_especie;
    }

    public void setEspecie(String m_especie) {
        this.m_especie = m_especie;
    }

    public String getTamanho() {
        return m_tamanho;
    }

    public void setTamanho(String m_tamanho) {
        this.m_tamanho = m_tamanho;
    }

    public String getRaza() {
        return m_raza;
    }

    public void setRaza(String m_raza) {
        this.m_raza = m_raza;
    }

    public String getColor() {
        return m_color;
    }

    public void setColor(String m_color) {
        this.m_color = m_color;
    }

    public String getImagen() {
        return m_imagen;
    }

    public void setImagen(String m_imagen) {
        this.m_imagen = m_imagen;
    }

    public String getTipo() {
        return m_tipo;
    }

    public void setTipo(String m_tipo) {
        this.m_tipo = m_tipo;
    }

    public String getNota() {
        return m_nota;
    }

    public void setNota(String m_nota) {
        this.m_nota = m_nota;
    }

    public String getUsuario() {
        return m_usuario;
    }

    public void setUsuario(String m_usuario) {
        this.m_usuario = m_usuario;
    }

    public String getFono() {
        return m_fono;
    }

    public void setFono(String m_fono) {
        this.m_fono = m_fono;
    }

    public String getPais() {
        return m_pais;
    }

    public void setPais(String m_pais) {
        this.m_pais = m_pais;
    }

    public String getCiudad() {
        return m_ciudad;
    }

    public void setCiudad(String m_ciudad) {
        this.m_ciudad = m_ciudad;
    }

    public String getLat() {
        return m_lat;
    }

    public void setLat(String m_lat) {
        this.m_lat = m_lat;
    }

    /**
     * Returns the String field m_long, not a primitive long, despite the accessor name.
     */
    public String getLong() {
        return m_long;
    }

    public void setLong(String m_long) {
        this.m_long = m_long;
    }

    /**
     * Lists all sixteen fields in declaration order under the label mascota, for example mascota
     * [m_nombre=null, m_genero=null, m_edad=null, ...] for a fresh instance.
     */
    @Override
    public String toString() {
        return "mascota [m_nombre=" + m_nombre + ", m_genero=" + m_genero +", m_edad="+ m_edad+ ", m_especie=" + m_especie + ", m_tamanho=" + m_tamanho + ", m_raza=" + m_raza + ", m_color=" + m_color + ", m_imagen=" + m_imagen + ", m_tipo=" + m_tipo + ", m_nota=" + m_nota + ", m_usuario=" + m_usuario + ", m_fono=" + m_fono + ", m_pais=" + m_pais + ", m_ciudad=" + m_ciudad + ", m_lat=" + m_lat + ", m_long=" + m_long + "]";
    }
}
