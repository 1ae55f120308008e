/*
 * Stand-in for an internal type of the Presage (Ogury) ad SDK: builds the script part of
 * JsResponseFactory's response from the ad ("plateau").
 */
package io.presage;

public class ScriptBuilder {

	public ScriptBuilder() {
	}

	/**
	 * The ad's script, trimmed and ended with ';' so that the text appended after it starts a
	 * statement of its own. No ad, or an ad without a script, gives "".
	 */
	public static String buildScript(PavedAremberg plateau) {
		if (plateau == null || plateau.getScript() == null) {
			return "";
		}
		String script = plateau.getScript().trim();
		if (script.length() > 0 && !script.endsWith(";")) {
			script += ";";
		}
		return script;
	}
}
