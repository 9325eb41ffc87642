/*
 * Keeps item locks per context and player in lockdrop.json in the Fabric config directory. The
 * file is read once at construction and rewritten whole after each change. The shared map is keyed
 * "contextKey|uuid", and each record pairs an item signature with a slot anchor. toggle adds or
 * removes a record. isLocked matches by slot and signature, or else by a signature held by only
 * one record. isLockedBySignature applies only that last test. All three are synchronized on the
 * store.
 */
package ru.lorvabex.lockdrop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LockConfigStore {
    private static final Logger LOGGER = LoggerFactory.getLogger("LockDrop/Config");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path path;
    private ConfigData data;

    public LockConfigStore() {
        this.path = FabricLoader.getInstance().getConfigDir().resolve("lockdrop.json");
        this.data = load();
        LOGGER.info("Using lock config at {} with stable item signatures enabled.", this.path);
    }

    public synchronized boolean toggle(String contextKey, UUID playerUuid, int slotAnchor, class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }

        String signature = ItemSignature.from(stack);
        String key = key(contextKey, playerUuid);
        // The list is created on first use. cleanup drops the key when its last record is removed,
        // so no empty lists are saved.
        List<LockRecord> records = this.data.locks.computeIfAbsent(key, ignored -> new ArrayList<>());

        // Example: with only (A,3) stored, toggling A at slot 5 finds the lone A and removes it,
        // which unlocks a moved item. With (A,3) and (A,7) stored, nothing matches and (A,5) is
        // added.
        int index = findToggleMatchIndex(records, slotAnchor, signature);
        if (index >= 0) {
            records.remove(index);
            cleanup(key, records);
            save();
            return false;
        }

        records.add(new LockRecord(signature, slotAnchor));
        // save() logs write failures without throwing, so the in-memory change and the returned
        // result stand even when the file is unchanged.
        save();
        return true;
    }

    public synchronized boolean isLocked(String contextKey, UUID playerUuid, int slotAnchor, class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }

        String signature = ItemSignature.from(stack);
        List<LockRecord> records = this.data.locks.get(key(contextKey, playerUuid));
        if (records == null || records.isEmpty()) {
            return false;
        }

        boolean exactMatch = records.stream()
                .anyMatch(record -> record.slotAnchor == slotAnchor && signature.equals(record.signature));
        if (exactMatch) {
            return true;
        }

        // The item may have moved: still locked if exactly one record has its signature
        long signatureCount = records.stream()
                .filter(record -> signature.equals(record.signature))
                .count();
        // Example: with (A,3) and (A,7) stored, A at slot 3 is locked by the exact match, while A
        // at slot 5 is not, because two records share its signature.
        return signatureCount == 1;
    }

    public synchronized boolean isLockedBySignature(String contextKey, UUID playerUuid, class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }

        String signature = ItemSignature.from(stack);
        List<LockRecord> records = this.data.locks.get(key(contextKey, playerUuid));
        if (records == null || records.isEmpty()) {
            return false;
        }

        long signatureCount = records.stream()
                .filter(record -> signature.equals(record.signature))
                .count();
        return signatureCount == 1;
    }

    private int findToggleMatchIndex(List<LockRecord> records, int slotAnchor, String signature) {
        for (int i = 0; i < records.size(); i++) {
            LockRecord record = records.get(i);
            if (record.slotAnchor == slotAnchor && signature.equals(record.signature)) {
                return i;
            }
        }

        // This pass returns an index only if exactly one record carries the signature. A second
        // hit returns -1 at once.
        int foundIndex = -1;
        for (int i = 0; i < records.size(); i++) {
            LockRecord record = records.get(i);
            if (signature.equals(record.signature)) {
                if (foundIndex >= 0) {
                    return -1;
                }
                foundIndex = i;
            }
        }

        return foundIndex;
    }

    private void cleanup(String key, List<LockRecord> records) {
        if (records.isEmpty()) {
            this.data.locks.remove(key);
        }
    }

    private String key(String contextKey, UUID playerUuid) {
        return contextKey + "|" + playerUuid;
    }

    private ConfigData load() {
        if (!Files.exists(this.path)) {
            return new ConfigData();
        }

        try (Reader reader = Files.newBufferedReader(this.path)) {
            ConfigData loaded = GSON.fromJson(reader, ConfigData.class);
            if (loaded == null || loaded.locks == null) {
                return new ConfigData();
            }
            // Null entries in the JSON arrays are dropped, so later record field reads never meet
            // a null record.
            loaded.locks.values().forEach(list -> list.removeIf(Objects::isNull));
            return loaded;
        } catch (IOException | JsonParseException ex) {
            // A malformed file leaves the store empty, and the next save() overwrites the file
            // with that empty state.
            LOGGER.warn("Failed to read lock config from {}. Using empty state.", this.path, ex);
            return new ConfigData();
        }
    }

    private void save() {
        try {
            Files.createDirectories(this.path.getParent());
            try (Writer writer = Files.newBufferedWriter(this.path)) {
                GSON.toJson(this.data, writer);
            }
        } catch (IOException ex) {
            LOGGER.error("Failed to save lock config to {}", this.path, ex);
        }
    }

    private static final class ConfigData {
        Map<String, List<LockRecord>> locks = new HashMap<>();
    }

    private static final class LockRecord {
        /**
         * Gson writes these fields under these names and fills them back in on load.
         */
        String signature;
        int slotAnchor;

        LockRecord(String signature, int slotAnchor) {
            this.signature = signature;
            this.slotAnchor = slotAnchor;
        }
    }
}
