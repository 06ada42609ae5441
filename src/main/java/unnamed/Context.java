package unnamed;

/**
 * What a Handler receives: the entry that raised the command.
 */
public class Context {
}
