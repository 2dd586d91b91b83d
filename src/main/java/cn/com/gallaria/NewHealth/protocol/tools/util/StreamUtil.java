/*
 * Wraps a byte array in an in-memory InputStream that reads it from the start.
 */
package cn.com.gallaria.NewHealth.protocol.tools.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Description: 字节数据与流的转换
 */
public class StreamUtil {

	public static InputStream toInputStream(byte[] data) throws IOException {
		return new ByteArrayInputStream(data);
	}
}
