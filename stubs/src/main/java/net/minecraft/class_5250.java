// Stand-in for Minecraft's MutableText. Keys resolve from assets/<id>/lang/en_us.json of Minecraft
// and of the mod.
package net.minecraft;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class class_5250 implements class_2561 {
    private static Map<String, String> language;
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_27693(String literal) {
        return method_10852(class_2561.method_43470(literal));
    }

    /**
     * Only the colour of the formatting is applied here, while Minecraft's formatted also sets
     * bold, italic and the other styles.
     */
    public class_5250 method_27692(class_124 formatting) {
        return method_10862(style.method_36139(formatting.color));
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args).method_10862(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public Integer color() {
        if (style.color() != null) return style.color();
        for (class_2561 sibling : siblings) if (sibling.color() != null) return sibling.color();
        return null;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (literal != null) {
            out.append(literal);
        } else {
            Object[] resolved = args.clone();
            for (int i = 0; i < resolved.length; i++) if (resolved[i] instanceof class_2561 text) resolved[i] = text.getString();
            out.append(String.format(language().getOrDefault(key, key), resolved));
        }
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        try {
            // The English file is read once and kept whatever language is chosen, while
            // Minecraft's client follows the selected language and reloads it with resource packs.
            for (String id : List.of("minecraft", System.getProperty("standin.mod", "minecraft"))) {
                for (URL file : Collections.list(class_5250.class.getClassLoader().getResources("assets/" + id + "/lang/en_us.json"))) {
                    try (var in = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return language;
    }
}
