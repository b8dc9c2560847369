package com.amazon.webview;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean(null);
}
