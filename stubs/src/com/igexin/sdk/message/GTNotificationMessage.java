// Stand-in for the GeTui push SDK's com.igexin.sdk.message.GTNotificationMessage (the app only receives it).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
