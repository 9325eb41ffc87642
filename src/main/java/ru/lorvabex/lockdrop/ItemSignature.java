/*
 * Builds the text signature that the lock store compares: the item's registry id and its
 * serialized component changes, joined by "|". An empty stack gives an empty string, but the store
 * checks for emptiness before it asks.
 */
package ru.lorvabex.lockdrop;

import net.minecraft.class_1799;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_5455;
import net.minecraft.class_5626;
import net.minecraft.class_6903;
import net.minecraft.class_7923;
import net.minecraft.class_9326;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ItemSignature {
    private static final Logger LOGGER = LoggerFactory.getLogger("LockDrop/Signature");

    private ItemSignature() {
    }

    public static String from(class_1799 stack) {
        if (stack.method_7960()) {
            return "";
        }

        String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        String componentPart;
        try {
            componentPart = serializeComponentChanges(stack.method_57380());
        } catch (RuntimeException ex) {
            int fallbackHash = class_1799.method_57355(stack.method_46651(1));
            LOGGER.error("Failed to build stable lock signature for {}. Falling back to normalized stack hash.", itemId, ex);
            componentPart = "fallback_hash:" + Integer.toHexString(fallbackHash);
        }

        return itemId + "|" + componentPart;
    }

    private static String serializeComponentChanges(class_9326 componentChanges) {
        class_5455 registryManager = LockDropClient.currentRegistryManager();
        if (registryManager == null) {
            throw new IllegalStateException("No registry manager available");
        }

        // Registry-aware ops make the encoding depend on the current registry manager, and
        // getOrThrow turns a codec error into an exception that from() catches.
        class_2520 encoded = class_9326.field_49589.encodeStart(
                        class_6903.method_46632(class_2509.field_11560, registryManager),
                        componentChanges
                )
                .getOrThrow(message -> new IllegalStateException("Failed to encode component changes: " + message));
        class_5626 writer = new class_5626();
        encoded.method_32289(writer);
        return writer.method_68659();
    }
}
