/*
 * Holds a name, breed, image and organisation id as four strings, set by the constructor and
 * exposed through getters and setters.
 */
package com.dalrobex.roaf.getset;

public class Animal {

	private String m_nombre;
	private String m_raza ;
	private String m_imagen;
	/**
	 * The accessors call this getOrganizacion and setOrganizacion, but any reflection-based JSON
	 * mapping matches the field name idorganizacion.
	 */
	private String idorganizacion ;
	
	public Animal(String nombre, String raza, String imagen,String org){
		
		this.m_nombre=nombre;
		this.m_raza=raza;
		this.m_imagen=imagen;
		this.idorganizacion=org;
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
	
	public String getImagen(){
		return this.m_imagen;
	}
	
	public void setImagen(String imagen){
		this.m_imagen=imagen;
	}
	
	public String getOrganizacion(){
		return this.idorganizacion;
	}
	
	public void setOrganizacion(String org){
		this.idorganizacion=org;
	}

}
