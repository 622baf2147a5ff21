// Stand-in for Minecraft's ServerInfo: a server list entry with its name and address.
package net.minecraft;

public class class_642 {
    public String field_3752;
    public String field_3761;

    public class_642(String name, String address) {
        this.field_3752 = name;
        this.field_3761 = address;
    }

    /**
     * Only name and ip are written, while Minecraft's server list also saves the icon and
     * resource-pack choice.
     */
    public class_2487 method_2992() {
        class_2487 nbt = new class_2487();
        nbt.method_10582("name", field_3752);
        nbt.method_10582("ip", field_3761);
        return nbt;
    }

    public static class_642 method_2993(class_2487 nbt) {
        return new class_642(nbt.method_10558("name").orElse(""), nbt.method_10558("ip").orElse(""));
    }

    public void method_44292(class_642 source) {
        this.field_3752 = source.field_3752;
        this.field_3761 = source.field_3761;
    }
}
