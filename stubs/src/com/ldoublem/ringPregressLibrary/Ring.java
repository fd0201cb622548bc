// Stand-in for RingProgress (com.ldoublem.ringPregressLibrary.Ring).
package com.ldoublem.ringPregressLibrary;

/** One ring of a RingProgress: its progress (0..100), its label and its colour gradient. */
public class Ring {
    private final int progress;
    private final int startColor;
    private final int endColor;

    public Ring(int progress, String name, String value, int startColor, int endColor) {
        this.progress = progress;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getProgress() {
        return progress;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
