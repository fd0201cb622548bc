package com.aries.common.event;

/** Result of the storage permission request. */
public class StorgePermissionEvent {
    private final boolean granted;

    public StorgePermissionEvent(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
