package cn.valrerex.sdk.core;

/**
 * Stand-in for the ValreRex billing SDK's core, which no registry serves. The app only declares a
 * field of this type and calls nothing on it.
 */
public class ValreRexCoreSdk {
}
