/*
 * Static file helpers. One creates a file in a vips folder on external storage, falling back to
 * the app's internal files directory. One reads a whole file into a String, and one builds a path
 * under a directory it creates on demand. readFile prints errors and returns an empty string
 * instead of throwing.
 */
package com.velrara.weiaixing.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 
 *用于与文件操作有关的辅助方法
 */
public class FileUtil {

	/**
	 * 在SD卡上创建文件
	 */
	public static File createSDFile(Context context, String fileName) throws IOException {
		String mSDPATH = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/vips");
		String mFILESPATH = context.getFilesDir().getPath();
		File sdDir = new File(mSDPATH);
		if (!sdDir.isDirectory())
		{
			sdDir.mkdirs();
		}
		File file = new File(mSDPATH + "//" + fileName);
		// Three outcomes: if the external file is absent, it is created and returned. If it exists
		// and no internal file of that name exists, an empty internal file is created and
		// returned. If both exist, the existing external file is returned.
		if (!file.exists())
		{
			file.createNewFile();
		}else{
			File filesFile = new File(mFILESPATH + "//" + fileName);
			if (!filesFile.exists())
			{
				filesFile.createNewFile();
				return filesFile;
			}
		}

		return file;
	}

	/**
	 * 读取指定路径的文件内容
	 */
	public static String readFile(String path) {
		BufferedInputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(path));
			out = new ByteArrayOutputStream();

			int len = 0;
			byte[] temp = new byte[1024];
			while ((len = in.read(temp)) != -1) {
				out.write(temp, 0, len);
			}
			// Bytes are decoded with the platform default charset.
			return new String(out.toByteArray());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an exception, so a failed read and an empty file both produce an
		// empty string.
		return "";
	}

	/**
	 * 获取文件完整路径，目录不存在时创建目录
	 *
	 * @param context
	 * @param fileName
	 * @param filePath 为空时使用应用的files目录
	 * @return
	 */
	public synchronized static String getAssetFile(Context context,
												   String fileName, String filePath) {
		// A null or empty filePath falls back to the internal files directory. fileName is joined
		// with the system separator, and the file itself is not created.
		if (filePath == null || filePath.equals("")) {
			filePath = context.getFilesDir().toString();
		}
		File myFile = new File(filePath);
		if (!myFile.exists() || !myFile.isDirectory()) {
			myFile.mkdirs();
		}
		String fullfileName = filePath + File.separator + fileName;

		return fullfileName;
	}
	
}
