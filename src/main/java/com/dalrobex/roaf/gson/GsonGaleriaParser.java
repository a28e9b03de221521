/*
 * Reads a UTF-8 JSON array of gallery entries from the stream and returns them as Foto objects.
 * The returned list keeps the order of the array elements.
 */
package com.dalrobex.roaf.gson;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.dalrobex.roaf.getset.Foto;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GsonGaleriaParser {


		public List<Foto> leerFlujoJson(InputStream in) throws IOException{
			Gson gson = new Gson();
			JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
			List<Foto> fotos = new ArrayList<Foto>();
			
			// Leer todo el array..
			reader.beginArray();
			while (reader.hasNext()){
				// Keys that match no Foto field are ignored, and missing keys leave their fields
				// null.
				Foto foto = gson.fromJson(reader, Foto.class);
				fotos.add(foto);
			}
			reader.endArray();
			// Closing the reader closes the caller's stream too.
			reader.close();
			return fotos;
		}
	
}
