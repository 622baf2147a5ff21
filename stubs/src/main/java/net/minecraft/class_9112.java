// Stand-in for Minecraft's CookieStorage: the stand-in client keeps no cookies.
package net.minecraft;

public record class_9112() {
}
