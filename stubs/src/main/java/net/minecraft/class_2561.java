// Stand-in for the game's text: a literal, or a translation key with arguments, resolved through the
// assets/*/lang/en_us.json files on the class path; an unknown key shows as itself.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class class_2561 {
	private static Map<String, String> language;

	private final String key;
	private final boolean literal;
	private final Object[] args;

	private class_2561(String key, boolean literal, Object... args) {
		this.key = key;
		this.literal = literal;
		this.args = args;
	}

	public static class_2561 method_43471(String key) {
		return new class_2561(key, false);
	}

	public static class_2561 method_43469(String key, Object... args) {
		return new class_2561(key, false, args);
	}

	public static class_2561 method_30163(String text) {
		return new class_2561(text, true);
	}

	public String getString() {
		if (literal) {
			return key;
		}
		Object[] resolved = Arrays.stream(args).map(arg -> arg instanceof class_2561 text ? text.getString() : arg).toArray();
		// Unlike the game, which parses only %s and indexed %n$s itself, this uses String.format,
		// so other format codes are applied and a malformed one throws.
		return String.format(language().getOrDefault(key, key), resolved);
	}

	private static synchronized Map<String, String> language() {
		if (language != null) {
			return language;
		}
		language = new HashMap<>();
		// Only en_us is read, from every class-path entry, with later entries overwriting earlier
		// keys; the game loads the selected language through its resource manager instead.
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			Path path = Path.of(entry);
			try (FileSystem jar = Files.isDirectory(path) ? null : FileSystems.newFileSystem(path)) {
				Path assets = (jar == null ? path : jar.getPath("/")).resolve("assets");
				if (!Files.isDirectory(assets)) {
					continue;
				}
				try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets)) {
					for (Path namespace : namespaces) {
						Path lang = namespace.resolve("lang/en_us.json");
						if (Files.exists(lang)) {
							JsonParser.parseString(Files.readString(lang)).getAsJsonObject()
								.entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
						}
					}
				}
			} catch (IOException notAnArchive) {
				// Neither a folder nor a jar: it holds no lang files.
			}
		}
		return language;
	}
}
