/*
 * Reads a UTF-8 JSON array from the stream and returns one Encontrado per element, in array order.
 * Input whose top level is not an array fails at beginArray.
 */
package com.dalrobex.roaf.gson;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.dalrobex.roaf.getset.Encontrado;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GsonEncontradoParser {

	public List<Encontrado> leerFlujoJson(InputStream in) throws IOException{
		Gson gson = new Gson();
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
		List<Encontrado> encontrados = new ArrayList<Encontrado>();
		
		// Leer todo el array..
		reader.beginArray();
		// Each fromJson call consumes exactly one array element, so hasNext turns false at the
		// closing bracket, which endArray then consumes.
		while (reader.hasNext()){
			Encontrado encontrado = gson.fromJson(reader, Encontrado.class);
			encontrados.add(encontrado);
		}
		reader.endArray();
		// The underlying stream is closed here only on success, and it cannot be read again
		// afterwards.
		reader.close();
		return encontrados;
	}
}
