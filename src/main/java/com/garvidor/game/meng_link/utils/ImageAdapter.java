/*
 * Loads a bitmap from an asset by reading it one byte at a time, undoing a fixed XOR on each byte,
 * and decoding the collected bytes; it returns null if the asset cannot be read or decoded.
 */
package com.garvidor.game.meng_link.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter {
	public final static int XOR_CONST = 0x1528;

	public static Bitmap readBitmap(Context context, String assetsFileName) {
		Bitmap result = null;
		List<Byte> bufferList = new ArrayList<Byte>();
		try (InputStream is = context.getAssets().open(assetsFileName)) {
			int ret;
			while (true) {
				ret = is.read();
				if (ret <= -1)
					break;
				// asset bytes are stored XOR-masked
				byte temp = (byte) (ret ^ XOR_CONST);
				bufferList.add(Byte.valueOf(temp));
			}
			byte[] buffer = new byte[bufferList.size()];

			int i = 0;
			for (Byte b : bufferList) {
				buffer[i++] = b.byteValue();
			}

			result = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
