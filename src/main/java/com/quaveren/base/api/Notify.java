/*
 * Passes an ad result string to a caller-supplied sender, addressed to the target named by
 * PLATFORM and the PlatformAdResult function.
 */
package com.quaveren.base.api;

public class Notify {

    /**
     * Not final, so a reassignment changes the target of every later send.
     */
    public static String PLATFORM = "GameManager";
    public interface InterfaceSend {
        void  SendToUnity(String name, String funcname, String message);
    }
    public static class AD {


        public static void PlatformAdResult(String result, InterfaceSend sender) {
            sender.SendToUnity(PLATFORM, "PlatformAdResult", result);
        }


    }
}
