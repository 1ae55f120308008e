/*
 * Builds a WebView resource response that carries JavaScript. A script generated from the optional
 * plateau is joined with text read for the given context, then encoded as UTF-8 and served as
 * text/javascript.
 */
package io.presage

import android.content.Context
import android.webkit.WebResourceResponse
import java.io.ByteArrayInputStream
import java.io.InputStream

object JsResponseFactory {

  private fun buildScriptResponse(tail: String, script: String): WebResourceResponse {
    // The tail follows the script with no separator, so script "a();" and tail "b();" give
    // "javascript:a();b();".
    val str = "javascript:$script$tail"
    val bytes = str.toByteArray(charset = Charsets.UTF_8)
    val byteArrayInputStream: InputStream = ByteArrayInputStream(bytes)
    return WebResourceResponse("text/javascript", "UTF-8", byteArrayInputStream)
  }

  @JvmStatic
  fun buildResponse(context: Context, plateau: PavedAremberg?): WebResourceResponse? {
    ScriptBuilder()
    val str = ScriptBuilder.buildScript(plateau)
    val text = RaclettedeSavoie.CamembertauCalvados.forContext(context).text()
    // Only serve a script response when there is text to append
    return if (text.isNotEmpty()) buildScriptResponse(text, str) else null
  }
}
