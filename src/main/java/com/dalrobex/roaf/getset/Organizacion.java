/*
 * Holds one organisation: an id, a name, a type and an image, all as strings with getters and
 * setters. GsonOrganizacionParser fills it from JSON keys named idorganizacion and o_*.
 */
package com.dalrobex.roaf.getset;

public class Organizacion {
	
	private String idorganizacion;
	private String o_nombre ;
	private String o_tipo ;
	private String o_imagen;
	
	public Organizacion(String idorganizacion, String nombre, String tipo, String imagen){
		
		this.idorganizacion=idorganizacion;
		this.o_nombre=nombre;
		this.o_tipo=tipo;
		this.o_imagen=imagen;
	
	}
	
	
	
	/**
	 * Returns the field idorganizacion, which is also the JSON key Gson uses for it.
	 */
	public String getId(){
		return this.idorganizacion;
	}
	public void setId(String id){
		this.idorganizacion=id;
	}
	
	public String getNombre(){
		return this.o_nombre;
	}
	public void setNombre(String nombre){
		this.o_nombre=nombre;
	}

	
	public String getTipo(){
		return this.o_tipo;
	}
	public void setTipo(String tipo){
		this.o_tipo=tipo;
	}
	
	public String getImagen(){
		return this.o_imagen;
	}
	public void setImagen(String imagen){
		this.o_imagen=imagen;
	}
}
