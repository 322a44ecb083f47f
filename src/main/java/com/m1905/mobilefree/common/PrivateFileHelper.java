/*
 * Reads and writes small files in the app's private storage through the context held by the
 * Manager singleton, so getInstance(context) must have run first.
 */
package com.m1905.mobilefree.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PrivateFileHelper {
	public static String getStringFromFile(String name) {
		ByteArrayOutputStream sb = new ByteArrayOutputStream();
		byte[] b = new byte[1024 * 8];
		try {
			FileInputStream fis = Manager.getInstance().getContext()
					.openFileInput(name);
			int len;
			while (true) {
				len = fis.read(b);

				if (len == -1)
					break;
				sb.write(b, 0, len);
			}
			fis.close();
		} catch (FileNotFoundException e) {
			// A missing file is created empty, so this call and later ones return "".
			PrivateFileHelper.putStringToFile(name, "");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Bytes are decoded with the platform default charset.
		return sb.toString();
	}
	
	public static String[] getLinesFromFile(String name) {
		String s = getStringFromFile(name);
		// Both a missing and an empty file give null, not an empty array.
		if(s == null || s.equals(""))
			return null;
		return s.split("\n");
	}

	public static void putStringToFile(String name, String s) {
		putBytesToFile(name, s.getBytes());
	}
	
	public static void putBytesToFile(String name, byte[] b){
		try {
			FileOutputStream fos = Manager
					.getInstance()
					.getContext()
					.openFileOutput(name, Context.MODE_PRIVATE);
			// MODE_PRIVATE replaces any existing content; the stream is closed even when the write
			// fails.
			try {
				fos.write(b);
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
