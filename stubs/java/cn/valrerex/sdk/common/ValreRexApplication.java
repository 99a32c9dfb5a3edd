package cn.valrerex.sdk.common;

import android.app.Application;

/**
 * Stand-in for the ValreRex SDK's Application base class, which no registry serves. The app only
 * extends it, so it adds nothing to Application.
 */
public class ValreRexApplication extends Application {
}
