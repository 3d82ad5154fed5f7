package tortenia.quaveren.com.hongbao.animutils;

import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Frame-by-frame animation from an array resource of drawables, shown one after another on an
 * ImageView at the given frames per second, looping until stop().
 */
public class AnimationsContainer {
    private static AnimationsContainer mInstance;
    private int resId;
    private int fps;

    public static AnimationsContainer getInstance(int arrayRes, int fps) {
        if (mInstance == null) {
            mInstance = new AnimationsContainer();
        }
        mInstance.resId = arrayRes;
        mInstance.fps = fps;
        return mInstance;
    }

    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView) {
        TypedArray array = imageView.getResources().obtainTypedArray(resId);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return new FramesSequenceAnimation(imageView, frames, fps);
    }

    public static class FramesSequenceAnimation {
        private final int[] frames;
        private final int delay;
        private final WeakReference<ImageView> view;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int index = -1;
        private boolean running;

        FramesSequenceAnimation(ImageView imageView, int[] frames, int fps) {
            this.frames = frames;
            this.delay = 1000 / fps;
            this.view = new WeakReference<>(imageView);
            if (frames.length > 0) imageView.setImageResource(frames[0]);
        }

        private final Runnable next = new Runnable() {
            @Override
            public void run() {
                ImageView imageView = view.get();
                if (!running || imageView == null || frames.length == 0) return;
                index = (index + 1) % frames.length;
                imageView.setImageResource(frames[index]);
                handler.postDelayed(this, delay);
            }
        };

        public synchronized void start() {
            if (running) return;
            running = true;
            handler.post(next);
        }

        public synchronized void stop() {
            running = false;
            handler.removeCallbacks(next);
        }
    }
}
