/*
 * Holds one found-animal report: image, colour, breed, size, note, country, city, phone and user,
 * all as strings with getters and setters. Unlike the adoption and lost records, it has no name,
 * age or sex, and it adds a country. GsonEncontradoParser fills it from JSON by field name, so
 * keys must read c_imagen, c_color and so on.
 */
package com.dalrobex.roaf.getset;

public class Encontrado {

	/**
	 * The c_ prefix is part of the JSON contract: a key without it stays null after Gson parsing.
	 */
	private String c_imagen ;
	private String c_color ;
	private String c_raza ;
	private String c_tamanho ;
	private String c_nota ;
	private String c_pais ;
	private String c_ciudad ;
	private String c_fono ;
	private String c_usuario ;
	
	/**
	 * Argument order is image first, then colour, breed, size, note, country, city, phone and
	 * user. Callers that pass these positionally must keep that order.
	 */
	public Encontrado(String imagen, String color, String raza, String tamanho, String nota, String pais, String ciudad, String fono, String usuario){
		
		this.c_imagen=imagen;
		this.c_color = color;
		this.c_raza = raza;
		this.c_tamanho = tamanho;
		this.c_nota = nota;
		this.c_pais = pais;
		this.c_ciudad = ciudad;
		this.c_fono=fono;
		this.c_usuario = usuario;
	
	}
	
	public String getImagen(){
		return this.c_imagen;
	}
	public void setImagen(String imagen){
		this.c_imagen=imagen;
	}
	
	public String getColor(){
		return this.c_color;
	}
	public void setColor(String color){
		this.c_color=color;
	}


	public String getRaza(){
		return this.c_raza;
	}
	public void setRaza(String raza){
		this.c_raza=raza;
	}

	public String getTamanho(){
		return this.c_tamanho;
	}
	public void setTamanho(String tam){
		this.c_tamanho=tam;
	}

	public String getNota(){
		return this.c_nota;
	}
	public void setNota(String nota){
		this.c_nota=nota;
	}

	public String getPais(){
		return this.c_pais;
	}
	public void setPais(String pais){
		this.c_pais=pais;
	}

	public String getCiudad(){
		return this.c_ciudad;
	}
	public void setCiudad(String ciudad){
		this.c_ciudad=ciudad;
	}

	public String getFono(){
		return this.c_fono;
	}
	public void setFono(String fono){
		this.c_fono=fono;
	}

	public String getUsuario(){
		return this.c_usuario;
	}
	public void setUsuario(String usuario){
		this.c_usuario=usuario;
	}

}
