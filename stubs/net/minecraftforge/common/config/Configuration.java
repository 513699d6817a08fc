// Stand-in for Minecraft Forge 1.12.2, not Forge's code: only what the mod and the example call.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in config file in categories: "general {", "# comment" lines before a property,
 * "S:rules &lt;" with one value a line up to "&gt;", "B:diagnosticMode=false", "}".
 */
public class Configuration {
    private final File file;
    private final Map<String, Map<String, Property>> categories = new LinkedHashMap<>();
    private boolean changed;

    /**
     * This stub only records the file, so nothing is read until load() is called. Forge's own File
     * constructor loads the file itself.
     */
    public Configuration(File file) {
        this.file = file;
    }

    /** Reads the file when it exists. */
    public void load() {
        categories.clear();
        changed = false;
        if (!file.isFile()) {
            return;
        }
        final List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        Map<String, Property> category = null;
        List<String> comment = new ArrayList<>();
        List<String> listValues = null;
        String listName = null;
        for (String rawLine : lines) {
            final String line = rawLine.trim();
            if (listValues != null) {
                if (line.equals(">")) {
                    category.put(listName, new Property('S', listName, listValues.toArray(new String[0]), joined(comment)));
                    listValues = null;
                    comment = new ArrayList<>();
                } else if (!line.isEmpty()) {
                    listValues.add(line);
                }
            } else if (line.startsWith("#")) {
                comment.add(line.startsWith("# ") ? line.substring(2) : line.substring(1));
            } else if (line.endsWith("{")) {
                category = categories.computeIfAbsent(line.substring(0, line.length() - 1).trim(), name -> new LinkedHashMap<>());
                comment = new ArrayList<>();
            } else if (line.equals("}")) {
                category = null;
            } else if (category != null && line.length() > 2 && line.charAt(1) == ':') {
                if (line.endsWith("<")) {
                    listName = line.substring(2, line.length() - 1).trim();
                    listValues = new ArrayList<>();
                } else if (line.indexOf('=') > 0) {
                    final String name = line.substring(2, line.indexOf('='));
                    category.put(name, new Property(line.charAt(0), name, new String[] {line.substring(line.indexOf('=') + 1)}, joined(comment)));
                    comment = new ArrayList<>();
                }
            } else if (line.isEmpty()) {
                comment = new ArrayList<>();
            }
        }
    }

    /** The string-list property, created from the defaults when missing. */
    public Property get(String category, String key, String[] defaults) {
        return property(category, key, 'S', defaults.clone());
    }

    /** The boolean property's value, created from the default when missing; sets its comment. */
    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        final Property property = property(category, name, 'B', new String[] {Boolean.toString(defaultValue)});
        property.setComment(comment);
        return Boolean.parseBoolean(property.values[0]);
    }

    /** True when a property was created since load. */
    public boolean hasChanged() {
        return changed;
    }

    /** Writes every category and property back, with each property's comment lines. */
    public void save() {
        final StringBuilder text = new StringBuilder("# Configuration file\n\n");
        for (Map.Entry<String, Map<String, Property>> category : categories.entrySet()) {
            text.append(category.getKey()).append(" {\n");
            boolean first = true;
            for (Property property : category.getValue().values()) {
                text.append(first ? "" : "\n");
                first = false;
                if (property.comment != null) {
                    for (String commentLine : property.comment.split("\n", -1)) {
                        text.append("    # ").append(commentLine).append('\n');
                    }
                }
                if (property.type == 'S') {
                    text.append("    S:").append(property.name).append(" <\n");
                    for (String value : property.values) {
                        text.append("        ").append(value).append('\n');
                    }
                    text.append("     >\n");
                } else {
                    text.append("    ").append(property.type).append(':').append(property.name).append('=')
                        .append(property.values[0]).append('\n');
                }
            }
            text.append("}\n\n");
        }
        try {
            Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        changed = false;
    }

    private Property property(String category, String key, char type, String[] defaults) {
        final Map<String, Property> properties = categories.computeIfAbsent(category, name -> new LinkedHashMap<>());
        Property property = properties.get(key);
        if (property == null) {
            property = new Property(type, key, defaults, null);
            properties.put(key, property);
            changed = true;
        }
        return property;
    }

    private static String joined(List<String> comment) {
        return comment.isEmpty() ? null : String.join("\n", comment);
    }
}
