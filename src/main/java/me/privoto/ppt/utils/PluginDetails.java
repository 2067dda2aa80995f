/*
 * An immutable holder for four required strings: purchaser, nonce, version and URL. Each value is
 * checked once at construction and then only read through the getters, so code holding an instance
 * can rely on none of them being null.
 */
package me.privoto.ppt.utils;

import org.apache.commons.lang.Validate;
import org.jetbrains.annotations.NotNull;

public class PluginDetails {
  @NotNull private final String purchaser;
  @NotNull private final String nonce;
  @NotNull private final String version;
  @NotNull private final String url;

  /**
   * Each Validate.notNull call throws IllegalArgumentException with its own message, so a null
   * argument stops construction before any field is set.
   */
  public PluginDetails(String purchaser, String nonce, String version, String url) {
    Validate.notNull(purchaser, "Purchaser cannot be null");
    Validate.notNull(nonce, "Nonce cannot be null");
    Validate.notNull(version, "Version cannot be null");
    Validate.notNull(url, "URL cannot be null");

    this.purchaser = purchaser;
    this.nonce = nonce;
    this.version = version;
    this.url = url;
  }

  @NotNull
  public String getPurchaser() {
    return this.purchaser;
  }
  @NotNull
  public String getNonce() {
    return this.nonce;
  }
  @NotNull public String getVersion() {
    return this.version;
  }
  @NotNull public String getURL() {
    return this.url;
  }
}
