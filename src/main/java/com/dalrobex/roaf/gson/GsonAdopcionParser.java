/*
 * Turns a UTF-8 JSON stream holding a top-level array into a list of Adopcion objects. Each
 * element is mapped to fields by name, and the stream is closed at the end.
 */
package com.dalrobex.roaf.gson;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.dalrobex.roaf.getset.Adopcion;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GsonAdopcionParser {

	public List<Adopcion> leerFlujoJson(InputStream in) throws IOException{
		Gson gson = new Gson();
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
		List<Adopcion> adopciones = new ArrayList<Adopcion>();
		
		// Leer todo el array..
		reader.beginArray();
		// An empty array skips the loop and returns an empty list. A JSON null element becomes a
		// null entry in the list.
		while (reader.hasNext()){
			Adopcion adopcion = gson.fromJson(reader, Adopcion.class);
			adopciones.add(adopcion);
		}
		reader.endArray();
		// Closing the JsonReader also closes the InputStream passed in, so the caller must not
		// reuse it.
		reader.close();
		return adopciones;
	}
}
