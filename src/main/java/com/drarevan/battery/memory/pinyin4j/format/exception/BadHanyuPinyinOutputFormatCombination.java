/*
 * Checked exception that carries only a caller-supplied message, with a fixed serial version for
 * serialization.
 */
package com.drarevan.battery.memory.pinyin4j.format.exception;

/** 非法的拼音格式转换参数组合 */
public class BadHanyuPinyinOutputFormatCombination extends Exception
{

	private static final long serialVersionUID = -8500822088036526862L;

	public BadHanyuPinyinOutputFormatCombination(String aMsg)
	{
		super(aMsg);
	}
}
