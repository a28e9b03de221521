/*
 * Holds one adoption listing as eleven string fields: name, breed, age, sex, image, city, phone,
 * note, user, size and colour. Each field is filled by the constructor and read or replaced
 * through a plain getter and setter. GsonAdopcionParser builds these objects from a JSON array by
 * reflection, so each JSON key has to match a field name such as m_nombre, not a getter name.
 */
package com.dalrobex.roaf.getset;

public class Adopcion {

	/**
	 * Gson maps incoming keys onto these exact field names, so renaming an m_ field leaves it null
	 * after parsing.
	 */
	private String m_nombre;
	private String m_raza ;
	/**
	 * Age is kept as text and is never parsed or checked as a number.
	 */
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
	 * Parameters follow the field order, with size passed as tam. Gson does not run this
	 * constructor when parsing, so a check placed here would not cover parsed objects.
	 */
	public Adopcion(String nombre, String raza, String edad, String genero, String imagen, String ciudad, String fono, String nota, String usuario, String tam, String color){
		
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
}
