/*
 * Holds one gallery photo entry: an id, a pet, a user, a like value and an image, all as strings
 * with getters and setters. GsonGaleriaParser fills it from JSON keys named idgaleria and g_*.
 */
package com.dalrobex.roaf.getset;

public class Foto {

	
	/**
	 * The accessors expose this as getId and setId, but JSON must use the key idgaleria.
	 */
	private String idgaleria;
	private String g_mascota ;
	private String g_usuario ;
	/**
	 * The like value is held as text, so counting or comparing likes needs parsing by the caller.
	 */
	private String g_like;
	private String g_imagen;
	
	public Foto(String idgaleria, String mascota, String usuario, String like, String imagen){
		
		this.idgaleria=idgaleria;
		this.g_mascota=mascota;
		this.g_usuario=usuario;
		this.g_like=like;
		this.g_imagen=imagen;

	}
	
	
	
	public String getId(){
		return this.idgaleria;
	}
	public void setId(String id){
		this.idgaleria=id;
	}
	
	public String getMascota(){
		return this.g_mascota;
	}
	public void setMascota(String mascota){
		this.g_mascota=mascota;
	}

	
	public String getUsuario(){
		return this.g_usuario;
	}
	public void setUsuario(String usuario){
		this.g_usuario=usuario;
	}
	
	public String getLike(){
		return this.g_like;
	}
	public void setLike(String like){
		this.g_like=like;
	}
	
	public String getImagen(){
		return this.g_imagen;
	}
	public void setImagen(String imagen){
		this.g_imagen=imagen;
	}
	
	
}
