package com.bratetra.community.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片压缩：按尺寸缩小解码，压成JPEG字节，再写回文件。
 */
public class ImageUtils2 {

	/** 最大宽高（像素），超过时按2的倍数缩小解码 */
	public static final int MAX_WIDTH = 720;
	public static final int MAX_HEIGHT = 1280;
	/** JPEG压缩质量 */
	public static final int QUALITY = 80;

	/**
	 * saveFileFromBytes最后写入的文件，调用方在保存后读取它
	 */
	public static File file;

	/**
	 * 按不超过MAX_WIDTH x MAX_HEIGHT的尺寸解码图片
	 */
	public static Bitmap decodeSampledBitmapFromPath2(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		int width = options.outWidth;
		int height = options.outHeight;
		while (width / inSampleSize > reqWidth || height / inSampleSize > reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * 位图压成JPEG字节
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, QUALITY, baos);
		return baos.toByteArray();
	}

	/**
	 * 把字节写到path（覆盖原文件），并记入file
	 */
	public static void saveFileFromBytes(byte[] b, String path) {
		file = new File(path);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(b);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
