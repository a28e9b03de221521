/*
 * Holds one lost-pet report as fourteen string fields: a pet id, name, breed, age, sex, image,
 * city, phone, note, user, size, colour and a latitude and longitude pair. Its fields match the
 * adoption record with an id and coordinates added, and each has a getter and setter.
 * GsonPerdidoParser creates these from a JSON array by matching keys to field names, so the JSON
 * must use idmascota and the m_ names.
 */
package com.dalrobex.roaf.getset;

public class Perdido {
	/**
	 * The accessors call this getMascota and setMascota, while JSON must use idmascota.
	 */
	private String idmascota;
	private String m_nombre;
	private String m_raza ;
	private String m_edad;
	private String m_genero;
	private String m_imagen;
	private String m_ciudad;
	private String m_fono;
	private String m_nota;
	private String m_usuario;
	private String m_tamanho;
	private String m_color;
	/**
	 * Latitude and longitude are stored as text with no range check or numeric parsing, so a map
	 * or distance feature has to convert them and handle malformed values.
	 */
	private String m_lat;
	private String m_long;
	
	/**
	 * The coordinates come last, latitude before longitude, and the longitude parameter is named
	 * longi. Swapping the two positional arguments would silently place the pet elsewhere.
	 */
	public Perdido(String idmascota, String nombre, String raza, String edad, String genero, String imagen, String ciudad, String fono, String nota, String usuario, String tam, String color, String lat, String longi){
		
		this.idmascota=idmascota;
		this.m_nombre=nombre;
		this.m_raza=raza;
		this.m_edad=edad;
		this.m_genero=genero;
		this.m_imagen=imagen;
		this.m_ciudad=ciudad;
		this.m_fono=fono;
		this.m_nota=nota;
		this.m_usuario=usuario;
		this.m_tamanho=tam;
		this.m_color=color;
		this.m_lat=lat;
		this.m_long=longi;
	
	}
	
	public String getMascota(){
		return this.idmascota;
	}
	public void setMascota(String idmascota){
		this.idmascota=idmascota;
	}
	
	public String getNombre(){
		return this.m_nombre;
	}
	public void setNombre(String nombre){
		this.m_nombre=nombre;
	}
	
	public String getRaza(){
		return this.m_raza;
	}
	public void setRaza(String raza){
		this.m_raza=raza;
	}

	public String getEdad(){
		return this.m_edad;
	}
	public void setEdad(String edad){
		this.m_edad=edad;
	}
	
	public String getGenero(){
		return this.m_genero;
	}
	public void setGenero(String genero){
		this.m_genero=genero;
	}
	
	public String getImagen(){
		return this.m_imagen;
	}
	public void setImagen(String imagen){
		this.m_imagen=imagen;
	}
	
	public String getCiudad(){
		return this.m_ciudad;
	}
	public void setCiudad(String ciudad){
		this.m_ciudad=ciudad;
	}
	
	public String getFono(){
		return this.m_fono;
	}
	public void setFono(String fono){
		this.m_fono=fono;
	}
	
	public String getNota(){
		return this.m_nota;
	}
	public void setNota(String nota){
		this.m_nota=nota;
	}
	
	public String getUsuario(){
		return this.m_usuario;
	}
	public void setUsuario(String usuario){
		this.m_usuario=usuario;
	}

	public String getTamanho(){
		return this.m_tamanho;
	}
	public void setTamanho(String tam){
		this.m_tamanho=tam;
	}
	
	public String getColor(){
		return this.m_color;
	}
	public void setColor(String col){
		this.m_color=col;
	}

	public String getLat(){
		return this.m_lat;
	}
	public void setLat(String lat){
		this.m_lat=lat;
	}

	public String getLong(){
		return this.m_long;
	}
	public void setLong(String longi){
		this.m_long=longi;
	}
}
