package com.fenlevel.lhbz;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the launcher activity in its host, against the server replacement
 * that the JVM's http.proxyHost/http.proxyPort point at. -Doffline=true starts without network.
 * Prints what each screen shows and writes screenshots to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		boolean offline = Boolean.getBoolean("offline");
		FristActivity splash = Host.startSplash(!offline);
		show("splash", splash.getWindow().getDecorView());
		if (offline) {
			Host.advance(3000);
			show("splash, 3 s later, offline", splash.getWindow().getDecorView());
			return;
		}
		MainActivity main = Host.passSplash();
		Host.advance(1000);
		show("main", main.getWindow().getDecorView());
	}

	private void show(String name, View root) throws Exception {
		String file = "target/screen-" + name.replaceAll("[^a-z]+", "-") + ".png";
		System.out.println("== " + name + " (" + file + ")");
		for (String text : Host.texts(root)) {
			System.out.println("  " + text.replace('\n', ' '));
		}
		Host.screenshot(root, file);
	}
}
