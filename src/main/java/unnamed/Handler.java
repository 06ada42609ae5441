/*
 * Defines a single-method contract for acting on a command within a context; it returns nothing.
 */
package unnamed;

public interface Handler {

    void handle(Command command, Context context);
}
