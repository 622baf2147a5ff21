// Stand-in for Minecraft's NbtCompound: named string values; getters give Optional, as since 1.21.5.
package net.minecraft;

import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

public class class_2487 {
    final Map<String, String> values = new TreeMap<>();

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    /**
     * Stores the text true or false, where the game stores a byte tag.
     */
    public void method_10556(String key, boolean value) {
        values.put(key, String.valueOf(value));
    }

    public Optional<String> method_10558(String key) {
        return Optional.ofNullable(values.get(key));
    }

    public Optional<Boolean> method_10577(String key) {
        return method_10558(key).map(Boolean::parseBoolean);
    }
}
