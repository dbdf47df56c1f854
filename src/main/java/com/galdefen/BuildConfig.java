package com.galdefen;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
