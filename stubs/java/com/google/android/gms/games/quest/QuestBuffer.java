// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.quest;
public class QuestBuffer { public int getCount() { return 0; } public Quest get(int i) { return null; } public void close() {} }
