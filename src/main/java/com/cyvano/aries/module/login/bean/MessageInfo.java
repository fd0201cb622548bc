package com.cyvano.aries.module.login.bean;

import java.util.List;

/** A device kick: type "1" logs out the user uid on the listed devices. */
public class MessageInfo {
    private String type;
    private String uid;
    private List<String> devices;

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public List<String> getDevices() { return devices; }

    public void setDevices(List<String> devices) { this.devices = devices; }
}
