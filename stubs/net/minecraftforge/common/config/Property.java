// Stand-in for Minecraft Forge 1.12.2, not Forge's code: only what the mod and the example call.
package net.minecraftforge.common.config;

/** Stand-in config property: a string list (S, written between &lt; and &gt;) or a boolean (B). */
public class Property {
    final char type;
    final String name;
    String[] values;
    String comment;

    Property(char type, String name, String[] values, String comment) {
        this.type = type;
        this.name = name;
        this.values = values;
        this.comment = comment;
    }

    /** Only the game's config screen reads the language key, so the stand-in keeps none. */
    public void setLanguageKey(String languageKey) {
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /** The comment read from the file or last set, or null. */
    public String getComment() {
        return comment;
    }

    public String[] getStringList() {
        return values.clone();
    }
}
