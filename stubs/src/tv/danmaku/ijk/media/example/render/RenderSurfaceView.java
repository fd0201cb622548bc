// Stand-in for the ijkplayer example module's RenderSurfaceView (tv.danmaku.ijk.media.example.render): a SurfaceView
// that a player draws into through its holder, sized to the video's proportions.
package tv.danmaku.ijk.media.example.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class RenderSurfaceView extends SurfaceView {

    private AspectRatio aspectRatio = AspectRatio.AspectRatio_FIT_PARENT;
    private int videoWidth;
    private int videoHeight;

    public RenderSurfaceView(Context context) {
        super(context);
    }

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void updateVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio != AspectRatio.AspectRatio_FIT_PARENT || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Fit: the side that would overflow is shrunk so the whole video shows.
        if ((long) videoWidth * height > (long) width * videoHeight) {
            height = (int) ((long) width * videoHeight / videoWidth);
        } else {
            width = (int) ((long) height * videoWidth / videoHeight);
        }
        setMeasuredDimension(width, height);
    }
}
