package f.a.a.a_2;

/**
 * Stand-in (see c_2): receives the action's result on the main thread.
 */
public interface e_2<T> {
    void a(T result);
}
