// Stand-in for the ijkplayer example module's AspectRatio (tv.danmaku.ijk.media.example.render).
package tv.danmaku.ijk.media.example.render;

public enum AspectRatio {
    /** The video keeps its own proportions and fits inside the parent. */
    AspectRatio_FIT_PARENT
}
