/*
 * Runs JsResponseFactory.buildResponse under Robolectric, checking that it gives UTF-8
 * text/javascript whose body is "javascript:", the ad's script and the context text, and gives
 * null when the context text is empty.
 */
package io.presage;

import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class JsResponseFactoryTest {

	@Test
	public void scriptThenContextTextAsUtf8Javascript() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PavedAremberg ad = new PavedAremberg("show('café')");
		WebResourceResponse response = JsResponseFactory.buildResponse(context, ad);
		assertEquals("text/javascript", response.getMimeType());
		assertEquals("UTF-8", response.getEncoding());
		// For "show('café')", buildScript appends ';', so the body starts javascript:show('café');
		// and the package statement follows.
		String expected = "javascript:" + ScriptBuilder.buildScript(ad)
				+ RaclettedeSavoie.CamembertauCalvados.forContext(context).text();
		// Decoding as UTF-8 also checks the bytes, since 'é' survives only if it was written as
		// UTF-8.
		assertEquals(expected, new String(readAll(response.getData()), StandardCharsets.UTF_8));
	}

	@Test
	public void noResponseWhenThereIsNoText() {
		Context noPackage = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public String getPackageName() {
				// An empty package name makes the context text "", even though the ad still has a
				// script.
				return "";
			}
		};
		assertNull(JsResponseFactory.buildResponse(noPackage, new PavedAremberg("show()")));
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[256];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
