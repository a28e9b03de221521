/*
 * Reads a top-level JSON array from a UTF-8 stream and returns one Organizacion per element. A new
 * Gson instance is created on every call.
 */
package com.dalrobex.roaf.gson;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.dalrobex.roaf.getset.Organizacion;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GsonOrganizacionParser {

	public List<Organizacion> leerFlujoJson(InputStream in) throws IOException{
		Gson gson = new Gson();
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
		List<Organizacion> organizaciones = new ArrayList<Organizacion>();
		
		// Leer todo el array..
		reader.beginArray();
		// Elements are read one at a time from the stream, so only the result list grows with the
		// input size.
		while (reader.hasNext()){
			// Fields are set by reflection on names like o_nombre, without running the
			// Organizacion constructor.
			Organizacion organizacion = gson.fromJson(reader, Organizacion.class);
			organizaciones.add(organizacion);
		}
		reader.endArray();
		reader.close();
		return organizaciones;
	}
}
