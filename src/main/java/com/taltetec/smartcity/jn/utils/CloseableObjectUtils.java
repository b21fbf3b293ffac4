/*
 * Closes a Closeable when it is non-null, printing and swallowing any exception thrown by close.
 */
package com.taltetec.smartcity.jn.utils;

import java.io.Closeable;

/**
 * 关闭流等对象，忽略异常
 */
public class CloseableObjectUtils {

	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
