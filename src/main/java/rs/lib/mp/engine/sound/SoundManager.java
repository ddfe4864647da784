package rs.lib.mp.engine.sound;

/**
 * Stand-in for the audio device, which is not in this project: it plays nothing.
 */
public class SoundManager {
}
