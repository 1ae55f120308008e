/*
 * Opens a named classpath resource, looked up relative to this class, wrapped in a buffered
 * stream.
 */
package com.drarevan.battery.memory.pinyin4j;

import java.io.BufferedInputStream;

class ResourceHelper
{
	static BufferedInputStream getResourceInputStream(String aResource)
	{
		return new BufferedInputStream(ResourceHelper.class.getResourceAsStream(aResource));
	}
}
