/*
 * Stand-in for an internal type of the Presage (Ogury) ad SDK that JsResponseFactory takes as
 * "plateau": the ad, holding the script it brings.
 */
package io.presage;

public class PavedAremberg {
	private final String mScript;

	public PavedAremberg(String script) {
		mScript = script;
	}

	public String getScript() {
		return mScript;
	}
}
