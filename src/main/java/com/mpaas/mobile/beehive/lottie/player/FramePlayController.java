/*
 * Plays a sequence of frame-range commands on a LottiePlayer by chaining them from its
 * animation-end callback. play starts the command at the current index with the player's own
 * repeat turned off. Each end event either replays the current command while it has repeats left,
 * or moves on to the next one. When the last command ends, or after stop() or a cancel, the chain
 * halts. Because the index stays past the end, the next play() starts again from the first
 * command.
 */
package com.mpaas.mobile.beehive.lottie.player;

import android.animation.Animator;

import com.mpaas.mobile.beehive.lottie.util.LogUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class FramePlayController implements Animator.AnimatorListener {
    private static final String TAG = "FramePlayController";
    private LottiePlayer lottiePlayer;
    private FramePlayCommand[] framePlayCommands; // FramePlayCommand array.
    private int currentCommandIndex = 0;   //animation index.
    private FramePlayCommand currentCommand = null;
    /**
     * Set by stop(), by a cancel or by reaching the end of the sequence, and checked on each
     * animation end. Only play() clears it.
     */
    private boolean stop = false;


    public FramePlayController(JSONArray framePlayCommandJsons, LottiePlayer lottiePlayer) {
        this.lottiePlayer = lottiePlayer;

        // The controller registers itself as a listener on construction, so the player must
        // already exist.
        lottiePlayer.addAnimatorListener(this);
        currentCommandIndex = 0;
        currentCommand = null;
        stop = false;
        // Each JSON object must hold integer start, end and repeatCount; a missing key throws
        // JSONException, which is rethrown unchecked.
        framePlayCommands = new FramePlayCommand[framePlayCommandJsons.length()];
        try {
            for (int i = 0; i < framePlayCommandJsons.length(); i++) {
                JSONObject commandJsons = framePlayCommandJsons.getJSONObject(i);
                FramePlayCommand command = new FramePlayCommand(lottiePlayer, commandJsons.getInt("start"), commandJsons.getInt("end"), commandJsons.getInt("repeatCount"));
                framePlayCommands[i] = command;
            }
            LogUtils.i(TAG, "FramePlayController初始化完成。" + lottiePlayer.lottieSource);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public FramePlayController(FramePlayCommand[] framePlayCommands, LottiePlayer lottiePlayer) {
        this.lottiePlayer = lottiePlayer;
        lottiePlayer.addAnimatorListener(this);
        currentCommandIndex = 0;
        currentCommand = null;
        this.stop = false;
        this.framePlayCommands = framePlayCommands;
        LogUtils.i(TAG, "FramePlayController初始化完成" + lottiePlayer.lottieSource);
        LogUtils.i(TAG, "FramePlayCommand ->" + Arrays.toString(this.framePlayCommands));
    }

    public void play() {
        LogUtils.i(TAG, "play." + lottiePlayer.lottieSource);
        // With the player's repeat set to 0, every play ends and fires onAnimationEnd, and this
        // controller handles the repeats itself.
        lottiePlayer.setRepeatCount(0);
        // Needs a non-empty array. The index starts at 0 and goes back to 0 once the sequence has finished.
        if (currentCommandIndex >= framePlayCommands.length) {
            currentCommandIndex = 0;
        }
        FramePlayCommand command = framePlayCommands[currentCommandIndex];
        if (currentCommand == command) {
            return;
        }
        this.stop = false;
        command.play();
        LogUtils.i(TAG, "play..." + lottiePlayer.lottieSource);
    }

    public void stop() {
        this.stop = true;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtils.i(TAG, "onAnimationEnd stop=" + stop + ",commandIndex=" + currentCommandIndex + "," + lottiePlayer.lottieSource);
        if (stop) {
            return;
        }
        // With repeatCount 2, the first end replays with 1 left, the second replays with 0 left
        // and the third advances, giving three plays in all. A negative count replays until
        // stopped.
        if (framePlayCommands[currentCommandIndex].continueToRePlay()) {
            framePlayCommands[currentCommandIndex].repeatPlay();
            return;
        }
        // After the last command the index equals the array length, which play() wraps back to 0.
        currentCommandIndex++;
        if (!stop && currentCommandIndex < framePlayCommands.length) {
            FramePlayCommand command = framePlayCommands[currentCommandIndex];
            command.play();
            return;
        }
        stop = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        LogUtils.i(TAG, "onAnimationCancel." + lottiePlayer.lottieSource);
        // A cancel halts the chain, so the next end event does not start another command.
        stop = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }


    public static class FramePlayCommand {
        private LottiePlayer lottiePlayer;
        private int start;
        private int end;
        private int repeatCount;

        public FramePlayCommand(LottiePlayer lottiePlayer, int start, int end, int repeatCount) {
            this.lottiePlayer = lottiePlayer;
            this.start = start;
            this.end = end;
            this.repeatCount = repeatCount;
        }

        public void play() {
            LogUtils.i(TAG, "Command play repeatCount=" + repeatCount + "," + lottiePlayer.lottieSource);
            lottiePlayer.play(start, end);
        }

        public void repeatPlay() {
            LogUtils.i(TAG, "Command repeatPlay repeatCount=" + repeatCount + "," + lottiePlayer.lottieSource);
            // Only positive counts are consumed; a negative count skips both branches and replays
            // indefinitely.
            if (repeatCount > 0) {
                repeatCount -= 1;
            } else if (repeatCount == 0) {
                return;
            }
            play();
        }

        /**
         * Any nonzero count, including a negative one, means another replay.
         */
        public boolean continueToRePlay() {
            return repeatCount != 0;
        }

        @Override
        public String toString() {
            return "FramePlayCommand{" +
                    "lottiePlayer=" + lottiePlayer +
                    ", start=" + start +
                    ", end=" + end +
                    ", repeatCount=" + repeatCount +
                    '}';
        }
    }
}
