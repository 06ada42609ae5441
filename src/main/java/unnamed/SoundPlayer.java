package unnamed;

import javax.microedition.media.Player;

/**
 * The player of a siren sound and the type of its data.
 */
final class SoundPlayer {
    Player player;
    final String contentType = "audio/mpeg";
}
