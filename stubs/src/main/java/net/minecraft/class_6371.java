// Stand-in for Minecraft's RedirectResolver: the stand-in looks up no SRV records.
package net.minecraft;

import java.util.Optional;

public interface class_6371 {
    static class_6371 method_36909() {
        return address -> Optional.empty();
    }

    Optional<class_639> lookupRedirect(class_639 address);
}
