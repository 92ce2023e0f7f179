/*
 * Reads a text file from the application's assets and splits each line on commas into a list of
 * string arrays; the reader opened in the constructor is closed after one readCSVFile call.
 */
package com.garvidor.game.meng_link.utils;

import com.garvidor.game.meng_link.MengApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CSVAnalysis {
	private InputStreamReader fr = null;
	private BufferedReader br = null;

	public CSVAnalysis(String filename) throws IOException {
		InputStream in = MengApp.getInstance().getAssets()
				.open(filename);

		fr = new InputStreamReader(in);
	}

	public List<String[]> readCSVFile() throws IOException {
		br = new BufferedReader(fr);
		String rec = null;

		List<String[]> listFile = new ArrayList<String[]>();

		String[] lineContent;
		try {
			while ((rec = br.readLine()) != null) {
				// Plain split ignores quoting and drops trailing empty fields, so "a,b,," yields
				// [a, b].
				lineContent = rec.split(",");
				listFile.add(lineContent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fr != null)
				fr.close();
			if (br != null)
				br.close();
		}
		return listFile;
	}
}
