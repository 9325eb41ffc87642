// Stand-in for Fabric Loader's launcher, and the start command: it reads fabric.mod.json, applies the mixins it
// names with the real Mixin library, calls the client entrypoints, then runs the game stand-in's command loop.
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

// Child-first: every class but the JDK's, the libraries' and the launcher's own is defined here, through Mixin.
public final class Main extends URLClassLoader {
	private static final Pattern PARENT_FIRST = Pattern.compile(
		"(java|jdk|sun|org\\.spongepowered|org\\.objectweb|com\\.google|org\\.slf4j|net\\.fabricmc\\.loader\\.launch)\\.");

	static Main loader;
	private static IMixinTransformer transformer;

	private Main(URL[] urls) {
		super(urls, Main.class.getClassLoader());
	}

	public static void main(String[] args) throws Exception {
		String[] classPath = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[classPath.length];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = Path.of(classPath[i]).toUri().toURL();
		}
		loader = new Main(urls);
		// Reads a single fabric.mod.json from the class path, where Fabric Loader finds the file
		// of every mod.
		JsonObject mod = JsonParser.parseReader(new InputStreamReader(loader.getResourceAsStream("fabric.mod.json"))).getAsJsonObject();

		MixinBootstrap.init();
		for (JsonElement config : mod.getAsJsonArray("mixins")) {
			Mixins.addConfiguration(config.getAsString());
		}
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		transformer = MixinService.transformerFactory.createTransformer();

		Thread.currentThread().setContextClassLoader(loader);
		// Runs only the client entrypoints; Fabric Loader runs the main ones first.
		for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
			Class<?> initializer = loader.loadClass(entrypoint.getAsString());
			initializer.getMethod("onInitializeClient").invoke(initializer.getConstructor().newInstance());
		}
		Class<?> game = loader.loadClass("net.minecraft.class_310");
		game.getMethod("method_1514").invoke(game.getMethod("method_1551").invoke(null));
	}

	static byte[] classBytes(String name) throws IOException {
		try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
			return in == null ? null : in.readAllBytes();
		}
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null) {
				byte[] bytes;
				try {
					bytes = PARENT_FIRST.matcher(name).lookingAt() ? null : classBytes(name);
				} catch (IOException ex) {
					throw new ClassNotFoundException(name, ex);
				}
				if (bytes == null) {
					return super.loadClass(name, resolve);
				}
				bytes = transformer.transformClassBytes(name, name, bytes);
				loaded = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve) {
				resolveClass(loaded);
			}
			return loaded;
		}
	}
}
