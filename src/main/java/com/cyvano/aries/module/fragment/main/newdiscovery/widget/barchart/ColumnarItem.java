package com.cyvano.aries.module.fragment.main.newdiscovery.widget.barchart;

/** One bar of a bar chart: its colour, its height as a fraction of the chart (0..1) and its label. */
public class ColumnarItem {
    private int color;
    private float ratio;
    private String value;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
