// Stand-in for Minecraft's blocked-server check: refuses the hosts listed, one a line, in the run
// folder's blocked-servers.txt.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class class_6394 {
    public static class_6394 method_37097() {
        return new class_6394();
    }

    public boolean method_37099(class_639 address) {
        try {
            Path file = Path.of("blocked-servers.txt");
            return !Files.exists(file) || Files.readAllLines(file).stream().noneMatch(address.method_2952()::equalsIgnoreCase);
        } catch (IOException e) {
            return false;
        }
    }
}
