/*
 * Exposes the shared array of widget provider classes that WidgetService redraws, returned
 * uncopied.
 */
package com.drarevan.battery;

public final class Utils {
	private static Class<?>[] tabClasses = new Class<?>[] {PowerWidgetPriovider.class};	
	
	public static Class<?>[] getClassesArray(){
		return tabClasses;
	}

}
