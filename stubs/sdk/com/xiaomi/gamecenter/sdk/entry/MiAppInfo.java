// Stand-in for Xiaomi's game-center SDK: the app's Xiaomi ids (none are read here).
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
}
