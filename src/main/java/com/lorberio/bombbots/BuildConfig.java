package com.lorberio.bombbots;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
