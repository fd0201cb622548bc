// Stand-in for the GeTui push SDK's com.igexin.sdk.message.GTCmdMessage (the app only receives it).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
