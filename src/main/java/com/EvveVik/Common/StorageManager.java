package com.EvveVik.Common;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers for moving the app's data between storage locations. */
public class StorageManager {
	/** Copies the file Src to Dst, replacing Dst. The caller creates Dst's folder. */
	public static void copyFile(String Src, String Dst) throws IOException {
		InputStream in = new FileInputStream(Src);
		try {
			OutputStream out = new FileOutputStream(Dst);
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
