// SKELETON (compile-only, to be replaced)
package com.google.android.gms.ads;
public class AdRequest { public static class Builder { public Builder addTestDevice(String d) { return this; } public Builder addKeyword(String k) { return this; } public AdRequest build() { return new AdRequest(); } } }
