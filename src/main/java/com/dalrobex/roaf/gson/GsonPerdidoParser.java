/*
 * Reads a UTF-8 JSON array from the stream and returns one Perdido per element in array order,
 * then closes the stream.
 */
package com.dalrobex.roaf.gson;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.dalrobex.roaf.getset.Perdido;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GsonPerdidoParser {

	public List<Perdido> leerFlujoJson(InputStream in) throws IOException{
		Gson gson = new Gson();
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
		List<Perdido> perdidos = new ArrayList<Perdido>();
		
		// Leer todo el array..
		reader.beginArray();
		while (reader.hasNext()){
			// Coordinates and other values arrive as whatever strings Gson reads for m_lat, m_long
			// and the other keys, with no validation here.
			Perdido perdido = gson.fromJson(reader, Perdido.class);
			perdidos.add(perdido);
		}
		reader.endArray();
		// After a successful read the passed stream is closed and cannot be reused.
		reader.close();
		return perdidos;
	}
}
