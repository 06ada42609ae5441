package unnamed;

/**
 * The input a SceneNode update may read.
 */
public interface Input {
}
