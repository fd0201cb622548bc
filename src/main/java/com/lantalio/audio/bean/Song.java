package com.lantalio.audio.bean;

import java.io.Serializable;

/** An audio track of the player. */
public class Song implements Serializable {
    public String audioId;
}
