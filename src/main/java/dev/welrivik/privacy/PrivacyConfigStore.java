package dev.welrivik.privacy;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

/**
 * The config and its password, stored together in one properties file. The password is kept apart
 * from the config in memory and handed out only as a fresh copy, which the caller clears.
 */
public final class PrivacyConfigStore
{
  private final Path file;
  private volatile PrivacyConfig config;
  private volatile char[] password;

  private PrivacyConfigStore(final Path file, final PrivacyConfig config, final char[] password)
  {
    this.file = file;
    this.config = config;
    this.password = password;
  }

  /**
   * Without a stored file, the first location is used, enabled.
   */
  static PrivacyConfigStore load(final Path file) throws IOException
  {
    if (!Files.exists(file))
    {
      return new PrivacyConfigStore(file, PrivacyLocation.MIAMI.config(true), PrivacyLocation.MIAMI.password());
    }
    final Properties stored = new Properties();
    try (Reader in = Files.newBufferedReader(file))
    {
      stored.load(in);
    }
    final var endpoint = new ProxyEndpoint(stored.getProperty("host"), Integer.parseInt(stored.getProperty("port")));
    final var config = new PrivacyConfig(Boolean.parseBoolean(stored.getProperty("enabled")), ProxyType.valueOf(stored.getProperty("type")), endpoint, stored.getProperty("username"));
    return new PrivacyConfigStore(file, config, stored.getProperty("password").toCharArray());
  }

  public PrivacyConfig get()
  {
    return this.config;
  }

  public char[] password()
  {
    return this.password.clone();
  }

  public synchronized void update(final PrivacyConfig config, final char[] password) throws IOException
  {
    final Properties stored = new Properties();
    stored.setProperty("enabled", String.valueOf(config.enabled()));
    stored.setProperty("type", config.type().name());
    stored.setProperty("host", config.endpoint().host());
    stored.setProperty("port", String.valueOf(config.endpoint().port()));
    stored.setProperty("username", config.username());
    stored.setProperty("password", new String(password));
    Files.createDirectories(this.file.getParent());
    try (Writer out = Files.newBufferedWriter(this.file))
    {
      stored.store(out, null);
    }
    // Replaced only once the file is written, so a failed update leaves the current config.
    final char[] old = this.password;
    this.config = config;
    this.password = password.clone();
    Arrays.fill(old, '\0');
  }
}
