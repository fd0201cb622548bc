package com.aries.common.event;

/** EventBus event without data. */
public class SchedulePermissionEvent {
}
