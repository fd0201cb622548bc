// Stand-in for the ijkplayer example module's CustomLinearLayoutManager (tv.danmaku.ijk.media.example.ijkwaterfall):
// a vertical LinearLayoutManager, built from a Context as the app does.
package tv.danmaku.ijk.media.example.ijkwaterfall;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
