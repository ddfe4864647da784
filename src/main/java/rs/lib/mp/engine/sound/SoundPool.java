package rs.lib.mp.engine.sound;

/**
 * Stand-in for a pool of sounds on the audio device: it holds none, release only marks it
 * released.
 */
public class SoundPool {
    public final SoundManager soundManager;
    private boolean isReleased;

    public SoundPool(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    public void release() {
        isReleased = true;
    }

    public boolean isReleased() {
        return isReleased;
    }
}
