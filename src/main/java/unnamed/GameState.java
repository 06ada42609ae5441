package unnamed;

/**
 * What commands are handed to, and the world a SceneNode updates in.
 */
public interface GameState {
    void dispatch(Command command);
}
